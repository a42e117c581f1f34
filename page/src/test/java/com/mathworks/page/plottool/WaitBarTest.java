/*
 * Tests drive WaitBar's static open and close against a bare figure and find showing bars by
 * scanning Window.getWindows. Opening clears the figure's CloseRequestFcn when it is "closereq",
 * and closing restores it. Any other value, including one set while the bar is open, is kept. Some
 * tests hold the event thread so that opens and closes queue up before any bar is built, then
 * check that at most one bar ever shows. After each test the bar is closed and the test waits
 * until none shows.
 */
package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJUtilities;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;


import org.junit.After;
import org.junit.Test;

public class WaitBarTest {
    /**
     * x 100, y 120, width 300, height 200; y counts up from the screen's bottom, as the centring
     * check below shows.
     */
    private static final double[] POSITION = {100, 120, 300, 200};

    private final UDDObject fFigure = new UDDObject("figure", null);

    @After
    public void closeBar() {
        WaitBar.close();
        waitFor("no wait bar", () -> bars().isEmpty());
        settle();
    }

    /**
     * Counts only showing WaitBar windows, since a closed one can remain in Window.getWindows.
     */
    private static List<WaitBar> bars() {
        List<WaitBar> showing = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof WaitBar && w.isShowing()) {
                showing.add((WaitBar) w);
            }
        }
        return showing;
    }

    private Object closeRequest() {
        return fFigure.getPropertyValue("CloseRequestFcn");
    }

    @Test
    public void opensCentredOnThePositionWithoutCloseRequestAndRestoresItOnClose() throws AWTException {
        fFigure.setPropertyValue("CloseRequestFcn", "closereq");
        WaitBar.open(POSITION, fFigure);
        waitFor("the wait bar", () -> bars().size() == 1);
        // The default close request is cleared while the bar is open.
        assertEquals("", closeRequest());
        WaitBar bar = bars().get(0);
        // Read from the screen once the bar is drawn there: its bounds can still say 0,0, where it
        // was built, after it has moved to its place (the toolkit's stale answer to the build).
        int left = 100 + 150 - bar.getWidth() / 2;
        // The centre sits 120 + 200/2 = 220 up from the screen's bottom; on a 1080-high screen a
        // 60-high bar would have its top at 1080 - 220 - 30 = 830.
        int top = MJUtilities.getScreenBounds().height - (120 + 100) - bar.getHeight() / 2;
        // Pixels one step inside two opposite corners must match this background before the bar
        // counts as placed.
        Color background = bar.getContentPane().getComponent(0).getBackground();
        Robot robot = new Robot();
        waitFor("the bar centred on the position", () -> background.equals(robot.getPixelColor(left + 1, top + 1))
                && background.equals(robot.getPixelColor(left + bar.getWidth() - 2, top + bar.getHeight() - 2)));
        WaitBar.close();
        waitFor("the bar to close", () -> bars().isEmpty());
        waitFor("the close request", () -> "closereq".equals(closeRequest()));
    }

    @Test
    public void keepsACloseRequestOtherThanTheDefault() {
        fFigure.setPropertyValue("CloseRequestFcn", "myclose");
        WaitBar.open(POSITION, fFigure);
        waitFor("the wait bar", () -> bars().size() == 1);
        // "myclose" is not the default, so opening the bar leaves it alone.
        assertEquals("myclose", closeRequest());
        WaitBar.close();
        settle();
        assertEquals("myclose", closeRequest());

        fFigure.setPropertyValue("CloseRequestFcn", "closereq");
        WaitBar.open(POSITION, fFigure);
        waitFor("the second wait bar", () -> bars().size() == 1);
        // A value set while the bar is open must survive the close instead of being overwritten
        // with "closereq".
        fFigure.setPropertyValue("CloseRequestFcn", "set meanwhile");
        WaitBar.close();
        settle();
        assertEquals("set meanwhile", closeRequest());
    }

    @Test
    public void opensAgainAfterAnOpenClosedBeforeItsBarWasMade() throws InterruptedException {
        fFigure.setPropertyValue("CloseRequestFcn", "closereq");
        // With the event thread held, both the open and the close are queued before any bar is
        // built.
        CountDownLatch release = holdEventThread();
        WaitBar.open(POSITION, fFigure);
        WaitBar.close();
        release.countDown();
        waitFor("the close request", () -> "closereq".equals(closeRequest()));
        settle();
        // The close that was queued must leave no bar behind, and a later open must still work.
        assertTrue(bars().isEmpty());
        WaitBar.open(POSITION, fFigure);
        waitFor("the second wait bar", () -> bars().size() == 1);
        assertEquals("", closeRequest());
    }

    @Test
    public void twoOpensBeforeTheBarIsMadeShowOneBar() throws InterruptedException {
        fFigure.setPropertyValue("CloseRequestFcn", "closereq");
        CountDownLatch release = holdEventThread();
        WaitBar.open(POSITION, fFigure);
        // Both opens are queued before the first bar exists, yet only one bar shows.
        WaitBar.open(POSITION, fFigure);
        release.countDown();
        settle();
        assertEquals(1, bars().size());
    }

    @Test
    public void opensOneBarAtATimeAndClosingItsWindowRestoresTheCloseRequest() {
        fFigure.setPropertyValue("CloseRequestFcn", "closereq");
        WaitBar.open(POSITION, fFigure);
        waitFor("the wait bar", () -> bars().size() == 1);
        // A second open while a bar is showing adds no second bar.
        WaitBar.open(new double[] {0, 0, 50, 50}, fFigure);
        settle();
        assertEquals(1, bars().size());
        WaitBar bar = bars().get(0);
        // Closing the window as a user would must also restore the close request and hide the bar.
        onEdt(() -> bar.dispatchEvent(new WindowEvent(bar, WindowEvent.WINDOW_CLOSING)));
        waitFor("the close request", () -> "closereq".equals(closeRequest()));
        assertFalse(bar.isShowing());
    }
}
