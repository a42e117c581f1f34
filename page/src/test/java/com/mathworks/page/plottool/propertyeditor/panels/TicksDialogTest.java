/*
 * Drives TicksDialog on an axes object that has three Y ticks, with their labels and both modes
 * set to 1. The test edits one row, inserts and fills another, and applies. It then expects the
 * ticks sorted, each label still beside its tick, and both modes set to 0. Finally it selects the
 * auto box and presses OK, expecting YTickMode back at 1 with the tick values kept and the dialog
 * hidden.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

public class TicksDialogTest {
    /**
     * Finds the first button in the content pane whose component name matches, clicks it on the
     * EDT, then settles; get() throws if no button has that name.
     */
    private static void press(TicksDialog d, String name) {
        AbstractButton b = all(d.getContentPane(), AbstractButton.class).stream()
                .filter(c -> name.equals(c.getName())).findFirst().get();
        onEdt(b::doClick);
        settle();
    }

    @Test
    public void appliesEditedTicksInOrderWithTheirLabelsThenAutoTicksAgain() {
        Panels.host(false);
        UDDObject a = new UDDObject("axes", null);
        a.setPropertyValue("YTick", new double[] {0, 5, 10});
        a.setPropertyValue("YTickLabel", new String[] {"0", "5", "10"});
        a.setPropertyValue("YTickMode", 1);
        a.setPropertyValue("YTickLabelMode", 1);
        // A one-element array lets the lambda running on the EDT hand the new dialog back to the
        // test thread.
        TicksDialog[] dialog = new TicksDialog[1];
        onEdt(() -> {
            dialog[0] = new TicksDialog();
            dialog[0].setObjects(new Object[] {a});
            dialog[0].launch("Y");
        });
        TicksDialog d = dialog[0];
        JTable table = all(d.getContentPane(), JTable.class).get(0);
        waitFor("the ticks", () -> d.isShowing() && table.getRowCount() == 3);

        onEdt(() -> {
            // Row 1 changes from 5 to 7.5, and its label from "5" to "mid".
            table.setValueAt("7.5", 1, 0);
            table.setValueAt("mid", 1, 1);
        });
        press(d, "Ticks.insert");
        onEdt(() -> {
            // The test expects the inserted row at index 3, after the three existing rows, and
            // fills it with -1 and "low".
            table.setValueAt("-1", 3, 0);
            table.setValueAt("low", 3, 1);
        });
        press(d, "Ticks.apply");
        // Apply sorts the ticks: -1, 0, 7.5, 10. Each label moves with its tick, giving low, 0,
        // mid, 10.
        assertEquals("[-1.0, 0.0, 7.5, 10.0]", Arrays.toString((double[]) a.getPropertyValue("YTick")));
        assertEquals("[low, 0, mid, 10]", Arrays.toString((String[]) a.getPropertyValue("YTickLabel")));
        assertEquals(0, a.getPropertyValue("YTickMode"));
        assertEquals(0, a.getPropertyValue("YTickLabelMode"));
        // The table reorders its rows only after the apply, so this check polls.
        waitFor("the ticks in order", () -> table.getValueAt(0, 0).equals("-1"));

        JCheckBox autoTicks = all(d.getContentPane(), JCheckBox.class).get(0);
        onEdt(() -> autoTicks.setSelected(true));
        press(d, "Ticks.ok");
        assertEquals(1, a.getPropertyValue("YTickMode"));
        // With auto ticks on, OK changes the mode but leaves the tick values as they were.
        assertEquals("[-1.0, 0.0, 7.5, 10.0]", Arrays.toString((double[]) a.getPropertyValue("YTick")));
        assertFalse(d.isVisible());
    }
}
