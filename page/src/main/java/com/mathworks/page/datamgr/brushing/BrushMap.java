/*
 * Paints an int matrix as a grid of cells in a pen colour, using each positive value as that
 * cell's alpha. Row index i maps to the x axis and column index j to the y axis. Cell size comes
 * from fxPixels and fyPixels, which setRecommendedSize can shrink or grow, and getPreferredSize
 * multiplies them by the counts.
 */
package com.mathworks.page.datamgr.brushing;

import com.mathworks.mwswing.MJPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;

public class BrushMap extends MJPanel {

    public int[][] fData;

    public int fxPixels = 5;

    public int fyPixels = 5;

    public int fRowCount = 0;

    public int fColCount = 0;

    public Color fPenColor;

    public BrushMap(int[][] data, Color penColor) {
        super(new GridLayout(1, 1, 0, 0));

        setData(data);
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.black));
        fPenColor = penColor;
    }

    /**
     * Leaves fData null and both counts 0, so the preferred size is 0x0 and nothing is painted
     * until setData is called.
     */
    public BrushMap(Color penColor) {

        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.black));
        fPenColor = penColor;
    }

    public void setData(int[][] data) {
        fData = data;

        if (data == null)
            return;

        fRowCount = data.length;
        // The column count is taken from the first row only, so every row must be at least that
        // long. An empty outer array throws here.
        fColCount = data[0].length;
        this.repaint();
    }

    public Dimension getPreferredSize() {
        // With 20 rows and 10 columns at 5 pixels, the preferred size is 100x50.
        return new Dimension(fxPixels * fRowCount, fyPixels * fColCount);
    }

    public void setRecommendedSize(int w, int h) {
        if (fData == null || fData.length <= 0)
            return;

        // Integer division, clamped to at least 1: w = 150 with 40 rows gives 3, while w = 30
        // gives 0, raised to 1.
        fxPixels = w / fRowCount;
        fxPixels = fxPixels > 0? fxPixels: 1;

        fyPixels = h / fColCount;
        fyPixels = fyPixels > 0 ? fyPixels: 1;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (fData == null)
            return;

        Graphics copy = g.create();

        for (int i = 0; i < fRowCount; i++)
            for (int j = 0; j < fColCount; j++) {
                if (fData[i][j] > 0) {
                    // The cell value is used as alpha and must lie in 0..255, or the Color
                    // constructor throws IllegalArgumentException; for example, 128 fills the cell
                    // half transparent.
                    copy.setColor(new Color(fPenColor.getRed(), fPenColor.getGreen(), fPenColor
                            .getBlue(), fData[i][j]));
                    copy.fillRect(i * fxPixels, j * fyPixels, fxPixels, fyPixels);
                }
            }

        copy.dispose();
    }

}
