// Stand-in for the host's window library: window placement helpers.
package com.mathworks.mwt;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class MWUtils {
    /** Returns the location nearest to (x, y) at which a window of the given size fits on the screen. */
    public static Point placeOnScreen(int x, int y, Dimension size) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int px = Math.max(0, Math.min(x, screen.width - size.width));
        int py = Math.max(0, Math.min(y, screen.height - size.height));
        return new Point(px, py);
    }
}
