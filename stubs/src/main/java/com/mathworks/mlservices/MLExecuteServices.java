// Stand-in for the host's command services: runs a command as if typed at the host's prompt,
// on the host thread after the requests queued before it.
package com.mathworks.mlservices;

import com.mathworks.jmi.Matlab;

public class MLExecuteServices {
    public static void executeCommand(String command) {
        new Matlab().eval(command, null);
    }
}
