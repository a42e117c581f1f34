// Stand-in for JIDE's grid library (not served by jide-oss): renders the tree column of a
// TreeTable. The cell of the actual renderer is indented by the row's depth, after a box with
// + or - for a row that expands, and joined to its parent by dotted tree lines.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TreeTableCellRenderer implements TableCellRenderer {
    /** Width of one level of indentation, which holds the expand box. */
    public static final int INDENT = 16;

    private TableCellRenderer fActual;
    private Row fRow;
    private boolean fTreeLines;
    private final JPanel fCell = new JPanel(new BorderLayout()) {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintTree(g, getHeight());
        }
    };

    public TreeTableCellRenderer(TableCellRenderer actual) {
        fActual = actual;
    }

    public TableCellRenderer getActualCellRenderer() {
        return fActual;
    }

    public void setActualCellRenderer(TableCellRenderer actual) {
        fActual = actual;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component c = fActual.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        fRow = ((TreeTableModel) table.getModel()).getRowAt(table.convertRowIndexToModel(row));
        fTreeLines = table instanceof TreeTable && ((TreeTable) table).isShowTreeLines();
        fCell.removeAll();
        fCell.add(c, BorderLayout.CENTER);
        fCell.setBackground(c.getBackground());
        fCell.setBorder(BorderFactory.createEmptyBorder(0, (fRow.getLevel() + 1) * INDENT, 0, 0));
        return fCell;
    }

    private void paintTree(Graphics g, int height) {
        int x = fRow.getLevel() * INDENT + INDENT / 2;
        int y = height / 2;
        g.setColor(Color.gray);
        if (fTreeLines && fRow.getParent() != null) {
            for (int i = x - INDENT; i < x; i += 2) {
                g.drawLine(i, y, i, y);
            }
            for (int j = 0; j < y; j += 2) {
                g.drawLine(x - INDENT, j, x - INDENT, j);
            }
        }
        if (fRow.isExpandable() && fRow instanceof DefaultExpandableRow) {
            g.setColor(Color.white);
            g.fillRect(x - 4, y - 4, 8, 8);
            g.setColor(Color.darkGray);
            g.drawRect(x - 4, y - 4, 8, 8);
            g.drawLine(x - 2, y, x + 2, y);
            if (!((DefaultExpandableRow) fRow).isExpanded()) {
                g.drawLine(x, y - 2, x, y + 2);
            }
        }
    }
}
