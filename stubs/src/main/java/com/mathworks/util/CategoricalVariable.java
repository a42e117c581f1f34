// Stand-in for the host's utilities: the value of an enumerated property of a graphics object
// that uses categorical values, with the list of categories it may take.
package com.mathworks.util;

import java.util.Arrays;

public class CategoricalVariable {
    private final String[] fLabels;
    private int fValue;

    public CategoricalVariable(String[] labels, int value) {
        fLabels = labels.clone();
        fValue = value;
    }

    public String[] getLabels() {
        return fLabels.clone();
    }

    public int getValue() {
        return fValue;
    }

    public void setValue(int value) {
        fValue = value;
    }

    public String getLabel() {
        return fLabels[fValue];
    }

    /** The index of the category of that label, or -1. */
    public int findValueByLabel(String label) {
        return Arrays.asList(fLabels).indexOf(label);
    }

    public boolean equals(Object o) {
        return o instanceof CategoricalVariable && ((CategoricalVariable) o).getLabel().equals(getLabel());
    }

    public int hashCode() {
        return getLabel().hashCode();
    }

    public String toString() {
        return getLabel();
    }
}
