/*
 * Makes a desktop tool panel follow the figure shown in the selected document of its desktop
 * group. Construction registers a proxy listener for the group. The proxy forwards events to an
 * inner listener only while this tool is open. The inner listener picks the relevant document,
 * asks MATLAB on its idle queue for that document's figure, and passes it to setFigure. setFigure
 * stores the figure and retargets selection listeners, then on the MATLAB thread fetches the
 * figure's selection manager and calls respondToDifferentFigure; a null or empty figure calls
 * respondToNullFigure instead.
 */
package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.NativeMatlab;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mwswing.SimpleElement;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.DTClientListener;
import com.mathworks.widgets.desk.DTClientProperty;
import com.mathworks.widgets.desk.DTRecoverable;
import com.mathworks.widgets.desk.Desktop;

import java.awt.Component;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Subclasses supply respondToNullFigure and respondToDifferentFigure, and can override
 * plotToolOpened, plotToolClosed and restoreState; fFigure, fSelectionMgr and fInvalidFigures are
 * shared with the MATLAB idle runnables.
 */
public abstract class AbstractPlotTool extends DTClientBase implements
        DTRecoverable {

    /**
     * Volatile because it is written by setFigure from desktop event handlers and from MATLAB idle
     * runnables, and read on both threads; null means no figure is targeted.
     */
    volatile Object fFigure;
    /**
     * Assigned only in internalSetFigure and cleared on reset; it is used to skip updates when a
     * newly fetched manager targets the same figure handle.
     */
    SelectionManager fSelectionMgr; // selection manager used by derived classes

    // Clients whose figure lookup failed; they are skipped afterwards.
    final Vector<Component> fInvalidFigures = new Vector<Component>();

    // Group name used to give an id to this and all other plottools:
    volatile String fGroupName = "Figures";

    /**
     * saveState writes the group under this attribute and the SimpleElement constructor reads it
     * back, so a saved group name survives a restore.
     */
    protected static final String GROUP_ATTRIBUTE = "Group";
    /**
     * Created in constructorHelper before the proxy is registered, because every proxy method
     * dereferences it.
     */
    private PlotToolDTClientListener clientListener;

    // Instance variables that hold all the required desktop info
    // for the object.
    Desktop fDesktop;

    // Forwards desktop client events to clientListener, filtered by whether this tool is open.
    private final DTClientListener proxyClientListener = new DTClientListener() {
        // Starts true, so events that arrive before this tool's own clientOpened are dropped; only
        // this tool's open and close events change it.
        private boolean clientClosed = true;

        public void clientActivated(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientActivated(event);
        }

        public void clientActivating(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientActivating(event);
        }

        // Close events of other clients are not forwarded; the flag is set after forwarding so
        // plotToolClosed still runs.
        public void clientClosed(final DTClientEvent event) {
            if (event.getClient() == AbstractPlotTool.this) {
                clientListener.clientClosed(event);
                clientClosed = true;
            }
        }

        // Closing of a non-plottool client, such as a figure document, is forwarded even while
        // this tool is closed; closing of plottools is forwarded only while this one is open.
        public void clientClosing(final DTClientEvent event) {
            if (!(event.getClient() instanceof AbstractPlotTool)) {
                clientListener.clientClosing(event);
            } else if (!clientClosed)
                clientListener.clientClosing(event);
        }

        public void clientDeactivated(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientDeactivated(event);
        }

        public void clientDocked(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientDocked(event);
        }

        public void clientDocking(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientDocking(event);
        }

        // The flag is cleared before forwarding, so events raised while the tool is opening are
        // already let through.
        public void clientOpened(final DTClientEvent event) {
            if (event.getClient() == AbstractPlotTool.this) {
                clientClosed = false;
                clientListener.clientOpened(event);
            }
        }

        public void clientRelocated(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientRelocated(event);
        }

        public void clientUndocked(final DTClientEvent event) {
            // Same rule as clientClosing: undocking of non-plottool clients is always forwarded,
            // and undocking of plottools only while open.
            if (!(event.getClient() instanceof AbstractPlotTool)) {
                clientListener.clientUndocked(event);
            } else if (!clientClosed)
                clientListener.clientUndocked(event);
        }

        public void clientUndocking(final DTClientEvent event) {
            if (!clientClosed)
                clientListener.clientUndocking(event);
        }
    };

    /**
     * Field initializers run before this body, so fGroupName is "Figures" here and the proxy
     * listener already exists.
     */
    protected AbstractPlotTool() {
        constructorHelper(fGroupName, MatlabDesktopServices.getDesktop());
    }

    /**
     * Pairs with saveState, which stores the group under GROUP_ATTRIBUTE.
     */
    protected AbstractPlotTool(final SimpleElement element) {
        constructorHelper(element.getAttribute(GROUP_ATTRIBUTE), MatlabDesktopServices.getDesktop());
    }

    protected AbstractPlotTool(final String group, final Desktop desktop) {
        constructorHelper(group, desktop);
    }

    /**
     * Constructor helper method.
     *
     * @param group Group for the plot tool.
     * @param desktop Desktop for the plot tool.
     */
    private void constructorHelper(final String group, final Desktop desktop) {
        // Must come before setGroupAndDesktop, because that call registers the proxy, which
        // forwards to this listener.
        clientListener = new PlotToolDTClientListener();

        // save group and desktop info
        // can't use setGroup(String), we need to update fDesktop too:
        setGroupAndDesktop(group, desktop);

        // Plot tools show no status bar or menu bar of their own.
        setStatusBar(DTClientProperty.NULL_STATUS_BAR);
        setMenuBar(null);

        setOnTopWhenUndocked(true);
    }

    /**
     * Sets the parent desktop, and adds its client listeners.
     *
     * @param desktop Saves the desktop for use when figure changes
     */
    protected void setParentDesktop(final Desktop desktop) {
        super.setParentDesktop(desktop);
        // Unregistering from the old desktop first keeps the proxy from being registered twice and
        // from receiving events of a desktop it no longer belongs to.
        if (fDesktop != null)
            fDesktop.removeClientListener(fGroupName, proxyClientListener);
        fDesktop = desktop;
        // The desktop must not be null, because it is used directly.
        fDesktop.addClientListener(fGroupName, proxyClientListener);
    }

    /**
     * Sets the group and desktop, initializing them is necessary.
     *
     * @param group Saves the group for use when figure changes
     * @param desktop Saves the desktop for use when figure changes
     */
    public void setGroupAndDesktop(final String group, final Desktop desktop) {
        // The old registration is removed while fGroupName still holds the old group; updating the
        // name first would leave the old listener registered.
        if (fDesktop != null)
            fDesktop.removeClientListener(fGroupName, proxyClientListener);
        super.setGroup(group);
        fGroupName = group;
        fDesktop = desktop;
        fDesktop.addClientListener(fGroupName, proxyClientListener);
    }

    protected abstract void respondToNullFigure();

    protected abstract void respondToDifferentFigure();

    public Object getFigure() {
        return fFigure;
    }

    /**
     * Sets the figure the plottool works on. A null or empty figure resets
     * the plottool; setting the current figure again does nothing.
     *
     * @param figure The figure being set.
     */
    public void setFigure(final Object figure) {
        // null or empty figure resets the plottool
        if (figure == null || figure instanceof double[] && ((double[]) figure).length == 0) {
            // An empty double array, for example new double[0], is treated like null. Retargeting
            // to null happens before the subclass reset, and the selection manager is dropped.
            SelectionManager.retargetSelectionManagerListeners(null);
            respondToNullFigure();
            fFigure = null;
            fSelectionMgr = null;
            return;

        } else if (fFigure == figure || fFigure != null && fFigure.equals(figure))
            // nothing to do if figure is already set
            return;

        if (fFigure != figure) {
            fFigure = figure;

            // retarget right away, not on the MATLAB queue
            SelectionManager.retargetSelectionManagerListeners(fFigure);
        }

        // internalSetFigure calls MATLAB functions, so it runs at once on the MATLAB thread and is
        // otherwise queued for when MATLAB is idle; without MATLAB only fFigure and the
        // retargeting change.
        if (NativeMatlab.nativeIsMatlabThread()) {
            internalSetFigure(figure);
        } else if (Matlab.isMatlabAvailable()) {
            Matlab.whenMatlabIdle(new Runnable() {
                public void run() {
                    internalSetFigure(figure);
                }
            });
        }

    }

    /**
     * Called when the plottool is closed.
     */
    protected void plotToolClosed() {
        // derived classes should implement as needed
    }

    /**
     * Called when the plottool is opened.
     */
    protected void plotToolOpened() {
        // derived classes should implement as needed
    }

    /**
     * Looks up the figure's selection manager and updates the plottool
     * when it targets a different figure.
     */
    private void internalSetFigure(final Object figure) {
        // get selection manager
        try {
            // ishandle yields a boolean[]; a false result returns early, leaving fFigure set but
            // the selection manager and the subclass view unchanged.
            final Object isFigure = Matlab.mtFevalConsoleOutput("ishandle", new Object[]{figure}, 1);
            if (isFigure instanceof boolean[])
                if (!((boolean[]) isFigure)[0])
                    return;

            // If the result is not a SelectionManager, fSelectionMgr keeps its old value and
            // respondToDifferentFigure is still called.
            final Object sm = Matlab.mtFevalConsoleOutput("getplottool", new Object[] {
                    figure, "selectionmanager"}, 1);
            if (sm != null && sm instanceof SelectionManager) {
                final SelectionManager manager = (SelectionManager) sm;
                // nothing to do if the selection manager already targets the same figure
                if (fSelectionMgr != null) {
                    final Object figOld = fSelectionMgr.getFigureHandle();
                    final Object fig = manager.getFigureHandle();
                    // Handles are compared by identity, then by equals; a match means the tool
                    // already shows this figure, so the subclass is not notified.
                    if (figOld == fig || figOld != null && figOld.equals(fig)) {
                        return;
                    }
                }
                fSelectionMgr = manager;
            }
        } catch (final Exception e) {
            // On any MATLAB error the failure is reported and the subclass is not told about the
            // new figure.
            ErrorHandler.showJavaException("getplottool", e); //$NON-NLS-1$
            return;
        }

        // set figure on plottool
        respondToDifferentFigure();
    }

    /**
     * Checks the figure's HandleVisibility.
     *
     */
    public boolean getFigureHandleVisibility() {
        // The assert only runs with assertions enabled; the runtime check below is what guards the
        // MATLAB call.
        assert NativeMatlab.nativeIsMatlabThread();

        if (NativeMatlab.nativeIsMatlabThread()) {
            try {
                final Object vis = Matlab.mtFevalConsoleOutput("get", new Object[] {this.fFigure,
                        "HandleVisibility"}, 1);

                // Only the exact value "off" counts as hidden; off the MATLAB thread, or after an
                // error, the figure is reported as visible.
                return !"off".equals(vis);
            } catch (final Exception e) {
                return true;
            }
        }
        return true;
    }

    // Saves the plot tool's group name.
    public void saveState(final Document docXML, final Element elementXML) {
        // A null element means nothing is written; the document argument is not used.
        if (elementXML == null) {
            return;
        }

        // write group name
        elementXML.setAttribute(GROUP_ATTRIBUTE, fGroupName);
    }

    // Nothing to restore here; derived classes override as needed.
    public void restoreState(final SimpleElement element) {
    }

    /**
     * Receives events only through the proxy, and turns desktop activity on figure documents into
     * setFigure calls.
     */
    class PlotToolDTClientListener extends DTClientAdapter {

        public void clientClosed(final DTClientEvent event) {
            if (event.getClient() == AbstractPlotTool.this) {
                plotToolClosed();
            }
        }

        public void clientOpened(final DTClientEvent event) {
            if (event.getClient() == AbstractPlotTool.this) {

                // On opening, the tool adopts the last document selected in its group; with none,
                // it just closes the wait bar.
                final Component doc = fDesktop.getLastDocumentSelectedInGroup(fGroupName);
                if (doc == null) {
                    WaitBar.close();
                    return;
                }
                setFigureInClient(doc);

                enablePlotToolButtons();

                plotToolOpened();
            }
        }

        public void clientActivated(final DTClientEvent e) {
            respondToActivate(e);
        }

        public void clientDocked(final DTClientEvent e) {
            respondToActivate(e);
        }

        public void clientUndocked(final DTClientEvent e) {
            // Undock events of plottools themselves are ignored, so only document undocks reach
            // this point.
            if (e.getClient() instanceof AbstractPlotTool) {
                return;
            }
            final Desktop desktop = fDesktop;
            // There is a 'clientUndocked' event for every UNDOCKED plottool.
            // Only follow the first one in the group.
            final Component first = desktop.getFirstClientDockedInGroup(fGroupName);
            // The tool resets when the first docked client is a plottool or is not actually
            // docked; otherwise it follows that client's figure.
            if (first instanceof AbstractPlotTool || !desktop.isClientDocked(first)) {
                setFigure(null);
            } else {
                setFigureInClient(first);
            }
            enablePlotToolButtons();
        }

        public void clientClosing(final DTClientEvent e) {
            final Component source = e.getClient();

            final Desktop desktop = fDesktop;

            // The closing of this tool itself only refreshes the figure's plot tool buttons.
            if (source == AbstractPlotTool.this) {
                enablePlotToolButtons();
                return;
            }

            // Clients outside this desktop, or floating ones, do not affect which figure is
            // targeted.
            if (!desktop.hasClient(source) || !desktop.isClientDocked(source))
                return;

            if (!(source instanceof AbstractPlotTool)) {
                final Component last = desktop.getLastDocumentSelectedInGroup(fGroupName);
                // If the last selected document is the one closing, the tool resets instead of
                // targeting a figure that is going away.
                if (last instanceof AbstractPlotTool || !desktop.isClientDocked(last)
                        || last == source) {
                    setFigure(null);
                } else {
                    setFigureInClient(last);
                }
            }
        }

        private void respondToActivate(final DTClientEvent e) {
            final Component client = e.getClient();
            if (client instanceof AbstractPlotTool)
                return;

            // Only docked documents drive the tool; activating a floating window leaves the
            // current figure unchanged.
            if (fDesktop.isClientDocked(client)) {
                setFigureInClient(client);
                enablePlotToolButtons();
            }

        }

        private void setFigureInClient(final Component comp) {
            if (comp == null) {
                WaitBar.close();
                return;
            }
            // A component whose figure lookup once threw is skipped from then on, and no code in
            // this class removes entries.
            if (fInvalidFigures.contains(comp)) {
                WaitBar.close();
                return;
            }

            if (Matlab.isMatlabAvailable()) {
                // Runs on the MATLAB idle queue, and each exit from the runnable closes the wait
                // bar.
                Matlab.whenMatlabIdle(new Runnable() {
                    public void run() {
                        Object figure;
                        try {
                            figure = Matlab.mtFevalConsoleOutput("getfigurefordesktopclient",
                                    new Object[] {comp}, 1);
                        } catch (final Exception e) {
                            fInvalidFigures.add(comp);
                            ErrorHandler.showJavaException("getfigurefordesktopclient", e); //$NON-NLS-1$
                            WaitBar.close();
                            return;
                        }

                        if (figure == null) {
                            // do nothing
                        } else {
                            // A MATLAB reference is converted to its Java object with java(); if
                            // that fails, the reference is passed on unchanged.
                            if (figure instanceof MLArrayRef) {
                                try {
                                    figure = Matlab.mtFeval("java", new Object[] {figure}, 1);
                                } catch (final Exception e) {
                                }
                            }
                            // Defaults to empty, so a failed isempty check skips setFigure rather
                            // than targeting an unknown value.
                            boolean isempty = true;
                            try {
                                final Object retval = Matlab.mtFeval("isempty",
                                        new Object[] {figure}, 1);
                                assert (retval instanceof boolean[]);
                                final boolean[] emptys = (boolean[]) retval;
                                assert (emptys.length > 0);
                                isempty = emptys[0];
                            } catch (final Exception e) {
                                ErrorHandler.showJavaException("isempty", e); //$NON-NLS-1$
                            }
                            if (!isempty) {
                                setFigure(figure);
                            }
                        }
                        WaitBar.close();
                    }
                });
            }
        }

        private void enablePlotToolButtons() {
            // Buttons are enabled for the figure of the last selected document; with no such
            // document nothing happens.
            final Component last = fDesktop.getLastDocumentSelectedInGroup(fGroupName);
            if (last == null)
                return;
            if (Matlab.isMatlabAvailable()) {
                Matlab.whenMatlabIdle(new Runnable() {
                    public void run() {
                        Object figure = null;
                        try {
                            figure = Matlab.mtFevalConsoleOutput("getfigurefordesktopclient",
                                    new Object[] {last}, 1);
                        } catch (final Exception e) {
                            ErrorHandler.showJavaException("getfigurefordesktopclient", e); //$NON-NLS-1$
                            return;
                        }
                        try {
                            // Called with zero outputs; if the figure lookup above failed, the
                            // runnable has already returned and this call is skipped.
                            Matlab.mtFevalConsoleOutput("enableplottoolbuttons",
                                    new Object[] {figure}, 0);
                        } catch (final Exception e) {
                            ErrorHandler.showJavaException("enableplottoolbuttons", e); //$NON-NLS-1$
                        }
                    }
                });
            }
        }
    }
}
