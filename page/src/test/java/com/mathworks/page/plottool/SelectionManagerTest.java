/*
 * Tests attach a recording listener to the host's SelectionManager and drive selections from two
 * sides. Host-side changes go through onScribeSelectionChanged on the host thread, and tool-side
 * requests go through selectObjs on the event thread. A listener hears the current selection as
 * soon as it is added, and adding the same listener twice yields one event. Event and manager
 * lists are copies, and missing custom objects pad with null. Once the figure is deleted, the
 * manager clears its selection and canvas and ignores both kinds of selection.
 */
package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/** The manager tells its listeners the host's selection, and stops when its figure is destroyed. */
public class SelectionManagerTest {
    private final PlotToolHost host = new PlotToolHost();
    /**
     * Events arrive off the test thread, so the list must tolerate concurrent access.
     */
    private final List<MatlabSelectionEvent> events = new CopyOnWriteArrayList<>();
    private final MatlabSelectionListener listener = events::add;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void aListenerHearsTheSelectionOnAddAndGetsCopies() {
        host.manager.addMatlabSelectionListener(listener);
        host.manager.addMatlabSelectionListener(listener);
        settle();
        // A second add of the same listener brings no second event.
        assertEquals(1, events.size());
        assertEquals(Arrays.asList(host.figure), events.get(0).getSelectedObjects());
        host.select(host.line1, host.bars);
        waitFor("the host's selection", () -> events.size() == 2);
        events.get(1).getSelectedObjects().clear();
        // Clearing the event's list and a fetched list must both leave the manager's own selection
        // intact.
        host.manager.getSelectedObjects().clear();
        assertEquals(Arrays.asList(host.line1, host.bars), host.manager.getSelectedObjects());
        // No custom objects were given with this selection, so the event reports null.
        assertNull(events.get(1).getCustomObjects());
    }

    @Test
    public void customObjectsPairWithTheSelectedUpToTheShorterArray() {
        host.manager.addMatlabSelectionListener(listener);
        // Three selected objects against two custom ones: the custom list is padded with null to
        // ["custom 1", null, null].
        Matlab.whenMatlabReady(() -> host.manager.onScribeSelectionChanged(
                new Object[] {host.line1, host.line2, host.bars}, new Object[] {"custom 1", null}));
        waitFor("the selection", () -> events.size() == 2);
        assertEquals(Arrays.asList("custom 1", null, null), events.get(1).getCustomObjects());
    }

    @Test
    public void selectingNothingAsksTheHostToSelectTheFigure() {
        // An empty request makes the manager pass the figure's handle to setSelection, which the
        // host records as "[handle]".
        onEdt(() -> host.manager.selectObjs(new Vector()));
        settle();
        assertEquals("[" + host.figure.getHandle() + "]", host.selections.get(0));
    }

    @Test
    public void aDestroyedFigureEndsTheSelection() {
        host.manager.addMatlabSelectionListener(listener);
        settle();
        // While the figure lives, its canvas carries the drop target.
        assertNotNull(host.manager.getFigureCanvas().getDropTarget());
        Matlab.whenMatlabReady(host.figure::delete);
        settle();
        assertTrue(host.manager.getSelectedObjects().isEmpty());
        assertNull(host.manager.getFigureCanvas());
        host.select(host.line1);
        onEdt(() -> host.manager.selectObjs(new Vector(Arrays.asList(host.line2))));
        settle();
        // Only the event from adding the listener remains: the host-side and tool-side selections
        // made after the deletion produced nothing.
        assertEquals(1, events.size());
        assertTrue(host.selections.isEmpty());
    }
}
