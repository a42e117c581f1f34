// Stand-in for the host's utilities: an event posted to the host's event queue and dispatched
// later, after the event being handled now.
package com.mathworks.util;

import javax.swing.SwingUtilities;

public abstract class QueueEvent {
    public abstract void dispatch();

    public static void postQueueEvent(QueueEvent event) {
        SwingUtilities.invokeLater(event::dispatch);
    }
}
