// Stand-in for JIDE's grid library (not served by jide-oss): one row of a TreeTableModel, with
// its values by column, its parent row (null at the top) and its depth.
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int column);

    Class getCellClassAt(int column);

    Row getParent();

    void setParent(Row parent);

    /** 0 for a top-level row, one more for each parent above it. */
    int getLevel();

    /** Whether the row can hold children that expand and collapse under it. */
    boolean isExpandable();
}
