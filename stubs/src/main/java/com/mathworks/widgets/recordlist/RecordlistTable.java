// Stand-in for the host's record-list widgets: a table of records (the rows of a table model)
// showing the fields chosen for its preference key. Double-click or Enter runs its default
// action, Delete asks its deletion observer, F2 edits a field its editing observer is told of,
// and a right click away from the selection shows its no-selection popup menu.
package com.mathworks.widgets.recordlist;

import com.mathworks.mwswing.MJPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class RecordlistTable extends JTable {
    private static final Map<String, int[]> SHOWN = new ConcurrentHashMap<>();

    private IDeletionObserver fDeletionObserver;
    private IEditingObserver fEditingObserver;
    private Action fDefaultAction;
    private MJPopupMenu fNoSelectionPopup;

    /** The fields a table of that key shows until the user picks others. */
    public static void setInitialShownColumns(String key, int[] fields, int fieldCount) {
        SHOWN.putIfAbsent(key, fields.clone());
    }

    public RecordlistTable(TableModel model, String key) {
        super(model);
        setAutoCreateColumnsFromModel(false);
        while (getColumnCount() > 0) {
            removeColumn(getColumnModel().getColumn(0));
        }
        int[] fields = SHOWN.get(key);
        for (int i = 0; i < (fields == null ? model.getColumnCount() : fields.length); i++) {
            TableColumn column = new TableColumn(fields == null ? i : fields[i]);
            column.setHeaderValue(model.getColumnName(column.getModelIndex()));
            addColumn(column);
        }
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "default");
        getActionMap().put("default", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                runDefaultAction();
            }
        });
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        getActionMap().put("delete", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (fDeletionObserver != null && getSelectedRowCount() > 0) {
                    fDeletionObserver.deleteRecords(getSelectedRows());
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    runDefaultAction();
                }
            }

            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (e.isPopupTrigger() && fNoSelectionPopup != null && (row < 0 || !isRowSelected(row))) {
                    clearSelection();
                    fNoSelectionPopup.show(RecordlistTable.this, e.getX(), e.getY());
                }
            }
        });
    }

    private void runDefaultAction() {
        if (fDefaultAction != null && fDefaultAction.isEnabled()) {
            fDefaultAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "default"));
        }
    }

    public void setDefaultAction(Action action) {
        fDefaultAction = action;
    }

    public void setDeletionObserver(IDeletionObserver observer) {
        fDeletionObserver = observer;
    }

    public void setEditingObserver(IEditingObserver observer) {
        fEditingObserver = observer;
    }

    public void setNoSelectionPopupMenu(MJPopupMenu menu) {
        fNoSelectionPopup = menu;
    }

    public MJPopupMenu getNoSelectionPopupMenu() {
        return fNoSelectionPopup;
    }

    /** Fields are edited only with the keyboard, so a double click runs the default action. */
    public boolean editCellAt(int row, int column, EventObject e) {
        return !(e instanceof MouseEvent) && super.editCellAt(row, column, e);
    }

    public boolean isCellEditable(int row, int column) {
        return fEditingObserver != null && super.isCellEditable(row, column);
    }

    /** An edited value goes to the editing observer, not into the model. */
    public void setValueAt(Object value, int row, int column) {
        if (fEditingObserver != null) {
            fEditingObserver.recordEdited(row, convertColumnIndexToModel(column), value);
        }
    }

    /** Stops following the model and lets go of the action and observers. */
    public void cleanup() {
        getModel().removeTableModelListener(this);
        fDefaultAction = null;
        fDeletionObserver = null;
        fEditingObserver = null;
        fNoSelectionPopup = null;
    }
}
