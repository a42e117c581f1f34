// Stand-in for the host's desktop library: a small flat button of a window's title bar. Its kind
// says what it does; the close button (kind 5) is drawn as a cross.
package com.mathworks.widgets.desk;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

public class DTTitleButton extends JButton {
    private final int fKind;

    public DTTitleButton(int kind) {
        fKind = kind;
        setPreferredSize(new Dimension(16, 16));
        setContentAreaFilled(false);
        setFocusable(false);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (fKind == 5) {
            int x = getWidth() / 2 - 4;
            int y = getHeight() / 2 - 4;
            g.setColor(getModel().isRollover() ? getForeground().brighter() : getForeground());
            g.drawLine(x, y, x + 7, y + 7);
            g.drawLine(x + 7, y, x, y + 7);
        }
    }
}
