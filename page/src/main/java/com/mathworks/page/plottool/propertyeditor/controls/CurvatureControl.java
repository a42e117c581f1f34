/*
 * Offers four preset corner curvatures, each with an icon, and turns a typed entry into a
 * two-element array of fractions. When a preset label is chosen, getDisplayedValue returns that
 * preset's stored array. Otherwise it splits the text into numbers, and it refuses through
 * errorAndCleanup any entry that is not one or two numbers, each from 0 to 1.
 */
package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.beans.EnumPair;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.util.Arrays;

import javax.swing.event.CellEditorListener;

/**
 * The curvature of a rectangle's corners: a pair of fractions [horizontal vertical] from 0 (square
 * corners) to 1 (an ellipse). Four presets are offered; other values are typed in as one number
 * (for both) or two.
 */
public class CurvatureControl extends ComboControl
{
    public CurvatureControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, new EnumPair[] {
                new EnumPair(PropertyEditorResources.getBundle().getString("curvature.none"), new double[] {0, 0}),
                new EnumPair(PropertyEditorResources.getBundle().getString("curvature.slight"), new double[] {0.2, 0.2}),
                new EnumPair(PropertyEditorResources.getBundle().getString("curvature.medium"), new double[] {0.5, 0.5}),
                new EnumPair(PropertyEditorResources.getBundle().getString("curvature.full"), new double[] {1, 1})},
              new String[] {"rectangle-curve-none.gif",
                            "rectangle-curve-slight.gif",
                            "rectangle-curve-medium.gif",
                            "rectangle-curve-full.gif"},
              objectDescription);
        // Editable so that other curvatures can be typed in; the base setDisplayedValue shows such
        // an array through format as space-separated numbers, e.g. "0.3 0.6".
        setEditable(true);
    }

    public Object getDisplayedValue()
    {
        Object item = fCombo.getSelectedItem();
        int index = Arrays.asList(fLabels).indexOf(item);
        if (index >= 0) {
            return fValues[index];
        }
        if (item == null) {
            return null;
        }
        String text = item.toString().trim();
        // Brackets become spaces and the rest is split on whitespace or commas, so "[0.3, 0.6]"
        // gives {"0.3", "0.6"} and "0.4" gives {"0.4"}.
        String[] parts = text.replaceAll("[\\[\\]]", " ").trim().split("[\\s,]+");
        double[] curvature = new double[2];
        try {
            if (parts.length > 2) {
                throw new NumberFormatException(text);
            }
            curvature[0] = Double.parseDouble(parts[0]);
            // With one part both entries come from parts[0], so "0.4" yields {0.4, 0.4}; an empty
            // entry splits into one empty part, which fails to parse.
            curvature[1] = Double.parseDouble(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            errorAndCleanup(text, "PropertyControl.error.parse");
            return null;
        }
        for (double c : curvature) {
            // Written as a negated range test so that NaN, which fails every comparison, is
            // refused along with values outside 0 to 1.
            if (!(c >= 0 && c <= 1)) {
                errorAndCleanup(text, "PropertyControl.error.curvature");
                return null;
            }
        }
        return curvature;
    }
}
