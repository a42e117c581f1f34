// Stand-in for the host's graphics types: a double-valued property of a graphics object.
package com.mathworks.hg.types;

public class HGDouble {
    private final double fValue;

    public HGDouble(double value) {
        fValue = value;
    }

    public double getValue() {
        return fValue;
    }

    public boolean equals(Object o) {
        return o instanceof HGDouble && Double.compare(((HGDouble) o).fValue, fValue) == 0;
    }

    public int hashCode() {
        return Double.hashCode(fValue);
    }

    public String toString() {
        return String.valueOf(fValue);
    }
}
