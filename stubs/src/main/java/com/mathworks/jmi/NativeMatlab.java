// Stand-in for the host's evaluation interface: whether the calling thread is the host thread,
// the one thread on which the stand-in runs every request (see Matlab).
package com.mathworks.jmi;

public class NativeMatlab {
    public static boolean nativeIsMatlabThread() {
        return Matlab.isHostThread();
    }
}
