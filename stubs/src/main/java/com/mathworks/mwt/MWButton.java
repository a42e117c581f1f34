// Stand-in for the host's window library: a push button.
package com.mathworks.mwt;

import java.awt.Button;

public class MWButton extends Button {
    public MWButton(String label) {
        super(label);
    }
}
