// Stand-in for the host's window library: a top-level frame.
package com.mathworks.mwt;

import java.awt.Frame;

public class MWFrame extends Frame {
    public MWFrame() {
    }

    public MWFrame(String title) {
        super(title);
    }
}
