// Stand-in for the host's graphics types: a color property that may instead take one of the
// named styles (none, flat, interp, texturemap, auto).
package com.mathworks.hg.types;

import java.awt.Color;

public class HGMeshColor {
    /** The styles, by number; COLOR means the property holds a color. */
    public static final int COLOR = -1;
    public static final String[] STYLES = {"none", "flat", "interp", "texturemap", "auto"};

    private final int fStyle;
    private final Color fColor;

    /** A mesh color holding the color. */
    public HGMeshColor(Color color) {
        fStyle = COLOR;
        fColor = color;
    }

    /** A mesh color of the style; its color is black. */
    public HGMeshColor(int style) {
        fStyle = style;
        fColor = Color.black;
    }

    public int getStyle() {
        return fStyle;
    }

    public static Color getColor(HGMeshColor color) {
        return color.fColor;
    }

    public boolean equals(Object o) {
        return o instanceof HGMeshColor && ((HGMeshColor) o).fStyle == fStyle
                && ((HGMeshColor) o).fColor.equals(fColor);
    }

    public int hashCode() {
        return fStyle * 31 + fColor.hashCode();
    }

    public String toString() {
        return fStyle == COLOR ? new HGColor(fColor).toString() : STYLES[fStyle];
    }
}
