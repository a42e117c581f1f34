/*
 * Opens the property editor on a test axes built with HgHost helpers and drives its controls by
 * property name. It checks that the limit fields are enabled only in manual mode, and that Tight
 * and Auto act on all three axes. It also checks the aspect and view buttons. The commands that
 * buttons issue appear in CALLS only after apply, and every window is closed after each test.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.propertyeditor.panels.hg.HgHost.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropertyEditor;

import org.junit.After;
import org.junit.Test;

public class AxesPropEditTest {

    @After
    public void closeWindows() {
        closeAll();
    }

    private static UDDObject axes() {
        // View starts at [0 90], Projection is orthographic out of two choices, XAxisLocation is
        // bottom and the plot box ratio is [1 2 1].
        UDDObject axes = HgHost.axes("View", new double[] {0, 90}, "Projection",
                choice("orthographic", "orthographic", "perspective"), "XAxisLocation", choice("bottom", "top", "bottom"),
                "PlotBoxAspectRatio", new double[] {1, 2, 1});
        // All three axes get limits [0 10] in auto mode, with auto and manual as the possible
        // modes.
        for (String axis : new String[] {"X", "Y", "Z"}) {
            axes.setPropertyValue(axis + "Lim", new double[] {0, 10});
            axes.setPropertyValue(axis + "LimMode", "auto");
            axes.setPossibleValues(axis + "LimMode", new String[] {"auto", "manual"});
        }
        for (String mode : new String[] {"PlotBoxAspectRatio", "DataAspectRatio", "CameraPosition", "CameraTarget",
            "CameraViewAngle", "CameraUpVector"}) {
            axes.setPropertyValue(mode + "Mode", "auto");
        }
        return axes;
    }

    /**
     * Reads whether the first child of the property's MWPanel control is enabled, which the tests
     * use to tell whether the limit or ratio fields can be edited.
     */
    private static boolean enabled(PropertyEditor editor, String property) {
        return control(editor.getFrame(), property, MWPanel.class).getComponent(0).isEnabled();
    }

    @Test
    public void limitsFollowTheirModeAndTheTightAndAutoButtonsSetAllThree() {
        UDDObject axes = axes();
        PropertyEditor editor = open(axes);
        assertFalse(enabled(editor, "XLim"));
        // Unchecking the mode box should enable the limit fields, after a delay, so the next check
        // polls.
        check(editor, "XLimMode", false);
        waitFor("the limits to open", () -> enabled(editor, "XLim"));
        // Typing "2" replaces the lower limit; apply should then store [2 10] and switch XLimMode
        // to manual.
        type(editor, "XLim", "2");
        apply(editor);
        assertEquals("manual", axes.getPropertyValue("XLimMode"));
        assertArrayEquals(new double[] {2, 10}, (double[]) axes.getPropertyValue("XLim"), 0);

        click(button(editor.getFrame(), "Tight"));
        settle();
        // Tight issues nothing until apply, which then runs "axis tight".
        assertTrue(CALLS.isEmpty());
        apply(editor);
        assertEquals("[axis tight]", CALLS.toString());

        click(button(editor.getFrame(), "Auto"));
        settle();
        apply(editor);
        // Auto should put the limit mode of every axis back to auto and disable the fields again.
        for (String axis : new String[] {"X", "Y", "Z"}) {
            assertEquals("auto", axes.getPropertyValue(axis + "LimMode"));
        }
        waitFor("the limits to close", () -> !enabled(editor, "XLim"));
    }

    @Test
    public void aspectButtonsRunAxisAndViewButtonsSetTheViewAndWhereTheAxesMayBePlaced() {
        UDDObject axes = axes();
        PropertyEditor editor = open(axes);
        assertFalse(enabled(editor, "PlotBoxAspectRatio"));
        click(button(editor.getFrame(), "Square"));
        settle();
        // Square should switch the ratio mode combo to Manual and enable the ratio fields; the
        // "axis square" command runs only on apply.
        assertEquals("Manual", control(editor.getFrame(), "PlotBoxAspectRatioMode", MWCombobox.class).getText());
        assertTrue(enabled(editor, "PlotBoxAspectRatio"));
        apply(editor);
        assertEquals("[axis square]", CALLS.toString());

        MWCombobox location = control(editor.getFrame(), "XAxisLocation", MWCombobox.class);
        assertTrue(location.isEnabled());
        click(button(editor.getFrame(), "3-D"));
        settle();
        apply(editor);
        // 3-D should set the view to [-37.5 30], switch to perspective projection, keep the camera
        // position mode on auto and disable the axis location list.
        assertArrayEquals(new double[] {-37.5, 30}, (double[]) axes.getPropertyValue("View"), 0);
        assertEquals("perspective", axes.getPropertyValue("Projection"));
        assertEquals("auto", axes.getPropertyValue("CameraPositionMode"));
        waitFor("the axis location to close", () -> !location.isEnabled());

        click(button(editor.getFrame(), "2-D"));
        settle();
        apply(editor);
        // 2-D should restore the [0 90] view and enable the axis location list again.
        assertArrayEquals(new double[] {0, 90}, (double[]) axes.getPropertyValue("View"), 0);
        waitFor("the axis location to open", location::isEnabled);
    }
}
