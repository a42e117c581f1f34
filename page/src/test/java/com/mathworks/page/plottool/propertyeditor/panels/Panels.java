package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.Gui.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** The host the panels of axes, figures and series ask, and their controls driven as a user would. */
final class Panels {
    /** The requests to the host functions the tests define, one line each. */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private Panels() {
    }

    /** The host's objects use categorical values, or the numbers of their choices. */
    static void host(boolean categorical) {
        CALLS.clear();
        Matlab.define("feature", (a, n) -> categorical ? 1.0 : 0.0);
        Matlab.define("drawnow", (a, n) -> {
            CALLS.add("drawnow " + a[0]);
            return null;
        });
        Matlab.define("javaGetHandles", (a, n) -> new Object[] {UDDObject.fromHandle(((Number) a[0]).doubleValue())});
        Matlab.define("warning", (a, n) -> {
            CALLS.add("warning " + a[0]);
            return new Object[] {null, new Object[] {new Object[] {a[1], "on"}}};
        });
    }

    /** Makes the panel on the event thread and shows the objects in it, as the editor does. */
    static <T extends PropertyPanel> T show(java.util.function.Supplier<T> make, Object... objects) {
        Object[] panel = new Object[1];
        onEdt(() -> {
            panel[0] = make.get();
            ((PropertyPanel) panel[0]).setObject(objects);
        });
        settle();
        @SuppressWarnings("unchecked") T p = (T) panel[0];
        return p;
    }

    /** The control of that name laid out in the panel or registered with it. */
    static PropertyControl control(Container panel, String name) {
        List<PropertyControl> controls = all(panel, PropertyControl.class);
        if (panel instanceof PropertyPanel) {
            controls.addAll(((PropertyPanel) panel).fControls);
        }
        for (PropertyControl c : controls) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    static <T extends Component> T part(Container panel, String name, Class<T> type) {
        PropertyControl c = control(panel, name);
        if (c == null) {
            throw new AssertionError("no control " + name);
        }
        return all(c, type).get(0);
    }

    static String text(Container panel, String name) {
        return part(panel, name, JTextComponent.class).getText();
    }

    /** Picks the item of the control's combo, then waits for the host. */
    static void choose(Container panel, String name, int index) {
        JComboBox<?> combo = part(panel, name, JComboBox.class);
        onEdt(() -> combo.setSelectedIndex(index));
        settle();
    }

    static void click(Container panel, String name) {
        JCheckBox box = part(panel, name, JCheckBox.class);
        onEdt(box::doClick);
        settle();
    }

    /** Waits for the error message shown, closes it and returns its text. */
    static String error() {
        JDialog[] dialog = new JDialog[1];
        waitFor("an error", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
                    dialog[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        String message = String.valueOf(all(dialog[0], JOptionPane.class).get(0).getMessage());
        onEdt(dialog[0]::dispose);
        return message;
    }

    /** Types into a field and presses Enter, then waits for the host. */
    static void enter(JTextField field, String text) {
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
        });
        settle();
    }
}
