/*
 * Checks UndoManager's single-step history against a host defined in @Before. The host's eval
 * assigns "name = number;" into the workspace, answers the current value for defaultundo('name'),
 * and answers both values for defaultmultiundo({a,b}). fevalUndo writes a given value back and
 * records the variable's name. Each test starts from a = 1, b = 2 and an empty history. Host work
 * completes later, so tests poll the workspace through waitForValues.
 */
package com.mathworks.page.datamgr.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;

import org.junit.Before;
import org.junit.Test;

public class UndoManagerTest {
    private final List<String> fUndone = new CopyOnWriteArrayList<>();

    /** The host: assignments of numbers, and the values that undo them. */
    @Before
    public void host() {
        // The history is cleared on the event thread once earlier work has settled.
        settle();
        onEdt(UndoManager::clear);
        Matlab.WORKSPACE.put("a", 1.0);
        Matlab.WORKSPACE.put("b", 2.0);
        Matlab.define("datamanager.updateFigUndoMenus", (a, n) -> null);
        Matlab.define("datamanager.fevalUndo", (a, n) -> {
            fUndone.add((String) a[0]);
            Matlab.WORKSPACE.put((String) a[0], a[1]);
            return null;
        });
        Matlab.define("eval", (a, n) -> {
            String e = (String) a[0];
            Matcher m = Pattern.compile("(\\w+) = (\\d+);").matcher(e);
            if (m.matches()) {
                return Matlab.WORKSPACE.put(m.group(1), Double.valueOf(m.group(2)));
            }
            m = Pattern.compile("datamanager\\.defaultundo\\('(\\w+)'\\)").matcher(e);
            if (m.matches()) {
                return Matlab.WORKSPACE.get(m.group(1));
            }
            // Any other expression must be the two-variable capture; anything else fails the test.
            assertEquals("datamanager.defaultmultiundo({a,b});", e);
            return new Object[] {Matlab.WORKSPACE.get("a"), Matlab.WORKSPACE.get("b")};
        });
    }

    private static void waitForValues(double a, double b) {
        waitFor("a = " + a + ", b = " + b,
                () -> Matlab.WORKSPACE.get("a").equals(a) && Matlab.WORKSPACE.get("b").equals(b));
    }

    private static String name(Object action) {
        return (String) ((Action) action).getValue(Action.NAME);
    }

    @Test
    public void undoRestoresBothAssignedVariablesAndRedoAssignsThemAgain() {
        // Both assignments form one undo step, named after the first expression.
        UndoManager.undoableMatlabExec(new String[] {"a = 10;", "b = 20;"}, new String[] {"a", "b"});
        waitForValues(10, 20);
        settle();
        assertTrue(UndoManager.SUndoAction.isEnabled());
        assertEquals("Undo a = 10;", name(UndoManager.SUndoAction));
        // One undo restores both a = 1 and b = 2, enables Redo and disables Undo.
        UndoManager.undo();
        waitForValues(1, 2);
        assertTrue(UndoManager.SRedoAction.isEnabled());
        assertFalse(UndoManager.SUndoAction.isEnabled());
        assertEquals("Redo a = 10;", name(UndoManager.SRedoAction));
        UndoManager.redo();
        waitForValues(10, 20);
        settle();
        assertTrue(UndoManager.SUndoAction.isEnabled());
        assertFalse(UndoManager.SRedoAction.isEnabled());
    }

    @Test
    public void historyHoldsTheLastExecutionOnlyAndClearEmptiesIt() {
        // The second execution replaces the first. The first undo therefore restores only b = 2,
        // and the second finds nothing, so fUndone holds one name.
        UndoManager.undoableMatlabExec("a = 10;", "a");
        UndoManager.undoableMatlabExec("b = 20;", "b");
        waitForValues(10, 20);
        UndoManager.undo();
        waitForValues(10, 2);
        UndoManager.undo();
        settle();
        settle();
        assertEquals("a second undo has nothing left", 1, fUndone.size());

        // A new execution drops the redo step, so the redo that follows leaves b at 2.
        UndoManager.undoableMatlabExec("a = 30;", "a");
        waitForValues(30, 2);
        settle();
        assertFalse("a new execution drops the redo step", UndoManager.SRedoAction.isEnabled());
        UndoManager.redo();
        settle();
        settle();
        assertEquals(2.0, Matlab.WORKSPACE.get("b"));

        // Clearing disables Undo and resets its name to "Undo". An undo afterwards leaves a at 30,
        // and no further fevalUndo is recorded.
        onEdt(UndoManager::clear);
        assertFalse(UndoManager.SUndoAction.isEnabled());
        assertEquals("Undo", name(UndoManager.SUndoAction));
        UndoManager.undo();
        settle();
        settle();
        assertEquals(30.0, Matlab.WORKSPACE.get("a"));
        assertEquals(1, fUndone.size());
    }
}
