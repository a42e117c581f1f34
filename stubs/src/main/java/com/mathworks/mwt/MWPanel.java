// Stand-in for the host's window library: a panel whose insets can be set.
package com.mathworks.mwt;

import java.awt.Insets;
import java.awt.LayoutManager;

public class MWPanel extends MWContainer {
    private Insets fInsets = new Insets(0, 0, 0, 0);

    public MWPanel() {
    }

    public MWPanel(LayoutManager layout) {
        super(layout);
    }

    public void setInsets(Insets insets) {
        fInsets = (Insets) insets.clone();
    }

    public Insets getInsets() {
        return (Insets) fInsets.clone();
    }
}
