// Stand-in for the host's evaluation interface: a reference to an array the host holds, with its
// data and its class (1 cell, 2 struct, 3 object, 4 char, 6 double).
package com.mathworks.jmi.types;

import java.util.Map;

public class MLArrayRef {
    private final Object fData;

    public MLArrayRef(Object data) {
        fData = data;
    }

    public Object getData() {
        return fData;
    }

    public int getType() {
        if (fData instanceof String || fData instanceof char[]) {
            return 4;
        }
        if (fData instanceof double[] || fData instanceof double[][] || fData instanceof Double) {
            return 6;
        }
        if (fData instanceof Map) {
            return 2;
        }
        return fData instanceof Object[] ? 1 : 3;
    }
}
