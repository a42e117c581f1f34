// Stand-in for the host's Swing library: font helpers.
package com.mathworks.mwswing;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

public class FontUtils {
    /** The family names of the fonts on this system. */
    public static List<String> getFontNames() {
        return Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }
}
