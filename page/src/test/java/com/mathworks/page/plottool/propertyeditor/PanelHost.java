package com.mathworks.page.plottool.propertyeditor;

import static com.mathworks.page.Gui.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;
import com.mathworks.page.plottool.propertyeditor.panels.PropertyPanel;

import java.awt.Container;
import java.awt.Window;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;

/**
 * The host's side of the property-panel tests: its answer to feature('HGUsingMATLABClasses'),
 * graphics objects, a window showing a panel, and the user's hand on the controls.
 */
public class PanelHost {
    private JFrame fFrame;

    /** The host's objects hold categorical values when categorical is true. */
    public PanelHost(boolean categorical) {
        Matlab.define("feature", (args, nargout) -> categorical ? 1.0 : 0.0);
    }

    /** An object of the type holding the given name, value pairs. */
    public static UDDObject object(String type, Object... pairs) {
        UDDObject o = new UDDObject(type, null);
        set(o, pairs);
        return o;
    }

    public static void set(UDDObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            o.setPropertyValue((String) pairs[i], pairs[i + 1]);
        }
    }

    /** Changes the object on the host thread, as the host does, and waits for the panel. */
    public static void change(UDDObject o, Object... pairs) {
        Matlab.whenMatlabReady(() -> set(o, pairs));
        settle();
    }

    /** Makes the panel on the event thread, shows it in a window and sets the objects. */
    public <T extends PropertyPanel> T show(Supplier<T> make, Object... objects) {
        Object[] panel = new Object[1];
        onEdt(() -> {
            T p = make.get();
            p.setObject(objects);
            fFrame = new JFrame();
            fFrame.add(p);
            fFrame.pack();
            fFrame.setVisible(true);
            panel[0] = p;
        });
        settle();
        @SuppressWarnings("unchecked")
        T p = (T) panel[0];
        return p;
    }

    public void close() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    w.dispose();
                }
            }
        });
        settle();
    }

    /** The control of the panel bound to the property (the first, if several are). */
    public static <T extends PropertyControl> T control(Container panel, String property, Class<T> type) {
        for (T c : all(panel, type)) {
            if (c.getPropertyName().equals(property)) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " for " + property);
    }

    @SuppressWarnings("unchecked")
    public static JComboBox<String> combo(Container control) {
        return all(control, JComboBox.class).get(0);
    }

    /** Chooses an item of the control's combo, or types it in and presses Enter. */
    public static void choose(Container control, String item) {
        onEdt(() -> combo(control).setSelectedItem(item));
    }

    /** Clicks the button of that name or text in the container. */
    public static void click(Container c, String nameOrText) {
        onEdt(() -> {
            for (AbstractButton b : all(c, AbstractButton.class)) {
                if (nameOrText.equals(b.getName()) || nameOrText.equals(b.getText())
                        || nameOrText.equals(b.getToolTipText())) {
                    b.doClick();
                    return;
                }
            }
            throw new AssertionError("no button " + nameOrText);
        });
    }

    /** Opens the color control's picker and picks the entry of that text or tool tip. */
    public static void pickColor(Container control, String entry) {
        Container[] popup = new Container[1];
        onEdt(() -> {
            all(control, AbstractButton.class).get(0).doClick();
            popup[0] = (Container) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        });
        click(popup[0], entry);
    }

    /** Waits for the property of the object to hold the value. */
    public static void waitValue(UDDObject o, String property, Object value) {
        waitFor(property + " = " + value, () -> Objects.deepEquals(value, o.getPropertyValue(property)));
    }

    /** Waits for an error dialog, closes it and returns its message. */
    public static String error() {
        JDialog[] dialog = new JDialog[1];
        waitFor("an error dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    dialog[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        String[] message = new String[1];
        onEdt(() -> {
            message[0] = String.valueOf(all(dialog[0], JOptionPane.class).get(0).getMessage());
            dialog[0].dispose();
        });
        return message[0];
    }
}
