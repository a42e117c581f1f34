// Stand-in for the host's window library: a check box.
package com.mathworks.mwt;

import java.awt.Checkbox;

public class MWCheckbox extends Checkbox {
    public MWCheckbox() {
    }

    public MWCheckbox(String label) {
        super(label);
    }
}
