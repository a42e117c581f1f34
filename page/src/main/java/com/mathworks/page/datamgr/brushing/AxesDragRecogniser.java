/*
 * Starts a drag-and-drop of a variable name from a component and shows a small preview window that
 * follows the pointer. dragGestureRecognized saves the point data in static fields and captures
 * the whole screen. It then creates the preview window and listeners if they do not exist yet,
 * registers the listeners on the default DragSource, and starts the drag from a synthetic gesture
 * at the current pointer position. The window paints the slice of the screen capture that lies
 * under it and draws the saved points on top. dragDropEnd disposes the window and removes both
 * listeners. All state is static, so a new call replaces the data of the previous one.
 */
package com.mathworks.page.datamgr.brushing;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AxesDragRecogniser {

    /**
     * Full-screen snapshot written by capture; it stays at its previous value (initially null) if
     * the Robot cannot be created.
     */
    public static Image sCaptureImage = null;

    public static DragSourceListener sDragSourceListener = null;

    public static DragSourceAdapter sDragSourceMotionListener = null;

    /**
     * sXData and sYData are parallel arrays of coordinates in the unit square; sConnectData must
     * be at least as long, one flag per point.
     */
    public static double[] sXData;

    public static double[] sYData;

    public static boolean[] sConnectData;

    public static Container fHost;

    public static String sVarString;

    public static DragImageWindow fDragImageWindow = null;

    public static class DragImageWindow extends Window {
        public DragImageWindow(Window owner) {
            super(owner);
        }

        /**
         * Copies the screen region behind the window into it, so the preview seems see-through.
         * For a window at (300, 200) with a 100x50 clip, screen rectangle (300,200)-(400,250) is
         * drawn at (0,0)-(100,50).
         */
        public void paint(Graphics g) {
            // Drawing on a copy keeps the colour change and the dispose call away from the
            // caller's Graphics.
            Graphics copy = g.create();
            Rectangle clip = copy.getClipBounds();

            super.paint(copy);

            if (sXData == null || sXData.length == 0) {
                copy.dispose();
                return;
            }

            Point p = getLocationOnScreen();

            copy.drawImage(sCaptureImage, 0, 0, (int) clip.getWidth(),
                    (int) clip.getHeight(), p.x, p.y,
                    (int) (p.x + clip.getWidth()), (int) (p.y + clip.getHeight()), null);

            copy.setColor(Color.red);
            for (int i = 0; i < sXData.length; i++) {
                // only points inside the unit square are drawn
                if (!(sYData[i] <= 1 && sYData[i] >= 0 && sXData[i] <= 1 && sXData[i] >= 0))
                    continue;

                // Points are scaled to the 100x50 window, e.g. (0.5, 0.2) maps to (50, 10). A
                // connected point draws a line to the next point, and the last point draws nothing
                // if it is connected. An unconnected point draws a 4x4 oval.
                if (sConnectData[i] && i < sXData.length - 1) {
                    copy.drawLine((int) (sXData[i] * 100), (int) (sYData[i] * 50),
                            (int) (sXData[i+1] * 100), (int) (sYData[i+1] * 50));
                }
                else if (!sConnectData[i]){
                    copy.drawOval((int)(sXData[i]*100), (int)(sYData[i] * 50), 4, 4);
                }
            }

            copy.dispose();
        }
    }

    /**
     * Covers the default screen size from the origin; on AWTException a message is printed and
     * sCaptureImage keeps its old value.
     */
    public static void capture() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        try {
            sCaptureImage = (new Robot())
                    .createScreenCapture(new Rectangle(0, 0, dim.width, dim.height));
        } catch (AWTException e) {
            System.out.println("robot excepton occurred");
        }
    }

    public static void dragGestureRecognized(Component component, double[] xData,
            double[] yData, boolean[] connData, String varName) {
        sXData = xData;
        sYData = yData;
        sConnectData = connData;
        sVarString = varName;

        // Read before the capture and used both as the window's first position and as the origin
        // of the synthetic gesture.
        Point pInit = MouseInfo.getPointerInfo().getLocation();

        AxesDragRecogniser.capture();

        if (fDragImageWindow == null) {
            fDragImageWindow = new DragImageWindow(SwingUtilities.getWindowAncestor(component));
            // The 100x50 size matches the scale factors used in paint; changing one without the
            // other misplaces the points.
            fDragImageWindow.setSize(new Dimension(100, 50));
            fDragImageWindow.setLocation(pInit);
        }

        final DragSource ds = DragSource.getDefaultDragSource();

        // The listeners are built once and cached in static fields. dragDropEnd removes them from
        // the DragSource, and the add calls below register them again for each drag.
        if (sDragSourceListener == null) {
            sDragSourceListener = new DragSourceAdapter() {

                public void dragDropEnd(DragSourceDropEvent arg0) {
                    fDragImageWindow.dispose();
                    ds.removeDragSourceListener(sDragSourceListener);
                    ds.removeDragSourceMotionListener(sDragSourceMotionListener);
                }
            };
        }

        if (sDragSourceMotionListener == null) {
            sDragSourceMotionListener = new DragSourceAdapter() {
                // The window is shown on the first move and placed 20 pixels right of and below
                // the pointer. It is repainted because the capture slice it shows depends on its
                // location.
                public void dragMouseMoved(DragSourceDragEvent evt) {
                    if (!fDragImageWindow.isVisible())
                        fDragImageWindow.show();

                    Point p = MouseInfo.getPointerInfo().getLocation();

                    p.x += 20;
                    p.y += 20;

                    fDragImageWindow.setLocation(p);

                    fDragImageWindow.repaint();
                }
            };
        }

        ds.addDragSourceListener(sDragSourceListener);
        ds.addDragSourceMotionListener(sDragSourceMotionListener);


        // Two identical MOUSE_MOVED events at the pointer location make up the event list that the
        // gesture event is built from.
        InputEvent event = new MouseEvent(component, MouseEvent.MOUSE_MOVED, 0, 0, pInit.x,
                pInit.y, 1, false);

        InputEvent event2 = new MouseEvent(component, MouseEvent.MOUSE_MOVED, 0, 0, pInit.x,
                pInit.y, 1, false);

        Vector vec = new Vector();
        vec.add(event);

        vec.add(event2);

        // The listener does nothing; it exists only so a recognizer can be created, because the
        // drag is started directly below rather than from a recognized gesture.
        DragGestureListener dgl = new DragGestureListener() {

            public void dragGestureRecognized(DragGestureEvent arg0) {
            }

        };

        DragGestureRecognizer dr = ds.createDefaultDragGestureRecognizer(component,
                DnDConstants.ACTION_MOVE, dgl);

        LocDragGestureEvent lockde = new LocDragGestureEvent(dr, pInit, component, vec);

        try {
            // The variable name is the transferred data. If the drag cannot start, the exception
            // is printed and the recognizer is still detached below.
            lockde.startDrag(DragSource.DefaultMoveDrop, new StringSelection(sVarString));
        } catch (InvalidDnDOperationException e) {
            System.err.println(e);
        }
        // Unhooks the recognizer's mouse listeners so repeated drags do not pile them up; the
        // gesture event keeps its own reference to the component.
        dr.setComponent(null);
    }

    public static class LocDragGestureEvent extends DragGestureEvent {
        Component fComponent;

        Point fPt;

        public LocDragGestureEvent(DragGestureRecognizer dgr, Point p, Component c, Vector v) {
            super(dgr, DnDConstants.ACTION_MOVE, p, v);
            fComponent = c;
            fPt = p;
        }

        /**
         * A new MOUSE_MOVED event at the stored point is built on every call instead of returning
         * an element of the event list.
         */
        public InputEvent getTriggerEvent() {
            return new MouseEvent(fComponent, MouseEvent.MOUSE_MOVED, 0, 0, fPt.x, fPt.y, 1,
                    false);
        }
    }
}
