// Stand-in for the host's desktop: clients in named groups (for instance "Array Editor" or
// "Figures"). A client opens in a window of its own under its title, with its tool bar above it,
// or docked at a side (a BorderLayout position) of its group's window, where each side holds its
// clients as tabs with a close button. The listeners of a group hear when a client opens, docks,
// is activated or deactivated, is closing and has closed. A client is activated when its own
// window is, or when the user presses the mouse in it where it is docked. Clients in windows of
// their own and clients docked in the middle are documents (such as figures; the others are
// tools): a document docked in the middle is activated when it opens, and the group's last
// activated document is its selected one.
package com.mathworks.widgets.desk;

import com.mathworks.mwswing.MJFrame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class Desktop {
    private final Map<String, List<Component>> fGroups = new LinkedHashMap<>();
    private final Map<Component, String> fTitles = new LinkedHashMap<>();
    private final Map<String, List<DTClientListener>> fListeners = new LinkedHashMap<>();
    /** The window of each client: its own, or its group's where it is docked. */
    private final Map<Component, MJFrame> fFrames = new LinkedHashMap<>();
    private final Map<Component, Boolean> fDocked = new LinkedHashMap<>();
    private final Map<String, Component> fSelected = new LinkedHashMap<>();
    /** The client of each group that was activated last, document or tool. */
    private final Map<String, Component> fActive = new LinkedHashMap<>();
    private final Map<Component, Boolean> fDocuments = new LinkedHashMap<>();
    private final Map<String, MJFrame> fGroupFrames = new LinkedHashMap<>();

    public Desktop() {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                Component c = (Component) e.getSource();
                while (c != null && !(c instanceof DTClientBase && isClientDocked(c))) {
                    c = c.getParent();
                }
                if (c != null) {
                    activate(c);
                }
            }
        }, AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Opens the client in a window of its own, on the event thread. */
    public void addClient(final DTClientBase client, final String title, final String group) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> addClient(client, title, group));
            return;
        }
        final MJFrame frame = new MJFrame(title);
        register(client, title, group, frame, false, true);
        JComponent toolBar = (JComponent) client.getClientProperty(DTClientProperty.TOOL_BAR);
        if (toolBar != null) {
            frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        }
        frame.getContentPane().add(client, BorderLayout.CENTER);
        if (client.getStatusBar() != DTClientProperty.NULL_STATUS_BAR && client.getStatusBar() != null) {
            frame.getContentPane().add(client.getStatusBar(), BorderLayout.SOUTH);
        }
        frame.setJMenuBar(client.getMenuBar());
        frame.setAlwaysOnTop(client.isOnTopWhenUndocked());
        frame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                synchronized (Desktop.this) {
                    fSelected.put(group, client);
                }
                fire(group, DTClientListener::clientActivated, client);
            }

            public void windowClosing(WindowEvent e) {
                closeClient(client);
            }
        });
        frame.pack();
        frame.setVisible(true);
        fire(group, DTClientListener::clientOpened, client);
        fire(group, DTClientListener::clientActivated, client);
    }

    /**
     * Docks the client at the side (BorderLayout.CENTER, EAST ...) of its group's window, opening
     * that window if it is not open; on the event thread.
     */
    public void addClient(final DTClientBase client, final String title, final String group, final String side) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> addClient(client, title, group, side));
            return;
        }
        MJFrame frame = fGroupFrames.get(group);
        if (frame == null) {
            final MJFrame f = new MJFrame(group);
            f.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    for (Component c : getGroupMembers(group)) {
                        if (fFrames.get(c) == f) {
                            closeClient(c);
                        }
                    }
                }
            });
            fGroupFrames.put(group, f);
            frame = f;
        }
        JTabbedPane tabs = (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(side);
        if (tabs == null) {
            tabs = new JTabbedPane();
            frame.getContentPane().add(tabs, side);
        }
        register(client, title, group, frame, true, BorderLayout.CENTER.equals(side));
        tabs.addTab(title, client);
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tab.setOpaque(false);
        tab.add(new JLabel(title));
        JButton close = new JButton("x");
        close.setName("close " + title);
        close.setMargin(new java.awt.Insets(0, 2, 0, 2));
        close.addActionListener(e -> closeClient(client));
        tab.add(close);
        tabs.setTabComponentAt(tabs.indexOfComponent(client), tab);
        // Room for the panels the tools show later, which may be larger than their first.
        frame.pack();
        frame.setSize(Math.max(frame.getWidth(), 1000), Math.max(frame.getHeight(), 700));
        frame.setVisible(true);
        fire(group, DTClientListener::clientOpened, client);
        fire(group, DTClientListener::clientDocked, client);
        if (BorderLayout.CENTER.equals(side)) {
            activate(client);
        }
    }

    private synchronized void register(DTClientBase client, String title, String group, MJFrame frame,
                                       boolean docked, boolean document) {
        fGroups.computeIfAbsent(group, g -> new ArrayList<>()).add(client);
        fTitles.put(client, title);
        fFrames.put(client, frame);
        fDocked.put(client, docked);
        fDocuments.put(client, document);
        client.setParentDesktop(this);
    }

    /**
     * Makes the client the active one of its group, and its selected document if it is one,
     * telling the group's listeners.
     */
    private void activate(Component client) {
        String group = groupOf(client);
        Component previous;
        synchronized (this) {
            previous = fActive.put(group, client);
            if (fDocuments.get(client)) {
                fSelected.put(group, client);
            }
        }
        if (previous != client) {
            if (previous != null && hasClient(previous)) {
                fire(group, DTClientListener::clientDeactivated, previous);
            }
            fire(group, DTClientListener::clientActivated, client);
        }
    }

    /**
     * Closes the client: its group's listeners hear that it is closing while it is still on the
     * desktop, then that it has closed. Its window closes, or its tab where it is docked, and the
     * group's window when no client is left in it.
     */
    public void closeClient(final Component client) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> closeClient(client));
            return;
        }
        String group = groupOf(client);
        if (group == null) {
            return;
        }
        fire(group, DTClientListener::clientClosing, client);
        MJFrame frame;
        boolean docked;
        synchronized (this) {
            fGroups.get(group).remove(client);
            fTitles.remove(client);
            frame = fFrames.remove(client);
            docked = fDocked.remove(client);
            fDocuments.remove(client);
            fSelected.remove(group, client);
            fActive.remove(group, client);
        }
        if (docked) {
            java.awt.Container tabs = client.getParent();
            tabs.remove(client);
            if (((JTabbedPane) tabs).getTabCount() == 0) {
                frame.getContentPane().remove(tabs);
            }
            frame.revalidate();
            frame.repaint();
            if (!fFrames.containsValue(frame)) {
                fGroupFrames.remove(group);
                frame.dispose();
            }
        } else {
            frame.dispose();
        }
        fire(group, DTClientListener::clientClosed, client);
    }

    private void fire(String group, BiConsumer<DTClientListener, DTClientEvent> event, Component client) {
        for (DTClientListener l : listeners(group)) {
            event.accept(l, new DTClientEvent(client));
        }
    }

    private synchronized String groupOf(Component client) {
        for (Map.Entry<String, List<Component>> e : fGroups.entrySet()) {
            if (e.getValue().contains(client)) {
                return e.getKey();
            }
        }
        return null;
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

    public synchronized boolean hasClient(Component client) {
        return fTitles.containsKey(client);
    }

    public synchronized boolean isClientDocked(Component client) {
        return Boolean.TRUE.equals(fDocked.get(client));
    }

    /** The group's last activated document, or null. */
    public synchronized Component getLastDocumentSelectedInGroup(String group) {
        return fSelected.get(group);
    }

    /** The group's first client that is docked, or null. */
    public synchronized Component getFirstClientDockedInGroup(String group) {
        for (Component c : getGroupMembers(group)) {
            if (isClientDocked(c)) {
                return c;
            }
        }
        return null;
    }

    public synchronized void addClientListener(String group, DTClientListener listener) {
        fListeners.computeIfAbsent(group, g -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public synchronized void removeClientListener(String group, DTClientListener listener) {
        fListeners.getOrDefault(group, new ArrayList<>()).remove(listener);
    }

    private synchronized List<DTClientListener> listeners(String group) {
        return fListeners.getOrDefault(group, new ArrayList<>());
    }
}
