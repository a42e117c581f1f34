// Stand-in for the host's evaluation interface: hears that something it registered interest in
// (a change of the workspace) has happened.
package com.mathworks.jmi;

public interface CompletionObserver {
    void completed(int event, Object data);
}
