/*
 * Builds the property panel for a scribe line: three labelled rows, with labels in column 0 and
 * controls in column 1, for line style, line width and color. Each control is bound to this panel
 * and OBJ_NAME. The style control's class depends on PropertyEditor's MATLAB-classes flag, and the
 * categorical variant gets a prototype display value to size its box. After the rows come the
 * spacers and the button panel; their columns are derived from controlGBC.gridx, so the controls'
 * column decides where the buttons land.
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
 * <p>Title: Property Panel for ScribeLine object</p>
 */
public class ScribeLinePropPanel extends PropertyPanel {

	/**
	 * An instance field passed to every control the constructor builds.
	 */
	final private String OBJ_NAME = "ScribeLine" ;
	
	/**
	 * setLayout runs first so that every later add call uses GridBag constraints.
	 */
	public ScribeLinePropPanel() {


		// this gives us the coordinate set we need,
		setLayout(new GridBagLayout());

		
		// Line Style Control and Label
		ComboControl lineStyleControl;
		if (PropertyEditor.isHGUsingMATLABClasses()) {
			// Only this branch sets a prototype display value ("no line"), which the combo box
			// uses to work out its size; LineStyleControl is used as is.
			lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
			
			// convert the min size string to pixels
			((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue(
				"no line"
			);
		} else {
			// LineStyleControl is also a ComboControl, so the code below needs no further
			// branching on the flag.
			lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);
		}
				
		// Line width control and Label
		SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);

		// line color control and Label
		ColorControl colorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON, 
				PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"), OBJ_NAME);

		
		
		// Applied to all three controls before any constraints are created.
		protectSizeFromGridBag(lineStyleControl);
		protectSizeFromGridBag(lineWidthControl);
		protectSizeFromGridBag(colorControl);
		
		// set up some useful constraints
		GridBagConstraints labelGBC = createLabelGBC();
		GridBagConstraints controlGBC = createControlGBC();
		// HORIZONTAL fill with weightx 0 stretches the style and width controls to their column
		// without letting the column grow.
		controlGBC.fill = GridBagConstraints.HORIZONTAL;
		controlGBC.weightx = 0.0;

		
		// FIRST ROW
				controlGBC.gridy = 0;
				// Rows 0 to 2 each put a label in column 0 and a control in column 1.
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

				
				
				// Third row 
				controlGBC.gridy = 2;
				labelGBC.gridy = 2;

				labelGBC.gridx = 0;
				this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.color")), labelGBC);
				controlGBC.gridx = 1;
				// Cloned so that fill NONE affects only the color control; controlGBC keeps
				// HORIZONTAL fill, and gridx 1 is read again below.
				GridBagConstraints controlGBCCopy = (GridBagConstraints) controlGBC.clone(); 
				controlGBCCopy.fill = GridBagConstraints.NONE;
				this.add(colorControl, controlGBCCopy);
				
				
				// This spacer uses the default bottom-spacer constraints with no position set,
				// unlike the spacer below, which is placed explicitly.
				this.add(new MJLabel(""), PropertyPanel.createBottomSpacerGBC());

				// dead blank space at the bottom
				GridBagConstraints bottomSpacerGBC = createBottomSpacerGBC();
				bottomSpacerGBC.gridx = 0;
				// Row 3 is the first row below the three control rows.
				bottomSpacerGBC.gridy = 3;
				this.add(new MJLabel(""), bottomSpacerGBC);

				// dead blank space at far right
				GridBagConstraints rightSpacerGBC = createRightSpacerGBC();
				rightSpacerGBC.fill = GridBagConstraints.HORIZONTAL;
				// With weightx 1.0 this spacer takes the extra horizontal width, so the control
				// columns, all at weightx 0, stay at their natural width.
				rightSpacerGBC.weightx = 1.0;
				// controlGBC.gridx is still 1 from the color row, so the right spacer goes in
				// column 2.
				rightSpacerGBC.gridx = controlGBC.gridx + 1;
				this.add(new MJLabel(""), rightSpacerGBC);

				// add the button panel
				GridBagConstraints buttonGBC = createButtonGBC();
				// The right spacer is in column 2, so the button panel lands in column 3, to the
				// right of the spacer.
				buttonGBC.gridx = rightSpacerGBC.gridx + 1;
				this.add(createButtonPanel(), buttonGBC);
	}

}
