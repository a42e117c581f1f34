// Stand-in for the host's window library: a Swing toggle button.
package com.mathworks.mwswing;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class MJToggleButton extends JToggleButton {
    public MJToggleButton(Action action) {
        super(action);
    }
}
