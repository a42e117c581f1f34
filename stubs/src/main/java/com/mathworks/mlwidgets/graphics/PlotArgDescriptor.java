// Stand-in for the host's table of plot commands: one argument of a command, with its name
// ("X", "Y", "C" ...), a short label, the description shown beside its data source, whether the
// command needs it, whether it depends on the others, and the numbers of dimensions it takes; or
// one piece of data to plot (a workspace variable), with its number of dimensions.
package com.mathworks.mlwidgets.graphics;

import com.mathworks.mlwidgets.workspace.WorkspaceFilter;

public class PlotArgDescriptor {
    public enum RequiredType { REQUIRED, OPTIONAL }

    public enum DependentType { DEPENDENT, INDEPENDENT }

    private final String fName;
    private final String fLabel;
    private final String fDescription;
    private final RequiredType fRequired;
    private final DependentType fDependent;
    private final int[] fDims;

    public PlotArgDescriptor(String name, String label, String description, RequiredType required,
                             DependentType dependent, int[] dims) {
        fName = name;
        fLabel = label;
        fDescription = description;
        fRequired = required;
        fDependent = dependent;
        fDims = dims.clone();
    }

    /** Data of that name and number of dimensions. */
    public PlotArgDescriptor(String name, int[] dims) {
        this(name, name, null, RequiredType.REQUIRED, DependentType.INDEPENDENT, dims);
    }

    /**
     * The variables of those names, sizes ({rows, columns}) and classes as data to plot; null
     * when one of them is empty or neither numeric nor logical.
     */
    public static PlotArgDescriptor[] createFromVarInfo(String[] names, int[][] sizes, String[] classes) {
        PlotArgDescriptor[] data = new PlotArgDescriptor[names.length];
        for (int i = 0; i < names.length; i++) {
            if (!WorkspaceFilter.getNumericFilter().accept(classes[i]) && !WorkspaceFilter.getLogicalFilter().accept(classes[i])) {
                return null;
            }
            int dims = 0;
            for (int n : sizes[i]) {
                if (n == 0) {
                    return null;
                }
                dims += n > 1 ? 1 : 0;
            }
            data[i] = new PlotArgDescriptor(names[i], new int[] {dims});
        }
        return data;
    }

    /** Whether this argument takes the data's number of dimensions. */
    boolean takes(PlotArgDescriptor data) {
        for (int n : fDims) {
            if (n == data.fDims[0]) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return fName;
    }

    public String getDescription() {
        return fDescription;
    }

    public RequiredType getRequiredType() {
        return fRequired;
    }
}
