// Stand-in for the host's desktop library: an event about one client.
package com.mathworks.widgets.desk;

import java.awt.Component;

public class DTClientEvent {
    private final Component fClient;

    public DTClientEvent(Component client) {
        fClient = client;
    }

    public Component getClient() {
        return fClient;
    }
}
