package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWPopupList;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.Gui;
import com.mathworks.page.propertyeditor.PropertyEditor;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's side of the tab panel tests: graphics objects with the values their enumerated
 * properties may take, the host functions the panels call, and the user's hand on the editor.
 */
final class HgHost {
    /** The requests the host functions below were asked, one line each ("axis tight"). */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    /** The axes in which the host's light function makes a light. */
    static UDDObject sCurrentAxes;

    private HgHost() {
    }

    /** Defines the host functions the panels call; another test may have defined them otherwise. */
    private static void defineHostFunctions() {
        Matlab.define("listfonts", (a, nargout) -> new String[] {"Dialog", "Serif"});
        Matlab.define("double", (a, nargout) -> ((MLArrayRef) a[0]).getData());
        Matlab.define("figuredeletedlistener", (a, nargout) -> null);
        Matlab.define("findobj", (a, nargout) -> {
            List<Double> lights = new ArrayList<>();
            for (double h : (double[]) a[0]) {
                for (UDDObject child : UDDObject.fromHandle(h).getChildren()) {
                    if (child.getType().equals(a[2])) {
                        lights.add(child.getHandle());
                    }
                }
            }
            return lights.stream().mapToDouble(Double::doubleValue).toArray();
        });
        Matlab.define("light", (a, nargout) -> {
            UDDObject light = object("light", sCurrentAxes, "Position", new double[] {1, 0, 1}, "Color",
                    new double[] {1, 1, 1}, "Style", choice("infinite", "infinite", "local"), "Visible", "on",
                    "HandleVisibility", "on", "Tag", "");
            for (int i = 0; i < a.length; i += 2) {
                light.setPropertyValue((String) a[i], a[i + 1]);
            }
            CALLS.add("light");
            return light.getHandle();
        });
        Matlab.define("delete", (a, nargout) -> {
            for (double h : (double[]) a[0]) {
                UDDObject.fromHandle(h).delete();
            }
            return null;
        });
        Matlab.define("axis", (a, nargout) -> {
            CALLS.add("axis " + a[1]);
            return null;
        });
        Matlab.define("jpropeditutils", (a, nargout) -> {
            CALLS.add("jpropeditutils " + a[0]);
            return null;
        });
    }

    /** The value of an enumerated property, with all the values the property may take. */
    static final class Choice {
        final String fValue;
        final String[] fValues;

        Choice(String value, String[] values) {
            fValue = value;
            fValues = values;
        }
    }

    static Choice choice(String value, String... values) {
        return new Choice(value, values);
    }

    /** An object of the type holding the name, value pairs; a choice sets the values allowed too. */
    static UDDObject object(String type, UDDObject parent, Object... pairs) {
        UDDObject o = new UDDObject(type, parent);
        for (int i = 0; i < pairs.length; i += 2) {
            String property = (String) pairs[i];
            if (pairs[i + 1] instanceof Choice) {
                o.setPossibleValues(property, ((Choice) pairs[i + 1]).fValues);
                o.setPropertyValue(property, ((Choice) pairs[i + 1]).fValue);
            } else {
                o.setPropertyValue(property, pairs[i + 1]);
            }
        }
        return o;
    }

    /** A figure with an axes that the host's light function makes lights in. */
    static UDDObject axes(Object... pairs) {
        sCurrentAxes = object("axes", new UDDObject("figure", UDDObject.ROOT), pairs);
        return sCurrentAxes;
    }

    /** Opens an editor on the objects and waits until all its tabs are made and show their values. */
    static PropertyEditor open(UDDObject... objects) {
        defineHostFunctions();
        CALLS.clear();
        HGHandle[] handles = new HGHandle[objects.length];
        for (int i = 0; i < objects.length; i++) {
            handles[i] = new HGHandle(objects[i].getHandle());
        }
        PropertyEditor editor = PropertyEditor.edit(handles, true, true, null);
        waitFor("the editor", () -> editor.getFrame().isShowing());
        // The panel is made on the host thread, and then its other tabs.
        settle();
        settle();
        return editor;
    }

    /** The control of the property: the first component named after it. */
    static <T extends Component> T control(Container root, String property, Class<T> type) {
        for (T c : all(root, type)) {
            if (property.equals(c.getName())) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " for " + property);
    }

    /** Types the text into the property's field, or the field of its combo box, and presses Enter. */
    static void type(PropertyEditor editor, String property, String text) {
        List<Component> named = new ArrayList<>();
        for (Component c : all(editor.getFrame(), Component.class)) {
            if (property.equals(c.getName())) {
                named.add(c);
            }
        }
        Component c = named.get(0);
        TextComponent field = c instanceof MWCombobox ? (MWTextField) ((MWCombobox) c).getTextField()
                : c instanceof TextComponent ? (TextComponent) c : all((Container) c, MWTextField.class).get(0);
        onEdt(() -> {
            field.setText(text);
            if (field instanceof MWTextField) {
                field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, text));
            } else {
                // The focus manager drops a focus event sent to a field that does not have focus.
                for (FocusListener l : field.getFocusListeners()) {
                    l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
            }
        });
        settle();
    }

    /** Chooses the item of the property's combo box from its list. */
    static void choose(PropertyEditor editor, String property, String item) {
        MWPopupList list = (MWPopupList) control(editor.getFrame(), property, MWCombobox.class).getPopupForQE();
        for (int i = 0; i < list.getItemCount(); i++) {
            MenuItem entry = list.getItem(i);
            if (entry.getLabel().equals(item)) {
                onEdt(() -> entry.dispatchEvent(new ActionEvent(entry, ActionEvent.ACTION_PERFORMED, item)));
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item + " for " + property);
    }

    static void check(PropertyEditor editor, String property, boolean state) {
        Gui.check(control(editor.getFrame(), property, Checkbox.class), state);
        settle();
    }

    /** Presses Apply and waits for the host to take the changes and the editor to show them. */
    static void apply(PropertyEditor editor) {
        click(button(editor.getFrame(), "Apply"));
        settle();
        settle();
    }

    /** Presses the button inside the property's widget, which opens another editor. */
    static void press(PropertyEditor editor, String property) {
        Component widget = control(editor.getFrame(), property, Component.class);
        MWButton button = widget instanceof MWButton ? (MWButton) widget : all((Container) widget, MWButton.class).get(0);
        onEdt(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** The editor window other than the one given, once it shows its panel. */
    static Frame otherEditor(PropertyEditor editor) {
        Frame[] other = new Frame[1];
        waitFor("another editor", () -> Arrays.stream(Frame.getFrames()).anyMatch(
                w -> w.isShowing() && w != editor.getFrame() && w.getTitle().startsWith("Property Editor")
                        && (other[0] = w) != null));
        settle();
        settle();
        return other[0];
    }

    /** Closes the windows a test leaves open. */
    static void closeAll() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    static void close(PropertyEditor editor) {
        click(button(editor.getFrame(), "Cancel"));
        waitFor("the editor to close", () -> !editor.getFrame().isDisplayable());
    }
}
