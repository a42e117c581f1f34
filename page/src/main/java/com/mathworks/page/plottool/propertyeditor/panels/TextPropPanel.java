/*
 * Builds the property panel for a text object as one GridBagLayout page holding line, color, text
 * and font controls plus the inherited button panel. Each control is created with this panel as
 * its listener and the object name "Text". Where PropertyEditor.isHGUsingMATLABClasses returns
 * true, a CategoricalVariableComboControl replaces the dedicated line style, interpreter, font
 * weight and font angle controls. The constructor calls the overridden createFontPanel, which
 * builds name, weight and angle controls and passes them to the inherited six-argument
 * createFontPanel.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.FontComboControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.event.CellEditorListener;

/**
 * property panel class for Text object
 */
public class TextPropPanel extends PropertyPanel
{
    /**
     * Object name given to every control; createFontPanel receives it through its objName
     * parameter.
     */
    private final String OBJ_NAME = "Text";
    
    /**
     * Rows 0 to 3 of columns 0 to 2 hold line style, line width, edge color and background color,
     * and the first two controls span columns 1 and 2. Columns 5 to 8 hold interpreter, alignment
     * and the font panel. The button panel is placed over columns 7 and 8.
     */
    public TextPropPanel()
    {
        setLayout(new GridBagLayout());
        
        /* set up controls */
	    ComboControl lineStyleCtrl;
	    if (PropertyEditor.isHGUsingMATLABClasses()){
            lineStyleCtrl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
            ((CategoricalVariableComboControl)lineStyleCtrl).setPrototypeDisplayValue("no line");
	    }
	    else {
            lineStyleCtrl = new LineStyleControl("LineStyle", this, OBJ_NAME);
	    }
            
        SizeControl lineWidthCtrl = new SizeControl("LineWidth", this, OBJ_NAME);

        ColorControl edgeColorCtrl = 
            new ColorControl("EdgeColor", 
                             this,
                             ColorPicker.NONE,
                             ColorPicker.LINE_ICON,
                             PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);
        
        ColorControl backgroundColorCtrl = 
            new ColorControl("BackgroundColor", 
                             this, 
                             ColorPicker.NONE,
                             ColorPicker.FILL_ICON,
                             PropertyEditorResources.getBundle().getString("ColorControl.caption.background"), OBJ_NAME);
        
        ComboControl interpreterCtrl;
	    if (PropertyEditor.isHGUsingMATLABClasses()){
		    interpreterCtrl = new CategoricalVariableComboControl("Interpreter",
								      this,
								      OBJ_NAME);
	    }
	    else {
		    interpreterCtrl = new InterpreterControl("Interpreter", this, OBJ_NAME);
	    }
            
        AlignmentControl alignmentCtrl = new AlignmentControl("HorizontalAlignment", this, OBJ_NAME);

        // Line style and line width get a fixed width of 100 before protectSizeFromGridBag; the
        // interpreter width is set later from its preferred size.
        lineStyleCtrl.setWidth(100);
        lineWidthCtrl.setWidth(100);

        protectSizeFromGridBag(lineStyleCtrl);
        protectSizeFromGridBag(lineWidthCtrl);
        protectSizeFromGridBag(edgeColorCtrl);
        protectSizeFromGridBag(backgroundColorCtrl);
        protectSizeFromGridBag(interpreterCtrl);
        protectSizeFromGridBag(alignmentCtrl);

        // set layout
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();

        // With fill NONE and weightx 0.0, each control keeps its own width instead of stretching
        // across its cells.
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.weightx = 0.0;
        
        // line style    
        controlGBC.gridy = labelGBC.gridy = 0;
        controlGBC.gridwidth = 2;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);
        controlGBC.gridx = 1;
        add(lineStyleCtrl, controlGBC);

        // line width 
        controlGBC.gridy = labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);
        controlGBC.gridx = 1;
        add(lineWidthCtrl, controlGBC);
        
        // line color    
        controlGBC.gridy = labelGBC.gridy = 2;
        // From the color rows on, controls occupy a single column again; fill and weightx repeat
        // the values set above.
        controlGBC.gridwidth = 1;
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.weightx = 0.0;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edgecolor")), labelGBC);   
        controlGBC.gridx = 1;
        add(edgeColorCtrl, controlGBC);
 
        // fill color
        controlGBC.gridy = labelGBC.gridy = 3;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.background")), labelGBC);        
        controlGBC.gridx = 1;
        add(backgroundColorCtrl, controlGBC);

        // This 30-pixel left inset separates the right-hand labels from the line and color group
        // and holds for every label added after it.
        labelGBC.insets = new Insets(0, 30, 0, 5);		   

        // The interpreter is widened 20 pixels past its preferred width, so a preferred width of
        // 80 becomes 100.
        interpreterCtrl.setWidth(interpreterCtrl.getPreferredSize().width + 20);
        // text properties
        controlGBC.gridy = labelGBC.gridy = 0;
        // EAST pushes the interpreter, alignment and font labels to the right of column 5, next to
        // their controls.
        labelGBC.anchor = GridBagConstraints.EAST;
        controlGBC.gridwidth = 2;
        labelGBC.gridx = 5;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.interpreter")), labelGBC);
        controlGBC.gridx = 6;
        add(interpreterCtrl, controlGBC);
        controlGBC.gridy = labelGBC.gridy = 1;
        labelGBC.gridx = 5;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.alignment")), labelGBC);
        controlGBC.gridx = 6;
        add(alignmentCtrl, controlGBC);

        // font
        controlGBC.gridy = labelGBC.gridy = 2;
        labelGBC.gridx = 5;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.font")), labelGBC);
        // The font panel spans columns 6 to 8 and rows 2 and 3, beside the edge and background
        // color rows, which is why the bottom spacer goes in row 4.
        controlGBC.gridwidth = 3;
        controlGBC.gridheight = 2;
       
        MJPanel fontPanel = createFontPanel(this, "Color", OBJ_NAME);
        controlGBC.gridx = 6;
        add(fontPanel, controlGBC);

        // bottom space filler 
        GridBagConstraints bottomGBC = createBottomSpacerGBC();        
        bottomGBC.gridx = 0;
        bottomGBC.gridy = 4;
        add(new MJLabel(""), bottomGBC);
        
        // right space filler
        GridBagConstraints rightGBC = createRightSpacerGBC(); 
        rightGBC.fill = GridBagConstraints.HORIZONTAL;
        rightGBC.weightx = 1.0;
        // Column 8 is the last column the font panel reaches; weightx 1.0 sends spare width to
        // this spacer rather than to the controls.
        rightGBC.gridx = 8;
        add(new MJLabel(""), rightGBC);

        // add button panel
        GridBagConstraints buttonGBC = createButtonGBC();
        // The button panel spans columns 7 and 8; its row and other values come from
        // createButtonGBC.
        buttonGBC.gridx = 7;
        buttonGBC.gridwidth = 2;
        add(createButtonPanel(), buttonGBC); 
    } 
    
    /**
     * font panel for text, built with font name, weight and angle controls
     * @param listener listener for controls
     * @param strColorPropName name of the font color property
     * @return the font panel
     */
    @Override
    protected MJPanel createFontPanel(CellEditorListener listener, String strColorPropName, String objName)
    {
	    // Each of the three controls checks isHGUsingMATLABClasses separately. The categorical
	    // weight and angle controls are given this panel as listener, the dedicated ones the
	    // listener argument; when the caller passes this panel, as the constructor does, both
	    // receive the same listener.
	    ComboControl fontNameCtrl;
	    if (PropertyEditor.isHGUsingMATLABClasses()){
		    fontNameCtrl = new FontComboControl("FontName", listener, objName);
	    }
	    else {
		    fontNameCtrl = new FontFamilyControl("FontName", listener, objName);
	    }

	    ComboControl fontWeightCtrl;
	    if (PropertyEditor.isHGUsingMATLABClasses()){
		    fontWeightCtrl = new CategoricalVariableComboControl("FontWeight",
									 this,
									 objName);
	    }
	    else {
		    fontWeightCtrl = new FontWeightControl("FontWeight", listener, objName);
	    }

	    ComboControl fontAngleCtrl;
	    if (PropertyEditor.isHGUsingMATLABClasses()){
		fontAngleCtrl = new CategoricalVariableComboControl("FontAngle",
								    this,
								    objName);
	    }
	    else {
            fontAngleCtrl = new FontAngleControl("FontAngle", listener, objName);
	    }

        // All three controls go to the inherited six-argument overload, together with the font
        // color property name and the object name.
        return createFontPanel(listener, strColorPropName, objName, fontNameCtrl, fontWeightCtrl, fontAngleCtrl);
    }
}
