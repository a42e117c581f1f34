package com.mathworks.page.plottool;

import java.util.EventObject;
import java.util.Vector;

/**
 * The selection of a figure, sent by its <code>SelectionManager</code>: the selected objects and,
 * in the same order, the custom panel object of each (null for an object without one), or no
 * custom objects at all when none of them has one.
 */
public class MatlabSelectionEvent extends EventObject {
    private final Vector fSelection;
    private final Vector fCustomSelection;

    public MatlabSelectionEvent(SelectionManager source, Vector selection) {
        this(source, selection, null);
    }

    public MatlabSelectionEvent(SelectionManager source, Vector selection, Vector customSelection) {
        super(source);
        fSelection = selection;
        fCustomSelection = customSelection;
    }

    public Vector getSelectedObjects() {
        return fSelection;
    }

    /**
     * The custom panel objects, parallel to the selected objects; null when there are none.
     */
    public Vector getCustomObjects() {
        return fCustomSelection;
    }
}
