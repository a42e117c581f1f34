/*
 * Tests build a VarsPalettePage and its WorkspaceTable on the event thread over four workspace
 * variables: px and py (vectors), pz (a matrix) and ps (a string). A fake "eval" records the
 * command strings the page sends instead of running them. The helper plot() selects rows by name
 * and double-clicks them, and the tests check which plot command, if any, is chosen for each
 * selection. Other tests check that disabling the page clears its selection and state, and that
 * the table follows the workspace only until cleanup. After each test the page is cleaned up and
 * the variables, including pnew, are removed.
 */
package com.mathworks.page.plottool.figurepalette;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mlwidgets.workspace.WorkspaceTable;
import com.mathworks.mwswing.MJPopupMenu;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VarsPalettePageTest {
    private final List<String> fEvaluated = new CopyOnWriteArrayList<>();
    private VarsPalettePage fPage;
    private WorkspaceTable fTable;

    @Before
    public void openPage() {
        Matlab.WORKSPACE.put("px", new double[] {1, 2, 3});
        Matlab.WORKSPACE.put("py", new double[] {4, 5, 6});
        Matlab.WORKSPACE.put("pz", new double[][] {{1, 2}, {3, 4}});
        Matlab.WORKSPACE.put("ps", "text");
        // Commands are only recorded, so the assertions compare the exact strings sent.
        Matlab.define("eval", (a, n) -> fEvaluated.add((String) a[0]));
        onEdt(() -> {
            fPage = new VarsPalettePage();
            fTable = all(fPage, WorkspaceTable.class).get(0);
        });
    }

    @After
    public void cleanup() {
        onEdt(() -> fPage.cleanup());
        // pnew is included because one test adds it to the workspace.
        for (String name : new String[] {"px", "py", "pz", "ps", "pnew"}) {
            Matlab.WORKSPACE.remove(name);
        }
    }

    /** Selects the variables as the user would and double-clicks the selection. */
    private void plot(String... names) {
        onEdt(() -> {
            // Cleared first so the selection is exactly the named rows.
            fTable.clearSelection();
            for (String name : names) {
                fTable.addRowSelectionInterval(row(name), row(name));
            }
            // A click count of 2 with button 1 makes this a double-click at (5, 5).
            fTable.dispatchEvent(new MouseEvent(fTable, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        settle();
    }

    private int row(String name) {
        for (int r = 0; r < fTable.getRowCount(); r++) {
            // Names are matched in the model's first column; a missing name fails the test with
            // AssertionError.
            if (fTable.getModel().getValueAt(r, 0).equals(name)) {
                return r;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void plotActionRunsTheFirstPlotCommandThatFitsTheSelection() {
        plot("px", "py");
        plot("pz");
        plot("px", "py", "pz");
        // Two vectors give plot(px,py), a matrix gives plot(pz), and two vectors plus a matrix
        // give contour(px,py,pz).
        assertEquals(List.of("plot(px,py)", "plot(pz)", "contour(px,py,pz)"), fEvaluated);
    }

    @Test
    public void plotActionRunsNothingForDataThatCannotBePlotted() {
        plot("ps");
        plot("px", "ps");
        // A string alone or paired with a vector matches no plot command, so nothing is sent.
        assertEquals(List.of(), fEvaluated);
    }

    @Test
    public void disabledPageClearsTheSelectionFadesIconsAndHidesThePopupUntilEnabled() {
        MJPopupMenu popup = new MJPopupMenu();
        onEdt(() -> {
            fTable.setNoSelectionPopupMenu(popup);
            fTable.setRowSelectionInterval(0, 0);
            Icon normal = ((JLabel) fTable.prepareRenderer(fTable.getCellRenderer(0, 0), 0, 0)).getIcon();
            fPage.setEnabled(false);
            assertEquals(0, fTable.getSelectedRowCount());
            assertNull(fTable.getNoSelectionPopupMenu());
            Icon faded = ((JLabel) fTable.prepareRenderer(fTable.getCellRenderer(0, 0), 0, 0)).getIcon();
            // Disabling must swap the rendered icon for a different kind of icon; comparing the
            // classes is enough to show the change.
            assertNotEquals(normal.getClass(), faded.getClass());
            fPage.setEnabled(true);
            // Re-enabling restores the very popup that disabling removed.
            assertSame(popup, fTable.getNoSelectionPopupMenu());
        });
    }

    @Test
    public void tableFollowsTheWorkspaceUntilCleanedUp() throws Exception {
        int rows = fTable.getRowCount();
        // The fake "assign" writes into the workspace, so mtFeval calls it as a host command
        // would.
        Matlab.define("assign", (a, n) -> Matlab.WORKSPACE.put((String) a[0], a[1]));
        Matlab.mtFeval("assign", new Object[] {"pnew", 1.0}, 0);
        waitFor("the new variable", () -> fTable.getRowCount() == rows + 1);
        onEdt(() -> fPage.cleanup());
        Matlab.WORKSPACE.remove("pnew");
        Matlab.mtFeval("assign", new Object[] {"px", 2.0}, 0);
        settle();
        // After cleanup, neither removing pnew nor reassigning px changes the row count.
        assertEquals(rows + 1, fTable.getRowCount());
    }
}
