/*
 * Checks that clicking the close button of the live-plot bar on a figure hides the bar, sends
 * dmbaseplotinit(false) through the host's eval, and keeps the bar off figures made afterwards.
 * The finally block sets CloseableLivePlotBar.fEnabled back to true so that later tests still get
 * the bar.
 */
package com.mathworks.page.datamgr.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.widgets.desk.DTTitleButton;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class CloseableLivePlotBarTest {
    private static Window figure() {
        FigurePeer[] peer = new FigurePeer[1];
        onEdt(() -> peer[0] = new FigurePeer(new UDDObject("figure", null)));
        // The bar is added from the test thread once the peer exists. The figure window is then
        // found through the axis component.
        CloseableLivePlotBar.AddClosableLivePlotBar(peer[0]);
        return SwingUtilities.getWindowAncestor(peer[0].getAxisComponent());
    }

    @Test
    public void closingTheBarTellsTheHostAndLeavesLaterFiguresWithout() {
        List<Object> calls = new CopyOnWriteArrayList<>();
        Matlab.define("eval", (a, n) -> calls.add(a[0]));
        try {
            Window first = figure();
            waitFor("the bar", () -> all(first, DTTitleButton.class).size() == 1);
            DTTitleButton close = all(first, DTTitleButton.class).get(0);
            onEdt(close::doClick);
            // The bar's container is hidden as soon as the click returns on the event thread; the
            // host call is waited for separately.
            assertFalse(close.getParent().isVisible());
            waitFor("the host told", () -> calls.contains("dmbaseplotinit(false)"));
            Window second = figure();
            settle();
            // After the first close, a second figure gets no bar, so it has no close button.
            assertTrue(all(second, DTTitleButton.class).isEmpty());
            first.dispose();
            second.dispose();
        } finally {
            CloseableLivePlotBar.fEnabled = true;
        }
    }
}
