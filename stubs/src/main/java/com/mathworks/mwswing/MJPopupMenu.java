// Stand-in for the host's window library: a Swing popup menu.
package com.mathworks.mwswing;

import javax.swing.JPopupMenu;

public class MJPopupMenu extends JPopupMenu {
}
