// Stand-in for the host's bean library: one member of an enumerated property, its display name and
// the value the property takes.
package com.mathworks.beans;

public class EnumPair {
    private final String fName;
    private final Object fValue;

    public EnumPair(String name, Object value) {
        fName = name;
        fValue = value;
    }

    public String getName() {
        return fName;
    }

    public Object getValue() {
        return fValue;
    }

    public String toString() {
        return fName;
    }
}
