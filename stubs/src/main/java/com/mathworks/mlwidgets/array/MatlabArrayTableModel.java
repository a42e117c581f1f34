// Stand-in for the host's variable editor: the values of one workspace variable (a vector is one
// column) as a table, with some empty rows and columns past the data as in a spreadsheet.
package com.mathworks.mlwidgets.array;

import com.mathworks.jmi.Matlab;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class MatlabArrayTableModel extends AbstractTableModel {
    private static final int SPARE = 5;

    private final String fVarName;
    private double[][] fData;
    private final WorkspaceUndoManager fUndoManager = new WorkspaceUndoManager();

    public MatlabArrayTableModel(String varName) {
        fVarName = varName;
        fData = read();
    }

    private double[][] read() {
        Object value = Matlab.WORKSPACE.get(fVarName);
        if (value instanceof double[][]) {
            return (double[][]) value;
        }
        if (value instanceof double[]) {
            double[] v = (double[]) value;
            double[][] column = new double[v.length][1];
            for (int i = 0; i < v.length; i++) {
                column[i][0] = v[i];
            }
            return column;
        }
        return new double[0][0];
    }

    /** Reads the variable again after it changed in the workspace. */
    public void refresh() {
        fData = read();
        fUndoManager.variableChanged();
        fireTableStructureChanged();
    }

    /** Puts new values into the workspace variable; a column stays a vector. */
    void setData(double[][] data) {
        Object value = data;
        if (Matlab.WORKSPACE.get(fVarName) instanceof double[] && (data.length == 0 || data[0].length == 1)) {
            double[] v = new double[data.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = data[i][0];
            }
            value = v;
        }
        Matlab.WORKSPACE.put(fVarName, value);
        System.out.println("host: variable editor sets " + fVarName + " = " + Arrays.deepToString(data));
        refresh();
    }

    double[][] getData() {
        return fData;
    }

    WorkspaceUndoManager getUndoManager() {
        return fUndoManager;
    }

    public int getLastDataRow() {
        return fData.length - 1;
    }

    public int getLastDataColumn() {
        return fData.length == 0 ? -1 : fData[0].length - 1;
    }

    public int getRowCount() {
        return fData.length + SPARE;
    }

    public int getColumnCount() {
        return getLastDataColumn() + 1 + SPARE;
    }

    public String getColumnName(int column) {
        return Integer.toString(column + 1);
    }

    public Object getValueAt(int row, int column) {
        if (row <= getLastDataRow() && column <= getLastDataColumn()) {
            return fData[row][column];
        }
        return null;
    }
}
