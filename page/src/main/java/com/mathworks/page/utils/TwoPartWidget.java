package com.mathworks.page.utils;

import com.mathworks.mwt.MWPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A row of two parts: a prompt on the left and a control on the right. The prompts of the rows in
 * one container all take the width of the widest, so that the controls line up in a column. A row
 * without a prompt (isHasPrompt false, asked at each layout) gives its control the whole width.
 */
public abstract class TwoPartWidget extends MWPanel {
    private static final int GAP = 5;

    private Component fShownPrompt;
    private Component fShownWidget;

    public TwoPartWidget() {
        setLayout(new TwoPartLayout());
    }

    public abstract Component getPrompt();

    public abstract Component getWidget();

    public boolean isHasPrompt() {
        return true;
    }

    /** Puts the prompt and the control into the row. */
    public void fillPanel() {
        removeAll();
        fShownPrompt = getPrompt();
        fShownWidget = getWidget();
        if (fShownPrompt != null) {
            add(fShownPrompt);
        }
        if (fShownWidget != null) {
            add(fShownWidget);
        }
        invalidate();
    }

    /** The prompt the row shows, or null. */
    private Component shownPrompt() {
        return isHasPrompt() ? fShownPrompt : null;
    }

    /** The width of the widest prompt among the rows of this row's container. */
    private int promptWidth() {
        int width = fShownPrompt.getPreferredSize().width;
        Container parent = getParent();
        for (int i = 0; parent != null && i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c instanceof TwoPartWidget && ((TwoPartWidget) c).shownPrompt() != null) {
                width = Math.max(width, ((TwoPartWidget) c).fShownPrompt.getPreferredSize().width);
            }
        }
        return width;
    }

    private class TwoPartLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container target) {
            return size(true);
        }

        public Dimension minimumLayoutSize(Container target) {
            return size(false);
        }

        private Dimension size(boolean preferred) {
            Dimension d = new Dimension(0, 0);
            if (fShownWidget != null) {
                d = preferred ? fShownWidget.getPreferredSize() : fShownWidget.getMinimumSize();
            }
            if (shownPrompt() != null) {
                d.width += promptWidth() + GAP;
                d.height = Math.max(d.height, fShownPrompt.getPreferredSize().height);
            }
            Insets in = getInsets();
            return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
        }

        public void layoutContainer(Container target) {
            Insets in = getInsets();
            int x = in.left;
            int h = getHeight() - in.top - in.bottom;
            if (shownPrompt() == null && fShownPrompt != null) {
                fShownPrompt.setBounds(0, 0, 0, 0);
            } else if (fShownPrompt != null) {
                int pw = promptWidth();
                int ph = Math.min(h, fShownPrompt.getPreferredSize().height);
                // A tall control (a text area, a list) keeps its prompt by its first line.
                int py = h > 2 * ph ? 3 : (h - ph) / 2;
                fShownPrompt.setBounds(x, in.top + py, pw, ph);
                x += pw + GAP;
            }
            if (fShownWidget != null) {
                fShownWidget.setBounds(x, in.top, Math.max(0, getWidth() - in.right - x), h);
            }
        }
    }
}
