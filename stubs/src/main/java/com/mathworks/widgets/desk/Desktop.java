// Stand-in for the host's desktop: clients in named groups (for instance "Array Editor"), each
// shown in a window of its own under its title, with its tool bar above it. The listeners of a
// group hear when a client opens and when its window is activated.
package com.mathworks.widgets.desk;

import com.mathworks.mwswing.MJFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class Desktop {
    private final Map<String, List<Component>> fGroups = new LinkedHashMap<>();
    private final Map<Component, String> fTitles = new LinkedHashMap<>();
    private final Map<String, List<DTClientListener>> fListeners = new LinkedHashMap<>();

    /** Opens the client in a window of its own, on the event thread. */
    public void addClient(final DTClientBase client, final String title, final String group) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> addClient(client, title, group));
            return;
        }
        synchronized (this) {
            fGroups.computeIfAbsent(group, g -> new ArrayList<>()).add(client);
            fTitles.put(client, title);
        }
        final MJFrame frame = new MJFrame(title);
        JComponent toolBar = (JComponent) client.getClientProperty(DTClientProperty.TOOL_BAR);
        if (toolBar != null) {
            frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        }
        frame.getContentPane().add(client, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                for (DTClientListener l : listeners(group)) {
                    l.clientActivated(new DTClientEvent(client));
                }
            }

            public void windowClosing(WindowEvent e) {
                synchronized (Desktop.this) {
                    fGroups.get(group).remove(client);
                    fTitles.remove(client);
                }
                frame.dispose();
            }
        });
        frame.pack();
        frame.setVisible(true);
        for (DTClientListener l : listeners(group)) {
            l.clientOpened(new DTClientEvent(client));
            l.clientActivated(new DTClientEvent(client));
        }
    }

    /** The client of the group with the title, or null. */
    public synchronized Component getClient(String title, String group) {
        for (Component c : getGroupMembers(group)) {
            if (title.equals(fTitles.get(c))) {
                return c;
            }
        }
        return null;
    }

    public synchronized Component[] getGroupMembers(String group) {
        return fGroups.getOrDefault(group, new ArrayList<>()).toArray(new Component[0]);
    }

    public synchronized String getTitle(Component client) {
        return fTitles.get(client);
    }

    public synchronized void addClientListener(String group, DTClientListener listener) {
        fListeners.computeIfAbsent(group, g -> new CopyOnWriteArrayList<>()).add(listener);
    }

    private synchronized List<DTClientListener> listeners(String group) {
        return fListeners.getOrDefault(group, new ArrayList<>());
    }
}
