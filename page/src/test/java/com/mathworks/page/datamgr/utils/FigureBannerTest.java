/*
 * Checks where FigureBanner places itself in its parent, using its vertex and horizontal datum,
 * and takes its height from the content's preferred height of 20. It also checks that
 * AnimatedFigureBanner slides the banner from above the parent's top down to the top and back up,
 * with the animation timer running while it moves.
 */
package com.mathworks.page.datamgr.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.mwswing.MJPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class FigureBannerTest {
    @Test
    public void placesItselfAtTheLeftOrRightOfItsParentsTopFromItsVertex() {
        onEdt(() -> {
            MJPanel content = new MJPanel();
            content.setPreferredSize(new Dimension(50, 20));
            FigureBanner banner = new FigureBanner(content);
            banner.setVertex(new Point(100, -5));
            banner.autoLocate();
            // Without a parent, autoLocate leaves the bounds empty.
            assertEquals("no parent, no place", new Rectangle(), banner.getBounds());

            MJPanel parent = new MJPanel(null);
            parent.setSize(400, 300);
            parent.add(banner);
            banner.autoLocate();
            // With vertex (100, -5) in a 400-wide parent, the banner runs from x 100 to the right
            // edge, so it is 400 - 100 = 300 wide, at y -5 and 20 high.
            assertEquals(new Rectangle(100, -5, 300, 20), banner.getBounds());
            banner.setHorizontalDatum(4);
            banner.autoLocate();
            // With datum 4 the banner starts at 400 - 100 = 300 and is 100 wide.
            assertEquals(new Rectangle(300, -5, 100, 20), banner.getBounds());
            banner.setBounds(0, 50, 10, 10);
            // Bounds set from outside, such as by a layout, do not move the banner.
            assertEquals("a layout's bounds are ignored", new Rectangle(300, -5, 100, 20), banner.getBounds());
            banner.setHorizontalDatum(3);
            banner.setVertex(new Point(0, 0));
            banner.autoLocate();
            // Datum 3 with vertex (0, 0) leaves the earlier bounds unchanged.
            assertEquals(new Rectangle(300, -5, 100, 20), banner.getBounds());
        });
    }

    @Test
    public void animatedBannerSlidesDownToTheTopAndBackAboveIt() {
        MJPanel content = new MJPanel();
        content.setPreferredSize(new Dimension(50, 20));
        AnimatedFigureBanner[] animated = new AnimatedFigureBanner[1];
        onEdt(() -> {
            animated[0] = new AnimatedFigureBanner(content);
            MJPanel parent = new MJPanel(null);
            parent.setSize(400, 300);
            parent.add((FigureBanner) animated[0].getHostPanel());
            animated[0].addPaneltoFigure();
            animated[0].open();
        });
        FigureBanner banner = (FigureBanner) animated[0].getHostPanel();
        // Open has finished once the animation timer stops.
        waitFor("the banner open", () -> !animated[0].fAnimationTimer.isRunning());
        // Fully open, the banner sits at y 0 and spans the full 400 width.
        assertEquals(new Rectangle(0, 0, 400, 20), banner.getBounds());
        onEdt(animated[0]::close);
        waitFor("the banner closed", () -> !animated[0].fAnimationTimer.isRunning());
        // Fully closed, the vertex sits at y -20, exactly the banner's height above the top.
        assertEquals(new Point(0, -20), banner.getVertex());
        assertEquals(new Rectangle(0, -20, 400, 20), banner.getBounds());
    }
}
