package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.hg.types.HGPoint;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;

/**
 * The limits of an axis: a field for the lower and one for the upper limit. An entry is taken
 * when the user presses Enter in a field or leaves it. The limits are written together with the
 * axis' limit mode (the property of the same name followed by "Mode") set to manual, so that the
 * host keeps them; the mode's own control sets it back to automatic. Selected objects with
 * different limits show empty fields.
 */
public class LimitsControl extends PropertyControl
{
    protected JTextField fMin = new JTextField(4);
    protected JTextField fMax = new JTextField(4);
    /** The texts shown before the user's entry. */
    private String fPrevMin = "";
    private String fPrevMax = "";

    public LimitsControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        fMin.setName(getName() + ".min");
        fMax.setName(getName() + ".max");
        ActionListener entered = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textEntered();
            }
        };
        FocusAdapter left = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                textEntered();
            }
        };
        for (JTextField field : new JTextField[] {fMin, fMax}) {
            field.addActionListener(entered);
            field.addFocusListener(left);
        }
        add(fMin, BorderLayout.WEST);
        JLabel to = new JLabel(PropertyEditorResources.getBundle().getString("label.to"), JLabel.CENTER);
        to.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        add(to, BorderLayout.CENTER);
        add(fMax, BorderLayout.EAST);
    }

    private void textEntered()
    {
        if (!fMin.getText().equals(fPrevMin) || !fMax.getText().equals(fPrevMax)) {
            fireEditingStopped();
        }
    }

    /**
     * Shows limits given as a point (lower, upper) or as a vector of two numbers.
     */
    public void setDisplayedValue(Object value)
    {
        String min = "";
        String max = "";
        if (value instanceof HGPoint) {
            min = format(((HGPoint) value).getX());
            max = format(((HGPoint) value).getY());
        } else if (value instanceof double[] && ((double[]) value).length == 2) {
            min = format(((double[]) value)[0]);
            max = format(((double[]) value)[1]);
        }
        fMin.setText(min);
        fMax.setText(max);
        fPrevMin = min;
        fPrevMax = max;
    }

    /**
     * The two limits entered, or null (after telling the user) unless both are numbers and the
     * lower is below the upper.
     */
    public Object getDisplayedValue()
    {
        String text = fMin.getText().trim() + " " + fMax.getText().trim();
        if (fMin.getText().trim().isEmpty() || fMax.getText().trim().isEmpty()) {
            errorAndCleanup(text, "PropertyControl.error.empty");
            return null;
        }
        double min;
        double max;
        try {
            min = Double.parseDouble(fMin.getText().trim());
            max = Double.parseDouble(fMax.getText().trim());
        } catch (NumberFormatException e) {
            errorAndCleanup(text, "PropertyControl.error.parse");
            return null;
        }
        if (!(min < max)) {
            errorAndCleanup(text, "PropertyControl.error.limits");
            return null;
        }
        return new double[] {min, max};
    }

    /**
     * Writes the limits, then sets each object's limit mode to manual.
     */
    public void setPropertyOnMATLABThread(Object[] objects, Object newValue)
    {
        super.setPropertyOnMATLABThread(objects, newValue);
        for (Object object : objects) {
            try {
                PropertyDescriptor mode = BeanManager.getProperty(object, fPropertyName + "Mode");
                if (mode != null) {
                    BeanManager.setPropertyValue(object, mode,
                            modeValue(BeanManager.getPropertyValue(object, mode), false));
                }
            } catch (RuntimeException e) {
                ErrorHandler.showJavaException("BeanManager.setPropertyValue (\"" + fPropertyName + "Mode\")", e);
            }
        }
    }

    protected Object toPropertyValue(Object current, Object newValue)
    {
        if (current instanceof HGPoint) {
            HGPoint point = new HGPoint();
            point.setX(((double[]) newValue)[0]);
            point.setY(((double[]) newValue)[1]);
            return point;
        }
        return newValue;
    }

    /**
     * Tells the user the entry is refused and shows the limits from before it.
     */
    protected void errorAndCleanup(String text, String resourceKey)
    {
        ErrorHandler.showSimpleError(MessageFormat.format(PropertyEditorResources.getBundle().getString(resourceKey), text),
                getTopLevelAncestor());
        fMin.setText(fPrevMin);
        fMax.setText(fPrevMax);
    }

    private static String format(double d)
    {
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
