// Stand-in for the host's window library: a text label.
package com.mathworks.mwt;

import java.awt.Label;

public class MWLabel extends Label {
    public MWLabel(String text) {
        super(text);
    }

    /** Alignment 0 left, 1 center, 2 right. */
    public MWLabel(String text, int alignment) {
        super(text, alignment);
    }
}
