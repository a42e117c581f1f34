// Stand-in for the host's table of plot commands: the signatures of the commands the plot tools
// ask for. An argument is given as name, "r" (required) or "o" (optional), and "d" when it
// depends on the others.
package com.mathworks.mlwidgets.graphics;

import com.mathworks.mlwidgets.graphics.PlotArgDescriptor.DependentType;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor.RequiredType;

import java.util.HashMap;
import java.util.Map;

public class PlotMetadata {
    private static final Map<String, PlotSignature> SIGNATURES = new HashMap<>();

    static {
        add("Bar", PlotCommandDescriptor.BAR, "X o", "Y r d");
        add("Contour", PlotCommandDescriptor.CONTOUR, "X o", "Y o", "Z r d");
        add("Quiver3", PlotCommandDescriptor.QUIVER3, "X r", "Y r", "Z r", "U r d", "V r d", "W r d");
        add("Scatter3", PlotCommandDescriptor.SCATTER3, "X r", "Y r", "Z r", "S o d", "C o d");
        add("Surf", PlotCommandDescriptor.SURF, "X o", "Y o", "Z r d", "C o d");
        add("Stairs", PlotCommandDescriptor.STAIRS, "X o", "Y r d");
    }

    private static void add(String name, String command, String... args) {
        PlotArgDescriptor[] descriptors = new PlotArgDescriptor[args.length];
        for (int i = 0; i < args.length; i++) {
            String[] a = args[i].split(" ");
            descriptors[i] = new PlotArgDescriptor(a[0], a[0],
                    PlotWidgetsResources.getBundle().getString("PlotMetadata." + a[0].toLowerCase() + "datasource"),
                    a[1].equals("r") ? RequiredType.REQUIRED : RequiredType.OPTIONAL,
                    a.length > 2 ? DependentType.DEPENDENT : DependentType.INDEPENDENT,
                    new int[] {1});
        }
        SIGNATURES.put(command, new PlotSignature(name, command, descriptors));
    }

    /** The signature of the command, or null if the table has none. */
    public static PlotSignature getPlotSignature(String command) {
        return SIGNATURES.get(command);
    }
}
