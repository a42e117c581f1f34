/*
 * Supplies the surface-chart variant of a series property panel. The plot signature comes from
 * PlotMetadata for the SURF descriptor. createAndLayoutAppearanceControls fills the appearance
 * panel it is given with controls, each bound to one property name, this panel and OBJ_NAME. It
 * places them with GridBag constraints in three rows, with labels in column 0: faces (face color),
 * edges (style, width, edge color) and markers (style, size, face color, edge color, reaching
 * column 4). The line and marker style controls depend on whether PropertyEditor reports HG using
 * MATLAB classes; either kind is a ComboControl, so the layout code treats them alike.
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
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;

import java.awt.GridBagConstraints;

/**
 * <p>Title: Property Panel for Surface object</p>
 */
public class SurfaceChartPropPanel extends AbstractSeriesPropPanel {
    /**
     * Passed as the last argument to every control built below, so all of them share this one
     * object name.
     */
    private static final String OBJ_NAME = "SurfaceChart";

    @Override
    protected PlotSignature getPlotSignature() {
        // The signature is looked up from PlotMetadata by the SURF command descriptor rather than
        // built here.
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.SURF);
    }

    @Override
    protected String getPlotType() {
        // The plot type string is "Surface", which differs from OBJ_NAME ("SurfaceChart"); the two
        // values are used separately.
        return "Surface";
    }

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel appearance) {

        // Edge color control and Label
        ColorControl edgeColorControl = new ColorControl("EdgeColor",  this, ColorPicker.SURFACE_AND_PATCH, ColorPicker.LINE_ICON,
					 PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);

        // Fill color control and Label
        ColorControl faceColorControl = new ColorControl("FaceColor",  this, ColorPicker.SURFACE_FACECOLOR,ColorPicker.FILL_ICON,
					 PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);

        // Line Style Control and Label
        ComboControl lineStyleControl;
        // When this is true, the categorical combo is built from the property name alone;
        // otherwise LineStyleControl is used. Both are ComboControl, which the later layout calls
        // rely on.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);
        }

        // Line width control and Label
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);

        // Marker Style Control and Label
        ComboControl markerStyleControl;
        // Same test as for the line style, repeated so that marker style follows the same choice
        // of control class.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            markerStyleControl = new CategoricalVariableComboControl("Marker", this, OBJ_NAME);
        } else {
            markerStyleControl = new MarkerStyleControl("Marker", this, OBJ_NAME);
        }

        // Marker Size control and Label
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, OBJ_NAME);

        // Marker fill color control and Label
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
					       PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);

        // Marker edge color control and Label
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
					       PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);


        // Transparency
        AlphaControl faceAlphaControl = new AlphaControl("FaceAlpha", this, OBJ_NAME);
        // Each alpha control takes only a property name, this panel and OBJ_NAME, unlike the color
        // controls, which also take picker options, an icon and a caption.
        AlphaControl edgeAlphaControl = new AlphaControl("EdgeAlpha", this, OBJ_NAME);



	// Widen combo boxes a tad
	faceAlphaControl.setWidth(70);
	// In this panel only the two alpha controls get an explicit width; the style and size controls
	// keep whatever width their own constructors give.
	edgeAlphaControl.setWidth(70);
    	
        // Each control is passed to protectSizeFromGridBag before any constraints are built or any
        // add call is made.
        protectSizeFromGridBag(edgeColorControl);
        protectSizeFromGridBag(faceColorControl);
        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
	protectSizeFromGridBag(markerStyleControl);
	protectSizeFromGridBag(markerSizeControl);
	protectSizeFromGridBag(markerFaceColorControl);
	protectSizeFromGridBag(markerEdgeColorControl);


	protectSizeFromGridBag(faceAlphaControl);
	protectSizeFromGridBag(edgeAlphaControl);

        // set up some useful constraints
        GridBagConstraints labelGBC = createLabelGBC();
	// weightx 0 keeps the control columns from taking spare horizontal space, while HORIZONTAL
	// fill stretches each control to its column's width. controlGBC is reused for every row below,
	// so these settings carry over.
	GridBagConstraints controlGBC = createControlGBC();
	controlGBC.weightx = 0;
	controlGBC.fill = GridBagConstraints.HORIZONTAL;

	// FACE LAYOUT
        // ===========================================================
        // First row of FACE area
        controlGBC.gridy = 0;
        labelGBC.gridy   = 0;
        // Labels stay in column 0 for all three rows; only gridy changes per row.
        labelGBC.gridx   = 0;
	appearance.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.faces")), labelGBC);
        controlGBC.gridx = 1;
	// Cloned so that fill NONE applies to the face color control alone; the shared controlGBC
	// keeps HORIZONTAL fill for the edge and marker rows.
	GridBagConstraints colorControlGBC = (GridBagConstraints) controlGBC.clone();
	colorControlGBC.fill = GridBagConstraints.NONE; 
	appearance.add(faceColorControl,colorControlGBC) ;

        // LINE layout
        // ===========================================================
        // First row of LINE area
        controlGBC.gridy = 1;
        // Row 1 holds the edge controls, with label and controls moving down together.
        labelGBC.gridy   = 1;

        labelGBC.gridx = 0;
	appearance.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edges")), labelGBC);
        controlGBC.gridx = 1;
        appearance.add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
	appearance.add(lineWidthControl, controlGBC);
	controlGBC.gridx = 3;
	// The edge color control uses the shared constraints, so unlike the face color control in row
	// 0 it fills its column horizontally.
	appearance.add(edgeColorControl, controlGBC);

        // MARKER layout
        // ===========================================================
        // First row of MARKER area
        controlGBC.gridy = 2;
        // Row 2 holds the marker controls and is the widest row, four controls after the label.
        labelGBC.gridy   = 2;

        labelGBC.gridx = 0;
        appearance.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.markers")), labelGBC);

        controlGBC.gridx = 1;
        appearance.add(markerStyleControl, controlGBC);
        controlGBC.gridx = 2;
        appearance.add(markerSizeControl, controlGBC);
        controlGBC.gridx = 3;
        appearance.add(markerFaceColorControl, controlGBC);
        // Column 4 is the rightmost cell, so the appearance grid spans columns 0 to 4.
        controlGBC.gridx = 4;
        appearance.add(markerEdgeColorControl, controlGBC);
    }
}
