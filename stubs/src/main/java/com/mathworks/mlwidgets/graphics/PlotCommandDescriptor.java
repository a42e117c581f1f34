// Stand-in for the host's table of plot commands: the names of the commands, and a command that
// plots given data, with the text the host evaluates for it.
package com.mathworks.mlwidgets.graphics;

public class PlotCommandDescriptor {
    public static final String PLOT = "plot";
    public static final String BAR = "bar";
    public static final String CONTOUR = "contour";
    public static final String QUIVER3 = "quiver3";
    public static final String SCATTER3 = "scatter3";
    public static final String SURF = "surf";
    public static final String STAIRS = "stairs";

    private final String fType;
    private final String fMatlabCmd;

    public PlotCommandDescriptor(String type, String matlabCmd) {
        fType = type;
        fMatlabCmd = matlabCmd;
    }

    public String getType() {
        return fType;
    }

    public String getMatlabCmd() {
        return fMatlabCmd;
    }
}
