/*
 * Checks the COFigureRegistry entries that its static methods keep per figure handle. Creating an
 * entry for a handle again returns the same entry, and handle 0 gets none. Triggering an entry
 * sets its state and notifies each distinct listener, and removing listeners can drop entries.
 * Entries outlive a single test, so each test uses its own handles.
 */
package com.mathworks.page.prefs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class COFigureRegistryTest {
    @Test
    public void oneEntryPerHandleAndNoneForHandleZero() {
        COFigureRegistry entry = COFigureRegistry.CreateCOFigRegEntry(901);
        assertSame(entry, COFigureRegistry.CreateCOFigRegEntry(901));
        assertSame(entry, COFigureRegistry.GetCOFigRegEntry(901));
        assertNull(COFigureRegistry.GetCOFigRegEntry(902));
        assertNull(COFigureRegistry.CreateCOFigRegEntry(0));
        assertNull(COFigureRegistry.GetCOFigRegEntry(0));
    }

    @Test
    public void stateChangeSetsTheStateAndNotifiesEachListenerOnce() {
        COFigureRegistry entry = COFigureRegistry.CreateCOFigRegEntry(911);
        List<String> heard = new ArrayList<>();
        // Records the state passed in together with the entry's state at call time.
        COListener listener = state -> heard.add(state + " " + entry.getState());
        entry.addCOFigRegListener(listener);
        entry.addCOFigRegListener(listener);
        assertEquals(COFigureRegistry.RESTORED, entry.getState());
        entry.COFigRegTrigger(COFigureRegistry.APPLIED);
        // A single "1 1" shows that the listener, though added twice, was called once, and that
        // getState already returned the new state during the call.
        assertEquals("[1 1]", heard.toString());
    }

    @Test
    public void obsoleteListenersLeaveOnlyRestoredFigures() {
        COListener listener = state -> { };
        COListener other = state -> { };
        COFigureRegistry applied = COFigureRegistry.CreateCOFigRegEntry(921);
        COFigureRegistry restored1 = COFigureRegistry.CreateCOFigRegEntry(922);
        COFigureRegistry restored2 = COFigureRegistry.CreateCOFigRegEntry(923);
        COFigureRegistry shared = COFigureRegistry.CreateCOFigRegEntry(924);
        for (COFigureRegistry entry : new COFigureRegistry[] {applied, restored1, restored2, shared}) {
            entry.addCOFigRegListener(listener);
        }
        shared.addCOFigRegListener(other);
        applied.COFigRegTrigger(COFigureRegistry.APPLIED);

        // Removing the listener everywhere drops the entries left in RESTORED state with no
        // listener. The applied entry stays, and so does the shared one, which still holds the
        // other listener.
        COFigureRegistry.removeObsoleteListeners(listener);
        assertSame(applied, COFigureRegistry.GetCOFigRegEntry(921));
        // Entries whose last listener left are dropped, neighbours too.
        assertNull(COFigureRegistry.GetCOFigRegEntry(922));
        assertNull(COFigureRegistry.GetCOFigRegEntry(923));
        assertSame(shared, COFigureRegistry.GetCOFigRegEntry(924));
        COFigureRegistry.removeObsoleteListeners(other);
        assertNull(COFigureRegistry.GetCOFigRegEntry(924));
    }

    @Test
    public void aDroppedEntryKeptByItsCallerLosesItsNextListenerQuietly() {
        COListener listener = state -> { };
        COFigureRegistry dropped = COFigureRegistry.CreateCOFigRegEntry(931);
        dropped.addCOFigRegListener(listener);
        dropped.removeCOFigRegListener(listener);
        // The earlier removal dropped the entry, so creating one again gives a new entry for the
        // same handle.
        COFigureRegistry current = COFigureRegistry.CreateCOFigRegEntry(931);
        current.addCOFigRegListener(listener);
        dropped.addCOFigRegListener(listener);
        dropped.removeCOFigRegListener(listener);
        // Adding to and removing from the stale entry must not unregister the current one.
        assertSame(current, COFigureRegistry.GetCOFigRegEntry(931));
    }
}
