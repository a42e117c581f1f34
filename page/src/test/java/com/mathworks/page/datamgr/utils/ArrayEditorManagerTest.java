/*
 * Checks how the array editor manager adds brushing to array editors. Once the create listener is
 * installed, a newly added editor client is reported to the host through
 * datamanager.updateArrayEditor, and its table later gets the "brushcontextmenus" client property.
 * The tests then brush cells by dragging in brushing mode, push selections from the host with
 * setSelection, and run the removal, undo and copy menu items against host functions. fCalls
 * collects host calls made from other threads.
 */
package com.mathworks.page.datamgr.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mlwidgets.array.ArrayEditor;
import com.mathworks.mlwidgets.array.ArrayTable;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.mwswing.MJToggleButton;
import com.mathworks.widgets.desk.DTClientProperty;
import com.mathworks.widgets.spreadsheet.color.SingleColorTableModel;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class ArrayEditorManagerTest {
    private final List<String> fCalls = new CopyOnWriteArrayList<>();

    /** Opens the variable in the editor once brushing is on for editors; answers its table. */
    private ArrayTable open(String name) {
        // Defined before the editor is added, so the report of the new editor is captured.
        Matlab.define("datamanager.updateArrayEditor", (a, n) -> fCalls.add("update " + a[0]));
        // A 4 by 2 matrix, which gives the table four rows and two columns, matching the
        // boolean[4][2] selections.
        Matlab.WORKSPACE.put(name, new double[][] {{1, 2}, {3, 4}, {5, 6}, {7, 8}});
        ArrayEditor editor = new ArrayEditor(name);
        onEdt(() -> {
            // The listener is installed before the client is added, so the new editor is seen.
            ArrayEditorManager.addArrayEditorCreateListener();
            MatlabDesktopServices.getDesktop().addClient(editor, name, "Array Editor");
        });
        waitFor("the host told of the editor", () -> fCalls.contains("update " + name));
        ArrayTable at = ArrayEditorManager.getArrayTable(name);
        // The brushing menus are attached some time after the host is told, so the test waits for
        // the property.
        waitFor("the brushing menus", () -> at.getClientProperty("brushcontextmenus") != null);
        return at;
    }

    /**
     * Answers the first toolbar button of the given type whose text matches; a null text matches
     * any button of that type.
     */
    private static AbstractButton button(ArrayEditor editor, Class<?> type, String text) {
        JComponent toolBar = (JComponent) editor.getClientProperty(DTClientProperty.TOOL_BAR);
        for (AbstractButton b : all(toolBar, AbstractButton.class)) {
            if (type.isInstance(b) && (text == null || text.equals(b.getText()))) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The event is placed 3 pixels inside the cell's top-left corner, so it falls within that
     * cell, with button 1 held.
     */
    private static void mouse(ArrayTable at, int id, int row, int column) {
        Rectangle r = at.getCellRect(row, column, true);
        at.dispatchEvent(new MouseEvent(at, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void brushingModeBrushesTheDraggedCellsAndTellsTheHost() {
        List<boolean[][]> selections = new CopyOnWriteArrayList<>();
        Matlab.define("datamanager.arrayEditorSelect", (a, n) -> {
            // Only calls whose third argument is false are recorded.
            if (!(Boolean) a[2]) {
                selections.add((boolean[][]) a[1]);
            }
            return null;
        });
        ArrayTable at = open("v");
        ArrayEditor editor = (ArrayEditor) MatlabDesktopServices.getDesktop().getClient("v", "Array Editor");
        onEdt(() -> {
            // The first toggle button on the toolbar is the one clicked to enter brushing mode.
            button(editor, MJToggleButton.class, null).doClick();
            // Pressing at (1, 0) and dragging to (2, 1) brushes the rectangle of rows 1 and 2 in
            // both columns, which is the selection the host receives.
            mouse(at, MouseEvent.MOUSE_PRESSED, 1, 0);
            mouse(at, MouseEvent.MOUSE_DRAGGED, 2, 1);
            mouse(at, MouseEvent.MOUSE_RELEASED, 2, 1);
        });
        waitFor("the brushed cells", () -> selections.size() == 1);
        assertArrayEquals(new boolean[][] {{false, false}, {true, true}, {true, true}, {false, false}},
                selections.get(0));
        // The table's color model gives brushed cells such as (2, 1) a color and leaves unbrushed
        // ones such as (0, 0) without one.
        SingleColorTableModel colors = (SingleColorTableModel) at.getClientProperty("colormodel");
        assertNotNull(colors.getColor(2, 1));
        assertNull(colors.getColor(0, 0));
        assertFalse(at.getCopyAction().isEnabled());
    }

    @Test
    public void menusActOnTheBrushedRowsOnlyWhenSomeAreAndUndoGoesThroughTheEditor() throws Exception {
        // Each evaluated expression is recorded, and because the list's add returns true, eval
        // answers "old w".
        Matlab.define("eval", (a, n) -> fCalls.add("eval " + a[0]) ? "old w" : null);
        // The text the host gives for the brushed selection, which the copy item should put on the
        // clipboard.
        Matlab.define("datamanager.sel2str", (a, n) -> "3\t4");
        Matlab.define("datamanager.fevalUndo", (a, n) -> fCalls.add("fevalUndo " + a[0] + " " + a[1]));
        Matlab.define("datamanager.updateFigUndoMenus", (a, n) -> null);
        ArrayTable at = open("w");
        MJAbstractAction[] actions = (MJAbstractAction[]) at.getClientProperty("brushcontextmenus");
        // An all-false selection disables actions 0 and 2. The next selection brushes row 1, which
        // is enough to enable them again.
        ArrayEditorManager.setSelection("w", new boolean[4][2], false);
        waitFor("the menus disabled", () -> !actions[0].isEnabled() && !actions[2].isEnabled());
        ArrayEditorManager.setSelection("w", new boolean[][] {{false, false}, {true, true}}, true);
        waitFor("the menus enabled", () -> actions[0].isEnabled() && actions[2].isEnabled());

        // The popup menu is read from the table's private field by reflection.
        JPopupMenu menu = (JPopupMenu) DMUtils.getPropertyValue(at, "fSelectionPopupMenu");
        onEdt(() -> item(menu, "Remove brushed rows").doClick());
        // Rows that have any brushed cell are dropped from w.
        waitFor("the rows removed", () -> fCalls.contains("eval w = w(~any(datamanager.getselection('w'),2),:);"));
        // The removal is undone through the editor's own undo manager, and its Undo button makes
        // the host's fevalUndo restore "old w".
        waitFor("the editor's undo", () -> ArrayEditorManager.getUndoManager("w").canUndo());
        ArrayEditor editor = (ArrayEditor) MatlabDesktopServices.getDesktop().getClient("w", "Array Editor");
        onEdt(() -> button(editor, AbstractButton.class, "Undo").doClick());
        waitFor("the undo", () -> fCalls.contains("fevalUndo w old w"));

        onEdt(() -> item(menu, "Copy Brushed Cells").doClick());
        // Reading the clipboard can throw while it is busy; answering false keeps the poll going.
        waitFor("the copy", () -> {
            try {
                return "3\t4".equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (JMenuItem i : all(menu, JMenuItem.class)) {
            if (text.equals(i.getText())) {
                return i;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
