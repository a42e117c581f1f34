/*
 * Drives controls in shown panels through the PanelHost helpers and checks the rules they keep.
 * Differing values across the selected objects show as mixed. Outside changes reach the display
 * only from the objects currently set. Choices are written in the form the property already holds.
 * A refused entry raises an error dialog and the object's value shows again. Writes are checked
 * with waitValue, which polls for the value instead of asserting at once.
 */
package com.mathworks.page.plottool.propertyeditor.controls;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.plottool.propertyeditor.PanelHost.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.PanelHost;
import com.mathworks.page.plottool.propertyeditor.panels.LinePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.PropertyPanel;

import java.awt.Color;

import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

/** The rules the controls keep: mixed values, outside changes, conversions and refused entries. */
public class PropertyControlTest {
    /**
     * With false the host's feature query answers 0, so the objects hold plain numbers and not
     * categorical values.
     */
    private final PanelHost host = new PanelHost(false);

    /**
     * Disposes every showing window after each test, so frames and dialogs left open cannot be
     * mistaken for the next test's error dialog.
     */
    @After
    public void close() {
        host.close();
    }

    /**
     * A mixed or empty combo has no selected item; it maps to the empty string so assertions can
     * compare text.
     */
    private static String shown(ComboControl c) {
        Object item = combo(c).getSelectedItem();
        return item == null ? "" : item.toString();
    }

    @Test
    public void differentValuesShowMixedUntilAnEditOrAChangeMakesThemOne() {
        // The two lines differ in width and colour but share LineStyle 0.
        UDDObject a = object("line", "LineWidth", 0.5, "Color", new HGColor(Color.red), "LineStyle", 0);
        UDDObject b = object("line", "LineWidth", 2.0, "Color", new HGColor(Color.blue), "LineStyle", 0);
        LinePropPanel panel = host.show(LinePropPanel::new, a, b);
        ComboControl width = control(panel, "LineWidth", ComboControl.class);
        ColorControl color = control(panel, "Color", ColorControl.class);
        // Differing widths leave the combo empty, and differing colours show no colour at all
        // (null). The shared style 0 shows as solid.
        assertEquals("", shown(width));
        assertNull(color.getDisplayedValue());
        assertEquals("solid", shown(control(panel, "LineStyle", ComboControl.class)));

        // One choice in the combo is written to both selected objects.
        choose(width, "4.0");
        waitValue(a, "LineWidth", 4.0);
        waitValue(b, "LineWidth", 4.0);
        // change sets the value on the host thread and settles, so the colours now match and the
        // control shows red with no edit.
        change(b, "Color", new HGColor(Color.red));
        assertEquals(Color.red, color.getDisplayedValue());
        // The widths are now 1.0 and 4.0, so the combo goes back to mixed; once both are 1.0 it
        // shows "1.0".
        change(a, "LineWidth", 1.0);
        assertEquals("", shown(width));
        change(b, "LineWidth", 1.0);
        assertEquals("1.0", shown(width));
    }

    @Test
    public void aNewSelectionDetachesTheOldObjectsAndAnEmptyOneDetachesAll() {
        UDDObject a = object("line", "LineStyle", 0);
        UDDObject b = object("line", "LineStyle", 2);
        LinePropPanel panel = host.show(LinePropPanel::new, a);
        ComboControl style = control(panel, "LineStyle", ComboControl.class);
        // Replacing the selection shows b's style 2 as dotted.
        onEdt(() -> panel.setObject(new Object[] {b}));
        assertEquals("dotted", shown(style));
        // a was detached, so its change to style 1 must not reach the display.
        change(a, "LineStyle", 1);
        assertEquals("dotted", shown(style));
        change(b, "LineStyle", 3);
        assertEquals("dash-dot", shown(style));

        // An empty selection detaches b too: its change is ignored, and a choice made now is
        // written nowhere.
        onEdt(() -> panel.setObject(new Object[0]));
        change(b, "LineStyle", 0);
        assertEquals("dash-dot", shown(style));
        choose(style, "dashed");
        settle();
        // Both objects keep their last values, which proves the choice of dashed was never
        // written.
        assertEquals(0, b.getPropertyValue("LineStyle"));
        assertEquals(1, a.getPropertyValue("LineStyle"));
    }

    @Test
    public void theSliderScalesByItsMultiplier() {
        // FaceAlpha 0.45 shows as slider value 45, and slider value 30 is written back as 0.3, a
        // factor of 100 each way.
        UDDObject patch = object("patch", "FaceAlpha", 0.45);
        JSlider[] slider = new JSlider[1];
        host.show(() -> {
            PropertyPanel p = new PropertyPanel();
            p.add(new PropertyPanel.AlphaControl("FaceAlpha", p, "Patch"));
            slider[0] = all(p, JSlider.class).get(0);
            return p;
        }, patch);
        assertEquals(45, slider[0].getValue());
        onEdt(() -> slider[0].setValue(30));
        waitValue(patch, "FaceAlpha", 0.3);
    }

    @Test
    public void colorChoicesAreWrittenInTheObjectsForm() {
        // Both colours start as double arrays, the form a picked colour must be written back in.
        UDDObject box = object("textbox", "EdgeColor", new double[] {0, 0, 0}, "Color", new double[] {0, 0, 0});
        PropertyPanel panel = host.show(() -> {
            PropertyPanel p = new PropertyPanel();
            // The edge control offers a none entry; the text colour control gets no option
            // entries.
            p.add(new ColorControl("EdgeColor", p, ColorPicker.NONE, ColorPicker.LINE_ICON, "Edge", "TextBox"));
            p.add(new ColorControl("Color", p, ColorPicker.NO_OPTIONS, ColorPicker.TEXT_ICON, "Text", "TextBox"));
            return p;
        }, box);
        ColorControl edge = control(panel, "EdgeColor", ColorControl.class);
        // Picking none writes the string "none", and the control then displays that string.
        pickColor(edge, "none");
        waitValue(box, "EdgeColor", "none");
        assertEquals("none", edge.getDisplayedValue());
        // A picked colour becomes a double array such as {0, 1, 0}, matching the array form the
        // property held.
        pickColor(edge, "[0 1 0]");
        waitValue(box, "EdgeColor", new double[] {0, 1, 0});

        // Opens the colour control's popup and joins the text of its menu items with semicolons,
        // then clears the menu selection to close the popup.
        onEdt(() -> all(control(panel, "Color", ColorControl.class), ColorPicker.class).get(0).doClick());
        String[] items = new String[1];
        onEdt(() -> {
            items[0] = "";
            for (JMenuItem i : all((java.awt.Container) MenuSelectionManager.defaultManager().getSelectedPath()[0],
                    JMenuItem.class)) {
                items[0] += i.getText() + ";";
            }
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        // With no options only the More Colors entry remains.
        assertEquals("More Colors...;", items[0]);
    }

    @Test
    public void aCheckBoxWritesEveryObject() {
        // The objects start mixed, with Box values 0 and 1.
        UDDObject a = object("axes", "Box", 0);
        UDDObject b = object("axes", "Box", 1);
        PropertyPanel panel = host.show(() -> {
            PropertyPanel p = new PropertyPanel();
            BooleanControl box = new BooleanControl("Box", p, "Box", "Axes");
            // These values map the check state to the numbers stored, so checked writes 1.
            box.setTrueValue(1);
            box.setFalseValue(0);
            p.add(box);
            return p;
        }, a, b);
        // One click writes 1 to every selected object, not only to the one that held 0.
        click(panel, "Box");
        waitValue(a, "Box", 1);
        waitValue(b, "Box", 1);
    }

    @Test
    public void refusedEntriesAreReportedAndTheObjectsValueShowsAgain() {
        double[][] triangle = {{0, 0}, {1, 0}, {0, 1}};
        // An object whose setter refuses some Vertices values with an error message, as the host
        // would.
        UDDObject patch = new UDDObject("patch", null) {
            public void setPropertyValue(String name, Object value) {
                // Only the first row's width is checked: the entry "[1 2 3 4]" parses to one row
                // of four and is refused, while the triangle's rows of two pass.
                if (name.equals("Vertices") && ((double[][]) value)[0].length > 3) {
                    throw new IllegalArgumentException("Vertices must be an n-by-2 or n-by-3 matrix.");
                }
                super.setPropertyValue(name, value);
            }
        };
        set(patch, "Vertices", triangle, "LineWidth", 0.5);
        PropertyPanel panel = host.show(() -> {
            PropertyPanel p = new PropertyPanel();
            p.add(new TextControl("Vertices", p, "Patch"));
            p.add(new PropertyPanel.SizeControl("LineWidth", p, "Patch"));
            return p;
        }, patch);
        JTextField text = all(panel, JTextField.class).get(0);
        // A matrix shows with spaces between columns and semicolons between rows.
        assertEquals("[0 0;1 0;0 1]", text.getText());

        // Setting the text and posting an action event acts like pressing Enter in the field.
        onEdt(() -> {
            text.setText("[1 2 3 4]");
            text.postActionEvent();
        });
        // The error dialog is expected to carry the setter's own message.
        assertTrue(error().contains("Vertices must be an n-by-2 or n-by-3 matrix."));
        waitFor("the vertices again", () -> text.getText().equals("[0 0;1 0;0 1]"));
        // assertSame shows that the object still holds the very array it started with, so no write
        // went through.
        assertSame(triangle, patch.getPropertyValue("Vertices"));

        ComboControl width = control(panel, "LineWidth", ComboControl.class);
        // A negative width and a non-number are both refused, and each error names the entry.
        choose(width, "-1");
        assertTrue(error().contains("-1"));
        choose(width, "wide");
        assertTrue(error().contains("wide"));
        // After the errors the combo shows the object's 0.5 again and the object is unchanged.
        waitFor("the width again", () -> shown(width).equals("0.5"));
        assertEquals(0.5, patch.getPropertyValue("LineWidth"));
    }

    @Test
    public void aHostErrorIsShownWithTheHostsMessage() throws Exception {
        // A host function that always fails with a host-style error message.
        Matlab.define("fails", (args, nargout) -> {
            throw new IllegalStateException("Index exceeds matrix dimensions.");
        });
        try {
            // The call must throw; reaching fail() means it returned.
            Matlab.mtFeval("fails", null, 0);
            fail();
        } catch (IllegalStateException e) {
            // Showing the error with the context name is expected to put both that name and the
            // failed call's message in the dialog.
            ErrorHandler.showMatlabError("selectObjs", new Matlab());
        }
        String message = error();
        assertTrue(message, message.contains("selectObjs") && message.contains("Index exceeds matrix dimensions."));
    }
}
