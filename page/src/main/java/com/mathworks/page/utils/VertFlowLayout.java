package com.mathworks.page.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout that places the visible components in one column, top to bottom. The
 * alignment says where the column sits horizontally (LEFT or LEADING at the left, CENTER,
 * RIGHT or TRAILING at the right); with fill, every component takes the full width.
 */
public class VertFlowLayout extends FlowLayout {
    private boolean fFill;

    public VertFlowLayout() {
        this(LEADING, 5, 5, false);
    }

    public VertFlowLayout(int align, boolean fill) {
        this(align, 5, 5, fill);
    }

    public VertFlowLayout(int align, int hgap, int vgap) {
        this(align, hgap, vgap, false);
    }

    private VertFlowLayout(int align, int hgap, int vgap, boolean fill) {
        super(align, hgap, vgap);
        fFill = fill;
    }

    /** With true, every component takes the full width. */
    public void setMaximizeHorizontally(boolean fill) {
        fFill = fill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return size(target, false);
    }

    private Dimension size(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Dimension d = new Dimension(0, 0);
            int n = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension cd = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    d.width = Math.max(d.width, cd.width);
                    d.height += cd.height;
                    n++;
                }
            }
            Insets in = target.getInsets();
            d.width += in.left + in.right + 2 * getHgap();
            d.height += in.top + in.bottom + Math.max(0, n + 1) * getVgap();
            return d;
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int width = target.getWidth() - in.left - in.right - 2 * getHgap();
            int y = in.top + getVgap();
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension cd = c.getPreferredSize();
                int w = fFill ? width : Math.min(cd.width, width);
                int x = in.left + getHgap();
                if (getAlignment() == CENTER) {
                    x += (width - w) / 2;
                } else if (getAlignment() == RIGHT || getAlignment() == TRAILING) {
                    x += width - w;
                }
                c.setBounds(x, y, w, cd.height);
                y += cd.height + getVgap();
            }
        }
    }
}
