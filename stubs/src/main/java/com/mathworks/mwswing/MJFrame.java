// Stand-in for the host's window library: a Swing frame, and the lookup of the frame that holds
// a component.
package com.mathworks.mwswing;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MJFrame extends JFrame {
    public MJFrame(String title) {
        super(title);
    }

    /** The frame itself, or the frame the component is in; null when it is in none. */
    public static Frame getFrame(Component c) {
        if (c instanceof Frame) {
            return (Frame) c;
        }
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
    }
}
