// Stand-in for the host's desktop library: told when a client of a group opens or is activated.
package com.mathworks.widgets.desk;

public interface DTClientListener {
    void clientOpened(DTClientEvent event);

    void clientActivated(DTClientEvent event);
}
