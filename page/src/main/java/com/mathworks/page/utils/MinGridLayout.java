package com.mathworks.page.utils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A grid of the given number of columns, filled row by row in the order the components are added.
 * Unlike a GridLayout, each column and row is only as wide and as high as its largest component
 * needs. The weight, fill and anchor set before an add apply to the components added after it.
 */
public class MinGridLayout extends GridBagLayout {
    private final int fColumns;
    private final int fHgap;
    private final int fVgap;
    private int fCount;
    private double fWeightX = 1.0;
    private int fFill = GridBagConstraints.BOTH;
    private int fAnchor = GridBagConstraints.NORTHWEST;

    public MinGridLayout(int columns) {
        this(columns, 5, 5);
    }

    public MinGridLayout(int columns, int hgap, int vgap) {
        fColumns = columns;
        fHgap = hgap;
        fVgap = vgap;
    }

    public void setWeightX(double weightx) {
        fWeightX = weightx;
    }

    public void setFill(int fill) {
        fFill = fill;
    }

    public void setAnchor(int anchor) {
        fAnchor = anchor;
    }

    /** A component added without constraints takes the next cell of the grid. */
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints == null) {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = fCount % fColumns;
            c.gridy = fCount / fColumns;
            c.weightx = fWeightX;
            c.fill = fFill;
            c.anchor = fAnchor;
            c.insets = new Insets(c.gridy > 0 ? fVgap : 0, c.gridx > 0 ? fHgap : 0, 0, 0);
            fCount++;
            constraints = c;
        }
        super.addLayoutComponent(comp, constraints);
    }
}
