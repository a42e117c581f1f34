package com.mathworks.page.plottool.propertyeditor.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.event.CellEditorListener;

/**
 * A check box for an on/off property: checked writes the true value, unchecked the false value
 * (by default the booleans; "on" and "off" are also read as such). Selected objects with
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
                || (value != null && value.toString().equalsIgnoreCase("on")));
    }

    public Object getDisplayedValue()
    {
        return fCheckBox.isSelected() ? fTrueValue : fFalseValue;
    }
}
