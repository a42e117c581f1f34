package com.mathworks.page.propertyeditor.propeditwidgets;

/** A number field with arrows for a property of whole numbers. */
public class IntegerSpinnerWidget extends DoubleSpinnerWidget {

    public IntegerSpinnerWidget(String property) {
        super(property, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false);
    }

    public void setMinimum(double min) {
        fControl.setMinimum(min);
    }

    public void setUnitIncrement(double increment) {
        fControl.setUnitIncrement(increment);
    }
}
