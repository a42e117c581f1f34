/*
 * Tests drop lists of workspace variables onto a bare figure's canvas through the drop target that
 * SelectionManager.createSelectionManager installs there, then read the requests that the fake
 * host functions log. The fake "plottoolfunc" returns fCanvas as the axis component for fFigure
 * only. It logs each prepareAxesForDnD call with its drop point and answers with fPretty as a
 * flag. The fake "eval" logs each command together with the figure's HandleVisibility at that
 * moment, so a test sees the visibility in force while the plot ran. A successful drop therefore
 * logs a prepare entry followed by a plot command. The workspace variables dv (vector), dm
 * (matrix) and ds (string) are set before each test and removed after it.
 */
package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.util.CategoricalVariable;
import com.mathworks.widgets.datatransfer.MLDataFlavor;
import com.mathworks.widgets.datatransfer.SimpleVariableDefinition;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Variables dropped on a figure's canvas, as the variables palette drags them there. */
public class SelectionManagerDropTest {
    /**
     * The fake host functions append to this list while the test thread reads it in waitFor, so it
     * must tolerate concurrent access.
     */
    private final List<String> fRequests = new CopyOnWriteArrayList<>();
    private final JPanel fCanvas = new JPanel();
    private final UDDObject fFigure = new UDDObject("figure", null);
    /**
     * Volatile because the prepare reply reads it off the test thread; the test that sets it
     * expects a matrix to be plotted with surf.
     */
    private volatile boolean fPretty;
    private DropTarget fTarget;

    @Before
    public void makeFigure() {
        Matlab.WORKSPACE.put("dv", new double[] {1, 2, 3});
        Matlab.WORKSPACE.put("dm", new double[][] {{1, 2}, {3, 4}});
        Matlab.WORKSPACE.put("ds", "text");
        fFigure.setPropertyValue("HandleVisibility", "off");
        // Answers a single handle with a one-element array holding its object.
        Matlab.define("javaGetHandles", (a, n) -> new Object[] {UDDObject.fromHandle(((Number) a[0]).doubleValue())});
        Matlab.define("javaAddLsnrsToFigure", (a, n) -> null);
        Matlab.define("eval", (a, n) -> fRequests.add(a[0] + " " + fFigure.getPropertyValue("HandleVisibility")));
        Matlab.define("plottoolfunc", (a, n) -> {
            if (a[0].equals("prepareAxesForDnD")) {
                fRequests.add("prepare " + Arrays.toString((double[]) a[2]));
                return new Object[] {null, new boolean[] {fPretty}};
            }
            // Any other figure gets a fresh panel, so only fFigure's canvas receives the drop
            // target that is tested.
            return a[0].equals("getAxisComponent") ? (a[1] == fFigure ? fCanvas : new JPanel()) : null;
        });
        SelectionManager.createSelectionManager(fFigure.getHandle());
        // Read after the manager exists, since creating the manager is what gives the canvas its
        // target.
        fTarget = fCanvas.getDropTarget();
    }

    @After
    public void clearWorkspace() {
        // Removes only this test's variables and leaves the rest of the shared workspace alone.
        Matlab.WORKSPACE.keySet().removeAll(Arrays.asList("dv", "dm", "ds"));
    }

    /** Drops the variables at the point; answers whether the drop was refused. */
    private boolean drop(int x, int y, String... names) {
        SimpleVariableDefinition[] vars = new SimpleVariableDefinition[names.length];
        for (int i = 0; i < names.length; i++) {
            vars[i] = new SimpleVariableDefinition(names[i]);
        }
        // Set by the rejectDrop override; the drop is counted as accepted unless that override
        // runs.
        boolean[] refused = new boolean[1];
        // An anonymous event subclass supplies the variable definitions and the
        // simple-variable-list flavor without a real drag; acceptDrop and dropComplete do nothing,
        // so only a rejection is observable.
        onEdt(() -> fTarget.drop(new DropTargetDropEvent(fTarget.getDropTargetContext(), new Point(x, y),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(MLDataFlavor.simpleVariableListFlavor);
            }

            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {MLDataFlavor.simpleVariableListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return flavor.equals(MLDataFlavor.simpleVariableListFlavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return vars;
                    }
                };
            }

            public void acceptDrop(int action) {
            }

            public void rejectDrop() {
                refused[0] = true;
            }

            public void dropComplete(boolean success) {
            }
        }));
        settle();
        settle();
        return refused[0];
    }

    @Test
    public void dropAsksTheHostToPlotTheVariablesWhereTheyFell() {
        // A vector dropped at (200, 100) is prepared at that point and plotted with plot, and the
        // figure's visibility reads 0 while the command runs.
        assertFalse(drop(200, 100, "dv"));
        waitFor("the plot", () -> fRequests.size() == 2);
        assertEquals(List.of("prepare [200.0, 100.0]", "plot(dv) 0"), fRequests);
    }

    @Test
    public void dropOnA3DAxesPrefersSurfAndRefusesTextAlone() {
        fPretty = true;
        drop(10, 20, "dm");
        // The string variable on its own is refused and adds no request, so the log still holds
        // only the two entries for dm.
        assertTrue(drop(10, 20, "ds"));
        waitFor("the plot", () -> fRequests.size() == 2);
        assertEquals(List.of("prepare [10.0, 20.0]", "surf(dm) 0"), fRequests);
    }

    @Test
    public void aFigureHiddenByCategoryIsShownForThePlotAndHiddenAgain() {
        // A categorical visibility that prints as "off"; the plot must run with the figure shown
        // ("on") and the property must read "off" again afterwards.
        fFigure.setPropertyValue("HandleVisibility", new CategoricalVariable(new String[] {"on", "callback", "off"}, 2));
        drop(200, 100, "dv");
        waitFor("the plot", () -> fRequests.size() == 2);
        assertEquals("plot(dv) on", fRequests.get(1));
        assertEquals("off", fFigure.getPropertyValue("HandleVisibility").toString());
    }

    @Test
    public void dropStillPlotsAfterAnotherFiguresManagerEnds() {
        UDDObject other = new UDDObject("figure", null);
        // Another figure's manager is created and its figure deleted, and that ending must not
        // take down fFigure's drop handling.
        SelectionManager.createSelectionManager(other.getHandle());
        Matlab.whenMatlabReady(other::delete);
        settle();
        assertFalse(drop(200, 100, "dv"));
        waitFor("the plot", () -> fRequests.size() == 2);
        assertEquals("plot(dv) 0", fRequests.get(1));
    }
}
