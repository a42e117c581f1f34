// Stand-in for the host's bean editors: a panel to pick a color, starting from a given one.
package com.mathworks.beans.editors;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorPicker extends JPanel {
    private final JColorChooser fChooser;

    public ColorPicker(Color color) {
        super(new BorderLayout());
        fChooser = new JColorChooser(color);
        add(fChooser, BorderLayout.CENTER);
    }

    public Color getSelectedColor() {
        return fChooser.getColor();
    }
}
