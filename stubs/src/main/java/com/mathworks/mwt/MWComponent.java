// Stand-in for the host's window library: a component that knows the frame it sits in.
package com.mathworks.mwt;

import java.awt.Component;
import java.awt.Frame;

public class MWComponent extends Component {
    /** The frame this component sits in, or null. */
    public Frame getFrame() {
        Component c = getParent();
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }
}
