/*
 * Tracks which graphics objects of one MATLAB figure are selected and passes each change to
 * registered MatlabSelectionListener objects, and lets workspace variables dropped on the figure
 * canvas be plotted. The factory builds a manager and runs an initialization that looks up the
 * figure handle, canvas and plot manager and hands the manager to MATLAB. Selection changes reach
 * it through onScribeSelectionChanged, which stores the raw array and posts doFireEvents to the
 * event dispatch thread; that rebuilds the listener-facing vector and notifies listeners.
 * selectObjs works the other way, queuing a setSelection call to MATLAB. Once the figure's destroy
 * listener fires, the deleted flag makes several entry points return early and the shared fields
 * are cleared.
 */
package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.jmi.MatlabMCR;
import com.mathworks.jmi.MatlabWorker;
import com.mathworks.jmi.NativeMatlab;
import com.mathworks.jmi.bean.UDDListener;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.mdt.MatlabCallable;
import com.mathworks.jmi.mdt.MatlabEventQueue;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor;
import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.workspace.MatlabWorkspaceModel;
import com.mathworks.mlwidgets.workspace.WorkspaceFilter;
import com.mathworks.util.CategoricalVariable;
import com.mathworks.util.DebugUtils;
import com.mathworks.util.Log;
import com.mathworks.widgets.datatransfer.MLDataFlavor;
import com.mathworks.widgets.datatransfer.SimpleVariableDefinition;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <code>SelectionManager</code> manages the dissemination of Scribe and MATLAB
 * selections to MatlabSelectionListeners.  Clients register as
 * listeners to the SelectionManager and they receive updates when the selection
 * changes.   An initialization event is sent on addition of a listener.
 * 
 */
public class SelectionManager {
    private final boolean DEBUG_SELECTION_FLAG = false;
    /**
     * The figure object given to the factory; passed to MATLAB for setSelection and listener
     * setup, and set to null when the figure is destroyed.
     */
    private volatile Object figure;
    /**
     * First output of javaGetHandles for the figure; the destroy listener and the drop code cast
     * it to UDDObject.
     */
    private volatile Object figureHandle;
    /**
     * When set, doFireEvents puts this object in place of figureHandle in the selection given to
     * listeners.
     */
    private volatile Object figureHandleProxy = null;
    private volatile Component fCanvas;
    private volatile Object fPlotMgr;
    private volatile Matlab matlab;
    /**
     * Raw selection from the latest scribe notification, or as narrowed by the MATLAB-thread
     * update and purge methods; it is always replaced by a new array, never edited in place.
     */
    private volatile Object[] selectedObjs = new Object[0];
    /**
     * Maps a selected object to its custom panel object; rebuilt on every scribe notification and
     * read by createMatlabSelectionEvent.
     */
    private final Hashtable customPanelObjsLookUp = new Hashtable();
    /**
     * Selection as listeners see it; holds the figure handle after initialization, and is set to
     * null when the figure is destroyed.
     */
    private volatile Vector allSelectedObjs = new Vector();
    /**
     * While true, scribe notifications are dropped, so selection echoes of queued selectObjs
     * requests are not re-broadcast.
     */
    private volatile boolean ignoreMatlabEvents = false;
    private volatile boolean deleted = false;
    /**
     * Number of setSelection requests queued by selectObjs that have not finished yet.
     */
    private volatile int outstandingMatlabSelectionCount = 0;
    /**
     * Kept so finalize can dispose the destroy listener.
     */
    private volatile UDDListener fCloseListener;
    
    /**
     * Each manager has its own Matlab instance. When MATLAB is not available no initialization
     * runs, and the handle, canvas and plot manager stay null.
     */
    public static SelectionManager createSelectionManager(Object figure) {
        // The constructor only stores the figure; everything MATLAB-related is filled in by
        // doInitialization.
        SelectionManager mgr = new SelectionManager(figure);
        mgr.matlab = new Matlab();
        // Off the event dispatch thread the initialization runs inline; on that thread it is
        // deferred with whenMatlabReady. Without MATLAB nothing runs and the handle, canvas and
        // plot manager stay null.
        if (Matlab.isMatlabAvailable()) {
            if (!SwingUtilities.isEventDispatchThread()) {
                mgr.doInitialization.run();
            } else {
                Matlab.whenMatlabReady(mgr.doInitialization);
            }
        }
        return mgr;
    }
    
    private SelectionManager(Object figure) {
        this.figure = figure;
    }
    
    /**
     * Order matters: the handle is needed by findFigureCanvas and addTempLsnrsToAxes, and the
     * canvas must exist before setupMatlabFigureDnD attaches a drop target to it.
     */
    private final Runnable doInitialization = new Runnable() {
        public void run() {
            findFigureHandle();
            findFigureCanvas();
            findPlotManager();
            addLsnrsToFigure();
            addTempLsnrsToAxes();
            setupMatlabFigureDnD();
        }
    };
    
    /**
     * Returns a copy so callers cannot alter the internal vector; after destruction the field is
     * null and an empty vector is returned.
     */
    public Vector getSelectedObjects() {
        if (allSelectedObjs == null)
            return new Vector();
        
        return (Vector)allSelectedObjs.clone();
    }
    
    public Object getFigure() {
        return this.figure;
    }
    
    public Object getFigureHandle() {
        return figureHandle;
    }
    
    public Object getPlotManager() {
        return fPlotMgr;
    }
    
    public Component getFigureCanvas() {
        return fCanvas;
    }
    
    public void setFigureHandleProxy(Object value) {
        figureHandleProxy = value;
    }
    
    private volatile boolean fIsShowingTools = false;
    
    public boolean isShowingTools() {
        return fIsShowingTools;
    }
    
    public void setShowingTools(boolean value) {
        fIsShowingTools = value;
    }
    
    /**
     * Set the selected objects
     * <b>WARNING:notify all MATLAB selection listeners not just this managers listeners</b>
     * @param newSelections objects to select; the figure is selected when null or empty
     */
    public void selectObjs(Vector newSelections) {
        if (deleted)
            return;
        
        // Null or empty input selects the figure itself; otherwise the vector is snapshotted so
        // later changes by the caller do not affect the queued MATLAB call.
        final Object objsToSelect;
        if (newSelections == null || newSelections.size() <= 0)
            objsToSelect = figure;
        else
            objsToSelect = ((Vector)newSelections.clone()).toArray();
        
        if(Matlab.isMatlabAvailable()) {
            // Example: two requests queued gives count 2 and ignore true; when the first finishes
            // the count drops to 1 and scribe notifications are accepted again.
            ++outstandingMatlabSelectionCount;
            ignoreMatlabEvents = (outstandingMatlabSelectionCount > 1);
            Matlab.whenMatlabIdle(new Runnable() {
                public void run() {
                    try {
                        // Asks MATLAB to set the figure's selection, with no outputs requested.
                        Matlab.mtFeval("plottoolfunc",
                                new Object[]{"setSelection",
                                figure, objsToSelect },
                                0);
                    } catch (Exception e) {
                        // The error is reported but not rethrown, so the counter below is still
                        // decremented.
                        ErrorHandler.showMatlabError("selectObjs",matlab);
                    }
                    
                    --outstandingMatlabSelectionCount;
                    ignoreMatlabEvents = (outstandingMatlabSelectionCount > 1);
                }
            });
        }
    }
    
    private final Vector listeners = new Vector();
    
    /**
     * Once a listener has been added it will be called to initialize the selection
     * 
     * @param lsnr to add
     */
    public void addMatlabSelectionListener(final MatlabSelectionListener lsnr) {
        // Duplicate registrations are ignored, so a listener gets each change once.
        if (listeners.contains(lsnr)) return;
        
        listeners.add(lsnr);
        // The initial event is posted to the event dispatch thread with a snapshot of the current
        // selection.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                lsnr.selectionChanged( createMatlabSelectionEvent(getSelectedObjects()) );
            }
        });
    }
    
    public void removeMatlabSelectionListener(MatlabSelectionListener lsnr) {
        if (deleted) return;
        
        if(listeners.contains(lsnr))
            listeners.remove(lsnr);
    }
    
    /**
     * Scribe notification without custom panel objects; the lookup is cleared so events carry no
     * custom selection.
     */
    public void onScribeSelectionChanged(Object[] newObjs) {
        if (deleted) return;
        
        if (ignoreMatlabEvents) return;
        
        customPanelObjsLookUp.clear();
        // A null array becomes empty, which doFireEvents turns into an empty selection or just the
        // proxy.
        selectedObjs = (newObjs == null ) ? new Object[0] : newObjs;
        // Listeners are notified later on the event dispatch thread, not on the calling thread.
        SwingUtilities.invokeLater(doFireEvents);
    }
    
    public void onScribeSelectionChanged(Object[] newObjs, Object[] customObjs) {
        if (deleted) return;
        
        if (ignoreMatlabEvents) return;
        
        customPanelObjsLookUp.clear();
        
        selectedObjs = (newObjs == null ) ? new Object[0] : newObjs;
        Object[] cObjs = (customObjs == null ) ? new Object[0] : customObjs;
        
        // Objects are paired by index up to the shorter array. Example: three selected and two
        // custom objects pair the first two; a pair with a null on either side is skipped.
        int min = (cObjs.length < selectedObjs.length) ? cObjs.length : selectedObjs.length;
        for (int i = 0; i < min; i++)
            if (cObjs[i] != null && selectedObjs[i] != null)
                customPanelObjsLookUp.put(selectedObjs[i], cObjs[i]);
        
        SwingUtilities.invokeLater(doFireEvents);
    }
    
    /**
     * Runs plottoolfunc retargetSelectionManagerListeners on the MATLAB thread, passing the figure
     * only when it is non-null; no work follows on the event dispatch thread.
     */
    static void retargetSelectionManagerListeners(final Object fig) {
        final MatlabWorker worker = new MatlabWorker() {
            public Object runOnMatlabThread() {
                try{
                    if (fig != null) {
                        Matlab.mtFeval("plottoolfunc",
                                new Object[]{"retargetSelectionManagerListeners", fig },
                                0);
                    } else {
                        Matlab.mtFeval("plottoolfunc",
                                new Object[]{"retargetSelectionManagerListeners"},
                                0);
                    }
                } catch (Exception e) {
                    // Failures are only logged; the caller is not told.
                    Log.log(e.toString());
                }
                return null;
            }
            
            public void runOnAWTEventDispatchThread(Object ignore) { }
        };
        worker.start();
    }
    
    private void findFigureHandle() {
        try {
            // One output is requested and its first element is the handle.
            figureHandle = ((Object[])Matlab.mtFeval("javaGetHandles",
                    new Object[]{figure},
                    1))[0];
        } catch (Exception e) {
            ErrorHandler.showMatlabError("findFigureHandle",matlab);
            // Returning here keeps a missing handle out of the selection and skips creating the
            // destroy listener; the later initialization steps still run.
            return;
        }
        
        // Seeding the selection with the figure handle means listeners added before any scribe
        // event see the figure as selected.
        allSelectedObjs.add(figureHandle);
        fCloseListener = new UDDFigureBeingDestroyedListener((UDDObject)figureHandle);
    }
    
    /**
     * Asks MATLAB for the figure's axis component; on failure fCanvas stays null.
     */
    private void findFigureCanvas() {
        try {
            fCanvas =  (Component)Matlab.mtFeval("plottoolfunc",
                    new Object[]{"getAxisComponent",figureHandle},
                    1 );
        } catch (Exception e) {
            ErrorHandler.showMatlabError("findFigureCanvas",matlab);
        }
    }
    
    /**
     * Asks MATLAB for the plot manager; on failure fPlotMgr stays null.
     */
    private void findPlotManager() {
        try {
            fPlotMgr = Matlab.mtFeval("plottoolfunc",
                    new Object[]{"getPlotManager"},
                    1);
        } catch (Exception e) {
            ErrorHandler.showMatlabError("findPlotManager",matlab);
        }
    }
    
    private void addLsnrsToFigure() {
        try {
            // Passes this manager to MATLAB together with the figure.
            Matlab.mtFeval("javaAddLsnrsToFigure",new Object[]{figure,this},0);
        } catch (Exception e) {
            ErrorHandler.showMatlabError("addLsnrsToFigure",matlab);
        }
    }
    
    private void addTempLsnrsToAxes() {
        try {
            // One output is requested but the result is not used.
            Matlab.mtFeval("plottoolfunc",
                    new Object[]{"addFigureSelectionManagerListeners",
                    figureHandle, this}, 1);
        } catch (Exception e) {
            ErrorHandler.showMatlabError("addTempLsnrsToAxes: " + e.toString(), matlab);
        }
    }
    
    /**
     * Runs on the event dispatch thread; rebuilds allSelectedObjs from selectedObjs and applies
     * the proxy before notifying.
     */
    private final Runnable doFireEvents = new Runnable() {
        public void run() {
            if (deleted)
                return;
            
            allSelectedObjs.clear();
            
            if (selectedObjs != null)
                for (int i = 0; i < selectedObjs.length; i++)
                    allSelectedObjs.add(selectedObjs[i]);
            
            // Use the proxy in place of the figure handle if nothing is
            // selected or the figure handle is among the selected objects.
            if (figureHandleProxy != null) {
                // Example with proxy P and handle H: an empty selection becomes [P], [H, a]
                // becomes [a, P], and [a] stays [a].
                if (allSelectedObjs.size() == 0 || allSelectedObjs.contains(figureHandle)) {
                    allSelectedObjs.remove(figureHandle);
                    if (!allSelectedObjs.contains(figureHandleProxy)) {
                        allSelectedObjs.add(figureHandleProxy);
                    }
                }
            }
            
            // Each notification gets its own copy, so listeners cannot alter the stored selection.
            fireSelectionChanged((Vector)allSelectedObjs.clone());
        }
    };
    
    protected void fireSelectionChanged(Vector newSelection) {
        if (deleted)
            return;
        
        if (listeners == null)
            return;
        
        MatlabSelectionEvent evt = createMatlabSelectionEvent(newSelection);
        
        // Vector methods lock on the vector itself, so holding that lock keeps add and remove from
        // other threads out until every listener has been called.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                MatlabSelectionListener lsnr = (MatlabSelectionListener) listeners.get(i);
                if (lsnr != null)
                    lsnr.selectionChanged(evt);
            }
        }
    }
    
    /**
     * With no custom mapping the event carries only the graphics selection; otherwise it also
     * carries a parallel vector of custom panel objects.
     */
    public MatlabSelectionEvent createMatlabSelectionEvent(Vector gSelection) {
        MatlabSelectionEvent evt;
        
        if (customPanelObjsLookUp.isEmpty())
            evt = new MatlabSelectionEvent(this, gSelection);
        else {
            // Example: selection [a, b] with mapping {a -> ca} gives the custom vector [ca, null].
            Vector cSelection = (Vector)gSelection.clone();
            for (int i = 0; i < cSelection.size(); i++)
                cSelection.set(i, customPanelObjsLookUp.get(gSelection.elementAt(i)));
            
            evt = new MatlabSelectionEvent(this, gSelection, cSelection);
        }
        
        return evt;
    }
    
    /**
     * Fires when the figure's UDD object raises ObjectBeingDestroyed.
     */
    class UDDFigureBeingDestroyedListener extends UDDListener {
        UDDFigureBeingDestroyedListener(UDDObject uddobj ) {
            super(uddobj,uddobj,"ObjectBeingDestroyed", true);
        }
        public synchronized void execute(UDDObject o, UDDObject e) {
            // The flag is set first so entry points that check it stop before the fields below are
            // cleared.
            deleted = true;
            figure = null;
            figureHandle = null;
            matlab = null;
            selectedObjs = new Object[0];
            // After this getSelectedObjects returns an empty vector, and doFireEvents returns
            // early because of the flag.
            allSelectedObjs = null;
            listeners.clear();
            if (fCanvas != null) {
                // The canvas drop target is removed on the event dispatch thread, where Swing
                // components are handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fCanvas.setDropTarget(null);
                        fCanvas = null;
                    }
                });
            }
        }
    }
    /**
     * Disposes the destroy listener when this manager is garbage collected.
     */
    protected void finalize() throws Throwable {
        try {
            if (fCloseListener != null)
                fCloseListener.dispose();
        } finally {
            super.finalize();
        }
    }
    
    private void setupMatlabFigureDnD() {
        // The DropTarget constructor installs itself on the canvas, so drops onto the figure go to
        // DropListener.
        new DropTarget(fCanvas, new DropListener());
    }
    
    class DropListener implements DropTargetListener {
        public void dragEnter(DropTargetDragEvent e) {
        }
        
        public void dragExit(DropTargetEvent e) {
        }
        
        public void dragOver(DropTargetDragEvent e) {
            // Only the simple variable list flavor is accepted, and only as a copy.
            if (e.isDataFlavorSupported(MLDataFlavor.simpleVariableListFlavor))
                e.acceptDrag(DnDConstants.ACTION_COPY);
            else
                e.rejectDrag();
        }
        
        public void dropActionChanged(DropTargetDragEvent e) {
        }
        
        /**
         * Decodes the dropped variable names, checks that at least one is plottable, picks
         * candidate plot commands and then asks MATLAB to prepare the axes under the drop point.
         */
        public void drop(DropTargetDropEvent e) {
            if (!e.isDataFlavorSupported(MLDataFlavor.simpleVariableListFlavor)) {
                e.rejectDrop();
                return;
            }
            
            SimpleVariableDefinition vardefs[];
            Transferable transferable = e.getTransferable();
            try {
                vardefs = MLDataFlavor.decodeSimpleVariableListFlavor(transferable);
            } catch(Exception ex) {
                // A decode failure is reported to the user and the drop handling stops.
                ErrorHandler.showJavaException("SelectionManager.DropListener.drop", ex);
                return;
            }
            
            // The drop is rejected unless at least one dropped variable is numeric or logical in
            // the workspace.
            if (!checkForPlottability(vardefs)) {
                e.rejectDrop();
                return;
            }
            
            e.acceptDrop(DnDConstants.ACTION_COPY);
            
            if (vardefs.length > 0) {
                Vector plotarglist = new Vector();
                int numdims;
                for (int i = 0; i < vardefs.length; i++) {
                    String mlvar = vardefs[i].getVariable();
                    // determine the dims for the var
                    numdims = getDimsForVar(mlvar);
                    plotarglist.add(new PlotArgDescriptor(mlvar, new int []{numdims}));
                }
                if (plotarglist.size() == 0)
                    return;
                else {
                    PlotArgDescriptor arglist[] = new PlotArgDescriptor[plotarglist.size()];
                    plotarglist.copyInto(arglist);
                    // No candidate commands means nothing is plotted.
                    final PlotCommandDescriptor[] cmds = PlotMetadata.possibleCommandsForData(arglist);
                    if (cmds.length == 0)
                        return;
                    else {
                        // Pass the drop location to MATLAB as a pair of doubles
                        final Point mpoint = e.getLocation();
                        // The drop point is sent as a two-element double array in canvas
                        // coordinates.
                        double[] mouseLocation = new double[2];
                        mouseLocation[0] = mpoint.x;
                        mouseLocation[1] = mpoint.y;
                        e.dropComplete(true);
                        // Make the target axes current before a plot command is determined
                        matlab.feval("plottoolfunc", new Object []{"prepareAxesForDnD", figureHandle, mouseLocation}, 2, new MatlabListener() {
                            public void matlabEvent(MatlabEvent evt) {
                                Object [] result = (Object [])evt.getResult();
                                boolean [] isPretty = (boolean [])result[1];
                                // Prefer a surf command when MATLAB reports it for the current axes
                                String plotcmd = null;
                                // Example: candidates [plot, surf] choose surf when the flag is
                                // true and plot when it is false.
                                if (isPretty[0]) {
                                    for (int i = 0; i < cmds.length; i++) {
                                        if (cmds[i].getType().equals(PlotCommandDescriptor.SURF)) {
                                            plotcmd = cmds[i].getMatlabCmd();
                                            break;
                                        }
                                    }
                                }
                                // Default to the first possible command
                                if (plotcmd == null)
                                    plotcmd = cmds[0].getMatlabCmd();
                                
                                final String finalCommand = plotcmd;
                                // The plot command is evaluated on the MATLAB event queue; nothing
                                // runs afterwards on the event dispatch thread.
                                MatlabEventQueue.invoke(new MatlabCallable<Void>() {
                                    public Void call() throws Exception {
                                        try {
                                            assert figureHandle instanceof UDDObject : figureHandle != null ? figureHandle.getClass().getName() : "null";
                                            UDDObject uddobj = (UDDObject)figureHandle;
                                            assert uddobj.isValid();
                                            Object handleVisibility = uddobj.getPropertyValue("HandleVisibility");
                                            assert handleVisibility != null;
                                            // The figure's HandleVisibility is set on while the
                                            // command is evaluated, and the finally block puts the
                                            // saved value back even if evaluation throws.
                                            if (handleVisibility instanceof CategoricalVariable) {
                                                CategoricalVariable catVariable = (CategoricalVariable) handleVisibility;
                                                // A new value, so the saved one still holds the setting to restore.
                                                uddobj.setPropertyValue("HandleVisibility", new CategoricalVariable(catVariable.getLabels(), catVariable.findValueByLabel("on")));
                                            } else
                                                uddobj.setPropertyValue("HandleVisibility", 0);
                                            try {
                                                MatlabMCR.mtEval(finalCommand);
                                            } finally {
                                                uddobj.setPropertyValue("HandleVisibility", handleVisibility);
                                            }
                                        } catch (Exception ex) {
                                            // The warning call sits inside an assert, so it only
                                            // runs when assertions are enabled.
                                            assert DebugUtils.warning(ex.getMessage());
                                            ErrorHandler.showJavaException("SelectionManager.DropListener.drop", ex);
                                        }
                                        return null;
                                    }
                                    
                                    public void callOnEdt(Void result, boolean wasCanceled) {
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }
    
    /**
     * return true only if one of the variables are plottable variables
     */
    private boolean checkForPlottability(SimpleVariableDefinition[] vardefs) {
        // Scans every workspace row against every dropped name; names absent from the workspace
        // are ignored, and an empty array gives false.
        boolean oneMustBePlottable = false;
        MatlabWorkspaceModel wsModel = new MatlabWorkspaceModel();
        int classcol = wsModel.CLASS();
        int reccount = wsModel.getRecordCount();
        for (int row = 0; row < reccount; row++) {
            final String varname = (String) wsModel.getValueAt(row, 0);
            for (int i = 0; i < vardefs.length; i++) {
                final String mlvar = vardefs[i].getVariable();
                if (mlvar.equals(varname)) {
                    String varclass = (String)wsModel.getValueAt(row, classcol);
                    if (WorkspaceFilter.getNumericFilter().accept(varclass) || WorkspaceFilter.getLogicalFilter().accept(varclass)) // only numeric or logical variables
                        oneMustBePlottable = true;
                }
            }
        }
        // The temporary workspace model is unregistered once the scan is done.
        wsModel.unregisterInterests();
        wsModel = null;
        return oneMustBePlottable;
        
    }
    
    private int getDimsForVar(String ml_var) {
        // A variable with no matching workspace row keeps the default of 1; a match sets 2 for a
        // 2D size, 1 for a row or column vector, and 0 otherwise.
        int dims = 1;
        MatlabWorkspaceModel wsModel = new MatlabWorkspaceModel();
        int reccount = wsModel.getRecordCount();
        int szcol = wsModel.SIZE();
        String varsize = null;
        for (int row = 0; row < reccount; row++) {
            final String varname = (String) wsModel.getValueAt(row, 0);
            if (varname.equals(ml_var)) {
                varsize = (String)wsModel.getValueAt(row, szcol);
                // matrix
                if (WorkspaceFilter.get2DFilter().accept(varsize))
                    dims = 2;
                else if (WorkspaceFilter.getRowFilter().accept(varsize) || WorkspaceFilter.getColumnFilter().accept(varsize)) // vector
                    dims = 1;
                else  // scalar
                    dims = 0;
            }
        }
        // The temporary workspace model is unregistered once the lookup is done.
        wsModel.unregisterInterests();
        wsModel = null;
        return dims;
    }
    
    /**
     * Shows an error dialog for a non-empty string result that does not contain "Warning"; other
     * results are ignored.
     */
    private final MatlabListener plotCmdListener = new MatlabListener() {
        public void matlabEvent(MatlabEvent evt) {
            Object result = evt.getResult();
            if (result != null && result instanceof String) {
                if (!((String)result).equals("") && ((String) result).indexOf("Warning") == -1)
                    JOptionPane.showMessageDialog(null, result, "MATLAB Plot Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    };
    
    /** Given an Object[] of handles, make sure all Objects in the internal Object[]
     *
     * selectedObjs are still valid (not previously deleted)
     * Call only from the MTThread
     */
    public void updateSelectedObjectArray(Object[] handles) {
        // Keeps only those selected objects that also appear in handles, in selectedObjs order.
        // Example: selected [a, b, c] with handles [c, a] gives [a, c].
        assert NativeMatlab.nativeIsMatlabThread();
        
        // Null or empty handles clear the whole selection.
        if (handles == null || handles.length == 0) {
            selectedObjs = new Object[0];
            return;
        }
        
        List newObjs = new ArrayList();
        
        for (int i = 0; i < selectedObjs.length; i++)
            for (Object obj : handles)
                if (obj != null)
                    if (obj.equals(selectedObjs[i])) {
                        newObjs.add(obj);
                        break;
                    }
        
        selectedObjs = newObjs.toArray(new Object[0]);
    }
    
    /** Remove a list of objects from the currently known selection set (selectedObjs)
     *  Compact the array.  Call from MATLAB Thread *Only*
     */
    public void purgeSelectedObjectArray(Object[] handles) {
        // Each handle is removed in turn, and each removal builds a new array.
        assert NativeMatlab.nativeIsMatlabThread();
        
        for (Object obj : handles)
            selectedObjs = purgeObjectFromArray(obj, selectedObjs);
    }
    
    /**
     * Returns the same array when purgeObj is absent; otherwise a new array one element shorter.
     * Example: [a, b, c] purging b gives [a, c].
     */
    private Object[] purgeObjectFromArray(Object purgeObj, Object[] objs) {
        boolean objectFoundInArray = false;
        Object[] newObjs = objs;
        
        for (int i = 0; i < objs.length; i++)
            if (objs[i] != null && objs[i].equals(purgeObj)) {
                objectFoundInArray = true;
                break;
            }
        
        if (objectFoundInArray) {
            newObjs = new Object[objs.length - 1];
            int index = 0;
            
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] == null)
                    newObjs[index] = null;
                else if (!objs[i].equals(purgeObj))
                    newObjs[index++] = objs[i];
            }
        }
        
        return newObjs;
    }
    
}
