// Stand-in for the host's graphics library: the window of a figure (a jmi.bean.UDDObject of type
// "figure") and its axis component, which draws the figure's axes and their lines. An axes is
// placed by its normalized Position [left bottom width height] and scaled by XLim and YLim; a
// line draws its XData and YData in its Color, broken at NaN, with the points flagged in its
// BrushData (a boolean[]) as red squares. Above the axis component sit the children added to the
// figure's top; banners added to the figure's panel container lie over the figure's content.
package com.mathworks.hg.peer;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FigurePeer {
    private final UDDObject fFigure;
    private final JComponent fAxisComponent = new JComponent() {
        protected void paintComponent(Graphics g) {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            for (UDDObject axes : fFigure.getChildren()) {
                if (axes.getType().equals("axes")) {
                    paintAxes(g, axes);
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
        fTop.setLayout(new BoxLayout(fTop, BoxLayout.Y_AXIS));
        fFigurePanel.add(fTop, BorderLayout.NORTH);
        fFigurePanel.add(fAxisComponent, BorderLayout.CENTER);
        fPanelContainer.add(fFigurePanel);
        frame.getContentPane().add(fPanelContainer, BorderLayout.CENTER);
        for (UDDObject axes : figure.getChildren()) {
            for (UDDObject line : axes.getChildren()) {
                for (String p : new String[] {"XData", "YData", "BrushData"}) {
                    line.addObjectPropertyChangeListener(p, e -> fAxisComponent.repaint());
                }
            }
        }
        frame.setSize(480, 360);
        frame.setVisible(true);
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

    /** The axes' box in pixels of the axis component. */
    private Rectangle box(UDDObject axes) {
        double[] p = (double[]) axes.getPropertyValue("Position");
        int w = fAxisComponent.getWidth();
        int h = fAxisComponent.getHeight();
        return new Rectangle((int) (p[0] * w), (int) ((1 - p[1] - p[3]) * h), (int) (p[2] * w), (int) (p[3] * h));
    }

    private void paintAxes(Graphics g, UDDObject axes) {
        Rectangle b = box(axes);
        double[] xl = (double[]) axes.getPropertyValue("XLim");
        double[] yl = (double[]) axes.getPropertyValue("YLim");
        g.setColor(Color.black);
        g.drawRect(b.x, b.y, b.width, b.height);
        g.drawString(String.valueOf(xl[0]), b.x, b.y + b.height + 14);
        g.drawString(String.valueOf(xl[1]), b.x + b.width - 20, b.y + b.height + 14);
        g.drawString(String.valueOf(yl[0]), b.x - 30, b.y + b.height);
        g.drawString(String.valueOf(yl[1]), b.x - 30, b.y + 10);
        for (UDDObject line : axes.getChildren()) {
            double[] x = (double[]) line.getPropertyValue("XData");
            double[] y = (double[]) line.getPropertyValue("YData");
            boolean[] brushed = (boolean[]) line.getPropertyValue("BrushData");
            double[] rgb = (double[]) line.getPropertyValue("Color");
            int[] px = new int[x.length];
            int[] py = new int[x.length];
            for (int i = 0; i < x.length; i++) {
                px[i] = b.x + (int) ((x[i] - xl[0]) / (xl[1] - xl[0]) * b.width);
                py[i] = b.y + b.height - (int) ((y[i] - yl[0]) / (yl[1] - yl[0]) * b.height);
            }
            g.setColor(new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]));
            for (int i = 1; i < x.length; i++) {
                if (!Double.isNaN(y[i - 1]) && !Double.isNaN(y[i])) {
                    g.drawLine(px[i - 1], py[i - 1], px[i], py[i]);
                }
            }
            for (int i = 0; i < x.length; i++) {
                if (brushed != null && i < brushed.length && brushed[i]) {
                    g.setColor(Color.red);
                    g.fillRect(px[i] - 3, py[i] - 3, 7, 7);
                }
            }
        }
    }
}
