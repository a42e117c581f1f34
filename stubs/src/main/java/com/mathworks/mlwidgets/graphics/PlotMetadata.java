// Stand-in for the host's table of plot commands: the signatures of the commands the plot tools
// ask for, and the commands that fit given data. An argument is given as name, "r" (required) or
// "o" (optional), "d" when it depends on the others, and the numbers of dimensions it takes
// (0 a scalar, 1 a vector, 2 a matrix).
package com.mathworks.mlwidgets.graphics;

import com.mathworks.mlwidgets.graphics.PlotArgDescriptor.DependentType;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor.RequiredType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlotMetadata {
    private static final Map<String, PlotSignature> SIGNATURES = new LinkedHashMap<>();

    static {
        add("Plot", PlotCommandDescriptor.PLOT, "X o 12", "Y r d 12");
        add("Bar", PlotCommandDescriptor.BAR, "X o 1", "Y r d 12");
        add("Contour", PlotCommandDescriptor.CONTOUR, "X o 12", "Y o 12", "Z r d 2");
        add("Quiver3", PlotCommandDescriptor.QUIVER3, "X r 12", "Y r 12", "Z r 12", "U r d 12", "V r d 12", "W r d 12");
        add("Scatter3", PlotCommandDescriptor.SCATTER3, "X r 1", "Y r 1", "Z r 1", "S o d 01", "C o d 12");
        add("Surf", PlotCommandDescriptor.SURF, "X o 12", "Y o 12", "Z r d 2", "C o d 2");
        add("Stairs", PlotCommandDescriptor.STAIRS, "X o 12", "Y r d 12");
    }

    private static void add(String name, String command, String... args) {
        PlotArgDescriptor[] descriptors = new PlotArgDescriptor[args.length];
        for (int i = 0; i < args.length; i++) {
            String[] a = args[i].split(" ");
            descriptors[i] = new PlotArgDescriptor(a[0], a[0],
                    PlotWidgetsResources.getBundle().getString("PlotMetadata." + a[0].toLowerCase() + "datasource"),
                    a[1].equals("r") ? RequiredType.REQUIRED : RequiredType.OPTIONAL,
                    a.length > 3 ? DependentType.DEPENDENT : DependentType.INDEPENDENT,
                    a[a.length - 1].chars().map(c -> c - '0').toArray());
        }
        SIGNATURES.put(command, new PlotSignature(name, command, descriptors));
    }

    /** The signature of the command, or null if the table has none. */
    public static PlotSignature getPlotSignature(String command) {
        return SIGNATURES.get(command);
    }

    /**
     * The commands that can plot the data, in the table's order. The data fill a command's
     * required arguments and as many of its optional ones as there are more data, in the order of
     * its arguments; each must have a number of dimensions its argument takes.
     */
    public static PlotCommandDescriptor[] possibleCommandsForData(PlotArgDescriptor[] data) {
        List<PlotCommandDescriptor> commands = new ArrayList<>();
        for (PlotSignature signature : SIGNATURES.values()) {
            PlotArgDescriptor[] args = signature.getArgs();
            int extra = data.length;
            for (PlotArgDescriptor a : args) {
                extra -= a.getRequiredType() == RequiredType.REQUIRED ? 1 : 0;
            }
            if (extra < 0 || data.length > args.length) {
                continue;
            }
            List<String> names = new ArrayList<>();
            for (PlotArgDescriptor a : args) {
                if (a.getRequiredType() == RequiredType.OPTIONAL && extra-- <= 0) {
                    continue;
                }
                if (!a.takes(data[names.size()])) {
                    break;
                }
                names.add(data[names.size()].getName());
            }
            if (names.size() == data.length) {
                String command = signature.getCommand();
                commands.add(new PlotCommandDescriptor(command, command + "(" + String.join(",", names) + ")"));
            }
        }
        return commands.toArray(new PlotCommandDescriptor[0]);
    }
}
