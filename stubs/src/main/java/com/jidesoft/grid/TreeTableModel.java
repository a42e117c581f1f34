// Stand-in for JIDE's grid library (not served by jide-oss): a table model over a tree of rows.
// The table shows the top-level rows in order, each expanded row followed by its children;
// row indexes count these shown rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel {
    private final List<Row> fRoots;

    public TreeTableModel(List rows) {
        fRoots = rows;
    }

    private List<Row> shownRows() {
        List<Row> shown = new ArrayList<>();
        addShown(fRoots, shown);
        return shown;
    }

    private static void addShown(List<Row> rows, List<Row> shown) {
        for (Row r : rows) {
            shown.add(r);
            if (r instanceof DefaultExpandableRow && ((DefaultExpandableRow) r).isExpanded()) {
                addShown(((DefaultExpandableRow) r).getChildren(), shown);
            }
        }
    }

    /** The rows under the parent; the top-level rows for a null parent. */
    private List<Row> childrenOf(Object parent) {
        return parent == null ? fRoots : ((DefaultExpandableRow) parent).getChildren();
    }

    public int getRowCount() {
        return shownRows().size();
    }

    public Row getRowAt(int index) {
        return shownRows().get(index);
    }

    /** The shown index of the row, -1 when it is not shown. */
    public int getRowIndex(Row row) {
        return shownRows().indexOf(row);
    }

    public Object getValueAt(int row, int column) {
        return getRowAt(row).getValueAt(column);
    }

    public int getChildCount(Object parent) {
        return childrenOf(parent).size();
    }

    public Object getChild(Object parent, int index) {
        return childrenOf(parent).get(index);
    }

    /** Inserts the row before the shown row at the index, as its sibling; at the end past it. */
    public void addRow(int index, Row row) {
        addRow(index, row, true);
    }

    /** As addRow(index, row); the listeners are told only when fireEvent is true. */
    public void addRow(int index, Row row, boolean fireEvent) {
        List<Row> shown = shownRows();
        if (index < shown.size()) {
            Row before = shown.get(index);
            List<Row> siblings = childrenOf(before.getParent());
            siblings.add(siblings.indexOf(before), row);
            row.setParent(before.getParent());
        } else {
            fRoots.add(row);
            row.setParent(null);
        }
        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    /** Adds the row as the last child of the parent; at the top level for a null parent. */
    public void addRow(Row parent, Row child) {
        childrenOf(parent).add(child);
        child.setParent(parent);
        fireTableDataChanged();
    }

    public void removeRow(Row row) {
        childrenOf(row.getParent()).remove(row);
        row.setParent(null);
        fireTableDataChanged();
    }

    /** Shows or hides the children of the row. */
    public void expandRow(DefaultExpandableRow row, boolean expanded) {
        row.setExpanded(expanded);
        fireTableDataChanged();
    }
}
