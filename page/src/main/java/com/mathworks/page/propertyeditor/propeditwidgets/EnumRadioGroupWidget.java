/*
 * Builds one AWT checkbox for each option value of the property and puts them all in one
 * CheckboxGroup, so they behave as radio buttons inside the group box. initialize chooses a button
 * from the current value. A user's choice comes back through itemStateChanged, which sends the
 * matching option value to propertyChanged.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * One radio button for each value an enumerated property may take; choosing one sets the property.
 * The buttons sit in a row (orientation 1) or a column (2), in a group box of the given style
 * (5, the default, draws no frame).
 */
public class EnumRadioGroupWidget extends PropEditWidget implements ItemListener {
    private final MWGroupbox fGroup = new MWGroupbox(null, 5);
    private final CheckboxGroup fButtonGroup = new CheckboxGroup();
    /**
     * fValues and fButtons are parallel arrays: button i stands for value i, and itemStateChanged
     * depends on that order.
     */
    private final Object[] fValues;
    private final MWCheckbox[] fButtons;
    private final MWLabel fPrompt;

    public EnumRadioGroupWidget(String property, PropertyEnumChoices choices) {
        super(property);
        fValues = choices.getOptionValues(property);
        fButtons = new MWCheckbox[fValues.length];
        // This runs before any button is added, so the group starts as a row; any orientation
        // other than 2 gives the row layout.
        setOrientation(1);
        for (int i = 0; i < fValues.length; i++) {
            fButtons[i] = new MWCheckbox(capitalizeFirst(fValues[i]));
            fButtons[i].setCheckboxGroup(fButtonGroup);
            // Every button starts unchosen until initialize gives the group a value.
            fButtons[i].setState(false);
            fButtons[i].setFont(CONTROL_FONT);
            fButtons[i].addItemListener(this);
            fGroup.add(fButtons[i]);
        }
        fPrompt = MakeLabel();
        fillPanel();
        makeToolTip(fGroup);
    }

    public void setOrientation(int orientation) {
        // GridLayout(0, 1) gives one column with as many rows as there are buttons. The row keeps
        // the buttons to the left, 10 pixels apart, with no vertical gap.
        fGroup.setLayout(orientation == 2 ? new GridLayout(0, 1) : new FlowLayout(FlowLayout.LEFT, 10, 0));
        fGroup.invalidate();
    }

    public void setStyle(int style) {
        fGroup.setStyle(style);
        fGroup.invalidate();
    }

    public Component getWidget() {
        return fGroup;
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public void setPromptString(String prompt) {
        fPrompt.setText(prompt);
    }

    /** Chooses the button of the value; a value with no button chooses none. */
    public void initialize(Object value) {
        fButtonGroup.setSelectedCheckbox(null);
        for (int i = 0; i < fValues.length; i++) {
            // The match ignores case and compares by toString, so "Auto" picks the button for
            // "auto".
            if (value != null && value.toString().equalsIgnoreCase(fValues[i].toString())) {
                fButtonGroup.setSelectedCheckbox(fButtons[i]);
            }
        }
    }

    public void initializeMultiple(Object[] values) {
        fButtonGroup.setSelectedCheckbox(null);
    }

    public void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < fButtons.length; i++) {
            // Only a button whose state is now on sends its value, and it sends the option value,
            // not its capitalized label.
            if (e.getSource() == fButtons[i] && fButtons[i].getState()) {
                propertyChanged(fValues[i]);
            }
        }
    }
}
