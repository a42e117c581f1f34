// Stand-in for the host's window library: a blank drawing area, of a given size or of the size
// its subclass or its user sets.
package com.mathworks.mwt;

import java.awt.Canvas;
import java.awt.Dimension;

public class MWCanvas extends Canvas {
    public MWCanvas() {
    }

    public MWCanvas(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }
}
