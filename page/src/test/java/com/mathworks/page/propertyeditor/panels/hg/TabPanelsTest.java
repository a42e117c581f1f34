/*
 * Each test opens the editor on objects of one type, built by HgHost with choices where a property
 * is enumerated. It changes one widget through HgHost's type, choose, check or press, applies, and
 * compares the objects' values. When several objects are open, a value that differs among them is
 * expected to show as mixed, and an untouched one keeps each object's own value. Each test closes
 * its editors with Cancel, and the After method disposes any window left showing.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.propertyeditor.panels.hg.HgHost.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWStatusBar;
import com.mathworks.page.propertyeditor.PropertyEditor;

import java.awt.Frame;
import java.awt.TextArea;

import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Test;

/** Each family of tab panels opened on its objects: a change in one widget lands in the objects. */
public class TabPanelsTest {

    @After
    public void closeWindows() {
        closeAll();
    }

    /**
     * These are the values the line style and marker choices allow. The chooser labels Circle and
     * Dotted are expected to map to o and : among them.
     */
    private static final String[] LINE_STYLES = {"-", "--", ":", "-.", "none"};
    private static final String[] MARKERS = {"+", "o", "*", ".", "x", "square", "diamond", "v", "^", ">", "<",
        "pentagram", "hexagram", "none"};

    @Test
    public void textsWithDifferentSizesShowThemMixedAndAllTakeATypedRotation() {
        UDDObject axes = axes();
        UDDObject[] texts = new UDDObject[2];
        for (int i = 0; i < 2; i++) {
            texts[i] = object("text", axes, "String", "Hello", "FontSize", 10.0 + i, "Rotation", 0.0,
                    "Editing", choice("off", "on", "off"));
        }
        PropertyEditor editor = open(texts);
        // Font sizes 10 and 11 differ across the two texts, so the field shows the mixed marker,
        // while the shared String shows as it is.
        assertEquals("-- mixed values --", control(editor.getFrame(), "FontSize", MWCombobox.class).getText());
        assertEquals("Hello", control(editor.getFrame(), "String", TextArea.class).getText());

        // Typing alone changes nothing in the objects: Rotation stays 0 until Apply.
        type(editor, "Rotation", "45");
        assertEquals(0.0, texts[0].getPropertyValue("Rotation"));
        apply(editor);
        for (int i = 0; i < 2; i++) {
            assertEquals(45.0, texts[i].getPropertyValue("Rotation"));
            // FontSize was shown as mixed and never touched, so the texts keep 10 and 11 after the
            // apply.
            assertEquals(10.0 + i, texts[i].getPropertyValue("FontSize"));
        }
        close(editor);
    }

    @Test
    public void twoLinesShowTheirDataAndADifferingWidthMixedAndBothTakeAChosenMarker() {
        UDDObject axes = axes();
        MLArrayRef x = new MLArrayRef(new double[] {1, 2, 3});
        UDDObject[] lines = new UDDObject[2];
        for (int i = 0; i < 2; i++) {
            lines[i] = object("line", axes, "XData", x, "LineWidth", 0.5 + i,
                    "LineStyle", choice("-", LINE_STYLES), "Marker", choice("none", MARKERS));
        }
        PropertyEditor editor = open(lines);
        // The shared XData {1, 2, 3} shows as [1 2 3], and the widths 0.5 and 1.5 show as mixed.
        assertEquals("[1 2 3]", control(editor.getFrame(), "XData", MWCombobox.class).getText());
        assertEquals("-- mixed values --", control(editor.getFrame(), "LineWidth", MWCombobox.class).getText());

        choose(editor, "Marker", "Circle");
        apply(editor);
        for (int i = 0; i < 2; i++) {
            assertEquals("o", lines[i].getPropertyValue("Marker"));
            assertEquals(0.5 + i, lines[i].getPropertyValue("LineWidth"));
        }
        close(editor);
    }

    @Test
    public void aPatchGetsItsOwnDataTabAndAChosenLineStyle() {
        UDDObject patch = object("patch", axes(), "LineStyle", choice("-", LINE_STYLES), "LineWidth", 0.5,
                "Vertices", new MLArrayRef(new double[][] {{0, 0}, {1, 0}, {0, 1}}));
        PropertyEditor editor = open(patch);
        // A 3 by 2 matrix shows as its size rather than its values.
        assertEquals("[3x2 double]", control(editor.getFrame(), "Vertices", MWCombobox.class).getText());

        choose(editor, "LineStyle", "Dotted");
        apply(editor);
        assertEquals(":", patch.getPropertyValue("LineStyle"));
        close(editor);
    }

    @Test
    public void checkBoxesSetTheSecondValueWhenCleared() {
        UDDObject light = object("light", axes(), "Style", choice("infinite", "infinite", "local"), "Position",
                new double[] {1, 0, 1});
        PropertyEditor editor = open(light);
        // Clearing the box sets the second allowed value, local. The first value, infinite, is the
        // checked state.
        check(editor, "Style", false);
        apply(editor);
        assertEquals("local", light.getPropertyValue("Style"));
        close(editor);

        // The uimenu is made in the figure, which is two levels above the light, through its axes.
        UDDObject menu = object("uimenu", light.getParent().getParent(), "Label", "&File", "Checked",
                choice("on", "on", "off"));
        editor = open(menu);
        check(editor, "Checked", false);
        type(editor, "Label", "&Tools");
        apply(editor);
        assertEquals("off", menu.getPropertyValue("Checked"));
        assertEquals("&Tools", menu.getPropertyValue("Label"));
        close(editor);

        UDDObject.ROOT.setPropertyValue("FormatSpacing", "loose");
        UDDObject.ROOT.setPossibleValues("FormatSpacing", new String[] {"loose", "compact"});
        editor = open(UDDObject.ROOT);
        // For the root, checking the box rather than clearing it moves FormatSpacing from loose to
        // compact, the second allowed value.
        check(editor, "FormatSpacing", true);
        apply(editor);
        assertEquals("compact", UDDObject.ROOT.getPropertyValue("FormatSpacing"));
        close(editor);
    }

    @Test
    public void aRectanglesCurvatureComesFromItsButtonsOrItsFieldWithinRange() {
        UDDObject rectangle = object("rectangle", axes(), "Position", new double[] {1, 1, 2, 2}, "Curvature",
                new double[] {0, 0});
        PropertyEditor editor = open(rectangle);
        // The third toggle button is taken as the ellipse shape, which sets Curvature to [1 1].
        JToggleButton ellipse = all(editor.getFrame(), JToggleButton.class).get(2);
        onEdt(ellipse::doClick);
        apply(editor);
        assertArrayEquals(new double[] {1, 1}, (double[]) rectangle.getPropertyValue("Curvature"), 0);

        // Each number is kept within 0 to 1, so 2 becomes 1 and -1 becomes 0, giving [1 0].
        type(editor, "Curvature", "2 -1");
        apply(editor);
        assertArrayEquals(new double[] {1, 0}, (double[]) rectangle.getPropertyValue("Curvature"), 0);
        // Three numbers are refused with a status message, and Apply turns off so nothing is sent.
        type(editor, "Curvature", "0.5 0.5 0.5");
        assertEquals("'Curvature' takes one or two numbers.", status(editor));
        assertFalse(button(editor.getFrame(), "Apply").isEnabled());
        close(editor);
    }

    @Test
    public void anArrowsStartPointSpinnerAndAColorbarsTicksWithTheirMode() {
        UDDObject arrow = object("arrow", axes(), "StartPoint", new double[] {0.3, 0.3}, "DisplayLineWidth", 0.5);
        PropertyEditor editor = open(arrow);
        // A single typed number changes only the first element, so [0.3 0.3] becomes [0.5 0.3].
        type(editor, "StartPoint", "0.5");
        apply(editor);
        assertArrayEquals(new double[] {0.5, 0.3}, (double[]) arrow.getPropertyValue("StartPoint"), 0);
        close(editor);

        UDDObject colorbar = object("colorbar", arrow.getParent().getParent(), "Tick", new double[] {0, 0.5, 1},
                "TickMode", choice("auto", "auto", "manual"));
        editor = open(colorbar);
        // Typed ticks set Tick and also switch TickMode from auto to manual.
        type(editor, "Tick", "0 1");
        apply(editor);
        assertArrayEquals(new double[] {0, 1}, (double[]) colorbar.getPropertyValue("Tick"), 0);
        assertEquals("manual", colorbar.getPropertyValue("TickMode"));
        close(editor);
    }

    @Test
    public void aChosenRendererTurnsTheFiguresRendererModeManual() {
        UDDObject figure = axes().getParent();
        // Both properties are given allowed values so the renderer and its mode are enumerated,
        // with the mode starting at auto.
        figure.setPropertyValue("Renderer", "painters");
        figure.setPossibleValues("Renderer", new String[] {"painters", "zbuffer", "OpenGL"});
        figure.setPropertyValue("RendererMode", "auto");
        figure.setPossibleValues("RendererMode", new String[] {"auto", "manual"});
        PropertyEditor editor = open(figure);
        choose(editor, "Renderer", "OpenGL");
        apply(editor);
        assertEquals("OpenGL", figure.getPropertyValue("Renderer"));
        assertEquals("manual", figure.getPropertyValue("RendererMode"));
        close(editor);
    }

    @Test
    public void constantAndFunctionLinesTakeAChosenColor() {
        UDDObject axes = axes();
        // Both basic-fit line types are opened in turn on the same axes. The color [0 0 1] shows
        // as Blue, and choosing Red gives [1 0 0].
        for (String type : new String[] {"basicfit.constline", "basicfit.funcline"}) {
            UDDObject line = object(type, axes, "Color", new double[] {0, 0, 1}, "LineWidth", 0.5);
            PropertyEditor editor = open(line);
            assertEquals("Blue", control(editor.getFrame(), "Color", MWCombobox.class).getText());
            choose(editor, "Color", "Red");
            apply(editor);
            assertArrayEquals(new double[] {1, 0, 0}, (double[]) line.getPropertyValue("Color"), 0);
            close(editor);
        }
    }

    @Test
    public void aLegendEntrysLabelAndItsButtonToThePlottedLine() {
        UDDObject axes = axes();
        UDDObject line = object("line", axes);
        UDDObject legend = object("legend", axes.getParent());
        // LineHandle holds the plotted line's handle. Pressing its button is expected to open a
        // second editor titled for a line.
        UDDObject entry = object("legendLine", legend, "Tag", "data 1", "LineHandle", new double[] {line.getHandle()});
        PropertyEditor editor = open(entry);
        type(editor, "Tag", "squares");
        apply(editor);
        assertEquals("squares", entry.getPropertyValue("Tag"));

        press(editor, "LineHandle");
        // otherEditor waits for a showing Property Editor frame other than this one, then settles
        // twice so its panel is built.
        Frame other = otherEditor(editor);
        assertEquals("Property Editor - Line", other.getTitle());
        other.dispose();
        close(editor);
    }

    @Test
    public void theAxesTitleButtonOpensAnEditorOnTheTitle() {
        UDDObject axes = axes("Box", choice("off", "on", "off"));
        UDDObject title = object("text", axes, "String", "Results");
        // Title holds the text's handle as a one-element vector, and the Title button opens an
        // editor on it.
        axes.setPropertyValue("Title", new double[] {title.getHandle()});
        PropertyEditor editor = open(axes);
        check(editor, "Box", true);
        apply(editor);
        assertEquals("on", axes.getPropertyValue("Box"));

        press(editor, "Title");
        Frame text = otherEditor(editor);
        assertEquals("Property Editor - Text", text.getTitle());
        // The string is waited for rather than asserted, since it may appear only after the frame
        // shows.
        waitFor("the title's string", () -> all(text, TextArea.class).stream()
                .anyMatch(a -> a.getText().equals("Results")));
        text.dispose();
        close(editor);
    }

    @Test
    public void twoSurfacesOfDifferentMaterialsShowThemMixedAgainAfterAMaterialWasChosenForBoth() {
        UDDObject axes = axes();
        UDDObject[] surfaces = new UDDObject[2];
        for (int i = 0; i < 2; i++) {
            // AmbientStrength is 0.3 on one surface and 0.4 on the other, so the material shows as
            // mixed.
            surfaces[i] = object("surface", axes, "AmbientStrength", 0.3 + 0.1 * i, "DiffuseStrength", 0.6,
                    "SpecularStrength", 0.9, "SpecularExponent", 10.0, "SpecularColorReflectance", 1.0);
        }
        PropertyEditor editor = open(surfaces);
        assertEquals("-- mixed values --", control(editor.getFrame(), "Material", MWCombobox.class).getText());
        choose(editor, "Material", "Shiny");
        assertEquals("Shiny", control(editor.getFrame(), "Material", MWCombobox.class).getText());
        // Choosing Shiny and then closing with Cancel is expected to leave the surfaces as they
        // were, so a new editor shows them mixed again.
        close(editor);

        editor = open(surfaces);
        assertEquals("-- mixed values --", control(editor.getFrame(), "Material", MWCombobox.class).getText());
        close(editor);
    }

    /**
     * Reads the text of the editor's first status bar, where refused input is reported.
     */
    private static String status(PropertyEditor editor) {
        return all(editor.getFrame(), MWStatusBar.class).get(0).getText();
    }
}
