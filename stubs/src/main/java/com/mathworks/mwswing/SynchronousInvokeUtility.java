// Stand-in for the host's window library: queues user-interface work to run on the event thread,
// one task after another in the order queued.
package com.mathworks.mwswing;

import javax.swing.SwingUtilities;

public class SynchronousInvokeUtility {

    /** One piece of queued work. */
    public static class SynchronousEventAdapter implements Runnable {
        private final Runnable fWork;

        public SynchronousEventAdapter(Runnable work) {
            fWork = work;
        }

        public void run() {
            fWork.run();
        }
    }

    /** Runs the work later on the event thread, after all work queued before it. */
    public static void queueSynchronousEvent(SynchronousEventAdapter event) {
        SwingUtilities.invokeLater(event);
    }
}
