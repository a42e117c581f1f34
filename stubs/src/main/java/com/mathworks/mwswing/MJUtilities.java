// Stand-in for the host's Swing library: utilities.
package com.mathworks.mwswing;

import javax.swing.SwingUtilities;

public class MJUtilities {
    /** Runs the work now on the event thread, or queues it there from another thread. */
    public static void runOnEventDispatchThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
