package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A check box for a property of two values: checked sets the first ("on" unless told otherwise),
 * unchecked the second. The prompt is the check box's own label, in the column of the controls.
 */
public class CheckboxWidget extends PropEditWidget implements ItemListener {

    /** Control reference. */
    protected MWCheckbox fControl;

    private final MWPanel fPrompt = new MWPanel(null);
    private Object[] fBooleanValues = {"on", "off"};

    public CheckboxWidget(String property) {
        this(property, new Object[] {"on", "off"});
    }

    /** The first two values the property may take are the checked and the unchecked one. */
    public CheckboxWidget(String property, PropertyEnumChoices choices) {
        this(property, choices.getOptionValues(property));
    }

    public CheckboxWidget(String property, Object[] values) {
        super(property);
        if (values.length >= 2) {
            setBooleanValues(values);
        }
        fControl = new MWCheckbox(ProcessName());
        fControl.setFont(CONTROL_FONT);
        fControl.addItemListener(this);
        fillPanel();
        makeToolTip(fControl);
    }

    /** @param values the value of the checked box, then the value of the unchecked one */
    public void setBooleanValues(Object[] values) {
        fBooleanValues = new Object[] {values[0], values[1]};
    }

    public Component getWidget() {
        return fControl;
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public void setPromptString(String prompt) {
        fControl.setLabel(prompt);
    }

    /** Checks the box for the first value and clears it for the second; others leave it. */
    public void initialize(Object value) {
        for (int i = 0; i < 2; i++) {
            if (value instanceof String ? ((String) value).equalsIgnoreCase(fBooleanValues[i].toString())
                    : fBooleanValues[i].equals(value)) {
                fControl.setState(i == 0);
            }
        }
    }

    /** A check box cannot show both values, so it shows neither checked. */
    public void initializeMultiple(Object[] values) {
        fControl.setState(false);
    }

    public void itemStateChanged(ItemEvent e) {
        propertyChanged(fControl.getState() ? fBooleanValues[0] : fBooleanValues[1]);
    }
}
