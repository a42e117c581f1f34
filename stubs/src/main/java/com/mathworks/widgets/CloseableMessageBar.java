// Stand-in for the host's widget library: a message bar with an icon, the message and a close
// button; pressing the close button tells the listener, with the button as the event's source.
package com.mathworks.widgets;

import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.desk.DTTitleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

public class CloseableMessageBar {
    private final MJPanel fBar = new MJPanel(new BorderLayout(5, 0));

    public CloseableMessageBar(JComponent message, Icon icon, ActionListener closeListener) {
        fBar.setBackground(Color.white);
        fBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
        MJLabel iconLabel = new MJLabel(icon);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        message.setBackground(Color.white);
        DTTitleButton close = new DTTitleButton(5);
        close.addActionListener(closeListener);
        fBar.add(iconLabel, BorderLayout.WEST);
        fBar.add(message, BorderLayout.CENTER);
        fBar.add(close, BorderLayout.EAST);
    }

    /** The bar itself, the parent of its close button. */
    public JComponent getBar() {
        return fBar;
    }
}
