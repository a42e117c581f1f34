// Stand-in for the host's window library: the list a combo box drops below itself, one menu item
// per entry.
package com.mathworks.mwt;

import java.awt.Component;
import java.awt.PopupMenu;

public class MWPopupList extends PopupMenu {
    private int fSelectedIndex = -1;

    public void setSelectedIndex(int index) {
        fSelectedIndex = index;
    }

    public int getSelectedIndex() {
        return fSelectedIndex;
    }

    /** Drops the list below the given area of the component. */
    public void show(Component origin, int x, int y, int width, int height) {
        if (getParent() != origin) {
            origin.add(this);
        }
        show(origin, x, y + height);
    }
}
