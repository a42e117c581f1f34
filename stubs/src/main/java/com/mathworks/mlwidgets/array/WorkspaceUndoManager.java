// Stand-in for the host's variable editor: the undo history of one variable's editor. A change
// of the variable that the manager was told to expect keeps the history; any other change makes
// the recorded edits stale, and they are dropped.
package com.mathworks.mlwidgets.array;

import javax.swing.undo.UndoManager;

public class WorkspaceUndoManager extends UndoManager {
    private boolean fExpectingChange;

    /** The next change of the variable is the work of an edit this manager holds. */
    public synchronized void receiveNextUndoableEdit() {
        fExpectingChange = true;
    }

    synchronized void variableChanged() {
        if (fExpectingChange) {
            fExpectingChange = false;
        } else {
            discardAllEdits();
        }
    }
}
