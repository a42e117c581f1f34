/*
 * Opens each kind of property panel on objects built through PanelHost, checks that a shown value
 * matches the object, and makes one change through a control. The helpers choose an item, click a
 * button or pick a colour, and the written value is then waited for on the object. Each test makes
 * its own host, in numeric or categorical mode, and the window is closed after each test.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import static com.mathworks.page.plottool.propertyeditor.PanelHost.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.propertyeditor.PanelHost;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.LegendPositionControl;
import com.mathworks.page.plottool.propertyeditor.controls.RadioControl;
import com.mathworks.util.CategoricalVariable;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

/** Each panel opens on its objects, shows their values, and writes a change made in a control. */
public class PropertyPanelTest {
    /**
     * The categorical line style choices: index 0 is "-", 2 is ":" and 4 is "none".
     */
    private static final String[] LINE_STYLES = {"-", "--", ":", "-.", "none"};

    /**
     * Set by host(...) in each test so that close can dispose its windows.
     */
    private PanelHost host;

    @After
    public void close() {
        host.close();
    }

    /**
     * Defines the host's feature answer for this mode and keeps the host for close.
     */
    private PanelHost host(boolean categorical) {
        host = new PanelHost(categorical);
        return host;
    }

    @Test
    public void line() {
        UDDObject line = object("line", "LineStyle", 0, "LineWidth", 0.5);
        LinePropPanel panel = host(false).show(LinePropPanel::new, line);
        ComboControl style = control(panel, "LineStyle", ComboControl.class);
        // Style 0 shows as solid and width 0.5 as "0.5".
        assertEquals("solid", combo(style).getSelectedItem());
        assertEquals("0.5", combo(control(panel, "LineWidth", ComboControl.class)).getSelectedItem());
        choose(style, "dashed");
        waitValue(line, "LineStyle", 1);
    }

    @Test
    public void patch() {
        UDDObject patch = object("patch", "MarkerSize", 6.0);
        PatchPropPanel panel = host(false).show(PatchPropPanel::new, patch);
        // The chosen text "12" is written as the double 12.0, the form MarkerSize already held.
        choose(control(panel, "MarkerSize", ComboControl.class), "12");
        waitValue(patch, "MarkerSize", 12.0);
    }

    @Test
    public void arrow() {
        UDDObject arrow = object("arrow", "HeadStyle", 5);
        ArrowPropPanel panel = host(false).show(ArrowPropPanel::new, arrow);
        ComboControl head = control(panel, "HeadStyle", ComboControl.class);
        // HeadStyle 5 shows as vback3; choosing rose writes 12.
        assertEquals("vback3", combo(head).getSelectedItem());
        choose(head, "rose");
        waitValue(arrow, "HeadStyle", 12);
    }

    @Test
    public void doubleArrowWritesBothObjects() {
        UDDObject a = object("doublearrow", "Head2Width", 10.0);
        UDDObject b = object("doublearrow", "Head2Width", 10.0);
        DoubleArrowPropPanel panel = host(false).show(DoubleArrowPropPanel::new, a, b);
        // One choice writes both selected double arrows.
        choose(control(panel, "Head2Width", ComboControl.class), "20.0");
        waitValue(a, "Head2Width", 20.0);
        waitValue(b, "Head2Width", 20.0);
    }

    @Test
    public void textArrowTabsEditTheSameObject() {
        UDDObject arrow = object("textarrow", "TextBackgroundColor", "none",
                "LineStyle", new CategoricalVariable(LINE_STYLES, 0));
        // A categorical host, so styles show and are written as categories and not as numbers.
        TextArrowPropPanel panel = host(true).show(TextArrowPropPanel::new, arrow);
        pickColor(control(panel, "TextBackgroundColor", ColorControl.class), "[1 0 0]");
        waitValue(arrow, "TextBackgroundColor", new double[] {1, 0, 0});
        ComboControl style = control(panel, "LineStyle", ComboControl.class);
        // In categorical mode the combo shows the raw category "-", and choosing ":" writes the
        // category at index 2.
        assertEquals("-", combo(style).getSelectedItem());
        choose(style, ":");
        waitValue(arrow, "LineStyle", new CategoricalVariable(LINE_STYLES, 2));
    }

    @Test
    public void text() {
        UDDObject text = object("text", "HorizontalAlignment", 0,
                "EdgeColor", new HGColor(Color.black), "BackgroundColor", new HGColor(Color.white));
        TextPropPanel panel = host(false).show(TextPropPanel::new, text);
        // Clicking the radio button named right writes alignment 2.
        click(control(panel, "HorizontalAlignment", RadioControl.class), "right");
        waitValue(text, "HorizontalAlignment", 2);
        // A coloured edge and background go back to none.
        pickColor(control(panel, "EdgeColor", ColorControl.class), "none");
        waitValue(text, "EdgeColor", "none");
        pickColor(control(panel, "BackgroundColor", ColorControl.class), "none");
        waitValue(text, "BackgroundColor", "none");
    }

    @Test
    public void textbox() {
        UDDObject box = object("textbox", "FontName", "Helvetica");
        TextboxPropPanel panel = host(false).show(TextboxPropPanel::new, box);
        ComboControl font = control(panel, "FontName", ComboControl.class);
        assertEquals("Helvetica", combo(font).getSelectedItem());
        choose(font, "Times");
        waitValue(box, "FontName", "Times");
    }

    @Test
    public void scribeLine() {
        UDDObject line = object("scribeline", "Color", new HGColor(Color.black));
        ScribeLinePropPanel panel = host(false).show(ScribeLinePropPanel::new, line);
        pickColor(control(panel, "Color", ColorControl.class), "[0 0 1]");
        // The colour is written back as an HGColor, the form the property held, and not as an
        // array.
        waitValue(line, "Color", new HGColor(Color.blue));
    }

    @Test
    public void scribeRect() {
        UDDObject rect = object("scriberect", "FaceColor", new HGMeshColor(Color.green));
        ScribeRectPropPanel panel = host(false).show(ScribeRectPropPanel::new, rect);
        pickColor(control(panel, "FaceColor", ColorControl.class), "none");
        // For a mesh colour, none is written as HGMeshColor(0).
        waitValue(rect, "FaceColor", new HGMeshColor(0));
    }

    @Test
    public void scribeEllipse() {
        UDDObject ellipse = object("scribeellipse", "LineStyle", new CategoricalVariable(LINE_STYLES, 0));
        ScribeEllipsePropPanel panel = host(true).show(ScribeEllipsePropPanel::new, ellipse);
        choose(control(panel, "LineStyle", ComboControl.class), "none");
        // none is the category at index 4.
        waitValue(ellipse, "LineStyle", new CategoricalVariable(LINE_STYLES, 4));
    }

    @Test
    public void rectangle() {
        UDDObject rect = object("rectangle", "Curvature", new double[] {0.2, 0.2});
        RectanglePropPanel panel = host(false).show(RectanglePropPanel::new, rect);
        ComboControl curvature = control(panel, "Curvature", ComboControl.class);
        // Curvature {0.2, 0.2} is expected to show by the name slight.
        assertEquals("slight", combo(curvature).getSelectedItem());
        // A pair typed in the combo is written as the array {0.3, 0.7}.
        choose(curvature, "0.3 0.7");
        waitValue(rect, "Curvature", new double[] {0.3, 0.7});
    }

    @Test
    public void legend() {
        UDDObject legend = object("legend", "Location", "NorthEast", "Orientation", 1);
        LegendPropPanel panel = host(false).show(LegendPropPanel::new, legend);
        // Orientation 1 shows as vertical, and the position button SouthWest writes its name as a
        // string.
        assertEquals("vertical", combo(control(panel, "Orientation", ComboControl.class)).getSelectedItem());
        click(control(panel, "Location", LegendPositionControl.class), "SouthWest");
        waitValue(legend, "Location", "SouthWest");
    }

    @Test
    public void imageAxisCommandsGoToItsAxes() {
        UDDObject axes = object("axes", "YDir", "normal");
        UDDObject image = new UDDObject("image", axes);
        image.setPropertyValue("CDataMapping", 0);
        // The stub answers the object's parent, so the panel finds the image's axes.
        Matlab.define("ancestor", (args, nargout) -> ((UDDObject) args[0]).getParent());
        // Acts like the axis command: a second argument of "ij" reverses YDir, and any other sets
        // it to normal.
        Matlab.define("axis", (args, nargout) -> {
            axes.setPropertyValue("YDir", args[1].equals("ij") ? "reverse" : "normal");
            return null;
        });
        ImagePropPanel panel = host(false).show(ImagePropPanel::new, image);
        choose(control(panel, "CDataMapping", ComboControl.class), "scaled");
        waitValue(image, "CDataMapping", 1);
        // The button named axisIJBtn is expected to call the axis command with "ij" on the image's
        // axes.
        click(panel, "axisIJBtn");
        waitValue(axes, "YDir", "reverse");
    }

    @Test
    public void surface() {
        UDDObject surface = object("surface", "FaceColor", new HGMeshColor(1), "EdgeColor", new HGMeshColor(Color.black));
        SurfacePropPanel panel = host(false).show(SurfacePropPanel::new, surface);
        ColorControl face = control(panel, "FaceColor", ColorControl.class);
        // Mesh colour 1 shows as flat, and choosing interp writes mesh colour 2.
        assertEquals("flat", face.getDisplayedValue());
        assertEquals(Color.black, control(panel, "EdgeColor", ColorControl.class).getDisplayedValue());
        pickColor(face, "interp");
        waitValue(surface, "FaceColor", new HGMeshColor(2));
    }
}
