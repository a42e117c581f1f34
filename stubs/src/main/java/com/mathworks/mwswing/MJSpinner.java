// Stand-in for the host's window library: a Swing spinner.
package com.mathworks.mwswing;

import javax.swing.JSpinner;

public class MJSpinner extends JSpinner {
    public MJSpinner() {
    }
}
