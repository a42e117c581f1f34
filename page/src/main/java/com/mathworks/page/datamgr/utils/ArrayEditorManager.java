/*
 * Adds data brushing to the desktop's Array Editor windows. It reaches each editor's ArrayTable
 * through private fields read by DMUtils. A toolbar toggle switches brushing mode on and off.
 * While it is on, a mouse listener turns a drag into a rectangular boolean grid. That grid is
 * painted as a tinted color model and sent to the MATLAB datamanager functions. State is kept as
 * client properties on the client, toolbar and table ("DataBrushMode", "brushmodetb",
 * "brushcontextmenus", "colormodel"), and these also act as markers so repeated calls install
 * nothing twice. addArrayEditorCreateListener is the entry point: it hooks editors that open later
 * and those already open.
 */
package com.mathworks.page.datamgr.utils;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mlwidgets.array.ArrayTable;
import com.mathworks.mlwidgets.array.MatlabArrayTableModel;
import com.mathworks.mlwidgets.array.ValuePanel;
import com.mathworks.mlwidgets.array.WorkspaceUndoManager;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.mwswing.MJPopupMenu;
import com.mathworks.mwswing.MJToggleButton;
import com.mathworks.mwswing.MJToolBar;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.DTClientProperty;
import com.mathworks.page.datamgr.brushing.BrushingManager;
import com.mathworks.widgets.spreadsheet.color.SingleColorTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class ArrayEditorManager {

    /**
     * Set once addArrayEditorCreateListener has registered its desktop listener, so a second call
     * returns before adding another.
     */
    public static boolean sArrayEditorCreateListenerExists = false;

    /**
     * Looks up the Array Editor client titled with the variable name, then delegates; yields null
     * when no such editor is open.
     */
    public static ArrayTable getArrayTable(String varName) {
        DTClientBase cl = (DTClientBase)MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor");
        return getArrayTable(cl);
    }

    /**
     * Walks two private fields, client.fValuePanel and then ValuePanel.fArrayTable, by reflection;
     * any missing link yields null.
     */
    public static ArrayTable getArrayTable(DTClientBase cl) {
        if (cl == null) {
            return null;
        }
        ValuePanel  vp = (ValuePanel)DMUtils.getPropertyValue(cl, "fValuePanel");
        if (vp == null) {
            return null;
        }
        return (ArrayTable)DMUtils.getPropertyValue(vp, "fArrayTable");
    }

    public static void setSelection(String varName, boolean[][] sel, boolean anyBrushed) {
        DTClientBase cl = (DTClientBase)MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor");
        setSelection(cl, sel, anyBrushed);
    }

    /**
     * The table is resolved on the calling thread, but the table update always runs on the Swing
     * event thread, either directly or queued with invokeLater.
     */
    public static void setSelection(final DTClientBase cl, final boolean[][] sel, final boolean anyBrushed) {
        final ArrayTable at = getArrayTable(cl);
        if (SwingUtilities.isEventDispatchThread()) {
            setSelection(at, sel, anyBrushed);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setSelection(at, sel, anyBrushed);
                }
            });
        }
    }

    /**
     * A null grid clears the highlight. A non-null grid either creates the tint model on first use
     * or updates its indexes in place, so at most one such model is attached to a table.
     */
    private static void setSelection(final ArrayTable at, final boolean[][] sel, final boolean anyBrushed) {

        if (at == null) {
            return;
        }

        // The context menu's brushing actions are enabled only when something is brushed. The
        // step is skipped before addContextMenus has stored them.
        MJAbstractAction[] actions = (MJAbstractAction[])at.getClientProperty("brushcontextmenus");
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                actions[i].setEnabled(anyBrushed);
            }
        }

        // The color model is cached on the table under "colormodel" so later calls can update it
        // or remove it.
        SingleColorTableModel scoltm = (SingleColorTableModel)at.getClientProperty("colormodel");
        if (sel == null) {
            if (scoltm != null) {
                at.removeColorTableModel(scoltm);
                at.putClientProperty("colormodel", null);
            }
            return;
        }
        if (scoltm == null) {
            // New models use a fixed pink tint and are registered both as a client property and
            // with the table.
            scoltm = new SingleColorTableModel(new Color(255, 192, 192), sel);
            at.putClientProperty("colormodel", scoltm);
            at.addColorTableModel(scoltm);
        } else {
            scoltm.setIndexes(sel);
        }
        at.repaint();
    }

    /**
     * Must run on the event thread; addBrushingToolbarBtn guarantees that.
     */
    private static void utAddBrushingToolbarBtn(final String varName) {

        // get array editor
        DTClientBase cl = (DTClientBase)MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor");
        if (cl == null) {
            return;
        }
        //get toolbar
        MJToolBar toolBar = (MJToolBar)cl.getClientProperty(DTClientProperty.TOOL_BAR);
        if (toolBar == null) {
            return;
        }
        // is there already a toggle to brushing?
        if (toolBar.getClientProperty("brushmodetb") != null) {
            return;
        }
        ImageIcon  icon = new ImageIcon(ArrayEditorManager.class.getResource("/com/mathworks/page/datamgr/resources/brushing.gif"));
        toolBar.addSeparator();
        BrushingAction a = new BrushingAction(varName, icon);
        toolBar.addToggle(a);
        // The action is stored as the marker; the toggle button's selected state drives
        // setBrushingMode.
        toolBar.putClientProperty("brushmodetb", a);

        // add the brushing entries to the table's context menu
        addContextMenus(getArrayTable(varName), varName);
    }

    /**
     * Adds three brushing entries after a separator in the table's private selection popup menu.
     * They are stored under "brushcontextmenus", so repeat calls do nothing and setSelection can
     * enable or disable them.
     */
    public static void addContextMenus(ArrayTable at, String varName) {

        if (at == null) {
            return;
        }
        //if we have already created the context menus skip this part
        MJAbstractAction[] actions = (MJAbstractAction[])at.getClientProperty("brushcontextmenus");
        if (actions != null) {
            return;
        }

        MJPopupMenu m = (MJPopupMenu)DMUtils.getPropertyValue(at, "fSelectionPopupMenu");

        if (m == null) {
            return;
        }

        actions = new MJAbstractAction[3];
        actions[0] = new BrushRemoveAction(varName, "Remove brushed rows", true);
        actions[1] = new BrushRemoveAction(varName, "Keep brushed rows", false);
        actions[2] = new BrushCopyAction(varName, at);

        m.addSeparator();
        for (int i = 0; i < actions.length; i++) {
            m.add(actions[i]);
        }
        //save them for later enable disable
        at.putClientProperty("brushcontextmenus", actions);
    }
    /**
     * Public entry that marshals the toolbar setup onto the event thread.
     */
    public static void addBrushingToolbarBtn(final String varName) {
        if (SwingUtilities.isEventDispatchThread()) {
            utAddBrushingToolbarBtn(varName);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    utAddBrushingToolbarBtn(varName);
                }
            });
        }
    }

    private static class BrushingAction extends MJAbstractAction {
        String fVarName;
        public BrushingAction(String varName, ImageIcon icon) {
            super ("", icon);
            fVarName = varName;
            setTip("Data Brushing mode");
        }
        /**
         * The event source is the toolbar toggle button, so its selected state after the click
         * becomes the new mode.
         */
        public void actionPerformed(ActionEvent evt){
            setBrushingMode(fVarName, ((MJToggleButton)evt.getSource()).isSelected());
        }
    }

    /**
     * Returns early when no table is found; because that lookup goes through the same client, cl
     * is non-null past the check.
     */
    public static void setBrushingMode(String varName, boolean mode) {
        DTClientBase cl = (DTClientBase)MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor");
        ArrayTable at = getArrayTable(varName);

        if (at == null) {
            return;
        }
        cl.putClientProperty("DataBrushMode", new Boolean(mode));
        // Brushing mode turns off the table's own row and column selection and its clear, copy,
        // delete and paste actions, so mouse gestures only brush. The listener is stored on the
        // client so the off branch can remove that exact instance.
        if (mode) {
            at.setColumnSelectionAllowed(false);
            at.setRowSelectionAllowed(false);
            ArrayTableDataBrushListener abl =  new ArrayTableDataBrushListener(at, varName);
            at.addMouseListener(abl);
            at.addMouseMotionListener(abl);
            cl.putClientProperty("ArrayTableDataBrushListener", abl);
            at.getClearContentsAction().setEnabled(false);
            at.getCopyAction().setEnabled(false);
            at.getDeleteAction().setEnabled(false);
            at.getPasteAction().setEnabled(false);
        } else {
            ArrayTableDataBrushListener abl = (ArrayTableDataBrushListener)cl.getClientProperty("ArrayTableDataBrushListener");
            if (abl != null) {
                at.removeMouseListener(abl);
                at.removeMouseMotionListener(abl);
            }
            at.setColumnSelectionAllowed(true);
            at.setRowSelectionAllowed(true);
            at.getClearContentsAction().setEnabled(true);
            at.getCopyAction().setEnabled(true);
            at.getDeleteAction().setEnabled(true);
            at.getPasteAction().setEnabled(true);
        }
    }

    /**
     * An unset property reads as true, i.e. brushing mode.
     */
    public static boolean getBrushingMode(DTClientBase cl) {
        Boolean b =  (Boolean)cl.getClientProperty("DataBrushMode");
        return b  == null ? true : b.booleanValue();
    }
    /**
     * Passes the grid to datamanager.arrayEditorSelect with a true third argument once MATLAB is
     * ready; any exception from the call is dropped.
     */
    public static void refreshVarWithTableSelection(String varName, boolean[][] sel) {
        final Object[] args = new Object[3];
        args[0] = varName;
        args[1] = sel;
        args[2] = new Boolean(true);
        Matlab.whenMatlabReady(new Runnable() {
            public void run(){

                try {
                    Matlab.mtFeval("datamanager.arrayEditorSelect", args, 0);
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Records the cell where the mouse was pressed, then on each drag builds the rectangle to the
     * current cell. Drags send their grids with a true flag; the release sends the final grid with
     * false.
     */
    private static class ArrayTableDataBrushListener extends MouseAdapter implements MouseMotionListener, MouseListener {
        private int fStartRow, fStartCol, fDragRow, fDragCol;
        private ArrayTable fArrayTable;
        private String fVarName;

        public ArrayTableDataBrushListener(ArrayTable at, String varName) {
            fArrayTable = at;
            fVarName = varName;
        }

        /**
         * The grid covers the model's data extent, (lastDataRow+1) by (lastDataColumn+1), and
         * marks cells between the start and drag cells inclusive, whichever way the drag went. For
         * example, start (2,1) and drag (0,3) mark rows 0..2 and columns 1..3.
         */
        public boolean[][] getSelection(MouseEvent me) {
            MatlabArrayTableModel matm = (MatlabArrayTableModel)fArrayTable.getModel();
            boolean[][] sel = new boolean[matm.getLastDataRow() + 1][matm.getLastDataColumn() + 1];

            int numSelected = 0;
            for (int i = 0; i < sel.length; i++) {
                for (int j = 0; j < sel[0].length; j++) {
                    if ( (((i >=  fDragRow) && (i <= fStartRow)) || ((i <=  fDragRow) && (i >= fStartRow)))
                         && (((j >=  fDragCol) &&  (j <= fStartCol)) || ((j <=  fDragCol) && (j >= fStartCol)))) {
                        sel[i][j] = true;
                        numSelected++;
                    } else if (!me.isShiftDown()) {
                        sel[i][j] = false;
                    }
                }
            }
            return sel;
        }

        /**
         * Each drag event repaints the tint locally and notifies MATLAB. Clearing the table's own
         * selection afterwards leaves only the tint visible.
         */
        public void mouseDragged(MouseEvent me) {
            if (me.isPopupTrigger() || me.isConsumed()) {
                return;
            }

            fDragRow = fArrayTable.rowAtPoint(me.getPoint());
            fDragCol = fArrayTable.columnAtPoint(me.getPoint());
            boolean[][] sel = getSelection(me);
            setSelection(fArrayTable, sel, true);
            refreshVarWithTableSelection(fVarName, sel);
            fArrayTable.clearSelection();
        }

        public void mouseMoved(MouseEvent e) {
        }

        /**
         * Popup-trigger and consumed presses leave the previous anchor in place.
         */
        public void mousePressed(MouseEvent me) {
            if (me.isPopupTrigger() || me.isConsumed()) {
                return;
            }

            fStartRow = fArrayTable.rowAtPoint(me.getPoint());
            fStartCol = fArrayTable.columnAtPoint(me.getPoint());
        }

        /**
         * The final grid goes out through an asynchronous feval with no listener, flagged false,
         * unlike the drag updates.
         */
        public void mouseReleased(MouseEvent me) {
            if (me.isPopupTrigger() || me.isConsumed()) {
                return;
            }
            Object[] args = new Object[3];
            args[0] = fVarName;
            args[1] = getSelection(me);
            args[2] = new Boolean(false);
            Matlab matlab = new com.mathworks.jmi.Matlab();
            matlab.feval("datamanager.arrayEditorSelect", args, 0, (MatlabListener)null);
        }
    }

    public static void addArrayEditorCreateListener() {
        if (sArrayEditorCreateListenerExists) {
            return;
        }

        // Opening an editor tells datamanager.updateArrayEditor about its variable (read from the
        // client's private fVarName). Activating it installs the toolbar button, which is
        // idempotent through the "brushmodetb" marker.
        MatlabDesktopServices.getDesktop().addClientListener("Array Editor", new DTClientAdapter() {
            public void clientOpened(DTClientEvent evt) {
                // update the data manager every time an array editor is opened
                Object[] args = new Object[1];
                args[0] = (String)DMUtils.getPropertyValue(evt.getClient(), "fVarName");
                Matlab matlab = new com.mathworks.jmi.Matlab();
                matlab.feval("datamanager.updateArrayEditor", args, 0, (MatlabListener)null);
            }

            public void clientActivated(DTClientEvent evt) {
                String varName = (String)DMUtils.getPropertyValue(evt.getClient(), "fVarName");
                addBrushingToolbarBtn(varName);
            }
        });
        sArrayEditorCreateListenerExists = true;

        // do similar for existing editors
        Component[] clients = MatlabDesktopServices.getDesktop().getGroupMembers("Array Editor");
        for (int i = 0; i < clients.length; i++) {
            addBrushingToolbarBtn(MatlabDesktopServices.getDesktop().getTitle(clients[i]));
        }
    }

    public static void updateArrayEditorUndoManager(String varName) {

        // The pending step is read from UndoManager's static field before the lookup and appended
        // to the table model's own undo manager; nothing happens if the editor is closed.
        UndoManager.RedoUndoStep undoActionStep = UndoManager.fUndoActionStep;
        WorkspaceUndoManager m = getUndoManager(varName);
        if (m == null) {
            return;
        }

        // add the undo event from the array editor to the
        // array editor undo manager
        m.receiveNextUndoableEdit();
        m.addEdit(undoActionStep);
    }
    /**
     * Reads the private fUndoManager field of the table's model by reflection; null when no editor
     * is open.
     */
    public static WorkspaceUndoManager getUndoManager(String varName) {
        ArrayTable at = getArrayTable(varName);
        if (at == null) {
            return null;
        }

        return (WorkspaceUndoManager)DMUtils.getPropertyValue(at.getModel(), "fUndoManager");
    }
    /**
     * The flag chooses between dropping or keeping every row that has any brushed cell. any(...,2)
     * reduces the selection across columns per row. For variable x the remove command is x =
     * x(~any(datamanager.getselection('x'),2),:); and it runs through UndoManager so it can be
     * undone.
     */
    private static class BrushRemoveAction extends MJAbstractAction {
        public String fVarName;
        public boolean fRemoveFlag;

        public BrushRemoveAction(String varName, String label, boolean remove) {
            super(label);
            fVarName = varName;
            fRemoveFlag = remove;
        }

        public void actionPerformed(ActionEvent evt){
            String cmd;
            if (fRemoveFlag) {
                cmd = fVarName + " = " + fVarName + "(~any(datamanager.getselection(\'"  + fVarName + "\'),2),:);";
            } else {
                cmd = fVarName + " = " + fVarName + "(any(datamanager.getselection(\'"  + fVarName + "\'),2),:);";
            }
            UndoManager.undoableMatlabExecFromArrayEditor(cmd, fVarName);
        }
    }

    private static class BrushCopyAction extends MJAbstractAction {
        public String fVarName;
        public ArrayTable fArrayTable;

        public BrushCopyAction(String varName, ArrayTable at) {
            super("Copy Brushed Cells");
            fVarName = varName;
            fArrayTable = at;
        }

        /**
         * datamanager.sel2str is asked for one output, the brushed cells as a string, which is
         * placed on the clipboard; failures are ignored.
         */
        public void actionPerformed(ActionEvent evt){

            Matlab.whenMatlabReady(new Runnable(){
                public void run(){

                    try {
                        Object[] args = new Object[1];
                        args[0] = fVarName;
                        String str = (String)Matlab.mtFeval("datamanager.sel2str", args, 1);
                        BrushingManager.copySelectionToClip(str);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

}
