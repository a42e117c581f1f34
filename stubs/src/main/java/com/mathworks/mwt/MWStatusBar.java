// Stand-in for the host's window library: the status line along the bottom of a window.
package com.mathworks.mwt;

public class MWStatusBar extends MWLabel {
    /** The text a status line shows when there is nothing to report. */
    public static final String READY_STRING = "Ready";

    public MWStatusBar() {
        super(READY_STRING);
    }
}
