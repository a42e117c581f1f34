package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.util.CategoricalVariable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.event.CellEditorListener;

/**
 * A check box for an on/off property: checked writes the true value, unchecked the false value
 * (by default the booleans; "on" and "off" are also read as such, and a category as its number). Selected objects with
 * different values show unchecked.
 */
public class BooleanControl extends PropertyControl
{
    protected JCheckBox fCheckBox;
    private Object fTrueValue = Boolean.TRUE;
    private Object fFalseValue = Boolean.FALSE;

    public BooleanControl(String propertyName, CellEditorListener listener, String label, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        fCheckBox = new JCheckBox(label);
        fCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });
        // Tells listeners of "chkBoxSelected" each change of the box, by the user or shown.
        fCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                firePropertyChange("chkBoxSelected", !selected, selected);
            }
        });
        add(fCheckBox, BorderLayout.CENTER);
    }

    public void setTrueValue(Object value)
    {
        fTrueValue = value;
    }

    public void setFalseValue(Object value)
    {
        fFalseValue = value;
    }

    public void setDisplayedValue(Object value)
    {
        fCheckBox.setSelected(Objects.deepEquals(value, fTrueValue)
                || (value instanceof CategoricalVariable && fTrueValue instanceof Number
                    && ((CategoricalVariable) value).getValue() == ((Number) fTrueValue).intValue())
                || (value != null && value.toString().equalsIgnoreCase("on")));
    }

    public Object getDisplayedValue()
    {
        return fCheckBox.isSelected() ? fTrueValue : fFalseValue;
    }
}
