// Stand-in for the host's workspace browser: the variables of the host's workspace
// (jmi.Matlab.WORKSPACE) as records, in the order of their names, with the fields name, size
// ("1x10") and class ("double"). Once it has registered its interest it follows the changes the
// host's requests make to the workspace.
package com.mathworks.mlwidgets.workspace;

import com.mathworks.jmi.CompletionObserver;
import com.mathworks.jmi.Matlab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class MatlabWorkspaceModel extends AbstractTableModel {
    private static final String[] FIELDS = {"Name", "Size", "Class"};

    private List<String[]> fRecords = read();

    private final CompletionObserver fObserver = (event, data) -> {
        List<String[]> records = read();
        SwingUtilities.invokeLater(() -> {
            fRecords = records;
            fireTableDataChanged();
        });
    };

    public int NAME() {
        return 0;
    }

    public int SIZE() {
        return 1;
    }

    public int CLASS() {
        return 2;
    }

    public void registerInterests() {
        new Matlab().registerInterest(3, 0, fObserver);
    }

    public void unregisterInterests() {
        new Matlab().unregisterInterest(fObserver);
    }

    public int getFieldCount() {
        return FIELDS.length;
    }

    public int getRecordCount() {
        return fRecords.size();
    }

    public int getRowCount() {
        return getRecordCount();
    }

    public int getColumnCount() {
        return getFieldCount();
    }

    public String getColumnName(int field) {
        return FIELDS[field];
    }

    public Object getValueAt(int row, int field) {
        return fRecords.get(row)[field];
    }

    /** Only a name may be edited (renaming the variable). */
    public boolean isCellEditable(int row, int field) {
        return field == NAME();
    }

    /** A small grid for numeric and logical arrays, a plain box for other values. */
    public Icon getRecordIcon(int row) {
        final boolean array = WorkspaceFilter.getNumericFilter().accept(fRecords.get(row)[CLASS()])
                || WorkspaceFilter.getLogicalFilter().accept(fRecords.get(row)[CLASS()]);
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(array ? new Color(0.2f, 0.4f, 0.8f) : Color.darkGray);
                g.drawRect(x + 2, y + 2, 11, 11);
                if (array) {
                    g.drawLine(x + 2, y + 8, x + 13, y + 8);
                    g.drawLine(x + 8, y + 2, x + 8, y + 13);
                }
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        };
    }

    private static List<String[]> read() {
        List<String[]> records = new ArrayList<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(Matlab.WORKSPACE).entrySet()) {
            records.add(new String[] {e.getKey(), size(e.getValue()), type(e.getValue())});
        }
        return records;
    }

    /** Rows by columns: a text or an array is one row, an array of arrays rows of the inner arrays. */
    private static String size(Object v) {
        if (v instanceof String) {
            return "1x" + ((String) v).length();
        }
        if (v == null || !v.getClass().isArray()) {
            return "1x1";
        }
        int n = Array.getLength(v);
        if (n == 0) {
            return "0x0";
        }
        return v.getClass().getComponentType().isArray() ? n + "x" + Array.getLength(Array.get(v, 0)) : "1x" + n;
    }

    private static String type(Object v) {
        Class<?> c = v == null ? Object.class : v.getClass();
        while (c.isArray()) {
            c = c.getComponentType();
        }
        if (c == double.class || c == Double.class) {
            return "double";
        } else if (c == boolean.class || c == Boolean.class) {
            return "logical";
        } else if (c == int.class || c == Integer.class) {
            return "int32";
        } else if (v instanceof String) {
            return "char";
        } else if (v instanceof Map) {
            return "struct";
        } else if (v instanceof Object[]) {
            return "cell";
        }
        return c.getSimpleName();
    }
}
