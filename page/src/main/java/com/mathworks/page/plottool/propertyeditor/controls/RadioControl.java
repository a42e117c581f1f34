/*
 * Shows a fixed set of choices as toggle buttons and maps between the button that is down and the
 * property value. The constructor builds one button per choice in the same order as fChoices, so
 * index i links a button to its choice. setDisplayedValue pushes a value into the buttons,
 * getDisplayedValue reads the chosen value back, and a click on any button calls
 * fireEditingStopped so the listener can read it.
 */
package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.beans.EnumPair;
import com.mathworks.util.CategoricalVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.event.CellEditorListener;

/**
 * A row (axis 0) or column (axis 1) of toggle buttons, one per choice, of which one is down. A
 * button shows the choice's icon, where given, and its label.
 * Selected objects with different values show no button down.
 */
public class RadioControl extends PropertyControl
{
    /**
     * A copy of the choices given to the constructor; index i matches fButtons[i].
     */
    protected EnumPair[] fChoices;
    protected JToggleButton[] fButtons;
    /**
     * Keeps at most one button down at a time; clearSelection can also leave none down.
     */
    private final ButtonGroup fGroup = new ButtonGroup();

    public RadioControl(String propertyName, CellEditorListener listener, EnumPair[] choices, String[] icons,
                        int axis, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setLayout(new BoxLayout(this, axis));
        // Cloned so later changes to the caller's array don't replace or reorder the choices
        // behind the buttons.
        fChoices = choices.clone();
        fButtons = new JToggleButton[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // When icons is given it needs at least as many entries as there are choices; a null
            // array leaves every button with text only.
            Icon icon = icons == null ? null : loadIcon(icons[i]);
            fButtons[i] = new JToggleButton(choices[i].getName(), icon);
            fButtons[i].setToolTipText(choices[i].getName());
            fButtons[i].setName(choices[i].getName());
            fButtons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Any click ends the edit, including a click on the button that is already
                    // down.
                    fireEditingStopped();
                }
            });
            fGroup.add(fButtons[i]);
            add(fButtons[i]);
        }
    }

    public void setDisplayedValue(Object value)
    {
        // Cleared first so that a value matching no choice, such as mixed values, leaves no button
        // down.
        fGroup.clearSelection();
        for (int i = 0; i < fChoices.length; i++) {
            // A choice matches by equal value, or, for a String or CategoricalVariable, by its
            // label ignoring case, e.g. "DASHED" matches the label "dashed"; if several choices
            // match, the group keeps only the last one down.
            if (Objects.equals(fChoices[i].getValue(), value)
                || ((value instanceof String || value instanceof CategoricalVariable)
                    && fChoices[i].getName().equalsIgnoreCase(value.toString()))) {
                fButtons[i].setSelected(true);
            }
        }
    }

    public Object getDisplayedValue()
    {
        // Gives the value of the button that is down, or null when none is.
        for (int i = 0; i < fChoices.length; i++) {
            if (fButtons[i].isSelected()) {
                return fChoices[i].getValue();
            }
        }
        return null;
    }

    /**
     * An object holding a label or category takes the label of the choice.
     */
    protected Object toPropertyValue(Object current, Object newValue)
    {
        // For example, with a choice labelled "Solid" whose value is 1, a String current value and
        // newValue 1 pass on "solid"; a newValue no choice holds passes through unchanged.
        if (current instanceof String || current instanceof CategoricalVariable) {
            for (EnumPair choice : fChoices) {
                if (Objects.equals(choice.getValue(), newValue)) {
                    return super.toPropertyValue(current, choice.getName().toLowerCase());
                }
            }
        }
        return super.toPropertyValue(current, newValue);
    }
}
