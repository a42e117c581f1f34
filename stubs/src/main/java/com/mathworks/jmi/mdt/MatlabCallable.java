// Stand-in for the host's evaluation interface: work done on the host thread, whose result is
// then handed to the event thread.
package com.mathworks.jmi.mdt;

public interface MatlabCallable<T> {
    T call() throws Exception;

    void callOnEdt(T result, boolean wasCanceled);
}
