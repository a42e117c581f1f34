/*
 * Tests dock a PlotBrowser east of a fresh PlotToolHost figure, then compare what its first JList
 * shows against the host's objects. The checks run in both directions. Picking a row must reach
 * the host's selection manager and send exactly one selection request. A selection, color change
 * or new series made on the host side must reach the list. Host-side changes go through
 * Matlab.whenMatlabReady and list checks through waitFor, because the two sides run on different
 * threads. The @After method closes the host and its docked tools after every test.
 */
package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.OneDimSeriesProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

/** The browser lists the figure's axes and series, selects the one picked and follows changes. */
public class PlotBrowserTest {
    private final PlotToolHost host = new PlotToolHost();
    private final PlotBrowser browser = host.open(new PlotBrowser(), BorderLayout.EAST);
    /**
     * The tests rely on this first JList holding the browser's chart objects in order, with the
     * axes first.
     */
    private final JList list = all(browser, JList.class).get(0);

    @After
    public void close() {
        host.close();
    }

    /**
     * Renders each model element through String.valueOf, so the proxies' own text is what gets
     * compared; the host's axes, two lines and bar series read "[Axes, y1, y2, y3]", and its text
     * object is not listed.
     */
    private String shown() {
        ListModel model = list.getModel();
        String[] items = new String[model.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(model.getElementAt(i));
        }
        return Arrays.toString(items);
    }

    @Test
    public void listsTheChartObjectsAndSelectsThePickedOne() {
        waitFor("the list", () -> shown().equals("[Axes, y1, y2, y3]"));
        // Index 2 is the second line, y2, so the host's selection should become line2 alone.
        onEdt(() -> list.setSelectedIndex(2));
        waitFor("the host's selection", () -> host.manager.getSelectedObjects().equals(Arrays.asList(host.line2)));
        // Picking in the list must cost the host exactly one setSelection request.
        assertEquals(1, host.selections.size());
        host.select(host.bars);
        // Index 3 is the bar series y3; the list follows a selection that came from the host.
        waitFor("the bars picked", () -> list.getSelectedIndex() == 3);
        settle();
        // Following the host's selection must not echo a new request back, so the count stays at
        // one even after settling.
        assertEquals(1, host.selections.size());
    }

    @Test
    public void followsAColorChangeAndAnAddedSeries() {
        waitFor("the list", () -> list.getModel().getSize() == 4);
        // Element 1 is the proxy for line1 (y1), which the host colors blue.
        OneDimSeriesProxy line = (OneDimSeriesProxy) list.getModel().getElementAt(1);
        assertEquals(Color.blue, line.getLineColor());
        Matlab.whenMatlabReady(() -> host.line1.setPropertyValue("Color", new HGColor(Color.red)));
        waitFor("the icon's color", () -> Color.red.equals(line.getLineColor()));
        // The marker edge, which the host did not set to an explicit color, is expected to change
        // to the line's new red as well.
        assertEquals(Color.red, line.getMarkerEdgeColor());
        Matlab.whenMatlabReady(() -> {
            // A new patch under the axes, named "added", should appear at the end of the listing.
            UDDObject added = new UDDObject("patch", host.axes);
            added.setPropertyValue("DisplayName", "added");
        });
        waitFor("the added series", () -> shown().equals("[Axes, y1, y2, y3, added]"));
    }

    @Test
    public void listsAnObjectAddedBeforeTheListingShows() throws InterruptedException {
        waitFor("the list", () -> list.getModel().getSize() == 4);
        // The latch is counted down only once the host thread is idle, so the figure switch and
        // the addition both happen before the event thread can show a listing.
        CountDownLatch added = holdEventThread();
        Matlab.whenMatlabReady(() -> {
            // Makes the browser rebuild its listing, and the patch is added in the same host call,
            // so the rebuilt listing has to include it.
            browser.respondToDifferentFigure();
            new UDDObject("patch", host.axes).setPropertyValue("DisplayName", "added");
            // After the browser has answered the addition, which it queued on the host thread.
            Matlab.whenMatlabIdle(added::countDown);
        });
        waitFor("the added series", () -> shown().equals("[Axes, y1, y2, y3, added]"));
    }
}
