// Stand-in for the host's desktop library: names of a client's properties that the desktop reads.
package com.mathworks.widgets.desk;

public class DTClientProperty {
    /** The client's tool bar, shown above it. */
    public static final String TOOL_BAR = "DTClientProperty.ToolBar";
}
