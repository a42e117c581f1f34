/*
 * Checks the axes panel against axes built with a title and labels, driving it through the Panels
 * helpers. The helpers record host calls in CALLS and wait for the host after each edit. The tests
 * cover how values are shown, how the title is written, the shared axis colour, and how limits and
 * their auto mode affect each other. The last test runs the host in categorical mode and a
 * listener recomputes limits, so a mode change made by the panel can be followed by a change from
 * the host.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.plottool.propertyeditor.panels.Panels.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.util.CategoricalVariable;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class AxesPropPanelTest {
    /**
     * The categorical choices for XLimMode; index 0 is "auto".
     */
    private static final String[] MODES = {"auto", "manual"};

    /** Axes of the host's class for axes, limits 0 to 10 in the given auto mode, a title and labels. */
    private static UDDObject axes(Object auto) {
        // The title and labels are separate text objects stored in the axes by handle, and the
        // panel resolves them from those handles. Only the title has text.
        UDDObject a = UDDObject.create("axes", new UDDObject("figure", null));
        for (String name : new String[] {"Title", "XLabel", "YLabel", "ZLabel"}) {
            UDDObject text = new UDDObject("text", a);
            text.setPropertyValue("String", name.equals("Title") ? "Old" : "");
            a.setPropertyValue(name, text.getHandle());
        }
        a.setPropertyValue("XLim", new double[] {0, 10});
        // The mode is passed in as given, a number or a categorical value, to match the host mode
        // of each test.
        a.setPropertyValue("XLimMode", auto);
        return a;
    }

    @Test
    public void showsTheAxesAndTheTitleFieldSetsTheTitleWithTheWarningOff() {
        host(false);
        UDDObject a = axes(1);
        // XScale 1 is expected to show as log, and XGrid 1 as a checked box.
        a.setPropertyValue("XScale", 1);
        a.setPropertyValue("XGrid", 1);
        AxesPropPanel panel = show(AxesPropPanel::new, a);
        JTextArea title = all(panel, JTextArea.class).get(0);
        // The title text is waited for, not asserted at once.
        waitFor("the title", () -> title.getText().equals("Old"));
        // The lower limit 0.0 is expected to show as "0", without a decimal part.
        assertEquals("0", all(control(panel, "Axes.XLim"), JTextField.class).get(0).getText());
        assertEquals("log", part(panel, "Axes.XScale", JComboBox.class).getSelectedItem());
        assertTrue(part(panel, "Axes.XGrid", JCheckBox.class).isSelected());

        // Calling every focus listener with a focus-lost event acts like leaving the field, which
        // commits the title.
        onEdt(() -> {
            title.setText("New");
            for (FocusListener l : title.getFocusListeners()) {
                l.focusLost(new FocusEvent(title, FocusEvent.FOCUS_LOST));
            }
        });
        settle();
        UDDObject text = UDDObject.fromHandle((Double) a.getPropertyValue("Title"));
        assertEquals("New", text.getPropertyValue("String"));
        // The recorded host calls show the title written with warnings off, a drawnow update, and
        // warnings turned back on, in that order.
        assertEquals("[warning off, drawnow update, warning on]", CALLS.toString());
    }

    @Test
    public void theAxisColorShowsTheColorTheThreeAxesShare() {
        host(false);
        UDDObject a = axes(1);
        // All three axes share {0, 0, 1}, so the single picker under XColor is expected to show
        // Color.blue.
        for (String axis : new String[] {"X", "Y", "Z"}) {
            a.setPropertyValue(axis + "Color", new double[] {0, 0, 1});
        }
        AxesPropPanel panel = show(AxesPropPanel::new, a);
        ColorPicker picker = part(panel, "Axes.XColor", ColorPicker.class);
        assertEquals(Color.blue, picker.getValue());
    }

    @Test
    public void aLimitEnteredTurnsAutoOffAndAutoGetsTheHostsLimitsBack() {
        host(true);
        UDDObject a = axes(new CategoricalVariable(MODES, 0));
        // Acts like the host: switching the mode to auto resets XLim to 0 to 10.
        a.addObjectPropertyChangeListener("XLimMode", e -> {
            if (e.getNewValue().toString().equals("auto")) {
                a.setPropertyValue("XLim", new double[] {0, 10});
            }
        });
        AxesPropPanel panel = show(AxesPropPanel::new, a);
        List<JTextField> limits = all(control(panel, "Axes.XLim"), JTextField.class);
        JCheckBox auto = part(panel, "Axes.XLimMode", JCheckBox.class);
        assertTrue(auto.isSelected());

        // Entering 2 as the lower limit writes [2, 10], switches the mode to manual and clears the
        // auto box.
        enter(limits.get(0), "2");
        assertEquals("[2.0, 10.0]", Arrays.toString((double[]) a.getPropertyValue("XLim")));
        assertEquals("manual", a.getPropertyValue("XLimMode").toString());
        assertFalse(auto.isSelected());

        // An upper limit of 1 would give the reversed pair "2 1", so the entry is refused with
        // that pair in the message. The field shows 10 again and XLim stays [2, 10].
        enter(limits.get(1), "1");
        String message = error();
        assertTrue(message, message.contains("2 1"));
        assertEquals("10", limits.get(1).getText());
        assertEquals("[2.0, 10.0]", Arrays.toString((double[]) a.getPropertyValue("XLim")));

        // Checking auto writes "auto", the listener restores 0 to 10, and the field and box are
        // waited for until they show it.
        click(panel, "Axes.XLimMode");
        assertEquals("auto", a.getPropertyValue("XLimMode").toString());
        waitFor("the host's limits", () -> limits.get(0).getText().equals("0") && auto.isSelected());
    }
}
