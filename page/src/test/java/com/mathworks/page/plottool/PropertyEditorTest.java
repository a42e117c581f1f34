/*
 * Tests dock a PropertyEditor below the host figure and check which component it shows: the first
 * PropertyPanel if there is one, otherwise the first JLabel with a message from
 * PropertyEditorResources. Selections made through host.select decide what is shown. No selection
 * shows the figure's panel, objects of one type show that type's panel, and mixed types show the
 * "mixed" message. Closing the figure's desktop client leaves the "no selection" message. An edit
 * made through a panel control must reach every selected object.
 */
package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.plottool.propertyeditor.PanelHost.*;

import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.panels.FigurePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.LinePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.PropertyPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/** The editor shows the panel of the selected objects' type, and none once the figure closes. */
public class PropertyEditorTest {
    private final PlotToolHost host = new PlotToolHost();
    private final PropertyEditor editor = host.open(new PropertyEditor(), BorderLayout.SOUTH);

    @After
    public void close() {
        host.close();
    }

    /** Read on the event thread, which swaps the panel in one step. */
    private Component shown() {
        // A one-element array carries the result out of the lambda that runs on the event thread.
        Component[] shown = new Component[1];
        onEdt(() -> {
            List<PropertyPanel> panels = all(editor, PropertyPanel.class);
            // With no panel present, the message label is the only thing to report.
            shown[0] = panels.isEmpty() ? all(editor, JLabel.class).get(0) : panels.get(0);
        });
        return shown[0];
    }

    private void waitMessage(String key) {
        // The expected text comes from the same bundle the editor uses, so the comparison holds in
        // any locale.
        String message = PropertyEditorResources.getBundle().getString(key);
        waitFor(message, () -> shown() instanceof JLabel && ((JLabel) shown()).getText().equals(message));
    }

    @Test
    public void showsOnePanelForTheSelectedObjectsOfOneType() {
        waitFor("the figure's panel", () -> shown() instanceof FigurePropPanel);
        host.select(host.line1, host.line2);
        waitFor("the line panel", () -> shown() instanceof LinePropPanel);
        // Choosing 2.0 in the shared LineWidth combo must set the width on both selected lines.
        choose(control((LinePropPanel) shown(), "LineWidth", ComboControl.class), "2.0");
        waitValue(host.line1, "LineWidth", 2.0);
        waitValue(host.line2, "LineWidth", 2.0);
        // A line and a bar series differ in type, because the host's "class" function reports the
        // bars as specgraph.barseries.
        host.select(host.line1, host.bars);
        waitMessage("propertyeditor.mixed");
        host.select(host.text);
        // The text panel is matched by simple class name, since its class is not imported here.
        waitFor("the panel of a text", () -> shown().getClass().getSimpleName().equals("TextPropPanel"));
        // An empty selection falls back to the figure's panel.
        host.select();
        waitFor("the figure's panel", () -> shown() instanceof FigurePropPanel);
    }

    @Test
    public void closingTheFigureClearsTheEditor() {
        waitFor("the figure's panel", () -> shown() instanceof FigurePropPanel);
        // Closes the desktop client that holds the figure's axis component.
        MatlabDesktopServices.getDesktop().closeClient(host.figureClient());
        waitMessage("propertyeditor.noselection");
    }
}
