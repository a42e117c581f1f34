// Stand-in for the host's window library: the colors its components are drawn with, by index
// (0 control face, 1 window background, 2 control text, 3 window text, 4 shadow, 5 highlight),
// and the frames drawn around its controls.
package com.mathworks.mwt.decorations;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.SystemColor;

public class Decorations {
    private static final Color[] COLORS = {SystemColor.control, SystemColor.window,
        SystemColor.controlText, SystemColor.windowText, SystemColor.controlShadow,
        SystemColor.controlHighlight};

    public static Color getColor(int index) {
        return COLORS[index];
    }

    /** A sunken frame: shadow along the top and left, highlight along the bottom and right. */
    public static void drawBevelFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(COLORS[4]);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(COLORS[5]);
        g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
    }
}
