/*
 * Checks the live-plot panel that addLivePlotPanel puts into a new figure. Its spinner steps
 * through the linked series, and its edit label asks the host for the sources dialog. When the
 * panel is given no series, an error label replaces the spinner, and the edit link calls the
 * host's linkagecallback until that answers true. panel() builds the figure and panel for each
 * test, and @After disposes the figure window.
 */
package com.mathworks.page.datamgr.linkedplots;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class LivePlotPanelTest {
    private FigurePeer fPeer;
    private LivePlotPanel fPanel;

    /** The panel of a new figure with a line and a scatter series, as the host adds it. */
    private void panel() {
        onEdt(() -> {
            fPeer = new FigurePeer(new UDDObject("figure", null));
            // Two series are given with their display names and series types; the spinner starts
            // on the first name.
            fPanel = LivePlotPanel.addLivePlotPanel(fPeer, new String[] {"data 1: y1 vs. x", "data 2: y2 vs. x"},
                    new String[] {"graph2d.lineseries", "specgraph.scattergroup"},
                    new double[] {0, 1}, new double[] {0, 0}, new double[] {1, 0});
        });
        waitFor("the panel in the figure", () -> fPanel.isShowing());
    }

    private void clickEditLabel() {
        // A single click with click count 1 is dispatched directly to the label, which is how its
        // link is triggered.
        onEdt(() -> fPanel.fEditLabel.dispatchEvent(
                new MouseEvent(fPanel.fEditLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    @After
    public void close() {
        onEdt(() -> SwingUtilities.getWindowAncestor(fPeer.getAxisComponent()).dispose());
    }

    @Test
    public void spinnerShowsTheLinkedSeriesAndEditLinkageAsksTheHost() {
        List<Object> calls = new CopyOnWriteArrayList<>();
        Matlab.define("datamanager.sourceDialogBuilder", (a, n) -> calls.add("sources"));
        panel();
        onEdt(() -> {
            JLabel editor = (JLabel) fPanel.fLegendSpinner.getEditor();
            assertEquals("data 1: y1 vs. x", fPanel.getSelectedDisplayName());
            assertEquals("data 1: y1 vs. x", editor.getText());
            assertNotNull(editor.getIcon());
            // Stepping to the next value moves both the editor label and the selected name to the
            // second series.
            fPanel.fLegendSpinner.setValue(fPanel.fLegendSpinner.getNextValue());
            assertEquals("data 2: y2 vs. x", editor.getText());
            assertEquals("data 2: y2 vs. x", fPanel.getSelectedDisplayName());
        });
        clickEditLabel();
        waitFor("the host's sources dialog", () -> calls.contains("sources"));
    }

    @Test
    public void errorStateShowsTheFixLinkUntilTheHostReportsSuccess() {
        panel();
        // Empty name and type arrays with null values put the panel into its error state. The call
        // is made from the test thread, so the flag is polled.
        fPanel.showGraphicsNames(fPeer, new String[0], new String[0], null, null, null);
        waitFor("the error state", () -> fPanel.fErrorState);
        onEdt(() -> {
            assertSame(fPanel.fLegendPanel, fPanel.fErrorLabel.getParent());
            assertNull(fPanel.fLegendSpinner.getParent());
            // In the error state the edit label becomes the "create linkage" link, and no series
            // is selected.
            assertTrue(fPanel.fEditLabel.getText().contains("create linkage"));
            assertNull(fPanel.getSelectedDisplayName());
        });
        // Held in an array so that the host function reads whatever answer the loop has set last.
        Object[] answer = {Boolean.FALSE};
        Matlab.define("datamanager.linkagecallback", (a, n) -> {
            // A null answer makes the host throw and FALSE is returned as is; in both cases the
            // panel must stay in the error state.
            if (answer[0] == null) {
                throw new Exception("no variables to link");
            }
            return answer[0];
        });
        for (Object nothingLinked : new Object[] {Boolean.FALSE, null}) {
            answer[0] = nothingLinked;
            clickEditLabel();
            // The error state should not change, so there is nothing to wait for; the test settles
            // twice before it asserts.
            settle();
            settle();
            assertTrue(fPanel.fErrorState);
        }
        // TRUE clears the error state: the spinner comes back in place of the error label, and the
        // first series is selected.
        answer[0] = Boolean.TRUE;
        clickEditLabel();
        waitFor("the error state cleared", () -> !fPanel.fErrorState);
        onEdt(() -> {
            assertSame(fPanel.fLegendPanel, fPanel.fLegendSpinner.getParent());
            assertNull(fPanel.fErrorLabel.getParent());
            assertEquals("data 1: y1 vs. x", fPanel.getSelectedDisplayName());
        });
    }
}
