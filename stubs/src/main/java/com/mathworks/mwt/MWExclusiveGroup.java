// Stand-in for the host's window library: a group of check boxes of which one at a time is
// checked; its check boxes show as radio buttons.
package com.mathworks.mwt;

import java.awt.CheckboxGroup;

public class MWExclusiveGroup extends CheckboxGroup {
    public void setSelectedItem(MWCheckbox box) {
        setSelectedCheckbox(box);
    }
}
