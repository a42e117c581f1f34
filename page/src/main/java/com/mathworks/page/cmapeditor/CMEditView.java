package com.mathworks.page.cmapeditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;

/**
 * CMEditView draws the colormap as a strip of colors with a marker below it for each
 * node.  Pressing a marker selects it and dragging moves it; pressing the strip or
 * the marker row where there is no marker adds a node; the Delete key deletes the
 * selected node and the left and right arrow keys move it one entry.  Double-clicking
 * a marker asks the host for its color.
 */
public class CMEditView extends JComponent implements Observer {

    /** Space left and right of the strip */
    private static final int MARGIN = 12;
    /** Top and height of the strip */
    private static final int STRIP_TOP = 10, STRIP_HEIGHT = 50;
    /** Size of a marker, and how near a press must be to hit one */
    private static final int MARKER_WIDTH = 10, MARKER_HEIGHT = 16, HIT = 6;

    /** The editor this view belongs to */
    private CMEditor ed;
    /** Whether the selected node follows the mouse */
    private boolean dragging = false;

    private final MouseAdapter mouse = new MouseAdapter() {
        public void mousePressed(final MouseEvent e) {
            requestFocusInWindow();
            final CMEditModel model = ed.getModel();
            if (e.getY() > STRIP_TOP + STRIP_HEIGHT + MARKER_HEIGHT + 4) {
                return;
            }
            final int n = nodeAt(e.getX());
            if (n < 0) {
                model.insertNode(indexAt(e.getX()));
            } else if (e.getClickCount() == 2) {
                ed.getMatlabQue().MATLAB_ChooseMarkerColor(model.getNodeColor(n).clone(), ed);
            } else {
                model.selectNode(n);
                dragging = true;
            }
        }

        public void mouseDragged(final MouseEvent e) {
            if (dragging) {
                ed.getModel().moveSelectedNode(indexAt(e.getX()));
            }
        }

        public void mouseReleased(final MouseEvent e) {
            dragging = false;
        }
    };

    private final KeyAdapter keys = new KeyAdapter() {
        public void keyPressed(final KeyEvent e) {
            final CMEditModel model = ed.getModel();
            final int index = model.getNodeIndex(model.getSelectedNode());
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    model.moveSelectedNode(index - 1);
                    break;
                case KeyEvent.VK_RIGHT:
                    model.moveSelectedNode(index + 1);
                    break;
                case KeyEvent.VK_DELETE:
                case KeyEvent.VK_BACK_SPACE:
                    model.deleteSelectedNode();
                    break;
                default:
                    return;
            }
            e.consume();
        }
    };

    /**
     * Creates the view of the editor's model.
     */
    public CMEditView(final CMEditor editor) {
        ed = editor;
        setFocusable(true);
        setOpaque(true);
        setBackground(Color.white);
        setPreferredSize(new Dimension(420, STRIP_TOP + STRIP_HEIGHT + MARKER_HEIGHT + 14));
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addKeyListener(keys);
    }

    /** Left edge of map entry i; entry n is the right edge of the strip. */
    private int xOf(final int i) {
        final int n = ed.getModel().getColorMapLength();
        return MARGIN + (int) Math.round(i * (getWidth() - 2.0 * MARGIN) / n);
    }

    /** Middle of map entry i, where its node's marker points. */
    int centerOf(final int i) {
        return (xOf(i) + xOf(i + 1)) / 2;
    }

    /** The map entry under x, or the nearest end. */
    private int indexAt(final int x) {
        final int n = ed.getModel().getColorMapLength();
        final int i = (int) Math.floor((x - MARGIN) * (double) n / (getWidth() - 2.0 * MARGIN));
        return Math.max(0, Math.min(n - 1, i));
    }

    /** The node whose marker is nearest to x, or -1 if none is near enough. */
    private int nodeAt(final int x) {
        final CMEditModel model = ed.getModel();
        int best = -1;
        int bestDistance = HIT + 1;
        for (int n = 0; n < model.getNodeCount(); n++) {
            final int d = Math.abs(x - centerOf(model.getNodeIndex(n)));
            if (d < bestDistance || (d == bestDistance && n == model.getSelectedNode())) {
                best = n;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Draws the strip and the markers; the selected marker has a thick outline.
     */
    protected void paintComponent(final Graphics g0) {
        final Graphics2D g = (Graphics2D) g0;
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        final CMEditModel model = ed.getModel();
        final double[][] map = model.getColorMap();
        for (int i = 0; i < map.length; i++) {
            g.setColor(toColor(map[i]));
            g.fillRect(xOf(i), STRIP_TOP, xOf(i + 1) - xOf(i), STRIP_HEIGHT);
        }
        g.setColor(Color.black);
        g.drawRect(MARGIN - 1, STRIP_TOP - 1, xOf(map.length) - MARGIN + 1, STRIP_HEIGHT + 1);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final int top = STRIP_TOP + STRIP_HEIGHT + 2;
        for (int n = 0; n < model.getNodeCount(); n++) {
            final int x = centerOf(model.getNodeIndex(n));
            final int h = MARKER_WIDTH / 2;
            final Polygon marker = new Polygon(
                new int[] {x, x + h, x + h, x - h, x - h},
                new int[] {top, top + h, top + MARKER_HEIGHT, top + MARKER_HEIGHT, top + h}, 5);
            g.setColor(toColor(model.getNodeColor(n)));
            g.fillPolygon(marker);
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(n == model.getSelectedNode() ? 2.5f : 1f));
            g.drawPolygon(marker);
        }
    }

    private static Color toColor(final double[] rgb) {
        return new Color((float) clamp(rgb[0]), (float) clamp(rgb[1]), (float) clamp(rgb[2]));
    }

    private static double clamp(final double v) {
        return Math.max(0, Math.min(1, v));
    }

    /**
     * Redraws on every model change; new color limits are also shown in the frame's fields.
     */
    public void update(final Observable o, final Object what) {
        if (CMEditModel.CLIM.equals(what)) {
            ed.getFrame().showColorLimits(ed.getModel().getColorLimits());
        }
        repaint();
    }

    /**
     * Stops listening to the user.
     */
    public void dispose() {
        removeMouseListener(mouse);
        removeMouseMotionListener(mouse);
        removeKeyListener(keys);
    }
}
