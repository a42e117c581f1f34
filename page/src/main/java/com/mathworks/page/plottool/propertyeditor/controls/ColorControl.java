package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.util.CategoricalVariable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.event.CellEditorListener;

/**
 * A color button with the host's color picker. Besides colors, the picker offers the named
 * choices its options allow ("none", "auto" ...). The value chosen is a Color or the name of a
 * choice; it is written to each object in the form the object holds: a plain or mesh color, or an
 * RGB triple or choice name where the objects hold those.
 */
public class ColorControl extends PropertyControl
{
    protected ColorPicker fColor;

    public ColorControl(String propertyName, CellEditorListener listener, int options, int iconType,
                        String caption, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        fColor = new ColorPicker(options, iconType, caption);
        fColor.setName(getName());
        fColor.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                fireEditingStopped();
            }
        });
        add(fColor, BorderLayout.CENTER);
    }

    public void setDisplayedValue(Object value)
    {
        Object shown = null;
        if (value instanceof Color || value instanceof String) {
            shown = value;
        } else if (value instanceof HGColor) {
            shown = HGColor.getColor((HGColor) value);
        } else if (value instanceof HGMeshColor) {
            HGMeshColor mesh = (HGMeshColor) value;
            shown = mesh.getStyle() == HGMeshColor.COLOR ? HGMeshColor.getColor(mesh) : HGMeshColor.STYLES[mesh.getStyle()];
        } else if (value instanceof double[] && ((double[]) value).length == 3) {
            double[] rgb = (double[]) value;
            shown = new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]);
        } else if (value instanceof CategoricalVariable) {
            shown = ((CategoricalVariable) value).getLabel();
        }
        fColor.setValue(shown);
    }

    /**
     * The Color or choice name picked; null while the objects' colors differ and none is picked.
     */
    public Object getDisplayedValue()
    {
        return fColor.getValue();
    }

    protected Object toPropertyValue(Object current, Object newValue)
    {
        if (current instanceof HGMeshColor) {
            return newValue instanceof Color ? new HGMeshColor((Color) newValue)
                : new HGMeshColor(Arrays.asList(HGMeshColor.STYLES).indexOf(newValue));
        }
        if (current instanceof HGColor && newValue instanceof Color) {
            return new HGColor((Color) newValue);
        }
        if ((current instanceof double[] || current instanceof String || current instanceof CategoricalVariable)
            && newValue instanceof Color) {
            Color c = (Color) newValue;
            return new double[] {c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0};
        }
        return super.toPropertyValue(current, newValue);
    }
}
