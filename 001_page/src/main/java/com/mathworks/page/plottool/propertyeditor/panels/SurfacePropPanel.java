/*
 * Builds a self-contained property panel for surface objects: the constructor gives the panel a
 * GridBagLayout, creates one control per surface property (each bound to this panel and objName
 * "Surface"), and lays them out in three labelled rows. The rows are faces (face color), edges
 * (style, width, edge color) and markers (style, size, face color, edge color). After the rows it
 * adds a bottom spacer and the button panel, whose column is taken from the last control placed.
 * Line and marker style controls are chosen by PropertyEditor's MATLAB-classes flag, and both
 * kinds are ComboControl.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * <p>Title: Property Panel for Surface object</p>
 */
public class SurfacePropPanel extends PropertyPanel {

    public SurfacePropPanel() {

        // this gives us the coordinate set we need,
        setLayout(new GridBagLayout());

	// Passed as the last argument to every control here, tying them all to the same object name.
	final String objName = "Surface" ;
	
        // Edge color control and Label
        ColorControl edgeColorControl = new ColorControl("EdgeColor",  this, ColorPicker.SURFACE_AND_PATCH, ColorPicker.LINE_ICON,
							 PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), objName);

        // Fill color control and Label
        ColorControl faceColorControl = new ColorControl("FaceColor",  this, ColorPicker.SURFACE_FACECOLOR,ColorPicker.FILL_ICON,
							 PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), objName);

        // Line Style Control and Label
        ComboControl lineStyleControl;
        // Chooses the control class for LineStyle; both branches yield a ComboControl, so setWidth
        // and the layout below apply either way.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, objName);
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, objName);
        }

        // Line width control and Label
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, objName);

        // Marker Style Control and Label
        ComboControl markerStyleControl;
        // Repeats the same flag test so the Marker control follows the same choice as LineStyle.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            markerStyleControl = new CategoricalVariableComboControl("Marker", this, objName);
        } else {
            markerStyleControl = new MarkerStyleControl("Marker", this, objName);
        }

        // Marker Size control and Label
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, objName);

        // Marker fill color control and Label
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
					       PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), objName);

        // Marker edge color control and Label
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
					       PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), objName);


        // Transparency
        AlphaControl faceAlphaControl = new AlphaControl("FaceAlpha", this, objName);
        // Both alpha controls are created and sized, and each is passed to protectSizeFromGridBag
        // below.
        AlphaControl edgeAlphaControl = new AlphaControl("EdgeAlpha", this, objName);



	// Widen combo boxes a tad
	lineStyleControl.setWidth(70);
    	// Here all four style and size controls get width 70 as well as the alpha controls.
    	lineWidthControl.setWidth(70);
    	markerStyleControl.setWidth(70);
    	markerSizeControl.setWidth(70);

	faceAlphaControl.setWidth(70);
	edgeAlphaControl.setWidth(70);
    	
        // Every control goes through protectSizeFromGridBag before layout constraints are created.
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
	GridBagConstraints controlGBC = createControlGBC();

        // FACE LAYOUT
        // ===========================================================
        // First row of FACE area
        controlGBC.gridy = 0;
        labelGBC.gridy   = 0;
        // WEST anchors each label to the left edge of its cell; labelGBC is reused for all rows,
        // so this holds throughout.
        labelGBC.anchor  = GridBagConstraints.WEST;
	// Set once on the shared constraints, so weightx 0 and HORIZONTAL fill apply to every control
	// added in all three rows.
	controlGBC.weightx = 0;
	controlGBC.fill = GridBagConstraints.HORIZONTAL;

        labelGBC.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.faces")), labelGBC);
        controlGBC.gridx = 1;
	// The face color control uses the shared constraints directly, so it fills its column
	// horizontally like the other controls.
	this.add(faceColorControl,controlGBC) ;

        // LINE layout
        // ===========================================================
        // First row of LINE area
        controlGBC.gridy = 1;
        // Row 1 holds the edge style, width and color, in columns 1 to 3.
        labelGBC.gridy   = 1;

        labelGBC.gridx = 0;
	this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edges")), labelGBC);
        controlGBC.gridx = 1;
        this.add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
	this.add(lineWidthControl, controlGBC);
	controlGBC.gridx = 3;
	this.add(edgeColorControl, controlGBC);

        // MARKER layout
        // ===========================================================
        // First row of MARKER area
        controlGBC.gridy = 2;
        // Row 2 holds the marker controls and reaches column 4, the panel's widest row.
        labelGBC.gridy   = 2;

        labelGBC.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.markers")), labelGBC);

        controlGBC.gridx = 1;
        this.add(markerStyleControl, controlGBC);
        controlGBC.gridx = 2;
        this.add(markerSizeControl, controlGBC);
        controlGBC.gridx = 3;
        this.add(markerFaceColorControl, controlGBC);
        controlGBC.gridx = 4;
        // After this call controlGBC.gridx is left at 4, which the button placement below reads.
        this.add(markerEdgeColorControl, controlGBC);


        // dead blank space at the bottom
        this.add(new MJLabel(""), PropertyPanel.createBottomSpacerGBC());
        
        // add the button panel
        GridBagConstraints buttonGBC = createButtonGBC();
        // Copies the last control column: with the marker edge color at gridx 4, the button panel
        // also goes in column 4. Moving or adding controls in row 2 shifts it.
        buttonGBC.gridx = controlGBC.gridx;
        this.add(createButtonPanel(), buttonGBC);
    }
}
