// Stand-in for the host's window library: a dialog that hears its own window events through
// methods a subclass may override (closing it does nothing unless one says so), with a default
// button that the Enter key presses.
package com.mathworks.mwt.dialog;

import com.mathworks.mwt.MWButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MWDialog extends Dialog implements WindowListener {
    private MWButton fDefaultButton;

    /** Presses the default button on an Enter key that nothing in the dialog used. */
    private final KeyEventPostProcessor fEnterKey = e -> {
        if (e.getID() != KeyEvent.KEY_PRESSED || e.getKeyCode() != KeyEvent.VK_ENTER || e.isConsumed()
                || fDefaultButton == null || !fDefaultButton.isEnabled()) {
            return false;
        }
        Component c = e.getComponent();
        while (c != null && c != this) {
            c = c.getParent();
        }
        if (c == null) {
            return false;
        }
        fDefaultButton.dispatchEvent(new ActionEvent(fDefaultButton, ActionEvent.ACTION_PERFORMED,
                fDefaultButton.getLabel()));
        return true;
    };

    public MWDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        addWindowListener(this);
    }

    public void setDefaultButton(MWButton button) {
        fDefaultButton = button;
    }

    public void windowOpened(WindowEvent event) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(fEnterKey);
    }

    public void windowClosed(WindowEvent event) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(fEnterKey);
    }

    public void windowClosing(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }
}
