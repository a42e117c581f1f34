// Stand-in for the host's window library: a drop-down choice. Its preferred size is measured
// from its items, so it is known before the choice is shown.
package com.mathworks.mwt;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

public class MWChoice extends Choice {
    /** Removes the item if the choice holds it; an item it does not hold is no error. */
    public void remove(String item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).equals(item)) {
                remove(i);
                return;
            }
        }
    }

    public Dimension getPreferredSize() {
        Font font = getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
        FontMetrics fm = getFontMetrics(font);
        int width = 0;
        for (int i = 0; i < getItemCount(); i++) {
            width = Math.max(width, fm.stringWidth(getItem(i)));
        }
        return new Dimension(width + 32, fm.getHeight() + 10);
    }
}
