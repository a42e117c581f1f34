// Stand-in for the host's utilities: which platform the program runs on.
package com.mathworks.util;

public class PlatformInfo {
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMacintosh() {
        return OS.startsWith("mac");
    }

    /** A Macintosh with an Intel processor. */
    public static boolean isIntelMac() {
        String arch = System.getProperty("os.arch", "");
        return isMacintosh() && (arch.equals("x86_64") || arch.equals("i386"));
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    /** 0 Macintosh, 1 Windows, 2 any other (Unix). */
    public static int getPlatform() {
        return isWindows() ? 1 : isMacintosh() ? 0 : 2;
    }
}
