// Stand-in for the host's table of plot commands: a command's signature, its display name, the
// command and its arguments in order.
package com.mathworks.mlwidgets.graphics;

public class PlotSignature {
    private final String fName;
    private final String fCommand;
    private final PlotArgDescriptor[] fArgs;

    public PlotSignature(String name, String command, PlotArgDescriptor[] args) {
        fName = name;
        fCommand = command;
        fArgs = args.clone();
    }

    public PlotArgDescriptor[] getArgs() {
        return fArgs.clone();
    }

    public String getCommand() {
        return fCommand;
    }
}
