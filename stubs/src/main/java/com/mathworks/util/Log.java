// Stand-in for the host's utilities: its log, here standard error.
package com.mathworks.util;

public class Log {
    public static void log(String message) {
        System.err.println("log: " + message);
    }
}
