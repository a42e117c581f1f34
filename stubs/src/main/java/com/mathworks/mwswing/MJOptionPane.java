// Stand-in for the host's window library: Swing's option pane and its message dialogs.
package com.mathworks.mwswing;

import javax.swing.JOptionPane;

public class MJOptionPane extends JOptionPane {
}
