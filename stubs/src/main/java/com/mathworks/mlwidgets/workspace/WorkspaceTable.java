// Stand-in for the host's workspace browser: the table of the workspace's variables, each name
// shown with its model's icon. Selected variables can be dragged out as a list of
// SimpleVariableDefinition (MLDataFlavor.simpleVariableListFlavor).
package com.mathworks.mlwidgets.workspace;

import com.mathworks.widgets.datatransfer.MLDataFlavor;
import com.mathworks.widgets.datatransfer.SimpleVariableDefinition;
import com.mathworks.widgets.recordlist.RecordlistTable;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableCellRenderer;

public class WorkspaceTable extends RecordlistTable {
    private final MatlabWorkspaceModel fModel;

    public WorkspaceTable(final MatlabWorkspaceModel model, String key) {
        super(model, key);
        fModel = model;
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
                                                           boolean focus, int row, int column) {
                super.getTableCellRendererComponent(t, value, selected, focus, row, column);
                setIcon(convertColumnIndexToModel(column) == model.NAME() ? model.getRecordIcon(row) : null);
                return this;
            }
        });
        setDragEnabled(true);
        setTransferHandler(new TransferHandler() {
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            protected Transferable createTransferable(JComponent c) {
                String[] names = getVariableNames(getSelectedRows());
                final SimpleVariableDefinition[] vars = new SimpleVariableDefinition[names.length];
                for (int i = 0; i < names.length; i++) {
                    vars[i] = new SimpleVariableDefinition(names[i]);
                }
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {MLDataFlavor.simpleVariableListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return MLDataFlavor.simpleVariableListFlavor.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                        if (!isDataFlavorSupported(flavor)) {
                            throw new UnsupportedFlavorException(flavor);
                        }
                        return vars.clone();
                    }
                };
            }
        });
    }

    public String[] getVariableNames(int[] rows) {
        return fields(rows, fModel.NAME());
    }

    /** The size of each variable, such as {1, 10}. */
    public int[][] getVariableDims(int[] rows) {
        String[] sizes = fields(rows, fModel.SIZE());
        int[][] dims = new int[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            String[] s = sizes[i].split("x");
            dims[i] = new int[s.length];
            for (int k = 0; k < s.length; k++) {
                dims[i][k] = Integer.parseInt(s[k]);
            }
        }
        return dims;
    }

    public String[] getVariableClasses(int[] rows) {
        return fields(rows, fModel.CLASS());
    }

    private String[] fields(int[] rows, int field) {
        String[] values = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = (String) fModel.getValueAt(rows[i], field);
        }
        return values;
    }
}
