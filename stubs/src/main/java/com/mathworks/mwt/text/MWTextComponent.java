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

    /**
     * Sets the text under the component tree's lock, which the field holds while it makes its
     * window-system peer: text set from the host thread while the window is being shown is
     * otherwise lost between the peer reading the text and the field taking the peer.
     */
    public void setText(String t) {
        synchronized (getTreeLock()) {
            super.setText(t);
        }
    }

    public View getView() {
        return fView;
    }
}
