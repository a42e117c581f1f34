// Stand-in for the host's data-transfer library: the flavor of a list of workspace variables
// dragged within the session (an array of SimpleVariableDefinition), and its reading.
package com.mathworks.widgets.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class MLDataFlavor {
    public static final DataFlavor simpleVariableListFlavor = new DataFlavor(
            SimpleVariableDefinition[].class, "Workspace variables");

    public static SimpleVariableDefinition[] decodeSimpleVariableListFlavor(Transferable t)
            throws UnsupportedFlavorException, IOException {
        return (SimpleVariableDefinition[]) t.getTransferData(simpleVariableListFlavor);
    }
}
