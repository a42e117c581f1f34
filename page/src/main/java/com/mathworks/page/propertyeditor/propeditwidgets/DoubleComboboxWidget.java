package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.utils.MatlabData;

/**
 * A combo box for a number: it offers a list of usual values, and any number at least the
 * minimum (0 unless set) may be typed.
 */
public class DoubleComboboxWidget extends EnumComboboxWidget {

    /** Usual values of widths and sizes in points. */
    private static final String[] DEFAULT_VALUES = {"0.5", "1.0", "2.0", "3.0", "4.0", "5.0", "6.0",
        "8.0", "10.0", "12.0"};

    private double fMin = 0;

    public DoubleComboboxWidget(String property) {
        this(property, DEFAULT_VALUES);
    }

    public DoubleComboboxWidget(String property, String[] values) {
        super(property, values);
    }

    protected void makeControls(Object[] values) {
        super.makeControls(values);
        fControl.setTextEditable(true);
    }

    public void setMin(double min) {
        fMin = min;
    }

    /** Shows the number the way the list writes numbers. */
    public void initialize(Object value) {
        fControl.setText(MatlabData.convertToText(value), true);
    }

    /** Sends a typed or chosen number; other text, or a number below the minimum, is refused. */
    public void updateFromControlString() {
        String text = fControl.getText();
        if (text.equals(fControl.fPreviousString)) {
            return;
        }
        try {
            double[] value = MatlabData.str2num(text);
            if (value.length != 1 || value[0] < fMin) {
                throw new NumberFormatException();
            }
            propertyChanged(new Double(value[0]));
            fControl.setText(text, true);
        } catch (NumberFormatException e) {
            fControl.resetText();
            setStatusText(getResString("doublecombobox.error.number") + MatlabData.num2str(fMin));
        }
    }
}
