// Stand-in for the host's evaluation interface: runs a callable on the host thread and then hands
// its result to the event thread. A callable that throws is reported as canceled.
package com.mathworks.jmi.mdt;

import com.mathworks.jmi.Matlab;

import javax.swing.SwingUtilities;

public class MatlabEventQueue {
    public static <T> void invoke(final MatlabCallable<T> callable) {
        Matlab.whenMatlabReady(() -> {
            T result = null;
            boolean canceled = false;
            try {
                result = callable.call();
            } catch (Exception e) {
                System.out.println("host: error " + e);
                canceled = true;
            }
            final T r = result;
            final boolean c = canceled;
            SwingUtilities.invokeLater(() -> callable.callOnEdt(r, c));
        });
    }
}
