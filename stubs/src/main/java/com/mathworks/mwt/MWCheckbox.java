// Stand-in for the host's window library: a check box, or a radio button when it is in an
// exclusive group.
package com.mathworks.mwt;

import java.awt.Checkbox;

public class MWCheckbox extends Checkbox {
    public MWCheckbox() {
    }

    public MWCheckbox(String label) {
        super(label);
    }

    public MWCheckbox(String label, boolean state, MWExclusiveGroup group) {
        super(label, state, group);
    }
}
