// Stand-in for the host's graphics library: the window of a figure (a jmi.bean.UDDObject of type
// "figure") and its axis component, which draws the figure's axes and what they hold. An axes is
// placed by its normalized Position [left bottom width height] and scaled by XLim and YLim; a
// line draws its XData and YData in its Color and LineWidth (no line for LineStyle 4, a dot at
// each point for a Marker other than 13), broken at NaN, with the points flagged in its BrushData
// (a boolean[]) as red squares; a bar series draws a bar from BaseValue to each YData at XData,
// BarWidth wide, in its FaceColor and EdgeColor; a surface draws the cells of its ZData seen from
// above (at XData and YData, or 1, 2 ... when empty) in the figure's Colormap; a text draws its
// String at its Position. Colors are RGB triples or the host's color types; an object whose
// Selected is "on" shows black handles. The window is the figure's own, or a client docked in the
// middle of a desktop group's window; it is drawn again as the objects change. Above the axis
// component sit the children added to the figure's top; banners added to the figure's panel
// container lie over the figure's content.
package com.mathworks.hg.peer;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.bean.UDDListener;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.widgets.desk.DTClientBase;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FigurePeer {
    private final UDDObject fFigure;
    /** Where each object was drawn last, in drawing order. */
    private final Map<UDDObject, Shape> fDrawn = new LinkedHashMap<>();
    private final JComponent fAxisComponent = new JComponent() {
        protected void paintComponent(Graphics g) {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            fDrawn.clear();
            for (UDDObject axes : fFigure.getChildren()) {
                if (axes.getType().equals("axes")) {
                    paintAxes((Graphics2D) g, axes);
                }
            }
        }
    };

    /** The axis component with the children added at the figure's top, stacked. */
    private final JPanel fFigurePanel = new JPanel(new BorderLayout());
    private final JPanel fTop = new JPanel();
    /** Holds the figure panel; what else is added here lies over it (index 0 on top). */
    private final JPanel fPanelContainer = new JPanel(new LayoutManager() {
        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return fFigurePanel.getPreferredSize();
        }

        public Dimension minimumLayoutSize(Container parent) {
            return fFigurePanel.getMinimumSize();
        }

        /** Every child gets the whole container; a banner places itself instead. */
        public void layoutContainer(Container parent) {
            for (Component c : parent.getComponents()) {
                c.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            }
        }
    }) {
        public boolean isOptimizedDrawingEnabled() {
            return false;
        }
    };

    /** Makes the figure's window and shows it; call on the event thread. */
    public FigurePeer(UDDObject figure) {
        fFigure = figure;
        MJFrame frame = new MJFrame(String.valueOf(figure.getPropertyValue("Name")));
        frame.getContentPane().add(figurePanel(), BorderLayout.CENTER);
        watch(figure);
        frame.setSize(480, 360);
        frame.setVisible(true);
    }

    /** Docks the figure's window in the middle of the desktop group's window, as a client. */
    public FigurePeer(UDDObject figure, String group) {
        fFigure = figure;
        DTClientBase client = new DTClientBase();
        fAxisComponent.setPreferredSize(new Dimension(480, 360));
        client.add(figurePanel(), BorderLayout.CENTER);
        watch(figure);
        MatlabDesktopServices.getDesktop().addClient(client, String.valueOf(figure.getPropertyValue("Name")), group,
                BorderLayout.CENTER);
    }

    /** The figure's content: the axis component below the children at its top, under the banners. */
    private Container figurePanel() {
        fTop.setLayout(new BoxLayout(fTop, BoxLayout.Y_AXIS));
        fFigurePanel.add(fTop, BorderLayout.NORTH);
        fFigurePanel.add(fAxisComponent, BorderLayout.CENTER);
        fPanelContainer.add(fFigurePanel);
        return fPanelContainer;
    }

    public Component getAxisComponent() {
        return fAxisComponent;
    }

    /** The container of the figure's content, where banners are added over it. */
    public Container getFigurePanelContainer() {
        return fPanelContainer;
    }

    /** Lays the figure's window out again after children were added or removed. */
    public void validateFigure() {
        fPanelContainer.revalidate();
        fPanelContainer.repaint();
    }

    /**
     * Adds a component to the figure beside its axes, at a side of BorderLayout; those added to
     * the top are stacked below each other in the order added. Done on the event thread.
     */
    public void addchild(Component child, Object where) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> addchild(child, where));
            return;
        }
        if (BorderLayout.NORTH.equals(where)) {
            fTop.add(child);
        } else {
            fFigurePanel.add(child, where);
        }
        validateFigure();
    }

    /** The object drawn at the point, on top: a chart object, else the axes around it; or null. */
    public UDDObject getObjectAt(Point p) {
        UDDObject found = null;
        for (Map.Entry<UDDObject, Shape> e : new ArrayList<>(fDrawn.entrySet())) {
            if (e.getValue().contains(p) && (found == null || !e.getKey().getType().equals("axes"))) {
                found = e.getKey();
            }
        }
        return found;
    }

    /** Draws again when the object or one below it changes, or one is added or removed. */
    private void watch(UDDObject o) {
        o.addObjectPropertyChangeListener(e -> fAxisComponent.repaint());
        for (String event : new String[] {"ObjectChildAdded", "ObjectChildRemoved"}) {
            new UDDListener(o, o, event, true) {
                public void execute(UDDObject target, UDDObject child) {
                    if (event.equals("ObjectChildAdded")) {
                        watch(child);
                    }
                    fAxisComponent.repaint();
                }
            };
        }
        for (UDDObject child : o.getChildren()) {
            watch(child);
        }
    }

    /** The axes' box in pixels of the axis component. */
    private Rectangle box(UDDObject axes) {
        double[] p = (double[]) axes.getPropertyValue("Position");
        int w = fAxisComponent.getWidth();
        int h = fAxisComponent.getHeight();
        return new Rectangle((int) (p[0] * w), (int) ((1 - p[1] - p[3]) * h), (int) (p[2] * w), (int) (p[3] * h));
    }

    private void paintAxes(Graphics2D g, UDDObject axes) {
        Rectangle b = box(axes);
        double[] xl = (double[]) axes.getPropertyValue("XLim");
        double[] yl = (double[]) axes.getPropertyValue("YLim");
        g.setColor(Color.black);
        g.drawRect(b.x, b.y, b.width, b.height);
        g.drawString(String.valueOf(xl[0]), b.x, b.y + b.height + 14);
        g.drawString(String.valueOf(xl[1]), b.x + b.width - 20, b.y + b.height + 14);
        g.drawString(String.valueOf(yl[0]), b.x - 30, b.y + b.height);
        g.drawString(String.valueOf(yl[1]), b.x - 30, b.y + 10);
        fDrawn.put(axes, b);
        handles(g, axes, new double[] {xl[0], xl[1]}, new double[] {yl[0], yl[1]}, b, xl, yl);
        Shape clip = g.getClip();
        for (UDDObject child : axes.getChildren()) {
            g.clip(b);
            switch (child.getType()) {
                case "line":
                    paintLine(g, child, b, xl, yl);
                    break;
                case "barseries":
                    paintBars(g, child, b, xl, yl);
                    break;
                case "surface":
                    paintSurface(g, child, b, xl, yl);
                    break;
                case "text":
                    paintText(g, child, b, xl, yl);
                    break;
                default:
            }
            g.setClip(clip);
        }
    }

    private static int px(double x, Rectangle b, double[] xl) {
        return b.x + (int) ((x - xl[0]) / (xl[1] - xl[0]) * b.width);
    }

    private static int py(double y, Rectangle b, double[] yl) {
        return b.y + b.height - (int) ((y - yl[0]) / (yl[1] - yl[0]) * b.height);
    }

    private void paintLine(Graphics2D g, UDDObject line, Rectangle b, double[] xl, double[] yl) {
        double[] x = (double[]) line.getPropertyValue("XData");
        double[] y = (double[]) line.getPropertyValue("YData");
        boolean[] brushed = (boolean[]) line.getPropertyValue("BrushData");
        Object width = line.getPropertyValue("LineWidth");
        int[] px = new int[x.length];
        int[] py = new int[x.length];
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < x.length; i++) {
            px[i] = px(x[i], b, xl);
            py[i] = py(y[i], b, yl);
            if (i == 0 || Double.isNaN(y[i - 1]) || Double.isNaN(y[i])) {
                path.moveTo(px[i], py[i]);
            } else {
                path.lineTo(px[i], py[i]);
            }
        }
        g.setColor(color(line.getPropertyValue("Color"), Color.blue));
        g.setStroke(new BasicStroke(width instanceof Double ? (float) (double) (Double) width : 1));
        if (!Integer.valueOf(4).equals(line.getPropertyValue("LineStyle"))) {
            for (int i = 1; i < x.length; i++) {
                if (!Double.isNaN(y[i - 1]) && !Double.isNaN(y[i])) {
                    g.drawLine(px[i - 1], py[i - 1], px[i], py[i]);
                }
            }
        }
        Object marker = line.getPropertyValue("Marker");
        for (int i = 0; i < x.length; i++) {
            if (marker instanceof Integer && (Integer) marker != 13) {
                g.drawOval(px[i] - 3, py[i] - 3, 6, 6);
            }
            if (brushed != null && i < brushed.length && brushed[i]) {
                g.setColor(Color.red);
                g.fillRect(px[i] - 3, py[i] - 3, 7, 7);
            }
        }
        g.setStroke(new BasicStroke(1));
        fDrawn.put(line, new BasicStroke(7).createStrokedShape(path));
        handles(g, line, x, y, b, xl, yl);
    }

    private void paintBars(Graphics2D g, UDDObject bars, Rectangle b, double[] xl, double[] yl) {
        double[] x = (double[]) bars.getPropertyValue("XData");
        double[] y = (double[]) bars.getPropertyValue("YData");
        double half = (x.length > 1 ? Math.abs(x[1] - x[0]) : 1) * (Double) bars.getPropertyValue("BarWidth") / 2;
        double base = (Double) bars.getPropertyValue("BaseValue");
        Area all = new Area();
        for (int i = 0; i < x.length; i++) {
            int left = px(x[i] - half, b, xl);
            int top = py(Math.max(y[i], base), b, yl);
            Rectangle bar = new Rectangle(left, top, px(x[i] + half, b, xl) - left, py(Math.min(y[i], base), b, yl) - top);
            g.setColor(color(bars.getPropertyValue("FaceColor"), Color.blue));
            g.fill(bar);
            g.setColor(color(bars.getPropertyValue("EdgeColor"), Color.black));
            g.draw(bar);
            all.add(new Area(bar));
        }
        fDrawn.put(bars, all);
        handles(g, bars, x, y, b, xl, yl);
    }

    private void paintSurface(Graphics2D g, UDDObject surface, Rectangle b, double[] xl, double[] yl) {
        double[][] z = (double[][]) surface.getPropertyValue("ZData");
        double[] x = steps(surface.getPropertyValue("XData"), z[0].length);
        double[] y = steps(surface.getPropertyValue("YData"), z.length);
        double[][] map = (double[][]) fFigure.getPropertyValue("Colormap");
        double lo = Double.POSITIVE_INFINITY;
        double hi = Double.NEGATIVE_INFINITY;
        for (double[] row : z) {
            for (double v : row) {
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
        }
        Color edge = color(surface.getPropertyValue("EdgeColor"), null);
        for (int i = 0; i + 1 < z.length; i++) {
            for (int j = 0; j + 1 < z[i].length; j++) {
                Rectangle cell = new Rectangle(px(x[j], b, xl), py(y[i + 1], b, yl),
                        px(x[j + 1], b, xl) - px(x[j], b, xl), py(y[i], b, yl) - py(y[i + 1], b, yl));
                double[] c = map[(int) Math.round((z[i][j] - lo) / (hi > lo ? hi - lo : 1) * (map.length - 1))];
                Color face = color(surface.getPropertyValue("FaceColor"), new Color((float) c[0], (float) c[1], (float) c[2]));
                if (!new HGMeshColor(0).equals(surface.getPropertyValue("FaceColor"))) {
                    g.setColor(face);
                    g.fill(cell);
                }
                if (edge != null) {
                    g.setColor(edge);
                    g.draw(cell);
                }
            }
        }
        double[] xs = {x[0], x[x.length - 1]};
        double[] ys = {y[0], y[y.length - 1]};
        fDrawn.put(surface, new Rectangle(px(xs[0], b, xl), py(ys[1], b, yl), px(xs[1], b, xl) - px(xs[0], b, xl),
                py(ys[0], b, yl) - py(ys[1], b, yl)));
        handles(g, surface, xs, ys, b, xl, yl);
    }

    /** The data, or 1, 2 ... n when there is none. */
    private static double[] steps(Object data, int n) {
        if (data instanceof double[] && ((double[]) data).length == n) {
            return (double[]) data;
        }
        double[] s = new double[n];
        for (int i = 0; i < n; i++) {
            s[i] = i + 1;
        }
        return s;
    }

    private void paintText(Graphics2D g, UDDObject text, Rectangle b, double[] xl, double[] yl) {
        double[] p = (double[]) text.getPropertyValue("Position");
        if (p == null) {
            return;
        }
        String s = String.valueOf(text.getPropertyValue("String"));
        int x = px(p[0], b, xl);
        int y = py(p[1], b, yl);
        g.setColor(color(text.getPropertyValue("Color"), Color.black));
        g.drawString(s, x, y);
        Rectangle r = g.getFontMetrics().getStringBounds(s, g).getBounds();
        r.translate(x, y);
        fDrawn.put(text, r);
        if ("on".equals(text.getPropertyValue("Selected"))) {
            g.setColor(Color.black);
            g.draw(r);
        }
    }

    /** Black handles at the first few points of a selected object. */
    private static void handles(Graphics2D g, UDDObject o, double[] x, double[] y, Rectangle b, double[] xl,
                                double[] yl) {
        if (!"on".equals(o.getPropertyValue("Selected"))) {
            return;
        }
        g.setColor(Color.black);
        for (int i = 0; i < x.length; i += Math.max(1, x.length / 8)) {
            g.fillRect(px(x[i], b, xl) - 3, py(y[Math.min(i, y.length - 1)], b, yl) - 3, 6, 6);
        }
    }

    /** The color of a color property: an RGB triple or the host's color types; else the default. */
    private static Color color(Object value, Color otherwise) {
        if (value instanceof double[]) {
            double[] rgb = (double[]) value;
            return new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]);
        }
        if (value instanceof HGColor) {
            return HGColor.getColor((HGColor) value);
        }
        if (value instanceof HGMeshColor && ((HGMeshColor) value).getStyle() == HGMeshColor.COLOR) {
            return HGMeshColor.getColor((HGMeshColor) value);
        }
        return otherwise;
    }
}
