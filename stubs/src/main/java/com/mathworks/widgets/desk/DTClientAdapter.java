// Stand-in for the host's desktop library: a client listener that does nothing until overridden.
package com.mathworks.widgets.desk;

public class DTClientAdapter implements DTClientListener {
    public void clientOpened(DTClientEvent event) {
    }

    public void clientActivated(DTClientEvent event) {
    }
}
