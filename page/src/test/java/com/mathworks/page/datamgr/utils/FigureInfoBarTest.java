/*
 * Checks the info bar that addInfoBar places in a figure. The bar becomes component 0 of the
 * figure panel container, at y 0 and as wide as the container, and its video link runs
 * playbackdemo through the host's eval. Its close button removes it and sets the
 * GeneralFigureInfoBar preference to false; the test saves that preference beforehand and restores
 * it afterwards.
 */
package com.mathworks.page.datamgr.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.services.Prefs;
import com.mathworks.widgets.desk.DTTitleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FigureInfoBarTest {
    /** Adds the info bar to a new figure and answers the figure's panel container. */
    private static Container figureWithInfoBar() {
        FigurePeer[] peer = new FigurePeer[1];
        onEdt(() -> peer[0] = new FigurePeer(new UDDObject("figure", null)));
        FigureInfoBar.addInfoBar(peer[0]);
        Container container = peer[0].getFigurePanelContainer();
        // The container reaching two components shows that the bar has been added.
        waitFor("the info bar", () -> container.getComponentCount() == 2);
        return container;
    }

    @Test
    public void barLiesAtTheTopOfTheFigureAndItsVideoLinkAsksTheHost() {
        List<Object> calls = new CopyOnWriteArrayList<>();
        Matlab.define("eval", (a, n) -> calls.add(a[0]));
        Container container = figureWithInfoBar();
        Component banner = container.getComponent(0);
        // The bar is sized by layout after it is added, so the test waits for its full width and a
        // nonzero height.
        waitFor("the bar placed", () -> banner.getWidth() == container.getWidth() && banner.getHeight() > 0);
        assertEquals(0, banner.getY());
        onEdt(() -> {
            for (JComponent link : all((Container) banner, JComponent.class)) {
                if ("FigureInfoBar:VideoLink".equals(link.getName())) {
                    // The click goes to every component named FigureInfoBar:VideoLink.
                    link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                }
            }
        });
        waitFor("the video", () -> calls.contains("playbackdemo('LinkedPlotsAndDataBrushing')"));
        SwingUtilities.getWindowAncestor(container).dispose();
    }

    @Test
    public void closingTheBarRemovesItAndTurnsItOffInThePreferences() {
        boolean before = Prefs.getBooleanPref("GeneralFigureInfoBar", true);
        // The preference is forced on, so that the close button's effect on it can be seen.
        Prefs.setBooleanPref("GeneralFigureInfoBar", true);
        try {
            Container container = figureWithInfoBar();
            onEdt(() -> all((Container) container.getComponent(0), DTTitleButton.class).get(0).doClick());
            // The close button removes the bar at once, leaving one component in the container.
            assertEquals(1, container.getComponentCount());
            assertFalse(Prefs.getBooleanPref("GeneralFigureInfoBar", true));
            SwingUtilities.getWindowAncestor(container).dispose();
        } finally {
            Prefs.setBooleanPref("GeneralFigureInfoBar", before);
        }
    }
}
