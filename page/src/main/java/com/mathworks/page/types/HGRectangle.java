package com.mathworks.page.types;

import java.awt.geom.Rectangle2D;

/**
 * A position of a graphics object, [x y width height], in whatever units it is given in.
 */
public class HGRectangle extends Rectangle2D.Double {

    public HGRectangle(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
