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
import java.awt.Insets;

/**
 * <p>Title: Panel for ScribeRectangle</p>
 */

public class ScribeRectPropPanel extends PropertyPanel {

	/**
	 * Passed as the object name to every control on this panel, so all four controls get the same
	 * value.
	 */
	final private String OBJ_NAME = "ScribeRect" ;
	
	public ScribeRectPropPanel() {

		// this gives us the coordinate set we need,
		setLayout(new GridBagLayout());

		// Line Style Control and Label
		ComboControl lineStyleControl;
		// Both branches yield a ComboControl, so the sizing and layout code below works the same
		// whichever one is chosen.
		if (PropertyEditor.isHGUsingMATLABClasses()) {
			// The cast a few lines down is valid only in this branch, where the control is built
			// as a CategoricalVariableComboControl.
			lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
			
			// convert the min size string to pixels
			((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue(
				"no line"
			);
		} else {
			lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);
		}

		// Line width control and Label
		SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);

		// Edge color control and Label
		ColorControl edgeColorControl = new ColorControl("Color", this, ColorPicker.NONE, ColorPicker.LINE_ICON, 
				PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);

		// Fill color control and Label
		ColorControl faceColorControl = new ColorControl("FaceColor",  this, ColorPicker.NONE, ColorPicker.FILL_ICON, 
				PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);
		
		// Widen combo boxes a tad
	    lineStyleControl.setWidth(100);
	    lineWidthControl.setWidth(100);
				
		
		protectSizeFromGridBag(lineStyleControl);
		protectSizeFromGridBag(lineWidthControl);
		protectSizeFromGridBag(edgeColorControl);
		protectSizeFromGridBag(faceColorControl);

		// set up some useful constraints
		GridBagConstraints labelGBC = createLabelGBC();
		GridBagConstraints controlGBC = createControlGBC();
		// With fill NONE and weightx 0, each control keeps its own width and takes no extra space;
		// the right spacer takes the extra width instead.
		controlGBC.fill = GridBagConstraints.NONE;
		controlGBC.weightx = 0.0;


		
		//  LINE LAYOUT
		// ===========================================================
		// First row of LINE area
		controlGBC.gridy = 0;
		// GridBagLayout stores a copy of the constraints on each add, so labelGBC and controlGBC
		// can be changed and reused for every cell.
		labelGBC.gridy = 0;

		labelGBC.gridx = 0;
		this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);
		controlGBC.gridx = 1;
		this.add(lineStyleControl, controlGBC);

		// Second row of LINE area
		controlGBC.gridy = 1;
		labelGBC.gridy = 1;

		labelGBC.gridx = 0;
		this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);
		controlGBC.gridx = 1;
		this.add(lineWidthControl, controlGBC);

		

		
		// COLOR LAYOUT
		// ===========================================================
		labelGBC.insets = new Insets(0, 30, 0, 5);

		// Only the color labels get the 30-pixel left inset set just above, because the line
		// labels were already added with the old insets. Rows 0 and 1 are reused, so the color
		// pairs sit in columns 2 and 3 beside the line pairs.
		controlGBC.gridy = 0;
		labelGBC.gridy = 0;

		labelGBC.gridx = 2;
		this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edgecolor")), labelGBC);
		controlGBC.gridx = 3;
		this.add(edgeColorControl, controlGBC);

		controlGBC.gridy = 1;
		labelGBC.gridy = 1;

		labelGBC.gridx = 2;

		this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.facecolor")), labelGBC);
		controlGBC.gridx = 3;

		this.add(faceColorControl, controlGBC);
		
		

		// dead blank space at the bottom
		GridBagConstraints bottomSpacerGBC = createBottomSpacerGBC();
		bottomSpacerGBC.gridx = 0;
		// Row 4 lies below both used rows, 0 and 1.
		bottomSpacerGBC.gridy = 4;
		this.add(new MJLabel(""), bottomSpacerGBC);

		// dead blank space at far right
		GridBagConstraints rightSpacerGBC = createRightSpacerGBC();
		rightSpacerGBC.fill = GridBagConstraints.HORIZONTAL;
		// All controls have weightx 0, so this column takes all the extra width and keeps the
		// labels and controls packed at the left.
		rightSpacerGBC.weightx = 1.0;
		// controlGBC.gridx is still 3 from the face color control, so the spacer goes in column 4
		// and the button panel in column 5.
		rightSpacerGBC.gridx = controlGBC.gridx + 1;
		this.add(new MJLabel(""), rightSpacerGBC);

		// add the button panel
		GridBagConstraints buttonGBC = createButtonGBC();
		buttonGBC.gridx = rightSpacerGBC.gridx + 1;
		this.add(createButtonPanel(), buttonGBC);
	}

}
