// Stand-in for the host's services: the property inspector. It opens a window listing every
// property of the objects with its value; a property whose values differ between the objects is
// shown blank.
package com.mathworks.mlservices;

import com.mathworks.jmi.bean.UDDObject;

import java.util.Arrays;
import java.util.Objects;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class MLInspectorServices {
    public static void inspectObjectArray(Object[] objects) {
        TreeSet<String> names = new TreeSet<>();
        for (Object o : objects) {
            if (o instanceof UDDObject) {
                names.addAll(Arrays.asList(((UDDObject) o).getPropertyNames()));
            }
        }
        Object[][] rows = new Object[names.size()][];
        int i = 0;
        for (String name : names) {
            Object value = ((UDDObject) objects[0]).getPropertyValue(name);
            for (Object o : objects) {
                if (!Objects.deepEquals(value, ((UDDObject) o).getPropertyValue(name))) {
                    value = "";
                }
            }
            rows[i++] = new Object[] {name, show(value)};
        }
        System.out.println("host: inspector on " + objects.length + " object(s)");
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Inspector");
            frame.add(new JScrollPane(new JTable(rows, new Object[] {"Property", "Value"})));
            frame.setSize(360, 400);
            frame.setVisible(true);
        });
    }

    private static String show(Object value) {
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        return String.valueOf(value);
    }
}
