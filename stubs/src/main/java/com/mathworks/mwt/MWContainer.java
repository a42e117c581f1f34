// Stand-in for the host's window library: the container its panels share. It knows the frame it
// sits in, may be marked opaque, and carries the key of its help topic.
package com.mathworks.mwt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Panel;

public class MWContainer extends Panel {
    private boolean fOpaque;
    private String fHelpTopicKey;

    public MWContainer() {
    }

    public MWContainer(LayoutManager layout) {
        super(layout);
    }

    /** The frame this container sits in (through a dialog's owner too), or null. */
    public Frame getFrame() {
        Component c = getParent();
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    public void setOpaque(boolean opaque) {
        fOpaque = opaque;
    }

    public boolean isOpaque() {
        return fOpaque;
    }

    public void setHelpTopicKey(String key) {
        fHelpTopicKey = key;
    }

    public String getHelpTopicKey() {
        return fHelpTopicKey;
    }
}
