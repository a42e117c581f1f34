/*
 * Tests the property panels of several series types. Each test first calls host with a flag, then
 * builds a UDDObject with series() and opens the matching panel with show. It then reads or sets
 * controls by their component names and checks what the panel wrote to the object. Some panel
 * updates arrive after a control changes, so those checks poll with waitFor instead of asserting
 * at once.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.plottool.propertyeditor.panels.Panels.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.util.CategoricalVariable;

import javax.swing.JComboBox;

import org.junit.Test;

public class SeriesPropPanelsTest {
    /**
     * Mode choices for a CategoricalVariable; index 1 is "manual", so the level step test starts
     * out in manual mode.
     */
    private static final String[] MODES = {"auto", "manual"};

    /** A series of the type whose data sources are named after their arguments, "x" for X ... */
    private static UDDObject series(String type, String... args) {
        UDDObject s = new UDDObject(type, null);
        for (String arg : args) {
            // For example, "X" sets property "XDataSource" to "x", which the tests then expect to
            // see in the panel's data source field.
            s.setPropertyValue(arg + "DataSource", arg.toLowerCase());
        }
        // Every series gets these three values, so the quiver, stairs and marker tests can show
        // that choosing a list entry replaced them.
        s.setPropertyValue("LineWidth", 0.5);
        s.setPropertyValue("MarkerSize", 6.0);
        s.setPropertyValue("Marker", 13);
        return s;
    }

    @Test
    public void barPanelSetsThePlotTypeAndTheBarWidth() {
        host(false);
        UDDObject bar = series("barseries", "Y");
        bar.setPropertyValue("Horizontal", 0);
        bar.setPropertyValue("BarWidth", 0.8);
        BarSeriesPropPanel panel = show(BarSeriesPropPanel::new, bar);
        assertEquals("y", text(panel, "BarSeries.YDataSource"));
        // The test expects index 1 of the Horizontal list to store 1 and index 1 of the BarWidth
        // list to store 0.4.
        choose(panel, "BarSeries.Horizontal", 1);
        choose(panel, "BarSeries.BarWidth", 1);
        assertEquals(1, bar.getPropertyValue("Horizontal"));
        assertEquals(0.4, bar.getPropertyValue("BarWidth"));
    }

    @Test
    public void contourPanelSetsTheTextStepToAuto() {
        host(false);
        UDDObject contour = series("contourgroup", "Z");
        contour.setPropertyValue("TextStep", 2.0);
        contour.setPropertyValue("TextStepMode", 0);
        ContourGroupPropPanel panel = show(ContourGroupPropPanel::new, contour);
        assertEquals("z", text(panel, "ContourSeries.ZDataSource"));
        JComboBox<?> step = part(panel, "ContourGroup.TextStep", JComboBox.class);
        // The stored step shows while TextStepMode is 0; choosing entry 0 should set the mode to 1
        // and leave the stored TextStep of 2.0 alone.
        assertEquals("2.0", step.getSelectedItem());
        choose(panel, "ContourGroup.TextStep", 0);
        assertEquals(1, contour.getPropertyValue("TextStepMode"));
        assertEquals(2.0, contour.getPropertyValue("TextStep"));
        // The combo box shows "auto" only some time after the choice, so this check polls.
        waitFor("auto shown", () -> "auto".equals(step.getSelectedItem()));
    }

    @Test
    public void quiverPanelSetsTheLineWidth() {
        host(false);
        UDDObject quiver = series("quivergroup", "X", "Y", "Z", "U", "V", "W");
        QuiverGroupPropPanel panel = show(QuiverGroupPropPanel::new, quiver);
        assertEquals("u", text(panel, "QuiverSeries.UDataSource"));
        choose(panel, "QuiverGroup.LineWidth", 2);
        assertEquals(2.0, quiver.getPropertyValue("LineWidth"));
    }

    @Test
    public void scatterPanelSetsTheMarker() {
        host(false);
        UDDObject scatter = series("scattergroup", "X", "Y", "Z", "C");
        ScatterGroupPropPanel panel = show(ScatterGroupPropPanel::new, scatter);
        assertEquals("c", text(panel, "ScatterSeries.CDataSource"));
        choose(panel, "ScatterGroup.Marker", 2);
        assertEquals(5, scatter.getPropertyValue("Marker"));
    }

    @Test
    public void surfaceChartPanelSetsTheMarker() {
        host(false);
        UDDObject surface = series("surface", "Z");
        SurfaceChartPropPanel panel = show(SurfaceChartPropPanel::new, surface);
        assertEquals("z", text(panel, "SurfaceSeries.ZDataSource"));
        choose(panel, "SurfaceChart.Marker", 1);
        assertEquals(1, surface.getPropertyValue("Marker"));
    }

    @Test
    public void stemPanelSetsACategoricalLineStyleByItsNumber() {
        host(true);
        UDDObject stem = series("stemseries", "Y");
        // A categorical line style with entry 0 ("-") selected; choosing list index 1 should make
        // its string form "--".
        stem.setPropertyValue("LineStyle", new CategoricalVariable(new String[] {"-", "--", ":", "-.", "none"}, 0));
        StemSeriesPropPanel panel = show(StemSeriesPropPanel::new, stem);
        assertEquals("y", text(panel, "StemSeries.YDataSource"));
        assertEquals(0, part(panel, "StemSeries.LineStyle", JComboBox.class).getSelectedIndex());
        choose(panel, "StemSeries.LineStyle", 1);
        assertEquals("--", stem.getPropertyValue("LineStyle").toString());
    }

    @Test
    public void stemPanelOfATwoDimensionalSeriesAsksForNoZDataSource() {
        host(false);
        // With only X and Y given, the panel builds a Y data source control but none for Z.
        StemSeriesPropPanel panel = show(StemSeriesPropPanel::new, series("stemseries", "X", "Y"));
        assertNotNull(control(panel, "StemSeries.YDataSource"));
        assertNull(control(panel, "StemSeries.ZDataSource"));
    }

    @Test
    public void stairsPanelSetsTheMarkerSize() {
        host(false);
        UDDObject stairs = series("stairseries", "Y");
        StairSeriesPropPanel panel = show(StairSeriesPropPanel::new, stairs);
        assertEquals("y", text(panel, "StairsSeries.YDataSource"));
        choose(panel, "StairsSeries.MarkerSize", 3);
        assertEquals(3.0, stairs.getPropertyValue("MarkerSize"));
    }

    @Test
    public void onlyRequiredArgumentsGetDataSourcesAndScattersColorAlwaysDoes() {
        host(false);
        // A series with no arguments still gets X, Y, Z and C controls on the scatter panel, but
        // no S control. The surface panel gets only Z.
        ScatterGroupPropPanel scatter = show(ScatterGroupPropPanel::new, series("scattergroup"));
        for (String arg : new String[] {"X", "Y", "Z", "C"}) {
            assertNotNull(arg, control(scatter, "ScatterSeries." + arg + "DataSource"));
        }
        assertNull(control(scatter, "ScatterSeries.SDataSource"));
        SurfaceChartPropPanel surface = show(SurfaceChartPropPanel::new, series("surface"));
        assertNotNull(control(surface, "SurfaceSeries.ZDataSource"));
        assertNull(control(surface, "SurfaceSeries.CDataSource"));
        assertNull(control(surface, "SurfaceSeries.XDataSource"));
    }

    @Test
    public void levelStepFollowsItsModeAsTheHostWorksItOut() {
        host(true);
        // The host works out an automatic level step when asked, without telling of a change.
        UDDObject contour = new UDDObject("contourgroup", null) {
            public Object getPropertyValue(String name) {
                if (name.equals("LevelStep") && "auto".equals(String.valueOf(super.getPropertyValue("LevelStepMode")))) {
                    return 0.5;
                }
                return super.getPropertyValue(name);
            }
        };
        contour.setPropertyValue("LevelStep", 2.0);
        // Index 1 selects "manual", so the panel should first show the stored 2.0.
        contour.setPropertyValue("LevelStepMode", new CategoricalVariable(MODES, 1));
        ContourGroupPropPanel panel = show(ContourGroupPropPanel::new, contour);
        assertEquals("2.0", text(panel, "ContourGroup.LevelStep"));

        // Clicking the mode control should switch it to "auto"; the later poll shows that the
        // panel then re-reads LevelStep and gets the host's 0.5.
        click(panel, "ContourGroup.LevelStepMode");
        assertEquals("auto", contour.getPropertyValue("LevelStepMode").toString());
        waitFor("the host's level step", () -> text(panel, "ContourGroup.LevelStep").equals("0.5"));
    }
}
