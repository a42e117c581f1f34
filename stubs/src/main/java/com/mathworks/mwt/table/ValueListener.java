// Stand-in for the host's window library: hears a table cell's value change.
package com.mathworks.mwt.table;

import java.util.EventListener;

public interface ValueListener extends EventListener {
    void valueChanged(ValueEvent e);
}
