// Stand-in for the host's graphics types: a plain color property of a graphics object.
package com.mathworks.hg.types;

import java.awt.Color;

public class HGColor {
    private final Color fColor;

    public HGColor(Color color) {
        fColor = color;
    }

    public static Color getColor(HGColor color) {
        return color.fColor;
    }

    public boolean equals(Object o) {
        return o instanceof HGColor && ((HGColor) o).fColor.equals(fColor);
    }

    public int hashCode() {
        return fColor.hashCode();
    }

    public String toString() {
        return String.format("[%.3g %.3g %.3g]", fColor.getRed() / 255.0, fColor.getGreen() / 255.0,
                fColor.getBlue() / 255.0);
    }
}
