// Stand-in for the host's window library: a panel framed by an etched line with a title. Style 5
// draws no frame; the margins are the space kept inside the frame.
package com.mathworks.mwt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class MWGroupbox extends MWPanel {
    private String fTitle;
    private int fStyle;
    private Insets fMargins = new Insets(4, 4, 4, 4);

    public MWGroupbox() {
        this(null, 0);
    }

    public MWGroupbox(String title) {
        this(title, 0);
    }

    public MWGroupbox(String title, int style) {
        fTitle = title;
        fStyle = style;
    }

    public void setLabel(String title) {
        fTitle = title;
        repaint();
    }

    public void setStyle(int style) {
        fStyle = style;
        repaint();
    }

    public Insets getMargins() {
        return (Insets) fMargins.clone();
    }

    public void setMargins(Insets margins) {
        fMargins = (Insets) margins.clone();
        invalidate();
    }

    private boolean hasTitle() {
        return fTitle != null && fTitle.length() > 0;
    }

    public Insets getInsets() {
        if (fStyle == 5) {
            return (Insets) fMargins.clone();
        }
        Font font = getFont();
        int top = hasTitle() && font != null ? getFontMetrics(font).getHeight() : 4;
        return new Insets(top + fMargins.top, 4 + fMargins.left, 4 + fMargins.bottom, 4 + fMargins.right);
    }

    public void paint(Graphics g) {
        if (fStyle != 5) {
            FontMetrics fm = g.getFontMetrics();
            int mid = hasTitle() ? fm.getHeight() / 2 : 2;
            g.setColor(Color.gray);
            g.drawRect(2, mid, getWidth() - 5, getHeight() - mid - 3);
            if (hasTitle()) {
                g.setColor(getBackground());
                g.fillRect(8, 0, fm.stringWidth(fTitle) + 6, fm.getHeight());
                g.setColor(getForeground());
                g.drawString(fTitle, 11, fm.getAscent());
            }
        }
        super.paint(g);
    }
}
