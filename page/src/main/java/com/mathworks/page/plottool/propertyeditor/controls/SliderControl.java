package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.hg.types.HGDouble;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider of whole steps from min to max; the property value is the step times the multiplier
 * (1 unless set), e.g. step 50 with multiplier 0.01 is 0.5. The value shows beside the slider, and
 * is written when the user lets the slider go. Selected objects with different values, or a value
 * that is not a number, show no number.
 */
public class SliderControl extends PropertyControl
{
    protected JSlider fSlider;
    protected JLabel fValueLabel = new JLabel(" ", JLabel.RIGHT);
    private float fMultiplier = 1;

    public SliderControl(String propertyName, CellEditorListener listener, int min, int max, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        fSlider = new JSlider(min, max);
        fSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!fUpdating) {
                    fValueLabel.setText(format(getDisplayedValue()));
                    if (!fSlider.getValueIsAdjusting()) {
                        fireEditingStopped();
                    }
                }
            }
        });
        fValueLabel.setPreferredSize(new JLabel("0.000").getPreferredSize());
        add(fSlider, BorderLayout.CENTER);
        add(fValueLabel, BorderLayout.EAST);
    }

    public void setMultiplier(float multiplier)
    {
        fMultiplier = multiplier;
    }

    public void setDisplayedValue(Object value)
    {
        if (value instanceof HGDouble) {
            value = ((HGDouble) value).getValue();
        }
        boolean updating = fUpdating;
        fUpdating = true;
        try {
            if (value instanceof Number) {
                fSlider.setValue((int) Math.round(((Number) value).doubleValue() / fMultiplier));
                fValueLabel.setText(format(value));
            } else {
                fValueLabel.setText(value == null || value == MIXED_VALUES ? " " : value.toString());
            }
        } finally {
            fUpdating = updating;
        }
    }

    public Object getDisplayedValue()
    {
        return new BigDecimal(Float.toString(fMultiplier)).multiply(BigDecimal.valueOf(fSlider.getValue())).doubleValue();
    }

    private static String format(Object value)
    {
        return String.format("%.3g", ((Number) value).doubleValue());
    }
}
