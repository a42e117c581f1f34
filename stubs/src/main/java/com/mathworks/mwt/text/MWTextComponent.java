// Stand-in for the host's window library: the editable text component that text fields share.
package com.mathworks.mwt.text;

import java.awt.TextField;

public class MWTextComponent extends TextField {
    public MWTextComponent(int columns) {
        super(columns);
    }
}
