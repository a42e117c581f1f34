package com.mathworks.page.utils;

import com.mathworks.page.propertyeditor.PropertyChanger;

import java.util.Vector;

/**
 * The property changes and host requests a user has made but not yet applied, in the order made.
 * They are either applied to the host here or handed on to a broker.
 */
public class PropertyActionQueue {
    private final Vector fActions = new Vector();

    public void propertyChanged(PropertyPair pair) {
        fActions.add(pair);
    }

    public void propertyActionPerformed(MLEval eval) {
        fActions.add(eval);
    }

    /** Sends every pending change and request to the host, in order, and forgets them. */
    public void applyPendingChanges() {
        Object[] actions = takeActions();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof PropertyPair) {
                ((PropertyPair) actions[i]).setProperties();
            } else {
                ((MLEval) actions[i]).eval();
            }
        }
    }

    /** Applies the pending changes and shows the message in the changer's status line. */
    public void applyPendingChanges(PropertyChanger changer, String message) {
        applyPendingChanges();
        changer.setStatusText(message);
    }

    /** Hands every pending change and request to the changer, in order, and forgets them. */
    public void dispatchActions(PropertyChanger changer) {
        Object[] actions = takeActions();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof PropertyPair) {
                changer.propertyChanged((PropertyPair) actions[i]);
            } else {
                changer.propertyActionPerformed((MLEval) actions[i]);
            }
        }
    }

    public void clearPendingChanges() {
        fActions.clear();
    }

    private Object[] takeActions() {
        synchronized (fActions) {
            Object[] actions = fActions.toArray();
            fActions.clear();
            return actions;
        }
    }
}
