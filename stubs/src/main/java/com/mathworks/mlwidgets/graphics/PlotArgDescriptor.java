// Stand-in for the host's table of plot commands: one argument of a command, with its name
// ("X", "Y", "C" ...), a short label, the description shown beside its data source, whether the
// command needs it, whether it depends on the others, and the dimensions it takes.
package com.mathworks.mlwidgets.graphics;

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
