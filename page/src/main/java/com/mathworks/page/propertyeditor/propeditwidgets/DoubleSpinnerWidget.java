package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWLabel;
import com.mathworks.page.utils.ComboSpinner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A number field with arrows for a property of one number, kept between a minimum and a maximum.
 * Over a range of at most one the arrows step by a tenth of it, otherwise by one.
 */
public class DoubleSpinnerWidget extends PropEditWidget implements ActionListener {

    /** Control reference. */
    protected ComboSpinner fControl;

    /** Prompt label reference. */
    protected MWLabel fPrompt;

    public DoubleSpinnerWidget(String property) {
        this(property, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public DoubleSpinnerWidget(String property, double min, double max) {
        this(property, min, max, true);
    }

    /** @param real false for a property of whole numbers */
    protected DoubleSpinnerWidget(String property, double min, double max, boolean real) {
        super(property);
        fControl = new ComboSpinner(real);
        fControl.setMinimum(min);
        fControl.setMaximum(max);
        fControl.setUnitIncrement(max - min <= 1 ? (max - min) / 10 : 1);
        fControl.setFont(CONTROL_FONT);
        fControl.addActionListener(this);
        fPrompt = MakeLabel();
        fillPanel();
        makeToolTip(fControl);
    }

    public Component getWidget() {
        return fControl;
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public void setPromptString(String prompt) {
        fPrompt.setText(prompt);
    }

    protected void initialize(double value) {
        fControl.setValue(value);
    }

    protected void initialize(double[] value) {
        if (value.length > 0) {
            fControl.setValue(value[0]);
        }
    }

    protected void initialize(int value) {
        fControl.setValue(value);
    }

    public void initializeMultiple(Object[] values) {
        fControl.setMultipleValue();
    }

    public void actionPerformed(ActionEvent e) {
        propertyChanged(fControl.getValue());
    }
}
