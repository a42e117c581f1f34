// Stand-in for the host's widget library: a label for a longer text.
package com.mathworks.widgets;

import javax.swing.JLabel;

public class StyledTextLabel extends JLabel {
    public StyledTextLabel(String text) {
        super(text);
    }
}
