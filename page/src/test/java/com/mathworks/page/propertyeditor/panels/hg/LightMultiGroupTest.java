/*
 * Tests the lights group on an axes through the host functions HgHost defines. The host's light
 * function makes a light in the current axes and records the request, and the list names each
 * light as light followed by its handle. Adding lights, deleting them and choosing a color for
 * several selected lights are expected to reach the objects only on Apply.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.propertyeditor.panels.hg.HgHost.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWListbox;
import com.mathworks.mwt.MWPopupList;
import com.mathworks.page.propertyeditor.PropertyEditor;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

public class LightMultiGroupTest {

    @After
    public void closeWindows() {
        closeAll();
    }

    @Test
    public void anAddedLightShowsOnApplyAndDeletingEveryLightLeavesAnEmptyList() {
        UDDObject axes = axes("AmbientLightColor", new double[] {1, 1, 1});
        UDDObject first = object("light", axes, "Position", new double[] {1, 0, 1}, "Color", new double[] {1, 1, 1});
        PropertyEditor editor = open(axes);
        MWListbox list = all(editor.getFrame(), MWListbox.class).get(0);
        assertEquals("light " + first.getHandle(), list.getItem(0));

        click(button(editor.getFrame(), "Add"));
        settle();
        assertEquals("[light]", CALLS.toString());
        // The added light is the axes' second child, after the light made before the editor
        // opened.
        UDDObject added = axes.getChildren()[1];
        assertEquals("light " + added.getHandle(), list.getItem(1));
        // The host function makes lights with Visible on and then sets the pairs it is given, so
        // off here comes from the pairs the editor passed. Apply is expected to turn it on.
        assertEquals("off", added.getPropertyValue("Visible"));
        apply(editor);
        assertEquals("on", added.getPropertyValue("Visible"));
        assertEquals("", added.getPropertyValue("Tag"));

        // Both lights are selected after the add, so Delete empties the list and disables itself.
        // The light objects stay until Apply deletes them through the host.
        assertEquals(2, list.getSelectedRows().length);
        click(button(editor.getFrame(), "Delete"));
        settle();
        assertEquals("(no lights)", list.getItem(0));
        assertFalse(button(editor.getFrame(), "Delete").isEnabled());
        assertNotNull(UDDObject.fromHandle(first.getHandle()));
        apply(editor);
        assertNull(UDDObject.fromHandle(first.getHandle()));
        assertNull(UDDObject.fromHandle(added.getHandle()));
    }

    @Test
    public void aColorChosenForTwoSelectedLightsReachesBoth() {
        UDDObject axes = axes("AmbientLightColor", new double[] {1, 1, 1});
        UDDObject[] lights = new UDDObject[2];
        for (int i = 0; i < 2; i++) {
            lights[i] = object("light", axes, "Position", new double[] {1, 0, 1}, "Color", new double[] {1, 1, 1});
        }
        PropertyEditor editor = open(axes);
        LightMultiGroup group = all(editor.getFrame(), LightMultiGroup.class).get(0);
        MWListbox list = all(group, MWListbox.class).get(0);
        // The call select(1, 0) is checked to leave both rows selected before the color is chosen.
        onEdt(() -> list.select(1, 0));
        settle();
        assertEquals(2, list.getSelectedRows().length);

        // The Red item is found by its label in the popup and fired as an action on the event
        // thread, as HgHost's choose does for a whole editor.
        MWPopupList colors = (MWPopupList) control(group, "Color", MWCombobox.class).getPopupForQE();
        for (int i = 0; i < colors.getItemCount(); i++) {
            MenuItem item = colors.getItem(i);
            if (item.getLabel().equals("Red")) {
                onEdt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "Red")));
            }
        }
        settle();
        apply(editor);
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(new double[] {1, 0, 0}, (double[]) lights[i].getPropertyValue("Color"), 0);
        }
    }
}
