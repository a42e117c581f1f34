// Stand-in for the host's utilities: debugging output. A warning is printed; it returns true so
// that it can stand in an assert.
package com.mathworks.util;

public class DebugUtils {
    public static boolean warning(String message) {
        System.err.println("warning: " + message);
        return true;
    }
}
