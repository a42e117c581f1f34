// Stand-in for the host's graphics objects: a listener to one event of an object (see UDDObject
// for the events). Each time the source fires the event, execute is called with the listener's
// target and the object the event is about (the added or removed child, or the destroyed object).
package com.mathworks.jmi.bean;

public abstract class UDDListener {
    private final UDDObject fSource;
    private final UDDObject fTarget;
    private final String fEvent;

    /** Listens to the event of the source from now on when listen is true. */
    public UDDListener(UDDObject source, UDDObject target, String event, boolean listen) {
        fSource = source;
        fTarget = target;
        fEvent = event;
        if (listen) {
            source.addEventListener(this);
        }
    }

    public abstract void execute(UDDObject target, UDDObject about);

    void eventFired(String event, UDDObject about) {
        if (fEvent.equals(event)) {
            execute(fTarget, about);
        }
    }

    /** Stops listening. */
    public void dispose() {
        fSource.removeEventListener(this);
    }
}
