package com.mathworks.page.types;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Units of graphics positions and sizes, by code: 0 inches, 1 centimeters, 2 normalized, 3 points,
 * 4 pixels. Normalized values are fractions of a reference size given in pixels.
 */
public class UnitPos {

    private static final String[] UNITS = {"inches", "centimeters", "normalized", "points", "pixels"};

    public static String unitsToString(int units) {
        return UNITS[units];
    }

    /** -1 for a name that is no unit. */
    public static int unitsToInt(String units) {
        return java.util.Arrays.asList(UNITS).indexOf(units);
    }

    /**
     * Converts a position from one unit to another. Normalized x and width are fractions of
     * ref.width, y and height of ref.height.
     */
    public static HGRectangle convertPosition(HGRectangle r, int fromUnits, int toUnits, Dimension ref) {
        double x = pixelsPerUnit(fromUnits, ref.width) / pixelsPerUnit(toUnits, ref.width);
        double y = pixelsPerUnit(fromUnits, ref.height) / pixelsPerUnit(toUnits, ref.height);
        return new HGRectangle(r.getX() * x, r.getY() * y, r.getWidth() * x, r.getHeight() * y);
    }

    /** Pixels are those of the screen; refSize is the normalized unit, in pixels. */
    private static double pixelsPerUnit(int units, int refSize) {
        double inch = Toolkit.getDefaultToolkit().getScreenResolution();
        switch (units) {
            case 0:
                return inch;
            case 1:
                return inch / 2.54;
            case 2:
                return refSize;
            case 3:
                return inch / 72;
            default:
                return 1;
        }
    }
}
