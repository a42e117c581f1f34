package com.mathworks.page.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A row that separates the rows above it from those below: a gap of the given height above and
 * below, with an etched line across the row between them when asked for.
 */
public class TwoPartSeparator extends TwoPartWidget {
    private final int fGap;
    private final boolean fLine;
    private final Component fSeparator = new Component() {
        public Dimension getPreferredSize() {
            return new Dimension(0, 2 * fGap + (fLine ? 2 : 0));
        }

        public void paint(Graphics g) {
            if (fLine) {
                g.setColor(Color.gray);
                g.drawLine(0, fGap, getWidth(), fGap);
                g.setColor(Color.white);
                g.drawLine(0, fGap + 1, getWidth(), fGap + 1);
            }
        }
    };

    /** A plain gap, without a line. */
    public TwoPartSeparator() {
        this(3, false);
    }

    public TwoPartSeparator(int gap, boolean line) {
        fGap = gap;
        fLine = line;
        fillPanel();
    }

    public boolean isHasPrompt() {
        return false;
    }

    public Component getPrompt() {
        return null;
    }

    public Component getWidget() {
        return fSeparator;
    }
}
