// Stand-in for JIDE's grid library (not served by jide-oss): a table over a TreeTableModel whose
// first column is the tree. A click on a row's expand box shows or hides its children.
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TreeTable extends JTable {
    private boolean fShowTreeLines;
    private final TreeTableCellRenderer fTreeRenderer = new TreeTableCellRenderer(null);

    public TreeTable() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || convertColumnIndexToModel(column) != 0
                        || !(getModel() instanceof TreeTableModel)) {
                    return;
                }
                TreeTableModel model = (TreeTableModel) getModel();
                Row r = model.getRowAt(convertRowIndexToModel(row));
                int x = e.getX() - getCellRect(row, column, false).x;
                if (r instanceof DefaultExpandableRow && r.isExpandable()
                        && x >= r.getLevel() * TreeTableCellRenderer.INDENT
                        && x < (r.getLevel() + 1) * TreeTableCellRenderer.INDENT) {
                    model.expandRow((DefaultExpandableRow) r, !((DefaultExpandableRow) r).isExpanded());
                }
            }
        });
    }

    public boolean isShowTreeLines() {
        return fShowTreeLines;
    }

    public void setShowTreeLines(boolean show) {
        fShowTreeLines = show;
        repaint();
    }

    /** The tree column gets the tree renderer around the renderer for the cell's class. */
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (convertColumnIndexToModel(column) != 0 || !(getModel() instanceof TreeTableModel)) {
            return super.getCellRenderer(row, column);
        }
        Row r = ((TreeTableModel) getModel()).getRowAt(convertRowIndexToModel(row));
        fTreeRenderer.setActualCellRenderer(getDefaultRenderer(r.getCellClassAt(0)));
        return fTreeRenderer;
    }
}
