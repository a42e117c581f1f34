// Stand-in for the host's window library: a one-line text field.
package com.mathworks.mwt;

import com.mathworks.mwt.text.MWTextComponent;

import java.awt.Dimension;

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
        Dimension d = super.getPreferredSize();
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
}
