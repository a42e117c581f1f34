// Stand-in for the host's desktop library: a client listener that does nothing until overridden.
package com.mathworks.widgets.desk;

public class DTClientAdapter implements DTClientListener {
    public void clientOpened(DTClientEvent event) {
    }

    public void clientActivating(DTClientEvent event) {
    }

    public void clientActivated(DTClientEvent event) {
    }

    public void clientDeactivated(DTClientEvent event) {
    }

    public void clientDocking(DTClientEvent event) {
    }

    public void clientDocked(DTClientEvent event) {
    }

    public void clientUndocking(DTClientEvent event) {
    }

    public void clientUndocked(DTClientEvent event) {
    }

    public void clientRelocated(DTClientEvent event) {
    }

    public void clientClosing(DTClientEvent event) {
    }

    public void clientClosed(DTClientEvent event) {
    }
}
