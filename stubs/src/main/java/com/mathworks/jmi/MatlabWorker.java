// Stand-in for the host's evaluation interface: work split between the host thread, where
// runOnMatlabThread computes a result, and the event thread, which is handed that result.
package com.mathworks.jmi;

import javax.swing.SwingUtilities;

public abstract class MatlabWorker<T> {

    public abstract T runOnMatlabThread() throws Exception;

    public void runOnAWTEventDispatchThread(T result) {
    }

    /** Queues the work on the host thread; an error there is printed and hands on null. */
    public void start() {
        Matlab.whenMatlabReady(() -> {
            T result = null;
            try {
                result = runOnMatlabThread();
            } catch (Exception e) {
                System.out.println("host: error in " + getClass().getName() + ": " + e);
            }
            final T r = result;
            SwingUtilities.invokeLater(() -> runOnAWTEventDispatchThread(r));
        });
    }
}
