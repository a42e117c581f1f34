// Stand-in for the host's widget library: a form of rows, each a label and its component.
package com.mathworks.widgets;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormPanel extends JPanel {
    private boolean fRightAligned = true;
    private int fRows;

    public FormPanel() {
        super(new GridBagLayout());
    }

    /** Whether the labels stand against their components (the default) or at the left edge. */
    public void setRightAligned(boolean rightAligned) {
        fRightAligned = rightAligned;
    }

    /** Adds a row; a component of weight 1 takes the width left, one of weight 0 its own. */
    public void addRow(String label, Component component, int weight) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = fRows++;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = fRightAligned ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = weight;
        c.anchor = GridBagConstraints.WEST;
        c.fill = weight > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        add(component, c);
    }
}
