// Stand-in for the host's window library: a Swing combo box.
package com.mathworks.mwswing;

import javax.swing.JComboBox;

public class MJComboBox extends JComboBox {
    public MJComboBox() {
    }

    public MJComboBox(Object[] items) {
        super(items);
    }
}
