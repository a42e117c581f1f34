// Stand-in for the host's Swing library: a push button.
package com.mathworks.mwswing;

import javax.swing.JButton;

public class MJButton extends JButton {
    public MJButton(String text) {
        super(text);
    }
}
