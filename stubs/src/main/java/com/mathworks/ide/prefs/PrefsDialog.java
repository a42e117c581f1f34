// Stand-in for the host's preferences window: a list of pages on the left and the selected
// page on the right, with OK, Cancel and Apply. The host registers each page under a name with
// the class that makes it; opening the window makes every page by the class's static
// createPrefsPanel(), and OK or Apply calls each class's static commitPrefsChanges(). Selecting
// a page tells the listeners; OK, Cancel and the close box all close the window as the close box
// does, so the frame's window listeners hear windowClosing.
package com.mathworks.ide.prefs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PrefsDialog extends Frame {
    private static final Map<String, Class<?>> PAGES = new LinkedHashMap<>();
    private static PrefsDialog sDialog;

    private final java.util.List<PrefsListener> fListeners = new ArrayList<>();
    private final java.util.List<Component> fPanels = new ArrayList<>();
    private final List fNames = new List();
    private final CardLayout fCards = new CardLayout();
    private final Panel fPages = new Panel(fCards);

    /** The host's part: a page of the window, made by the class's createPrefsPanel(). */
    public static void registerPanel(String name, Class<?> panelClass) {
        PAGES.put(name, panelClass);
    }

    /** The open window, or null. */
    public static PrefsDialog getPrefsDialog() {
        return sDialog;
    }

    public static void showPrefsDialog() {
        showPrefsDialog(PAGES.keySet().iterator().next());
    }

    /** Opens the window, if it is not open, at the named page. */
    public static void showPrefsDialog(String name) {
        EventQueue.invokeLater(() -> {
            if (sDialog == null) {
                sDialog = new PrefsDialog();
                sDialog.addPages();
            }
            sDialog.setVisible(true);
            sDialog.select(name);
        });
    }

    private PrefsDialog() {
        super("Preferences");
        fNames.addItemListener(e -> select(fNames.getSelectedItem()));
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button ok = new Button("OK");
        Button cancel = new Button("Cancel");
        Button apply = new Button("Apply");
        ok.addActionListener(e -> {
            commit();
            close();
        });
        cancel.addActionListener(e -> close());
        apply.addActionListener(e -> commit());
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);
        add(fNames, BorderLayout.WEST);
        add(fPages, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                sDialog = null;
                dispose();
            }
        });
    }

    /** Makes each page; sDialog is already this window, so a page can find it while it is made. */
    private void addPages() {
        for (Map.Entry<String, Class<?>> page : PAGES.entrySet()) {
            Component panel = (Component) call(page.getValue(), "createPrefsPanel");
            fPanels.add(panel);
            fNames.add(page.getKey());
            fPages.add(panel, page.getKey());
        }
        pack();
    }

    private void select(String name) {
        int index = new ArrayList<>(PAGES.keySet()).indexOf(name);
        fNames.select(index);
        fCards.show(fPages, name);
        for (PrefsListener l : new ArrayList<>(fListeners)) {
            l.PrefSelected(fPanels.get(index), name);
        }
    }

    private void commit() {
        for (Class<?> c : PAGES.values()) {
            call(c, "commitPrefsChanges");
        }
    }

    private void close() {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private static Object call(Class<?> c, String method) {
        try {
            return c.getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c.getName() + "." + method, e);
        }
    }

    public void addPrefsDialogItemListener(PrefsListener listener) {
        fListeners.add(listener);
    }

    public void addWindowListenerToFrame(WindowListener listener) {
        addWindowListener(listener);
    }
}
