// Stand-in for the host's desktop library: a client, the content of one desktop window. Its
// client properties hold what the desktop shows around it (DTClientProperty); in a window of its
// own it also has its menu bar and status bar, and may stay on top of other windows.
package com.mathworks.widgets.desk;

import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class DTClientBase extends MJPanel {
    private String fGroup;
    private Desktop fDesktop;
    private JComponent fStatusBar = DTClientProperty.NULL_STATUS_BAR;
    private JMenuBar fMenuBar;
    private boolean fOnTopWhenUndocked;

    public DTClientBase() {
        super(new BorderLayout());
    }

    /** The group of clients the client belongs to. */
    public void setGroup(String group) {
        fGroup = group;
    }

    /** Told by the desktop that shows the client. */
    protected void setParentDesktop(Desktop desktop) {
        fDesktop = desktop;
    }

    public void setStatusBar(JComponent statusBar) {
        fStatusBar = statusBar;
    }

    public void setMenuBar(JMenuBar menuBar) {
        fMenuBar = menuBar;
    }

    public void setOnTopWhenUndocked(boolean onTop) {
        fOnTopWhenUndocked = onTop;
    }

    JComponent getStatusBar() {
        return fStatusBar;
    }

    JMenuBar getMenuBar() {
        return fMenuBar;
    }

    boolean isOnTopWhenUndocked() {
        return fOnTopWhenUndocked;
    }
}
