// Stand-in for the host's Swing library: a label.
package com.mathworks.mwswing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MJLabel extends JLabel {
    public MJLabel() {
    }

    public MJLabel(String text) {
        super(text);
    }

    public MJLabel(Icon icon) {
        super(icon);
    }

    public MJLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}
