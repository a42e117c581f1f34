// Stand-in for the host's window library: a spinner, two arrows one above the other. Pressing the
// upper arrow raises the value by the unit increment, the lower one lowers it, within the minimum
// and maximum; each step tells the adjustment listeners.
package com.mathworks.mwt;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MWSpinner extends MWCanvas implements Adjustable {
    private int fOrientation;
    private int fMinimum;
    private int fMaximum = 100;
    private int fUnitIncrement = 1;
    private int fBlockIncrement = 10;
    private int fValue;
    private AdjustmentListener fListener;

    public MWSpinner() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    boolean up = e.getY() < getHeight() / 2;
                    setValue(fValue + (up ? fUnitIncrement : -fUnitIncrement));
                    if (fListener != null) {
                        fListener.adjustmentValueChanged(new AdjustmentEvent(MWSpinner.this,
                                AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                up ? AdjustmentEvent.UNIT_INCREMENT : AdjustmentEvent.UNIT_DECREMENT, fValue));
                    }
                }
            }
        });
    }

    /** The arrows are drawn one above the other whatever the orientation. */
    public void setOrientation(int orientation) {
        fOrientation = orientation;
    }

    public int getOrientation() {
        return fOrientation;
    }

    public void setMinimum(int min) {
        fMinimum = min;
    }

    public int getMinimum() {
        return fMinimum;
    }

    public void setMaximum(int max) {
        fMaximum = max;
    }

    public int getMaximum() {
        return fMaximum;
    }

    public void setUnitIncrement(int u) {
        fUnitIncrement = u;
    }

    public int getUnitIncrement() {
        return fUnitIncrement;
    }

    public void setBlockIncrement(int b) {
        fBlockIncrement = b;
    }

    public int getBlockIncrement() {
        return fBlockIncrement;
    }

    /** A spinner shows no thumb. */
    public void setVisibleAmount(int v) {
    }

    public int getVisibleAmount() {
        return 0;
    }

    /** Keeps the value within the minimum and maximum. */
    public void setValue(int v) {
        fValue = Math.max(fMinimum, Math.min(fMaximum, v));
    }

    public int getValue() {
        return fValue;
    }

    public void addAdjustmentListener(AdjustmentListener l) {
        fListener = AWTEventMulticaster.add(fListener, l);
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
        fListener = AWTEventMulticaster.remove(fListener, l);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        int half = w / 2;
        int size = Math.max(2, Math.min(w / 3, h / 6));
        g.setColor(Color.gray);
        g.drawRect(0, 0, w - 1, h - 1);
        g.drawLine(0, h / 2, w - 1, h / 2);
        g.setColor(isEnabled() ? Color.black : Color.gray);
        int up = h / 4;
        int down = 3 * h / 4;
        g.fillPolygon(new int[] {half - size, half + size + 1, half}, new int[] {up + size / 2, up + size / 2, up - size / 2 - 1}, 3);
        g.fillPolygon(new int[] {half - size, half + size + 1, half}, new int[] {down - size / 2, down - size / 2, down + size / 2 + 1}, 3);
    }
}
