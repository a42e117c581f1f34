// Stand-in for the host's window library: the object a command center sends its commands to.
package com.mathworks.mwt.command;

public interface MWCommandTarget {
    void doCommand(int command);
}
