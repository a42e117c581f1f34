/*
 * Tests the brushing manager dialog: it lists variables added through addVariable and shows their
 * size and brush map in the tree table's model. It reports group membership to the host through
 * datamanager.setgroupedvars, which the test records in grouped.
 */
package com.mathworks.page.datamgr.brushing;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class BrushManagerDialogTest {
    @Test
    public void showsVariablesAndTellsTheHostOfGroups() {
        List<Object[]> grouped = new CopyOnWriteArrayList<>();
        Matlab.define("datamanager.setgroupedvars", (a, n) -> grouped.add(a));
        // A one-element array carries the instance out of the event-thread lambda.
        BrushManagerDialog[] d = new BrushManagerDialog[1];
        onEdt(() -> d[0] = BrushManagerDialog.getInstance());
        int[][] map = {{255}, {0}, {0}};
        Matlab.whenMatlabReady(() -> {
            d[0].addVariable("a", new int[] {3, 1}, map);
            d[0].addVariable("b", new int[] {3, 1}, new int[3][1]);
        });
        settle();
        // The names come back "b" then "a", not in the order added.
        assertArrayEquals(new String[] {"b", "a"}, d[0].getVariables());
        BrushTableModel model = d[0].fTreeTable.getBrushTableModel();
        // The row keeps the very map array passed in, and its label gives the name and size.
        assertSame(map, model.getRowForVariable("a").getValueAt(1));
        assertEquals("a <3x1 double>", model.getRowForVariable("a").getValueAt(0));

        onEdt(() -> {
            d[0].fTreeTable.addGroup();
            d[0].fTreeTable.moveVariable("a", "Row Link 1");
            d[0].fTreeTable.moveVariable("b", "Row Link 1");
        });
        // The second report lists the group names, then a list whose first entry holds both
        // variables of "Row Link 1".
        waitFor("the groups", () -> grouped.size() == 2);
        assertArrayEquals(new String[] {"Row Link 1"}, (String[]) grouped.get(1)[0]);
        assertArrayEquals(new String[] {"a", "b"}, (String[]) ((List<?>) grouped.get(1)[1]).get(0));

        // Ungrouping "a" and removing "b" empty the group and send no further report.
        d[0].ungroupVariable("a");
        d[0].removeVariables(new String[] {"b"});
        settle();
        assertArrayEquals(new String[] {"a"}, d[0].getVariables());
        assertEquals(0, model.getVariables("Row Link 1").length);
        assertEquals(2, grouped.size());
    }
}
