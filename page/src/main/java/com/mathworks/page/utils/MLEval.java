package com.mathworks.page.utils;

import com.mathworks.jmi.Matlab;

/**
 * A request to the host: a function, its arguments and the number of answers wanted. eval() sends
 * it to run on the host thread after the requests queued before it; an error is written to the
 * host's console. The static methods pass straight through to the host.
 */
public class MLEval {
    private final String fFunction;
    private final Object[] fArgs;
    private final int fNargout;

    public MLEval(String function, Object[] args, int nargout) {
        fFunction = function;
        fArgs = args;
        fNargout = nargout;
    }

    public void eval() {
        whenMatlabReady(new Runnable() {
            public void run() {
                try {
                    Matlab.mtFevalConsoleOutput(fFunction, fArgs, fNargout);
                } catch (Exception e) {
                    // the host has written the error to its console
                }
            }
        });
    }

    /** Sends the request without waiting for it or its answer. */
    public static void feval(String function, Object[] args) {
        new MLEval(function, args, 0).eval();
    }

    /** Runs the request on the host thread and returns its answer; call it from the host thread. */
    public static Object mtFeval(String function, Object[] args, int nargout) throws Exception {
        return Matlab.mtFeval(function, args, nargout);
    }

    public static void whenMatlabReady(Runnable work) {
        Matlab.whenMatlabReady(work);
    }

    public static boolean isMatlabAvailable() {
        return Matlab.isMatlabAvailable();
    }
}
