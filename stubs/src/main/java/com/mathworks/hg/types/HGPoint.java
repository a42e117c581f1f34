// Stand-in for the host's graphics value types: a pair of numbers (x, y), as the host gives a
// two-element vector such as the limits of an axis; equal when both numbers are.
package com.mathworks.hg.types;

public class HGPoint {
    private double fX;
    private double fY;

    public double getX() {
        return fX;
    }

    public void setX(double x) {
        fX = x;
    }

    public double getY() {
        return fY;
    }

    public void setY(double y) {
        fY = y;
    }

    public boolean equals(Object o) {
        return o instanceof HGPoint && Double.compare(((HGPoint) o).fX, fX) == 0
                && Double.compare(((HGPoint) o).fY, fY) == 0;
    }

    public int hashCode() {
        return Double.hashCode(fX) * 31 + Double.hashCode(fY);
    }

    public String toString() {
        return "[" + fX + " " + fY + "]";
    }
}
