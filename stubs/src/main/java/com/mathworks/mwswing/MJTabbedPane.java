// Stand-in for the host's Swing library: a tabbed pane.
package com.mathworks.mwswing;

import javax.swing.JTabbedPane;

public class MJTabbedPane extends JTabbedPane {
    public MJTabbedPane() {
        super();
    }
}
