package com.mathworks.page.plottool;

import java.util.EventListener;

/**
 * Told by a <code>SelectionManager</code>, on the event thread, when the selection of its
 * figure changes, and once when it is added.
 */
public interface MatlabSelectionListener extends EventListener {
    void selectionChanged(MatlabSelectionEvent event);
}
