// Stand-in for the host's window library: the editable text component that text fields share.
// Its view scrolls the text sideways.
package com.mathworks.mwt.text;

import java.awt.TextField;

public class MWTextComponent extends TextField {
    private final View fView = new View();

    /** The part of the text component that shows the text. */
    public class View {
        /** Scrolls the text so that it shows from the given pixel on. */
        public void setHScrollAmount(int pixels) {
            int width = getFont() == null ? 1 : getFontMetrics(getFont()).charWidth('m');
            int column = pixels / Math.max(1, width);
            setCaretPosition(Math.min(column, getText().length()));
        }
    }

    public MWTextComponent(int columns) {
        super(columns);
    }

    public View getView() {
        return fView;
    }
}
