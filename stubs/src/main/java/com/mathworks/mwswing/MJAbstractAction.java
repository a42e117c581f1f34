// Stand-in for the host's window library: a Swing action with setters for its name, tooltip and
// accelerator.
package com.mathworks.mwswing;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class MJAbstractAction extends AbstractAction {
    public MJAbstractAction(String name) {
        super(name);
    }

    public MJAbstractAction(String name, Icon icon) {
        super(name, icon);
    }

    /** The action starts enabled or not. */
    public MJAbstractAction(String name, Icon icon, boolean enabled) {
        super(name, icon);
        setEnabled(enabled);
    }

    public void setName(String name) {
        putValue(NAME, name);
    }

    public void setTip(String tip) {
        putValue(SHORT_DESCRIPTION, tip);
    }

    public void setAccelerator(KeyStroke key) {
        putValue(ACCELERATOR_KEY, key);
    }
}
