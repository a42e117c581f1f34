// Stand-in for the host's window library: a Swing radio button.
package com.mathworks.mwswing;

import javax.swing.JRadioButton;

public class MJRadioButton extends JRadioButton {
    public MJRadioButton(String text) {
        super(text);
    }
}
