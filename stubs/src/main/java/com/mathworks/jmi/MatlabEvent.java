// Stand-in for the host's evaluation interface: the end of a request, with its answer or, when it
// failed, the error.
package com.mathworks.jmi;

public class MatlabEvent {
    private final Object fResult;
    private final Exception fException;

    public MatlabEvent(Object result, Exception exception) {
        fResult = result;
        fException = exception;
    }

    public Object getResult() {
        return fResult;
    }

    public Exception getException() {
        return fException;
    }

    /** 0 when the request succeeded, 1 when it failed. */
    public int getStatus() {
        return fException == null ? 0 : 1;
    }
}
