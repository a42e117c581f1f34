// Stand-in for the host's table of plot commands: the names of the commands.
package com.mathworks.mlwidgets.graphics;

public class PlotCommandDescriptor {
    public static final String BAR = "bar";
    public static final String CONTOUR = "contour";
    public static final String QUIVER3 = "quiver3";
    public static final String SCATTER3 = "scatter3";
    public static final String SURF = "surf";
    public static final String STAIRS = "stairs";
}
