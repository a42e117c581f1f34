/*
 * Hooks MATLAB Array Editor windows into data brushing. getArrayTable reaches the editor's
 * ArrayTable by reading a chain of internal fields through DMUtils.getPropertyValue. setSelection
 * adds a BrushTableModel to that table's border and cell color models and repaints it.
 * addArrayEditorListener registers each editor's variable with datamanager through a MatlabWorker,
 * which then applies setSelection. For newly opened editors, a PollingTimer waits until the table
 * exists before starting that worker. Swing updates are run on the event dispatch thread, posting
 * them there with invokeLater when called from another thread.
 */
package com.mathworks.page.datamgr.brushing;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.jmi.MatlabWorker;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mlwidgets.array.ArrayEditorProvider;
import com.mathworks.mlwidgets.array.ArrayTable;
import com.mathworks.mlwidgets.array.ValuePanel;
import com.mathworks.mlwidgets.array.brushing.SpreadsheetTableBrushManager;
import com.mathworks.page.datamgr.utils.DMUtils;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.Desktop;
import com.mathworks.widgets.spreadsheet.color.CompositeColorArrayTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class enables the Array Editor to "brush" variables
 */
public class ArrayEditorManager {
    /*
     * Prevent allocation 
     */
    private ArrayEditorManager() {
    }

    /**
     * The desktop client may be null if no Array Editor shows this variable; the overload below
     * returns null in that case.
     */
    public static ArrayTable getArrayTable(final String varName) {
        return getArrayTable((DTClientBase) MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor")); 
    }

    /**
     * Follows client.fValuePanel, then fAggregatedComponents, fProvider and fTable, returning null
     * at the first missing link or wrong type, so a half-built editor yields null rather than an
     * exception.
     */
    public static ArrayTable getArrayTable(final DTClientBase client){
        if (client == null) {
            return null;
        }
        final ValuePanel valuePanel = (ValuePanel)
                DMUtils.getPropertyValue(client, "fValuePanel");
        if (valuePanel == null) {
            return null;
        }
        final Object aggregatedComponents =
                DMUtils.getPropertyValue(valuePanel, "fAggregatedComponents");
        if (aggregatedComponents == null) {
            return null;
        }
        final Object provider =
                DMUtils.getPropertyValue(aggregatedComponents, "fProvider");
        if (provider == null || !(provider instanceof ArrayEditorProvider)) {
            return null;
        }
        final Object table =
                DMUtils.getPropertyValue(provider, "fTable");
        if (table instanceof ArrayTable) {
            return (ArrayTable) table;
        }
        return null;
    }

    /**
     * Runs at once when already on the event dispatch thread, otherwise queues the same work
     * there.
     */
    public static void refreshAll() {
        if (SwingUtilities.isEventDispatchThread()) {
            utRefreshAll();
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    utRefreshAll();
                }
            });
        }
    }

    /**
     * Each editor's short title is used as its variable name when reapplying brushing.
     */
    private static void utRefreshAll() {
        final Desktop desktop = MatlabDesktopServices.getDesktop();
        final Component[] groupMembers = desktop.getGroupMembers("Array Editor");
        for (final Component c : groupMembers) {
            final String shortTitle = desktop.getShortTitle(c);
            setSelection((DTClientBase) c, shortTitle);
        }
    }

    public static void addArrayEditorListener() {
        SpreadsheetTableBrushManager.setTrackBrushingState(true);
        final String GROUP_NAME = "Array Editor";

        final Desktop desktop = MatlabDesktopServices.getDesktop();
        final Component[] groupMembers = desktop.getGroupMembers(GROUP_NAME);
        // Editors open before this call are registered at once, without polling for their tables.
        if (groupMembers != null) {
            for (final Component c : groupMembers) {
                final String shortTitle = desktop.getShortTitle(c);
                final BrushManagerUpdater worker = new BrushManagerUpdater(shortTitle);
                worker.start();
            }
        }

        desktop.addClientListener(GROUP_NAME, new DTClientAdapter() {
            public void clientOpened(final DTClientEvent event) {
                final String shortTitle = MatlabDesktopServices.getDesktop().getShortTitle(event.getClient());
                final BrushManagerUpdater worker = new BrushManagerUpdater(shortTitle);
                // A new editor's table may not exist yet: the timer fires every 500 ms, and with a
                // limit of 10 it checks on ticks 1 to 9 and stops on tick 10, so about 4.5 seconds
                // at most.
                new PollingTimer(shortTitle, worker, 10).start();
            }

            public void clientClosing(final DTClientEvent event) {
                final String shortTitle = MatlabDesktopServices.getDesktop().getShortTitle(event.getClient());
                // Asynchronous call with no listener and no outputs, telling datamanager to drop
                // the closing editor's variable.
                new Matlab().feval("datamanager.rmArrayEditorVariable", new Object[] {shortTitle}, 0, (MatlabListener) null);
            }
        });

    }

    public static void setSelection(final String varName) {
        setSelection((DTClientBase) MatlabDesktopServices.getDesktop().getClient(varName, "Array Editor"), varName);
    }

    /**
     * The table lookup runs on the calling thread; only the color-model update is moved to the
     * event dispatch thread.
     */
    public static void setSelection(final DTClientBase client, final String varName) {
        final ArrayTable at = getArrayTable(client);
        if (SwingUtilities.isEventDispatchThread()) {
            setSelection(at, varName);
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setSelection(at, varName);
                }
            });
        }
    }

    /**
     * The model is installed once per table, found again through the "colormodel" client property.
     * Later calls only clear its cache, notify listeners and repaint. Without that check, each
     * refresh would stack another color model onto the table.
     */
    private static void setSelection(final ArrayTable table, final String varName) {
        if (table == null) {
            return;
        }

        final CompositeColorArrayTableModel borderModel = table.getBorderColorArrayTableModel();
        if (borderModel == null) {
            return;
        }

        BrushTableModel cmodel = (BrushTableModel) table.getClientProperty("colormodel");
        if (cmodel == null) {
            cmodel = new BrushTableModel(varName);
            // The same BrushTableModel drives border colors directly and cell colors through this
            // wrapper, so both stay in step.
            final BrushCellTableModel bModel = new BrushCellTableModel(cmodel);
            table.putClientProperty("colormodel", cmodel);

            borderModel.addColorTableModel(cmodel);
            CompositeColorArrayTableModel cellModel = table.getCellColorArrayTableModel();
            cellModel.addColorTableModel(bModel);
        }
        cmodel.clearCache();
        cmodel.fireColorChangeListeners();
        table.repaint();
    }

    /**
     * Two-phase worker: the MATLAB-thread phase registers the variable with datamanager, then the
     * dispatch-thread phase applies the brushing colors for that variable.
     */
    private static class BrushManagerUpdater extends MatlabWorker {
        private String fVarName;

        private BrushManagerUpdater(final String varname) {
            fVarName = varname;
        }

        public void setVarName(final String varname) {
            fVarName = varname;
        }

        public void runOnAWTEventDispatchThread(final Object result) {
            setSelection(fVarName);
        }

        public Object runOnMatlabThread() {
            // Any exception from the MATLAB call is ignored, and null is returned either way.
            try {
                Matlab.mtFeval("datamanager.addArrayEditorVariable", new Object[] {fVarName}, 0);
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Swing timer created with a 500 ms period; the instance is its own listener, counting ticks
     * toward fMaxCount.
     */
    private static class PollingTimer extends Timer implements ActionListener {
        private int fCount = 0;
        private int fMaxCount = 1;
        private String fVarName;
        private MatlabWorker fCallback;

        private PollingTimer(final String varname, final MatlabWorker cb, final int maxCount) {
            super(500, null);
            fMaxCount =  maxCount;

            fVarName = varname;
            fCallback = cb;
            addActionListener(this);
        }

        public void actionPerformed(final ActionEvent event) {
            fCount++;

            // Give up after fMaxCount polls.
            if (fCount >= fMaxCount) {
                stop();
                return;
            }

            // Is it a table yet?
            if (getArrayTable(fVarName) != null) {
                // Stopping right after starting the worker ensures it is launched only once per
                // opened editor.
                fCallback.start();
                stop();
            }
        }
    }

}
