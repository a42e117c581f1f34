/*
 * Drives the data statistics window through its host function, which host() replaces before each
 * test with a lambda that records every call and answers bfitopen and bfitdatastatupdate from
 * update(). update(series) builds six x and six y cells named after the series and the row, plus
 * copies of that series' plot flags from plotted. A test can therefore tell which series the table
 * shows by reading one cell. Each test opens the window for its own figure number and works its
 * controls. It then checks the newest entry in calls, the shared record of everything the window
 * asked the host to do.
 */
package com.mathworks.page.basicfit;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWChoice;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWListbox;
import com.mathworks.mwt.MWTextField;

import java.awt.Frame;
import java.awt.event.TextEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DataStatisticsTest {
    /**
     * Every argument array the host receives, in order; a copy-on-write list, so a test can read
     * it while the callback appends.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /** Plotted statistics lines: [series 2 to 4][x 0 or y 1][row]. */
    private final double[][][] plotted = new double[5][2][5];

    @Before
    public void host() {
        // Set before any window opens, so the update for series 3 hands this flag to the table;
        // the switching and removal tests expect the box at row 2, column 3 to come up checked and
        // enabled.
        plotted[3][1][2] = 1; // series 3 already shows its y mean
        Matlab.define("basicfitdatastat", (a, nargout) -> {
            // Cloned so a record keeps its values even if the caller reuses the array.
            calls.add(a.clone());
            switch ((String) a[0]) {
                case "bfitopen":
                    Object[] u = update(2);
                    // The opening answer: series indices 2 and 3 as one-element arrays, their
                    // names for the choice, then the x cells, y cells and plot flags of series 2,
                    // the series shown first.
                    return new Object[] {new Object[] {new double[] {2}, new double[] {3}},
                        new String[] {"line A", "line B"}, u[0], u[1], u[2], u[3]};
                case "bfitdatastatupdate":
                    // The series index arrives boxed as a Double in a[2] (3.0 for the second
                    // entry), so it is unboxed and cast to int to index plotted.
                    return update((int) (double) (Double) a[2]);
                // Other sub-commands such as bfitplotdatastats, bfitdefaultnames and
                // bfitdatastatcleanup are only recorded.
                default:
                    return null;
            }
        });
    }

    /**
     * For series 2 this gives x cells "x2.0" to "x2.5" and y cells "y2.0" to "y2.5", one for each
     * table row 0 to 5, then clones of plotted[2][0] and plotted[2][1], so the window never holds
     * the test's own flag arrays.
     */
    private Object[] update(int series) {
        String[] x = new String[6];
        String[] y = new String[6];
        for (int i = 0; i < 6; i++) {
            x[i] = "x" + series + "." + i;
            y[i] = "y" + series + "." + i;
        }
        return new Object[] {x, y, plotted[series][0].clone(), plotted[series][1].clone()};
    }

    private Frame open(double figure) {
        // Opens the window for a figure and returns its frame; a second showDataStats for the same
        // figure must hand back the same component, so each figure has one window.
        DataStatistics ds = DataStatistics.showDataStats(figure);
        Frame frame = (Frame) SwingUtilities.getWindowAncestor(ds);
        waitFor("the window", frame::isShowing);
        assertSame(ds, DataStatistics.showDataStats(figure));
        return frame;
    }

    /**
     * In rows 0 to 4, column 1 holds the checkbox that plots an x statistic and column 3 the one
     * for y.
     */
    private static MWCheckbox box(MWListbox table, int row, int column) {
        return (MWCheckbox) table.getCellData(row, column);
    }

    @Test
    public void showsStatisticsPlotsThemAndSaves() {
        Frame frame = open(11);
        MWListbox table = all(frame, MWListbox.class).get(0);
        MWChoice choice = all(frame, MWChoice.class).get(0);
        assertEquals("line A", choice.getItem(0));
        assertEquals("line B", choice.getItem(1));
        assertEquals("x2.0", table.getCellData(0, 0));
        assertEquals("y2.5", table.getCellData(5, 2));

        // Row 3, column 3 is the y median; checking it must send bfitplotdatastats with the shown
        // series 2.0, the statistic, the axis and 1 for on.
        check(box(table, 3, 3), true);
        settle();
        assertArrayEquals(new Object[] {"bfitplotdatastats", 2.0, "median", "y", 1}, calls.get(calls.size() - 1));

        // Opening the save window asks the host for default names with the prefix "datastats".
        click(button(frame, "Save to workspace..."));
        waitFor("the save window", () -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MWFrame && f.isShowing() && f.getTitle().equals("Save Statistics to Workspace")) {
                    return true;
                }
            }
            return false;
        });
        settle();
        assertArrayEquals(new Object[] {"bfitdefaultnames", "datastats"}, calls.get(calls.size() - 1));

        // Closing tells the host to clean up for figure 11, and afterwards no frame may be
        // showing, so the save window closes along with the statistics window.
        click(button(frame, "Close"));
        waitFor("the windows to close", () -> !frame.isDisplayable());
        assertArrayEquals(new Object[] {"bfitdatastatcleanup", 11.0}, calls.get(calls.size() - 1));
        for (Frame f : Frame.getFrames()) {
            assertFalse(f.getTitle(), f.isShowing());
        }
    }

    @Test
    public void typingInARangeFieldPlotsNothing() {
        Frame frame = open(15);
        MWListbox table = all(frame, MWListbox.class).get(0);
        // Row 5, column 1 holds a range text field, not a checkbox.
        MWTextField range = (MWTextField) table.getCellData(5, 1);
        int before = calls.size();
        onEdt(() -> {
            range.setText("5");
            // The change event is dispatched by hand so the field's text listeners see a change;
            // none of them may call the host.
            range.dispatchEvent(new TextEvent(range, TextEvent.TEXT_VALUE_CHANGED));
        });
        settle();
        assertEquals(before, calls.size());
        // The checkboxes still plot.
        check(box(table, 4, 1), true);
        settle();
        assertArrayEquals(new Object[] {"bfitplotdatastats", 2.0, "std", "x", 1}, calls.get(calls.size() - 1));
        onEdt(frame::dispose);
    }

    @Test
    public void switchingSeriesShowsItsStatisticsAndPlottedLines() {
        Frame frame = open(12);
        MWListbox table = all(frame, MWListbox.class).get(0);
        // Choosing the second entry asks the host for series 3's data, sending the figure 12.0 and
        // the series index 3.0.
        choose(all(frame, MWChoice.class).get(0), 1);
        settle();
        assertArrayEquals(new Object[] {"bfitdatastatupdate", 12.0, 3.0}, calls.get(calls.size() - 1));
        // "x3.4" shows the table now holds series 3, and the seeded flag appears as a checked,
        // enabled box.
        assertEquals("x3.4", table.getCellData(4, 0));
        assertTrue(box(table, 2, 3).getState());
        assertTrue(box(table, 2, 3).isEnabled());

        // Unchecking sends 0 for off, with the series now 3.0 and the mean row.
        check(box(table, 2, 3), false);
        settle();
        assertArrayEquals(new Object[] {"bfitplotdatastats", 3.0, "mean", "y", 0}, calls.get(calls.size() - 1));
        onEdt(frame::dispose);
    }

    @Test
    public void addedSeriesIsShownAndRemovingItShowsTheOneBefore() {
        Frame frame = open(13);
        DataStatistics ds = DataStatistics.showDataStats(13);
        MWChoice choice = all(frame, MWChoice.class).get(0);
        MWListbox table = all(frame, MWListbox.class).get(0);
        Object[] c = update(4);
        // addData gets the three series, their names, 3 and series 4's cells and flags; afterwards
        // the choice has three entries, "line C" selected, and the table shows series 4.
        Matlab.whenMatlabReady(() -> ds.addData(new Object[] {2.0, 3.0, 4.0},
                new String[] {"line A", "line B", "line C"}, 3,
                (String[]) c[0], (String[]) c[1], (double[]) c[2], (double[]) c[3]));
        settle();
        assertEquals(3, choice.getItemCount());
        assertEquals("line C", choice.getSelectedItem());
        assertEquals("y4.1", table.getCellData(1, 2));

        Object[] b = update(3);
        // Removing series 4 passes the remaining two series and series 3's data; the window falls
        // back to "line B" and keeps its plotted mean checked.
        Matlab.whenMatlabReady(() -> ds.removeData(new Object[] {2.0, 3.0}, new String[] {"line A", "line B"}, 2,
                (String[]) b[0], (String[]) b[1], (double[]) b[2], (double[]) b[3]));
        settle();
        assertEquals(2, choice.getItemCount());
        assertEquals("line B", choice.getSelectedItem());
        assertEquals("x3.0", table.getCellData(0, 0));
        assertTrue(box(table, 2, 3).getState());
        // The shown series is the one a check plots on.
        check(box(table, 0, 1), true);
        settle();
        // The check plots the x min for series 3.0, not for the removed series 4.
        assertArrayEquals(new Object[] {"bfitplotdatastats", 3.0, "min", "x", 1}, calls.get(calls.size() - 1));
        onEdt(frame::dispose);
    }

    @Test
    public void removingTheLastSeriesClearsAndDisablesTheWindow() {
        Frame frame = open(14);
        DataStatistics ds = DataStatistics.showDataStats(14);
        MWListbox table = all(frame, MWListbox.class).get(0);
        // A box is checked first so the test can see that removal also clears it.
        check(box(table, 1, 1), true);
        settle();
        // Empty lists and null data leave no series at all.
        Matlab.whenMatlabReady(() -> ds.removeData(new Object[0], new String[0], 0, null, null, null, null));
        settle();
        // The window then has an empty choice, blank cells, a cleared and disabled box and a
        // disabled save button.
        assertEquals(0, all(frame, MWChoice.class).get(0).getItemCount());
        assertEquals("", table.getCellData(0, 0));
        assertEquals("", table.getCellData(5, 2));
        assertFalse(box(table, 1, 1).getState());
        assertFalse(box(table, 1, 1).isEnabled());
        assertFalse(button(frame, "Save to workspace...").isEnabled());
        onEdt(frame::dispose);
    }
}
