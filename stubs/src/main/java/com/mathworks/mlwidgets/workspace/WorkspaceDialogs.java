// Stand-in for the host's workspace browser: the usual answers to deleting and renaming
// variables in a workspace table. Deleting asks for confirmation and has the host clear the
// variables; renaming has the host copy the variable to the new name and clear the old one.
package com.mathworks.mlwidgets.workspace;

import com.mathworks.mlservices.MLExecuteServices;
import com.mathworks.widgets.recordlist.IDeletionObserver;
import com.mathworks.widgets.recordlist.IEditingObserver;

import java.awt.Component;

import javax.swing.JOptionPane;

public class WorkspaceDialogs {
    public static IDeletionObserver getDefaultDeletionObserver(final MatlabWorkspaceModel model, final Component parent) {
        return new IDeletionObserver() {
            public void deleteRecords(int[] records) {
                StringBuilder names = new StringBuilder();
                for (int r : records) {
                    names.append(' ').append(model.getValueAt(r, model.NAME()));
                }
                if (JOptionPane.showConfirmDialog(parent, "Delete" + names + "?", "Delete",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    MLExecuteServices.executeCommand("clear" + names);
                }
            }
        };
    }

    public static IEditingObserver getDefaultEditingObserver(final MatlabWorkspaceModel model, final Component parent) {
        return new IEditingObserver() {
            public void recordEdited(int record, int field, Object value) {
                String old = (String) model.getValueAt(record, model.NAME());
                String name = String.valueOf(value).trim();
                if (field != model.NAME() || name.equals(old)) {
                    return;
                }
                if (!name.matches("[A-Za-z]\\w*")) {
                    JOptionPane.showMessageDialog(parent, "'" + name + "' is not a valid variable name.",
                            "Rename", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                MLExecuteServices.executeCommand(name + " = " + old + "; clear " + old);
            }
        };
    }
}
