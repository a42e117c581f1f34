// Stand-in for the host's window library: a one-line text field.
package com.mathworks.mwt;

import com.mathworks.mwt.text.MWTextComponent;

public class MWTextField extends MWTextComponent {
    public MWTextField(int columns) {
        super(columns);
    }
}
