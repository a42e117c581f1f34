package com.mathworks.page.plottool.plotbrowser;

import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.BarAreaSeriesProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.ContourSeriesProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.ImageProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.OneDimSeriesProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.PatchProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SeriesProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SurfaceProxy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * The small picture of a series, as a legend shows it: a line series' line in its color, style
 * and width with its marker in the middle; a filled series' face and edge colors; a contour's
 * rings; an image's shades. It draws the values its proxy holds, so it shows a change once the
 * proxy has been updated and the icon repainted.
 */
public class LegendIcon extends JComponent {

    private static final int WIDTH = 30;
    private static final int HEIGHT = 14;

    /** Dash patterns of the line styles solid, dashed, dotted and dash-dot, by number. */
    private static final float[][] DASHES = {null, {6, 3}, {1.5f, 2.5f}, {6, 2, 1.5f, 2}};

    /** The markers by their numbers: + o * . x square diamond ^ v > < pentagram hexagram (13 none). */
    private static final int PLUS = 0, CIRCLE = 1, STAR = 2, POINT = 3, CROSS = 4, SQUARE = 5,
        DIAMOND = 6, UP = 7, DOWN = 8, RIGHT = 9, LEFT = 10, PENTAGRAM = 11, HEXAGRAM = 12;

    private SeriesProxy fProxy;

    public LegendIcon() {
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
    }

    public void setSeriesProxy(SeriesProxy proxy) {
        fProxy = proxy;
        repaint();
    }

    protected void paintComponent(Graphics graphics) {
        if (fProxy == null) {
            return;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = Math.min(getWidth(), WIDTH);
        int h = Math.min(getHeight(), HEIGHT);
        int x = (getWidth() - w) / 2;
        int y = (getHeight() - h) / 2;
        Rectangle2D box = new Rectangle2D.Double(x + 2, y + 2, w - 5, h - 5);
        if (fProxy instanceof OneDimSeriesProxy) {
            paintLine(g, (OneDimSeriesProxy) fProxy, x, y + h / 2.0, w);
        } else if (fProxy instanceof BarAreaSeriesProxy) {
            paintFace(g, box, ((BarAreaSeriesProxy) fProxy).getFaceColor(), ((BarAreaSeriesProxy) fProxy).getEdgeColor());
        } else if (fProxy instanceof PatchProxy) {
            paintFace(g, box, ((PatchProxy) fProxy).getFaceColor(), ((PatchProxy) fProxy).getEdgeColor());
        } else if (fProxy instanceof SurfaceProxy) {
            paintFace(g, box, ((SurfaceProxy) fProxy).getFaceColor(), ((SurfaceProxy) fProxy).getEdgeColor());
        } else if (fProxy instanceof ContourSeriesProxy) {
            ContourSeriesProxy contour = (ContourSeriesProxy) fProxy;
            paintFace(g, new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()), null,
                    contour.getOuterColor());
            paintFace(g, new Ellipse2D.Double(box.getCenterX() - box.getWidth() / 4, box.getCenterY() - box.getHeight() / 4,
                    box.getWidth() / 2, box.getHeight() / 2), null, contour.getInnerColor());
        } else if (fProxy instanceof ImageProxy) {
            ImageProxy image = (ImageProxy) fProxy;
            Color[] shades = {image.getColor1(), image.getColor2(), image.getColor3(), image.getColor4(),
                image.getColor5(), image.getColor6()};
            double stripe = box.getWidth() / shades.length;
            for (int i = 0; i < shades.length; i++) {
                paintFace(g, new Rectangle2D.Double(box.getX() + i * stripe, box.getY(), stripe, box.getHeight()),
                        shades[i], null);
            }
            paintFace(g, box, null, Color.gray);
        }
        g.dispose();
    }

    /** Fills the shape with the face color and draws its outline in the edge color; null is none. */
    private static void paintFace(Graphics2D g, Shape shape, Color face, Color edge) {
        if (face != null) {
            g.setColor(face);
            g.fill(shape);
        }
        if (edge != null) {
            g.setColor(edge);
            g.setStroke(new BasicStroke(1));
            g.draw(shape);
        }
    }

    private static void paintLine(Graphics2D g, OneDimSeriesProxy line, double x, double y, int w) {
        int style = line.getLineStyle();
        if (line.getLineColor() != null && style >= 0 && style < DASHES.length) {
            g.setColor(line.getLineColor());
            g.setStroke(new BasicStroke((float) Math.max(1, Math.min(line.getLineWidth(), 4)), BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER, 10, DASHES[style], 0));
            g.draw(new Line2D.Double(x + 1, y, x + w - 1, y));
        }
        Shape marker = marker(line.getMarker(), x + w / 2.0, y, 3.5);
        if (marker == null) {
            return;
        }
        if (line.getMarker() == POINT) {
            paintFace(g, marker, line.getMarkerEdgeColor(), null);
            return;
        }
        boolean filled = line.getMarker() != PLUS && line.getMarker() != STAR && line.getMarker() != CROSS;
        paintFace(g, marker, filled ? line.getMarkerFaceColor() : null, line.getMarkerEdgeColor());
    }

    /** The outline of the marker of that number around the center, of radius r; null for none. */
    private static Shape marker(int number, double cx, double cy, double r) {
        Path2D.Double p = new Path2D.Double();
        switch (number) {
            case STAR:
                p.append(marker(CROSS, cx, cy, r * 0.75), false);
                // with the plus
            case PLUS:
                p.append(new Line2D.Double(cx - r, cy, cx + r, cy), false);
                p.append(new Line2D.Double(cx, cy - r, cx, cy + r), false);
                return p;
            case CROSS:
                p.append(new Line2D.Double(cx - r, cy - r, cx + r, cy + r), false);
                p.append(new Line2D.Double(cx - r, cy + r, cx + r, cy - r), false);
                return p;
            case CIRCLE:
                return new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r);
            case POINT:
                return new Ellipse2D.Double(cx - 1.5, cy - 1.5, 3, 3);
            case SQUARE:
                return new Rectangle2D.Double(cx - r, cy - r, 2 * r, 2 * r);
            case DIAMOND:
                return polygon(cx, cy, r, 4, 0, 1);
            case UP:
                return polygon(cx, cy, r, 3, 0, 1);
            case RIGHT:
                return polygon(cx, cy, r, 3, 90, 1);
            case DOWN:
                return polygon(cx, cy, r, 3, 180, 1);
            case LEFT:
                return polygon(cx, cy, r, 3, 270, 1);
            case PENTAGRAM:
                return polygon(cx, cy, r, 5, 0, 0.4);
            case HEXAGRAM:
                return polygon(cx, cy, r, 6, 0, 0.55);
            default:
                return null;
        }
    }

    /**
     * A regular polygon of n corners, the first at the angle (degrees clockwise from up); a star
     * when the inner corners lie at the fraction inner of the radius.
     */
    private static Shape polygon(double cx, double cy, double r, int n, double angle, double inner) {
        Path2D.Double p = new Path2D.Double();
        int corners = inner < 1 ? 2 * n : n;
        for (int i = 0; i < corners; i++) {
            double a = Math.toRadians(angle + 360.0 * i / corners);
            double radius = inner < 1 && i % 2 == 1 ? r * inner : r;
            double px = cx + radius * Math.sin(a);
            double py = cy - radius * Math.cos(a);
            if (i == 0) {
                p.moveTo(px, py);
            } else {
                p.lineTo(px, py);
            }
        }
        p.closePath();
        return p;
    }
}
