package com.mathworks.page.export.pagesetup;

import com.mathworks.mwt.MWCanvas;
import com.mathworks.page.types.HGRectangle;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The preview: the paper, scaled to fit, with the figure in its place on it.
 */
class PSSizer extends MWCanvas {

    private static final int MARGIN = 10;

    private PosInfo fPI;

    /** Takes the paper to show and redraws. */
    void initialize(PosInfo pi) {
        fPI = pi;
        repaint();
    }

    public void paint(Graphics g) {
        if (fPI == null) {
            return;
        }
        double pw = fPI.getPaperWidthInInches();
        double ph = fPI.getPaperHeightInInches();
        double scale = Math.min((getWidth() - 2 * MARGIN) / pw, (getHeight() - 2 * MARGIN) / ph);
        int w = (int) (pw * scale);
        int h = (int) (ph * scale);
        int x = (getWidth() - w) / 2;
        int y = (getHeight() - h) / 2;
        g.setColor(Color.darkGray);
        g.fillRect(x + 3, y + 3, w, h);
        g.setColor(Color.white);
        g.fillRect(x, y, w, h);
        // The figure's position counts up from the paper's lower edge; it is clipped to the paper.
        HGRectangle f = fPI.getFigurePosition();
        g.setClip(x, y, w, h);
        g.setColor(Color.lightGray);
        g.fillRect(x + (int) (f.getX() * scale), y + h - (int) ((f.getY() + f.getHeight()) * scale),
                   (int) (f.getWidth() * scale), (int) (f.getHeight() * scale));
        g.setClip(null);
        g.setColor(Color.black);
        g.drawRect(x, y, w, h);
    }
}
