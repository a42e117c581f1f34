// Stand-in for the host's desktop library: a client, the content of one desktop window. Its
// client properties hold what the desktop shows around it (DTClientProperty).
package com.mathworks.widgets.desk;

import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;

public class DTClientBase extends MJPanel {
    public DTClientBase() {
        super(new BorderLayout());
    }
}
