/*
 * Shows a figure panel for a named figure with a 32-row gray colormap. It checks that the name and
 * colormap show, that edits write the name and replace the colormap, and that the export button
 * passes the figure object to the export setup function. The host is stubbed through the Panels
 * helpers.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.plottool.propertyeditor.panels.Panels.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class FigurePropPanelTest {
    @Test
    public void editsNameAndColormapAndHandsTheFigureToExportSetup() {
        host(false);
        List<Object> exported = new CopyOnWriteArrayList<>();
        // Records the first argument of each export setup call; add always returns true, so the
        // stub then answers null. The list tolerates writes from the host thread while waitFor
        // reads it.
        Matlab.define("exportsetupdlg", (a, n) -> exported.add(a[0]) ? null : null);
        UDDObject figure = new UDDObject("figure", null);
        figure.setPropertyValue("Name", "Results");
        figure.setPropertyValue("NumberTitle", 1);
        // Row i is {i/31, i/31, i/31}, rising from black in row 0 to white in row 31; the panel is
        // expected to name this map gray.
        double[][] gray = new double[32][];
        for (int i = 0; i < gray.length; i++) {
            gray[i] = new double[] {i / 31.0, i / 31.0, i / 31.0};
        }
        figure.setPropertyValue("Colormap", gray);
        FigurePropPanel panel = show(FigurePropPanel::new, figure);
        assertEquals("Results", text(panel, "Figure.Name"));
        JComboBox<?> colormap = part(panel, "Figure.Colormap", JComboBox.class);
        assertEquals("gray", colormap.getSelectedItem());

        enter(part(panel, "Figure.Name", JTextField.class), "Final");
        assertEquals("Final", figure.getPropertyValue("Name"));
        // Choosing the item at index 2 is expected to write the hot map: 32 rows from {0, 0, 0} to
        // {1, 1, 1}. The combo then shows its name.
        choose(panel, "Figure.Colormap", 2);
        double[][] hot = (double[][]) figure.getPropertyValue("Colormap");
        assertEquals(32, hot.length);
        assertEquals("[0.0, 0.0, 0.0] [1.0, 1.0, 1.0]", Arrays.toString(hot[0]) + " " + Arrays.toString(hot[31]));
        assertEquals("hot", colormap.getSelectedItem());

        AbstractButton export = all(panel, AbstractButton.class).stream()
                .filter(b -> "FigureExportButton".equals(b.getName())).findFirst().get();
        // The button click runs on the event thread, and the recorded call is waited for because
        // it arrives through the host.
        onEdt(export::doClick);
        waitFor("export setup", () -> exported.contains(figure));
    }
}
