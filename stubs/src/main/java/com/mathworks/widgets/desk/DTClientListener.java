// Stand-in for the host's desktop library: told when a client of a group opens, docks or undocks,
// moves, is activated or deactivated, and closes (each also as it begins, "-ing").
package com.mathworks.widgets.desk;

public interface DTClientListener {
    void clientOpened(DTClientEvent event);

    void clientActivating(DTClientEvent event);

    void clientActivated(DTClientEvent event);

    void clientDeactivated(DTClientEvent event);

    void clientDocking(DTClientEvent event);

    void clientDocked(DTClientEvent event);

    void clientUndocking(DTClientEvent event);

    void clientUndocked(DTClientEvent event);

    void clientRelocated(DTClientEvent event);

    void clientClosing(DTClientEvent event);

    void clientClosed(DTClientEvent event);
}
