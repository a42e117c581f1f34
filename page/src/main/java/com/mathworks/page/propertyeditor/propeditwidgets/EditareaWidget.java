package com.mathworks.page.propertyeditor.propeditwidgets;

import java.awt.TextArea;
import java.awt.TextComponent;

/**
 * A text area for a property of several lines: a list of strings is one string a line. The text is
 * sent when the user leaves the area. Scroll bar styles: 0 as needed, 1 always, 2 never (this
 * area shows a scroll bar for both 0 and 1).
 */
public class EditareaWidget extends EditfieldWidget {
    private int fHScrollStyle;
    private int fVScrollStyle;

    public EditareaWidget(String property) {
        super(property);
    }

    public EditareaWidget(String property, int type) {
        super(property, type);
    }

    /** Runs from the superclass's constructor, before this class's fields are set. */
    protected TextComponent makeTextComponent() {
        TextArea area = new TextArea("", 3, 20, scrollbars());
        listenTo(area);
        return area;
    }

    protected String getSeparator() {
        return "\n";
    }

    private int scrollbars() {
        boolean h = fHScrollStyle != 2;
        boolean v = fVScrollStyle != 2;
        return h && v ? TextArea.SCROLLBARS_BOTH : v ? TextArea.SCROLLBARS_VERTICAL_ONLY
                : h ? TextArea.SCROLLBARS_HORIZONTAL_ONLY : TextArea.SCROLLBARS_NONE;
    }

    public void setNumRows(int rows) {
        ((TextArea) fControl).setRows(rows);
        invalidate();
    }

    public void setHScrollStyle(int style) {
        fHScrollStyle = style;
        remake();
    }

    public void setVScrollStyle(int style) {
        fVScrollStyle = style;
        remake();
    }

    /** A text area's scroll bars are fixed when it is made, so it is made again. */
    private void remake() {
        TextArea old = (TextArea) fControl;
        TextArea area = new TextArea(old.getText(), old.getRows(), old.getColumns(), scrollbars());
        listenTo(area);
        fControl = area;
        fillPanel();
        makeToolTip(area);
    }
}
