// Stand-in for the host's window library: brings a window forward and gives the focus to it (or
// to the component it holds) when it is activated. When a component that takes commands holds the
// window, closing the window sends that component the close command (-103).
package com.mathworks.mwt.window;

import com.mathworks.mwt.command.MWCommandTarget;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MWWindowActivater extends WindowAdapter {
    private final Component fComponent;

    public MWWindowActivater(Component component) {
        fComponent = component;
    }

    public void windowActivated(WindowEvent e) {
        if (fComponent instanceof Window) {
            ((Window) fComponent).toFront();
        }
        fComponent.requestFocus();
    }

    public void windowClosing(WindowEvent e) {
        if (fComponent instanceof MWCommandTarget) {
            ((MWCommandTarget) fComponent).doCommand(-103);
        }
    }
}
