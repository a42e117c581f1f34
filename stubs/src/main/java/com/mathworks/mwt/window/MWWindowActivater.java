// Stand-in for the host's window library: brings a window forward and gives it the focus when
// it is activated.
package com.mathworks.mwt.window;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MWWindowActivater extends WindowAdapter {
    private final Window fWindow;

    public MWWindowActivater(Window window) {
        fWindow = window;
    }

    public void windowActivated(WindowEvent e) {
        fWindow.toFront();
        fWindow.requestFocus();
    }
}
