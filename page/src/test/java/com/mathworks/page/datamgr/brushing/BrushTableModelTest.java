/*
 * Tests BrushTableModel on its own: a variable joins a row link group only when its row count
 * matches, and an emptied group takes the count of the next variable moved in. Names look up rows,
 * groups and the group of any row, giving null for unknown names and ungrouped rows.
 */
package com.mathworks.page.datamgr.brushing;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BrushTableModelTest {
    @Test
    public void refusesAVariableWhoseRowCountDiffersFromTheGroups() {
        BrushTableModel model = new BrushTableModel();
        // "short" has 3 rows and no group; the four-argument addVariable puts "long", with 5 rows,
        // in group "g".
        model.addVariable("short", new int[] {3, 1}, null);
        model.addVariable("g", "long", new int[] {5, 1}, new int[5][1]);
        // Posted with invokeLater, so the test thread goes on to look for the message instead of
        // waiting for the move.
        SwingUtilities.invokeLater(() -> model.moveVariable("short", "g"));
        JDialog[] dialog = new JDialog[1];
        // The first showing dialog is taken as the message.
        waitFor("the message", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        JOptionPane pane = all(dialog[0], JOptionPane.class).get(0);
        assertEquals("Mismatch between the number of rows in the target row link (5) and the number "
                + "of rows in the variable being added (3)", pane.getMessage());
        onEdt(dialog[0]::dispose);
        settle();
        // After the refusal the group keeps only "long", and "short" stays ungrouped.
        assertArrayEquals(new String[] {"long"}, model.getVariables("g"));
        assertNull(model.getGroupNameForRow(model.getRowIndex(model.getRowForVariable("short"))));
    }

    @Test
    public void anEmptiedGroupTakesTheRowCountOfTheNextVariable() {
        BrushTableModel model = new BrushTableModel();
        model.addVariable("g", "long", new int[] {5, 1}, new int[5][1]);
        model.addVariable("short", new int[] {3, 2}, null);
        // Removing the only member leaves the group with 0 rows, so any size fits.
        model.removeVariables(new String[] {"long"});
        assertEquals(0, model.getRowForGroup("g").getNumRows());
        // The group takes 3, the first dimension of {3, 2}, and shows it in its label.
        model.moveVariable("short", "g");
        assertEquals(3, model.getRowForGroup("g").getNumRows());
        assertEquals("g (3 rows)", model.getRowForGroup("g").getValueAt(0));
        assertArrayEquals(new String[] {"short"}, model.getVariables("g"));
    }

    @Test
    public void findsVariablesAndGroupsByName() {
        BrushTableModel model = new BrushTableModel();
        model.addVariable("free", new int[] {4, 1}, null);
        // Adding a variable with a group name creates that group.
        model.addVariable("Row Link 1", "linked", new int[] {2, 1}, new int[2][1]);
        model.addGroup("Row Link 3", 0);
        // With 1 and 3 taken, the unnamed addGroup picks "Row Link 2"; getGroups lists groups in
        // the order they were made.
        assertEquals("Row Link 2", model.addGroup().fLabel);
        assertArrayEquals(new String[] {"free", "linked"}, model.getVariables());
        assertArrayEquals(new String[] {"Row Link 1", "Row Link 3", "Row Link 2"}, model.getGroups());
        int linked = model.getRowIndex(model.getRowForVariable("linked"));
        // A variable's row and its group's own row both map to the group name.
        assertEquals("Row Link 1", model.getGroupNameForRow(linked));
        assertEquals("Row Link 1", model.getGroupNameForRow(model.getRowIndex(model.getRowForGroup("Row Link 1"))));
        assertNull(model.getGroupNameForRow(model.getRowIndex(model.getRowForVariable("free"))));
        assertNull(model.getRowForVariable("missing"));
        assertNull(model.getRowForGroup("missing"));
    }
}
