// Stand-in for the host's window library: a panel that scrolls the one component it holds.
package com.mathworks.mwt;

import java.awt.Component;
import java.awt.ScrollPane;

public class MWScrollPanel extends ScrollPane {
    public MWScrollPanel(Component view) {
        super(SCROLLBARS_AS_NEEDED);
        add(view);
    }
}
