// Stand-in for the host's graphics library: the handle of a graphics object, the number under
// which the host's handle table (see jmi.bean.UDDObject) holds the object.
package com.mathworks.hg.types;

public class HGHandle {
    private final double fHandle;

    public HGHandle(double handle) {
        fHandle = handle;
    }

    public double getHandle() {
        return fHandle;
    }

    public static double[] getHandlesAsDouble(HGHandle[] handles) {
        double[] numbers = new double[handles.length];
        for (int i = 0; i < handles.length; i++) {
            numbers[i] = handles[i].fHandle;
        }
        return numbers;
    }

    public static HGHandle[] getDoubleAsHandles(double[] numbers) {
        HGHandle[] handles = new HGHandle[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            handles[i] = new HGHandle(numbers[i]);
        }
        return handles;
    }

    /** Two handles are equal when they name the same object. */
    public boolean equals(Object other) {
        return other instanceof HGHandle && ((HGHandle) other).fHandle == fHandle;
    }

    public int hashCode() {
        return Double.hashCode(fHandle);
    }

    public String toString() {
        return String.valueOf(fHandle);
    }
}
