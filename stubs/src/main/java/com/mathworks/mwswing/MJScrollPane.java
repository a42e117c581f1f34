// Stand-in for the host's window library: a Swing scroll pane.
package com.mathworks.mwswing;

import java.awt.Component;

import javax.swing.JScrollPane;

public class MJScrollPane extends JScrollPane {
    public MJScrollPane(Component view) {
        super(view);
    }
}
