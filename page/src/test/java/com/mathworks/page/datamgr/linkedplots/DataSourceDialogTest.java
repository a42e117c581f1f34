/*
 * Drives the data-source dialog for two line series that plot y1 and y2 against x. The @Before
 * method defines the host function datamanager.sourceDialogBuilder, which records each request,
 * throws for an edit that names a variable missing from the workspace, and on "ok" stores the
 * dialog's table data. Each test gets a dialog that @Before has already shown, and @After disposes
 * both the dialog and the figure window. Cell edits go through the table's editable combo box on
 * the event thread: type only fills in the text, and edit also commits it.
 */
package com.mathworks.page.datamgr.linkedplots;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.hg.types.HGColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.datamgr.linkedplots.DataSourceDialog.SourceDialogTableEntry;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SeriesProxy;
import com.mathworks.page.plottool.plotbrowser.LegendIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataSourceDialogTest {
    /**
     * Requests seen by the host: an edit is recorded as "edit row column text", and any other
     * request as its bare name. The host function appends to this list while the test thread polls
     * it.
     */
    private final List<String> fRequests = new CopyOnWriteArrayList<>();
    /**
     * Written by the host's "ok" handler and read by the test thread, hence volatile.
     */
    private volatile Object[][] fStored;
    private FigurePeer fPeer;
    private DataSourceDialog fDialog;

    /**
     * The dialog on two lines plotting y1 and y2 against x, as the host opens it. The host takes
     * a source that names a workspace variable and stores the table on OK.
     */
    @Before
    public void open() {
        // Only x, y1, y2 and y3 exist, so any other name typed as a source is rejected by the
        // host.
        for (String name : new String[] {"x", "y1", "y2", "y3"}) {
            Matlab.WORKSPACE.put(name, new double[] {1, 2, 3});
        }
        Matlab.define("datamanager.sourceDialogBuilder", (a, n) -> {
            fRequests.add(a[1].equals("edit") ? "edit " + a[2] + " " + a[3] + " " + a[4] : (String) a[1]);
            if (a[1].equals("edit") && !Matlab.WORKSPACE.containsKey(a[4])) {
                throw new Exception("no variable " + a[4]);
            }
            if (a[1].equals("ok")) {
                fStored = ((DataSourceDialog) a[2]).getTableData();
            }
            // An accepted edit answers the series name for its row: row 0 gives "data " + (0 + 1),
            // which is "data 1".
            return a[1].equals("edit") ? "data " + ((Integer) a[2] + 1) : null;
        });
        UDDObject figure = new UDDObject("figure", null);
        SeriesProxy[] proxies = new SeriesProxy[2];
        // Each row has three entries: X and Y offer the four variable choices, and the third entry
        // has none, so it shows "" and column 4 is not editable.
        SourceDialogTableEntry[][] sources = new SourceDialogTableEntry[2][3];
        String[] choices = {"x", "y1", "y2", "y3"};
        for (int i = 0; i < 2; i++) {
            UDDObject line = new UDDObject("line", null);
            line.setPropertyValue("DisplayName", "data " + (i + 1));
            line.setPropertyValue("Color", new HGColor(Color.blue));
            line.setPropertyValue("LineStyle", 0);
            proxies[i] = ChartObjectProxyFactory.createSeriesProxy(line, "graph2d.lineseries");
            // The proxies are brought up to date with the line's name, color and style, which the
            // table's legend icon is drawn from.
            for (String p : new String[] {"DisplayName", "Color", "LineStyle"}) {
                ChartObjectProxyFactory.updateProperty(proxies[i], p);
            }
            sources[i] = new SourceDialogTableEntry[] {new SourceDialogTableEntry(choices),
                new SourceDialogTableEntry(choices), new SourceDialogTableEntry()};
            // Row i starts as x against y(i+1), so row 0 is x and y1 and row 1 is x and y2.
            sources[i][0].setCurrentValue("x");
            sources[i][1].setCurrentValue("y" + (i + 1));
        }
        onEdt(() -> {
            fPeer = new FigurePeer(figure);
            fDialog = new DataSourceDialog(figure, fPeer, "Data Sources", "Sources:", proxies,
                    new String[] {"data 1", "data 2"}, sources);
        });
        // Shown without waiting, and the test thread polls isShowing instead.
        SwingUtilities.invokeLater(() -> fDialog.setVisible(true));
        waitFor("the dialog", () -> fDialog.isShowing());
    }

    @After
    public void close() {
        onEdt(() -> {
            fDialog.dispose();
            SwingUtilities.getWindowAncestor(fPeer.getAxisComponent()).dispose();
        });
    }

    /** Types the text into the cell's combo box; on the event thread. */
    private void type(int row, int column, String text) {
        // The editor is opened at the cell and its combo text is set but not committed, so cancel
        // can still drop it.
        fDialog.fSourceTable.editCellAt(row, column);
        JComboBox combo = (JComboBox) fDialog.fSourceTable.getEditorComponent();
        ((JTextField) combo.getEditor().getEditorComponent()).setText(text);
    }

    private void edit(int row, int column, String text) {
        onEdt(() -> {
            type(row, column, text);
            fDialog.fSourceTable.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void listsTheSeriesWithIconsAndSourcesAndOkHandsAnEditToTheHost() {
        onEdt(() -> {
            // Row 0 reads name, name, X source, Y source, and an empty Z.
            assertEquals(Arrays.asList("data 1", "data 1", "x", "y1", ""), Arrays.asList(fDialog.getTableData()[0]));
            Component icon = fDialog.fSourceTable.prepareRenderer(fDialog.fSourceTable.getCellRenderer(1, 0), 1, 0);
            assertEquals(1, all((Container) icon, LegendIcon.class).size());
            assertFalse("no Z choices", fDialog.fSourceTable.isCellEditable(0, 4));
        });
        edit(0, 3, "y3");
        // The test waits for the host's check before pressing OK, so the accepted y3 is in the
        // table that OK stores.
        waitFor("the host's check", () -> fRequests.contains("edit 0 3 y3"));
        onEdt(fDialog.fOkBtn::doClick);
        waitFor("the dialog closed", () -> !fDialog.isShowing());
        assertEquals(Arrays.asList("data 1", "data 1", "x", "y3", ""), Arrays.asList(fStored[0]));
    }

    @Test
    public void rejectedSourceIsRestoredWithTheMessageAndKeepsTheDialogOpen() {
        // y2 is already row 1's Y source, so this commit sends no request, as the next assertion
        // shows.
        edit(1, 3, "y2");
        settle();
        assertTrue("an unchanged source is not checked", fRequests.isEmpty());
        onEdt(() -> {
            type(1, 3, "nosuch");
            fDialog.fSourceTable.getCellEditor().stopCellEditing();
            // Pressed while the host checks the source: OK waits for the answer.
            fDialog.fOkBtn.doClick();
        });
        JDialog[] message = new JDialog[1];
        // The error message is found among the showing windows by its dialog title.
        waitFor("the message", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Data source error".equals(((JDialog) w).getTitle())) {
                    message[0] = (JDialog) w;
                }
            }
            return message[0] != null;
        });
        assertEquals("nosuch is not a valid data source.", all(message[0], JOptionPane.class).get(0).getMessage());
        onEdt(() -> all(message[0], JButton.class).get(0).doClick());
        waitFor("the message closed", () -> !message[0].isShowing());
        settle();
        // The rejected text is replaced by the earlier y2, the dialog stays open, and the pending
        // OK sends no "ok", so the only request is the one edit.
        assertEquals("y2", fDialog.getTableData()[1][3]);
        assertTrue(fDialog.isShowing());
        assertEquals(Arrays.asList("edit 1 3 nosuch"), fRequests);
    }

    @Test
    public void cancelDropsTheEditWithoutACheckAndCloses() {
        onEdt(() -> {
            // The typed text is never committed: Cancel sends only "cancel", and column 2 keeps x.
            type(0, 2, "y3");
            fDialog.fCancelBtn.doClick();
        });
        waitFor("the dialog closed", () -> !fDialog.isShowing());
        assertEquals(Arrays.asList("cancel"), fRequests);
        assertEquals("x", fDialog.getTableData()[0][2]);
    }
}
