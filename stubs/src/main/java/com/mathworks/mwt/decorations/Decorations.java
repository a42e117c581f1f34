// Stand-in for the host's window library: the colors its components are drawn with, by index
// (0 control face, 1 window background, 2 control text, 3 window text, 4 shadow, 5 highlight).
package com.mathworks.mwt.decorations;

import java.awt.Color;
import java.awt.SystemColor;

public class Decorations {
    private static final Color[] COLORS = {SystemColor.control, SystemColor.window,
        SystemColor.controlText, SystemColor.windowText, SystemColor.controlShadow,
        SystemColor.controlHighlight};

    public static Color getColor(int index) {
        return COLORS[index];
    }
}
