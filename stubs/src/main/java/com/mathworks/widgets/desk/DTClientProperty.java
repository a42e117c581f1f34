// Stand-in for the host's desktop library: names of a client's properties that the desktop reads.
package com.mathworks.widgets.desk;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DTClientProperty {
    /** The client's tool bar, shown above it. */
    public static final String TOOL_BAR = "DTClientProperty.ToolBar";

    /** The status bar of a client that has none. */
    public static final JComponent NULL_STATUS_BAR = new JPanel();
}
