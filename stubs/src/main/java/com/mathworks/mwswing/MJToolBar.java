// Stand-in for the host's window library: a Swing tool bar that also makes toggle buttons from
// actions.
package com.mathworks.mwswing;

import javax.swing.Action;
import javax.swing.JToolBar;

public class MJToolBar extends JToolBar {
    /** Adds a toggle button for the action, showing its icon without its name when it has one. */
    public MJToggleButton addToggle(Action action) {
        MJToggleButton toggle = new MJToggleButton(action);
        toggle.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        add(toggle);
        return toggle;
    }
}
