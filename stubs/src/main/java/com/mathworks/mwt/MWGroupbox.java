// Stand-in for the host's window library: a panel framed by an etched line with a title. Its
// margins lie between the frame and the contents.
package com.mathworks.mwt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class MWGroupbox extends MWPanel {
    private final String fTitle;
    private Insets fMargins = new Insets(4, 4, 4, 4);

    public MWGroupbox(String title) {
        fTitle = title;
    }

    public MWGroupbox(String title, int margin) {
        this(title);
        fMargins = new Insets(margin, margin, margin, margin);
    }

    public Insets getMargins() {
        return (Insets) fMargins.clone();
    }

    public void setMargins(Insets margins) {
        fMargins = (Insets) margins.clone();
        invalidate();
    }

    public Insets getInsets() {
        int top = getFontMetrics(getFont()).getHeight();
        return new Insets(top + fMargins.top, 4 + fMargins.left, 4 + fMargins.bottom, 4 + fMargins.right);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int mid = fm.getHeight() / 2;
        g.setColor(Color.gray);
        g.drawRect(2, mid, getWidth() - 5, getHeight() - mid - 3);
        g.setColor(getBackground());
        g.fillRect(8, 0, fm.stringWidth(fTitle) + 6, fm.getHeight());
        g.setColor(getForeground());
        g.drawString(fTitle, 11, fm.getAscent());
        super.paint(g);
    }
}
