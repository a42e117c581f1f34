// Stand-in for the host's data-transfer library: one workspace variable being dragged, by name.
package com.mathworks.widgets.datatransfer;

public class SimpleVariableDefinition {
    private final String fVariable;

    public SimpleVariableDefinition(String variable) {
        fVariable = variable;
    }

    public String getVariable() {
        return fVariable;
    }
}
