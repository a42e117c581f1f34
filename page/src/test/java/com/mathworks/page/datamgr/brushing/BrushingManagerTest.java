/*
 * Checks three parts of the brushing manager against host functions that the tests define through
 * Matlab.define: the frame that picks one variable or the stack choice, copying selected lines to
 * the clipboard, and undoable host execution that updates the figure undo menus. Swing work runs
 * on the event thread through onEdt. The tests then poll with waitFor for results that arrive
 * later, and collect them in copy-on-write lists that listeners fill from other threads.
 */
package com.mathworks.page.datamgr.brushing;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.page.datamgr.utils.UndoManager;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BrushingManagerTest {
    @Test
    public void selectionFrameAnswersThePickedVariableOrTheStackChoice() {
        UDDObject figure = new UDDObject("figure", null);
        figure.setPropertyValue("Name", "Figure 1");
        // A one-element array lets the lambda that runs on the event thread hand the frame back to
        // the test thread, because captured locals must be effectively final.
        BrushingManager.MultiVariableSelectionFrame[] f = new BrushingManager.MultiVariableSelectionFrame[1];
        List<Integer> picked = new CopyOnWriteArrayList<>();
        onEdt(() -> {
            FigurePeer peer = new FigurePeer(figure);
            f[0] = BrushingManager.getMultiVariableSelectionFrame(peer, new String[] {"y1", "y2"});
            assertSame(MJFrame.getFrame(peer.getAxisComponent()), f[0].getOwner());
            // The OK listener records the answer and disposes the frame, so the same frame can be
            // shown again for the second answer.
            f[0].getOKButton().addActionListener(e -> {
                picked.add(f[0].getSelectedVariable());
                f[0].dispose();
            });
        });
        SwingUtilities.invokeLater(() -> f[0].setVisible(true));
        waitFor("the frame", () -> f[0].isShowing());
        onEdt(() -> {
            // Index 1 is "y2", and the recorded answer is that index, 1.
            f[0].fVarComb.setSelectedIndex(1);
            f[0].fOKBtn.doClick();
        });
        waitFor("the first answer", () -> picked.size() == 1);
        SwingUtilities.invokeLater(() -> f[0].setVisible(true));
        waitFor("the frame again", () -> f[0].isShowing());
        onEdt(() -> {
            // After the stack button is clicked, the selected variable reads -1, which gives the
            // expected list [1, -1].
            f[0].fStackBtn.doClick();
            f[0].fOKBtn.doClick();
        });
        waitFor("the second answer", () -> picked.size() == 2);
        assertEquals(Arrays.asList(1, -1), picked);
    }

    @Test
    public void copiesEachLineFollowedByANewline() throws Exception {
        // Each line gets its own trailing newline: "1\t2" and "3\t4" become "1\t2\n3\t4\n".
        BrushingManager.copySelectionToClip(new String[] {"1\t2", "3\t4"});
        assertEquals("1\t2\n3\t4\n",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void undoAndRedoUpdateTheFigureMenusThroughTheHost() {
        settle();
        List<String> calls = new CopyOnWriteArrayList<>();
        // eval answers "old y" to every expression. The first call, datamanager.defaultundo('y'),
        // captures the value that undo later hands to fevalUndo.
        Matlab.define("eval", (a, n) -> {
            calls.add("eval " + a[0]);
            return "old y";
        });
        Matlab.define("datamanager.fevalUndo", (a, n) -> calls.add("fevalUndo " + a[0] + " " + a[1]));
        Matlab.define("datamanager.updateFigUndoMenus", (a, n) -> calls.add("menus " + Arrays.toString(a)));
        UndoManager.undoableMatlabExec("y = 2;", "y");
        // Three calls come in order: the old value is captured, the statement is evaluated, then
        // the menus are updated.
        waitFor("the undo menu", () -> calls.size() == 3);
        assertEquals("Undo y = 2;", ((Action) UndoManager.SUndoAction).getValue(Action.NAME));
        UndoManager.undo();
        // Undo adds a fevalUndo with the captured value and a menu update that has an extra "redo"
        // argument, which makes five calls. Redo evaluates the statement again and updates the
        // menus, which makes seven.
        waitFor("the redo menu", () -> calls.size() == 5);
        UndoManager.redo();
        waitFor("the undo menu again", () -> calls.size() == 7);
        assertEquals(Arrays.asList("eval datamanager.defaultundo('y')", "eval y = 2;", "menus [y = 2;]",
                "fevalUndo y old y", "menus [y = 2;, redo]", "eval y = 2;", "menus [y = 2;]"), calls);
    }
}
