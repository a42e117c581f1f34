// Stand-in for the host's variable editor: the table of a variable's values. Color models color
// its cells; a context menu on the selection copies, pastes, deletes rows and clears contents.
package com.mathworks.mlwidgets.array;

import com.mathworks.mwswing.MJPopupMenu;
import com.mathworks.widgets.spreadsheet.color.SingleColorTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ArrayTable extends JTable {
    private final List<SingleColorTableModel> fColorModels = new CopyOnWriteArrayList<>();
    private final MJPopupMenu fSelectionPopupMenu = new MJPopupMenu();
    private final Action fCopyAction = new AbstractAction("Copy") {
        public void actionPerformed(ActionEvent e) {
            StringBuilder s = new StringBuilder();
            for (int r : dataRows()) {
                List<String> line = new ArrayList<>();
                for (int c : dataColumns()) {
                    line.add(Double.toString(data()[r][c]));
                }
                s.append(String.join("\t", line)).append('\n');
            }
            StringSelection text = new StringSelection(s.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
        }
    };
    private final Action fPasteAction = new AbstractAction("Paste") {
        public void actionPerformed(ActionEvent e) {
            String text;
            try {
                text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception ex) {
                return;
            }
            int top = Math.max(getSelectedRow(), 0);
            int left = Math.max(getSelectedColumn(), 0);
            String[] lines = text.trim().split("\n");
            double[][] d = data();
            int rows = Math.max(d.length, top + lines.length);
            int columns = d.length == 0 ? 0 : d[0].length;
            for (String line : lines) {
                columns = Math.max(columns, left + line.trim().split("\\s+").length);
            }
            double[][] out = new double[rows][columns];
            for (int r = 0; r < d.length; r++) {
                System.arraycopy(d[r], 0, out[r], 0, d[r].length);
            }
            for (int r = 0; r < lines.length; r++) {
                String[] cells = lines[r].trim().split("\\s+");
                for (int c = 0; c < cells.length; c++) {
                    out[top + r][left + c] = Double.parseDouble(cells[c]);
                }
            }
            model().setData(out);
        }
    };
    private final Action fDeleteAction = new AbstractAction("Delete Rows") {
        public void actionPerformed(ActionEvent e) {
            List<Integer> gone = dataRows();
            List<double[]> kept = new ArrayList<>();
            for (int r = 0; r < data().length; r++) {
                if (!gone.contains(r)) {
                    kept.add(data()[r]);
                }
            }
            model().setData(kept.toArray(new double[0][]));
        }
    };
    private final Action fClearContentsAction = new AbstractAction("Clear Contents") {
        public void actionPerformed(ActionEvent e) {
            double[][] out = new double[data().length][];
            for (int r = 0; r < out.length; r++) {
                out[r] = data()[r].clone();
            }
            for (int r : dataRows()) {
                for (int c : dataColumns()) {
                    out[r][c] = 0;
                }
            }
            model().setData(out);
        }
    };

    public ArrayTable(MatlabArrayTableModel model) {
        super(model);
        setCellSelectionEnabled(true);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        fSelectionPopupMenu.add(fCopyAction);
        fSelectionPopupMenu.add(fPasteAction);
        fSelectionPopupMenu.add(fDeleteAction);
        fSelectionPopupMenu.add(fClearContentsAction);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                setText(value == null ? "" : new DecimalFormat("0.####").format(value));
                setHorizontalAlignment(RIGHT);
                if (!isSelected) {
                    setBackground(Color.white);
                    for (SingleColorTableModel m : fColorModels) {
                        Color c = m.getColor(row, column);
                        if (c != null) {
                            setBackground(c);
                            break;
                        }
                    }
                }
                return this;
            }
        });
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            e.consume();
            fSelectionPopupMenu.show(this, e.getX(), e.getY());
        }
    }

    private MatlabArrayTableModel model() {
        return (MatlabArrayTableModel) getModel();
    }

    private double[][] data() {
        return model().getData();
    }

    private List<Integer> dataRows() {
        List<Integer> rows = new ArrayList<>();
        for (int r : getSelectedRows()) {
            if (r <= model().getLastDataRow()) {
                rows.add(r);
            }
        }
        return rows;
    }

    private List<Integer> dataColumns() {
        List<Integer> columns = new ArrayList<>();
        for (int c : getSelectedColumns()) {
            if (c <= model().getLastDataColumn()) {
                columns.add(c);
            }
        }
        return columns;
    }

    public void addColorTableModel(SingleColorTableModel model) {
        fColorModels.add(model);
        repaint();
    }

    public void removeColorTableModel(SingleColorTableModel model) {
        fColorModels.remove(model);
        repaint();
    }

    public Action getCopyAction() {
        return fCopyAction;
    }

    public Action getPasteAction() {
        return fPasteAction;
    }

    public Action getDeleteAction() {
        return fDeleteAction;
    }

    public Action getClearContentsAction() {
        return fClearContentsAction;
    }
}
