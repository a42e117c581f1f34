// Stand-in for the host's data-transfer library: one workspace variable being dragged, by name.
// A drag passes it on as a serialized copy.
package com.mathworks.widgets.datatransfer;

import java.io.Serializable;

public class SimpleVariableDefinition implements Serializable {
    private final String fVariable;

    public SimpleVariableDefinition(String variable) {
        fVariable = variable;
    }

    public String getVariable() {
        return fVariable;
    }
}
