// Stand-in for the host's window library: the look of table cells. The flags given to the
// constructor say which attributes this style sets (MARGINS, H_ALIGNMENT, EDITABLE); applying it
// to a column changes only those. Alignments are 0 centre, 2 left, 4 right.
package com.mathworks.mwt.table;

import java.awt.Font;
import java.awt.Insets;

public class Style {
    public static final int MARGINS = 128;
    public static final int H_ALIGNMENT = 256;
    public static final int EDITABLE = 1024;

    private int fFlags;
    private Insets fMargins = new Insets(1, 2, 1, 2);
    private int fHAlignment = 2;
    private boolean fEditable = false;
    private Font fFont;
    private boolean fHGridVisible;
    private boolean fVGridVisible;

    public Style(int flags) {
        fFlags = flags;
    }

    /** Copies into this style the attributes that other sets. */
    public void apply(Style other) {
        if ((other.fFlags & MARGINS) != 0) fMargins = other.fMargins;
        if ((other.fFlags & H_ALIGNMENT) != 0) fHAlignment = other.fHAlignment;
        if ((other.fFlags & EDITABLE) != 0) fEditable = other.fEditable;
        fFlags |= other.fFlags;
    }

    public void setEditable(boolean editable) {
        fEditable = editable;
    }

    public boolean isEditable() {
        return fEditable;
    }

    public void setHAlignment(int alignment) {
        fHAlignment = alignment;
    }

    public void setMargins(int top, int left, int bottom, int right) {
        fMargins = new Insets(top, left, bottom, right);
    }

    public int getHAlignment() {
        return fHAlignment;
    }

    public Insets getMargins() {
        return (Insets) fMargins.clone();
    }

    public Font getFont() {
        return fFont;
    }

    public void setFont(Font font) {
        fFont = font;
    }

    public boolean isHGridVisible() {
        return fHGridVisible;
    }

    public boolean isVGridVisible() {
        return fVGridVisible;
    }

    public void setHGridVisible(boolean visible) {
        fHGridVisible = visible;
    }

    public void setVGridVisible(boolean visible) {
        fVGridVisible = visible;
    }
}
