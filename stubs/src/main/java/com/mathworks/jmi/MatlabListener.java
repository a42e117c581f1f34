// Stand-in for the host's evaluation interface: told when a request made with feval has finished.
package com.mathworks.jmi;

public interface MatlabListener {
    void matlabEvent(MatlabEvent event);
}
