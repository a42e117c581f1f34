// Stand-in for the host's window library: a one-line text field. Like the host's, it knows its
// size before it is shown.
package com.mathworks.mwt;

import com.mathworks.mwt.text.MWTextComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

public class MWTextField extends MWTextComponent {
    /** The space below the text, in pixels, that the field starts with. */
    private static final int DEFAULT_BOTTOM_MARGIN = 2;
    private int fBottomMargin = DEFAULT_BOTTOM_MARGIN;
    private boolean fBevelOn = true;

    public MWTextField(int columns) {
        super(columns);
    }

    public MWTextField(String text, int columns) {
        super(columns);
        setText(text);
    }

    public void setBottomMargin(int margin) {
        fBottomMargin = margin;
        invalidate();
    }

    public Dimension getPreferredSize() {
        Dimension d = isDisplayable() ? super.getPreferredSize() : sizeOfColumns();
        d.height += fBottomMargin - DEFAULT_BOTTOM_MARGIN;
        return d;
    }

    /**
     * Whether the field draws its own sunken frame. The window system's field always draws its
     * border, so the setting is only kept here.
     */
    public void setBevelOn(boolean on) {
        fBevelOn = on;
    }

    /** The size the window system's field takes for its columns, in the field's font. */
    private Dimension sizeOfColumns() {
        FontMetrics m = getFontMetrics(getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12));
        return new Dimension(m.charWidth('0') * Math.max(1, getColumns()) + 10, m.getHeight() + 14);
    }
}
