// Stand-in for the host's evaluation interface: the request forms of the host's runtime, which
// run on the host thread like those of Matlab.
package com.mathworks.jmi;

public class MatlabMCR {
    public static Object mtFeval(String name, Object[] args, int nargout) throws Exception {
        return Matlab.mtFeval(name, args, nargout);
    }

    /** Evaluates the expression on the host thread through the host function eval, and waits. */
    public static void mtEval(String expression) throws Exception {
        Matlab.mtFeval("eval", new Object[] {expression}, 0);
    }
}
