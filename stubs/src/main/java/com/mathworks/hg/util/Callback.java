// Stand-in for the host's graphics library: a callback through which Java code posts data to the
// host. The host's listeners get each posted object on the host thread, in the order posted.
package com.mathworks.hg.util;

import com.mathworks.jmi.Matlab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Callback {

    /** The host's side of the callback. */
    public interface Listener {
        void callbackPosted(Object data);
    }

    private final List<Listener> fListeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        fListeners.add(listener);
    }

    /** Posts with no data. */
    public void postCallback() {
        postCallback(null);
    }

    /** Hands the data to the host's listeners; with no listener it is only posted. */
    public void postCallback(final Object data) {
        Matlab.whenMatlabReady(() -> {
            if (fListeners.isEmpty()) {
                System.out.println("host: callback posted, no listener");
            }
            for (Listener l : fListeners) {
                l.callbackPosted(data);
            }
        });
    }
}
