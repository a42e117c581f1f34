/*
 * Builds the appearance part of the quiver series panel. The two small overrides give the base
 * class a plot signature and a type string, and createAndLayoutAppearanceControls fills the panel
 * it is given. Each control is tied to a property name and to getGroupName(). The controls are
 * created, given widths, passed through protectSizeFromGridBag, and only then added. They go into
 * three rows: line, marker, and length with the arrowhead check box.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.BooleanControl;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.SliderControl;

import java.awt.GridBagConstraints;

public class QuiverGroupPropPanel extends AbstractSeriesPropPanel {

    protected PlotSignature getPlotSignature() {
        // The signature is looked up from PlotMetadata for PlotCommandDescriptor.QUIVER3 rather
        // than built here.
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.QUIVER3);
    }

    protected String getPlotType() {
        // A literal type string for the base class; it is not derived from the signature above.
        return "Quiver";
    }

    protected void createAndLayoutAppearanceControls(MJPanel panel) {
        // Line declarations
        final ComboControl lineStyleControl;
        // The graphics check picks the combo class: CategoricalVariableComboControl when
        // isHGUsingMATLABClasses is true, LineStyleControl otherwise. Both are held as
        // ComboControl, so the sizing and layout below treat them the same.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, getGroupName());
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, getGroupName());
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, getGroupName());
        // The line color uses ColorPicker.NO_OPTIONS with the line icon, while the marker colors
        // below pass ColorPicker.MARKER, so the two kinds of picker are set up differently.
        ColorControl lineColorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"), getGroupName());

        // Marker declarations
        final ComboControl markerControl;
        // This is the same branch as for line style, with MarkerStyleControl as the
        // non-categorical choice.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            markerControl = new CategoricalVariableComboControl("Marker", this, getGroupName());
        } else {
            markerControl = new MarkerStyleControl("Marker", this, getGroupName());
        }
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, getGroupName());
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), getGroupName());
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), getGroupName());

        // Declare length slider.
        SliderControl lengthControl = new SliderControl("AutoScaleFactor", this, 0, 100, getGroupName());
        // The slider works on the integer range 0 to 100 with a 0.01 multiplier; if the control
        // applies the multiplier as a factor, position 50 stands for 0.5.
        lengthControl.setMultiplier(0.01f);

        // Declare "show arrow head" check box.
        BooleanControl showArrowHeadControl =
                new BooleanControl("ShowArrowHead", this, PropertyEditorResources.getBundle().getString("label.showarrowhead"), getGroupName());
        // Explicit Boolean values are set for the checked and unchecked states of ShowArrowHead.
        showArrowHeadControl.setTrueValue(true);
        showArrowHeadControl.setFalseValue(false);

        // Apply size to text fields, etc.
        lineStyleControl.setWidth(70);
        // Combos and the slider get 70 and size fields get 55; the color controls and the check
        // box are not given a width.
        lineWidthControl.setWidth(55);
        markerControl.setWidth(70);
        markerSizeControl.setWidth(55);
        lengthControl.setWidth(70);

        // Every control goes through protectSizeFromGridBag after its width is set and before it
        // is added to the panel.
        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(lineColorControl);
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerSizeControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);
        protectSizeFromGridBag(lengthControl);
        protectSizeFromGridBag(showArrowHeadControl);

        // Layout label/control rows
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();

        // Both constraint objects are reused for every cell. Only gridx, gridy and later gridwidth
        // change between adds, so the EAST anchor, zero weight and no fill set here carry over to
        // all three rows.
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.anchor = GridBagConstraints.EAST;
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;

        labelGBC.gridx = 0;
        // Row 0 puts the line label in column 0, then style, width and color in columns 1 to 3.
        panel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.line")), labelGBC);
        controlGBC.gridx = 1;
        panel.add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
        panel.add(lineWidthControl, controlGBC);
        controlGBC.gridx = 3;
        panel.add(lineColorControl, controlGBC);

        // Row 1 runs one column further than row 0: marker, size, face color and edge color fill
        // columns 1 to 4.
        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        panel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelGBC);
        controlGBC.gridx = 1;
        panel.add(markerControl, controlGBC);
        controlGBC.gridx = 2;
        panel.add(markerSizeControl, controlGBC);
        controlGBC.gridx = 3;
        panel.add(markerFaceColorControl, controlGBC);
        controlGBC.gridx = 4;
        panel.add(markerEdgeColorControl, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 0;
        // Row 2 has the length label in column 0 and the slider in column 1.
        panel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.length")), labelGBC);
        controlGBC.gridx = 1;
        panel.add(lengthControl, controlGBC);

        // gridwidth is changed only after the slider is added. The slider therefore keeps one
        // cell, while the check box spans columns 2 to 4 and ends under the marker row's last
        // column.
        controlGBC.gridwidth = 3;
        controlGBC.gridx = 2;
        panel.add(showArrowHeadControl, controlGBC);
    }
}
