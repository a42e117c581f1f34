// Stand-in for the host's window library: a text label.
package com.mathworks.mwt;

import java.awt.Label;

public class MWLabel extends Label {
    public MWLabel(String text) {
        super(text);
    }
}
