/*
 * Builds the property editor for a text-arrow object as a tabbed pane with two pages, one for the
 * text and one for the arrow, with the inherited button panel beside it. Each page is a
 * PropertyPanel of its own. It creates its controls with itself as listener and the shared object
 * name "TextArrow", then places label and control pairs on a GridBagLayout. The outer panel keeps
 * its pages in fSubPanels, so setObject can hand the edited object to every page after the base
 * class has taken it. For several properties, PropertyEditor.isHGUsingMATLABClasses picks the
 * control type at build time.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJTabbedPane;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.FontComboControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.event.CellEditorListener;

/**
 * property panel for an HG Text Arrow object
 *
 */
public class TextArrowPropPanel extends PropertyPanel
{   
   /**
    * Object name given to every control on both pages, so all of them address properties of a
    * text-arrow object.
    */
   private static final String OBJ_NAME = "TextArrow";
   
   /*
    * Contains the subpanels of the TextArrowPropPanel
    */
   protected Vector<PropertyPanel> fSubPanels = new Vector<PropertyPanel>();
    
    /**
     * The pages are added to fSubPanels in the same order as their tabs, text first, and only
     * pages in that list are given the object in setObject.
     */
    public TextArrowPropPanel()
    {
        setLayout(new GridBagLayout());

        MJTabbedPane tabbedPane = new MJTabbedPane();

        TextPanel textPanel = new TextPanel();
        ArrowPanel arrowPanel = new ArrowPanel();
        
        // A page added only as a tab and not registered here would never learn which object it
        // edits.
        fSubPanels.addElement(textPanel);
        fSubPanels.addElement(arrowPanel);

        tabbedPane.addTab(PropertyEditorResources.getBundle().getString("tab.text"), textPanel);
        tabbedPane.addTab(PropertyEditorResources.getBundle().getString("tab.arrow"), arrowPanel);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = gbc.weighty = 1.0;
        // With gridx left at its default, the tabbed pane is the first cell of its row, and fill
        // BOTH with both weights at 1.0 lets it take the spare space.
        this.add(tabbedPane, gbc);
        
        // Make the button panel.
        gbc = createButtonGBC();
        // Only gridx is overridden, so the button panel sits in column 1 to the right of the tabs
        // and keeps the other values createButtonGBC returns.
        gbc.gridx = 1;
        add(createButtonPanel(), gbc);
    }
    
    /**
     * override of method that sets object to edit
     */
    @Override
    public void setObject(Object obj) 
    {
        // The base class receives the object first, then each page in list order, so the text page
        // and the arrow page end up editing the same object as the outer panel; with an empty list
        // only the base class would be updated.
        super.setObject(obj);
        
        for (int i=0; i < fSubPanels.size(); i++)
        {
            PropertyPanel subPanel = fSubPanels.get(i);
            subPanel.setObject(obj);
        }
    }
    
    /**
     * text panel for text arrow which sets properties of the text
     */
    class TextPanel extends PropertyPanel
    {
        /**
         * Columns 0 and 1 hold edge color, background color and interpreter in rows 0 to 2.
         * Columns 3 and 4 hold alignment in row 0 and the font panel in rows 1 and 2. Column 2
         * stays empty, and spacers sit in row 4 and column 5.
         */
        public TextPanel()
        {
            setLayout(new GridBagLayout());
        
            /* initialize controls */
            ColorControl backgroundColorCtrl = 
                new ColorControl("TextBackgroundColor", 
                                 this, 
                                 ColorPicker.NONE,
                                 ColorPicker.FILL_ICON,
                                 PropertyEditorResources.getBundle().getString("ColorControl.caption.background"), OBJ_NAME);
            
            // Like the background control above, this one passes ColorPicker.NONE; the two differ
            // in property, icon and caption.
            ColorControl edgeColorCtrl = 
                new ColorControl("TextEdgeColor", 
                                 this,
                                 ColorPicker.NONE,
                                 ColorPicker.TEXT_ICON,
                                 PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);
            
            ComboControl interpreterCtrl;
	    
	    // With MATLAB class-based graphics the interpreter is a generic
	    // CategoricalVariableComboControl, given the resource string value.latex as its prototype
	    // display value; otherwise the dedicated InterpreterControl is built. Both are
	    // ComboControls, so the layout code below treats them alike.
	    if (PropertyEditor.isHGUsingMATLABClasses()){
		interpreterCtrl = new CategoricalVariableComboControl("Interpreter",
								      this,
								      OBJ_NAME);
		((CategoricalVariableComboControl)interpreterCtrl).setPrototypeDisplayValue(PropertyEditorResources.getBundle().getString("value.latex"));
	    }
	    else {
		interpreterCtrl =
                new InterpreterControl("Interpreter", this, OBJ_NAME);
	    }
            
            AlignmentControl alignmentCtrl = new AlignmentControl("HorizontalAlignment", this, OBJ_NAME);
            
            protectSizeFromGridBag(backgroundColorCtrl);
            protectSizeFromGridBag(edgeColorCtrl);
            protectSizeFromGridBag(interpreterCtrl);
            protectSizeFromGridBag(alignmentCtrl);
            
            // set layout
            GridBagConstraints labelGBC = createLabelGBC();
            GridBagConstraints controlGBC = createControlGBC();
            
            // These control constraints are reused for every control on the page; since add copies
            // the constraints, later changes to gridx, gridy or gridheight affect only components
            // added after them.
            controlGBC.fill = GridBagConstraints.HORIZONTAL;
            controlGBC.weightx = 0.0;

            // line color     
            controlGBC.gridy = labelGBC.gridy = 0;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edgecolor")), labelGBC);   
            controlGBC.gridx = 1;
            add(edgeColorCtrl, controlGBC);
 
            // fill color
            controlGBC.gridy = labelGBC.gridy = 1;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.background")), labelGBC);        
            controlGBC.gridx = 1;
            add(backgroundColorCtrl, controlGBC);

            // interpreter
            controlGBC.gridy = labelGBC.gridy = 2;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.interpreter")), labelGBC);
            controlGBC.gridx = 1;
            add(interpreterCtrl, controlGBC);
			   
	        // Alignment
            labelGBC.insets = new Insets(0,5,0,5);		   
            // The insets just set apply to the alignment and font labels of the second column
            // group only, because the first group's labels were already added.
            controlGBC.gridy = labelGBC.gridy = 0;
            labelGBC.gridx = 3;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.alignment")), labelGBC);
            controlGBC.gridx = 4;
            add(alignmentCtrl, controlGBC);
            
            // Font
            controlGBC.gridy = labelGBC.gridy = 1;
            // Only the font label is anchored EAST; the alignment label before it keeps the anchor
            // from createLabelGBC.
            labelGBC.anchor = GridBagConstraints.EAST;
            labelGBC.gridx = 3;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.font")), labelGBC);

            // The font panel spans rows 1 and 2, beside both the background color and interpreter
            // rows; gridheight is not reset because no later component uses controlGBC.
            controlGBC.gridheight = 2;
            controlGBC.gridx = 4;
            
            // The font color property on this page is TextColor.
            MJPanel fontPanel = createFontPanel(this, "TextColor", OBJ_NAME);
            add(fontPanel, controlGBC);

            // bottom space filler
            GridBagConstraints bottomGBC = createBottomSpacerGBC(); 
            bottomGBC.gridx = 0;
            // Row 4 lies below every used row, since the font panel ends at row 2.
            bottomGBC.gridy = 4;
            add(new MJLabel(""), bottomGBC);

            // right space filler
            GridBagConstraints rightGBC = createRightSpacerGBC(); 
            rightGBC.fill = GridBagConstraints.HORIZONTAL;
            rightGBC.weightx = 1.0;
            // Column 5 is just right of column 4; weightx 1.0 sends spare width to this empty
            // label rather than to the controls, whose weightx was set to 0.0.
            rightGBC.gridx = 5;

            add(new MJLabel(""), rightGBC);
        } 
    
        /**
         * font panel for text, built with a font name control
         * @param listener listener for controls
         * @param strColorPropName name of the font color property
         * @return the font panel
         */

         @Override
         protected MJPanel createFontPanel(CellEditorListener listener, String strColorPropName, String objName)
         {
	     // Picks the font name control the same way as the interpreter: FontComboControl under
	     // class-based graphics, FontFamilyControl otherwise. It then delegates to the inherited
	     // four-argument createFontPanel with only that control, so this page shows no weight or
	     // angle controls.
	     ComboControl fontNameCtrl;
	     if (PropertyEditor.isHGUsingMATLABClasses()){
		 fontNameCtrl = new FontComboControl("FontName", listener, objName);
	     }
	     else {
		 fontNameCtrl = new FontFamilyControl("FontName", listener, objName);
	     }
	     
	     return createFontPanel(listener, strColorPropName, objName, fontNameCtrl);
         }      
     }
    
    /**
     * arrow panel for text arrow which sets properties of the arrow
     */
    class ArrowPanel extends PropertyPanel
    {
        /**
         * Columns 0 and 1 hold line style, width and color in rows 0 to 2. Columns 2 and 3 hold
         * head style, width and length in the same rows, with spacers in row 3 and column 4.
         */
        public ArrowPanel()
        {
            setLayout(new GridBagLayout());
        
            /* initialize controls */
	        ComboControl lineStyleCtrl;
	        // Under class-based graphics the line style prototype display value is the literal "no
	        // line", while the head style below uses a resource string.
	        if (PropertyEditor.isHGUsingMATLABClasses()){
		    lineStyleCtrl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
		    ((CategoricalVariableComboControl)lineStyleCtrl).setPrototypeDisplayValue("no line");
	        }
	        else {
		    lineStyleCtrl = new LineStyleControl("LineStyle", this, OBJ_NAME);
	        }
            
            // Line width, head width and head length are all SizeControls and differ only in the
            // property they edit.
            SizeControl lineWidthCtrl = new SizeControl("LineWidth", this, OBJ_NAME);
            
            // The line color passes ColorPicker.NO_OPTIONS, unlike the ColorPicker.NONE used by
            // the text page's color controls.
            ColorControl lineColorCtrl = 
                new ColorControl("Color", 
                                 this, 
                                 ColorPicker.NO_OPTIONS, 
                                 ColorPicker.LINE_ICON, 
                                 PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"),
                                 OBJ_NAME);

            ComboControl headstyleCtrl;
	        if (PropertyEditor.isHGUsingMATLABClasses()){
		    headstyleCtrl = new CategoricalVariableComboControl("HeadStyle", this, OBJ_NAME);
		    ((CategoricalVariableComboControl) headstyleCtrl).setPrototypeDisplayValue(PropertyEditorResources.getBundle().getString("arrowhead.hypocycloid"));
	        }
	        else {
		    headstyleCtrl = new ArrowheadControl("HeadStyle", this, OBJ_NAME);
	        }
            
            SizeControl headWidthCtrl = new SizeControl("HeadWidth", this, OBJ_NAME);
            SizeControl headLengthCtrl = new SizeControl("HeadLength", this, OBJ_NAME);
            
            protectSizeFromGridBag(lineStyleCtrl);
            protectSizeFromGridBag(lineWidthCtrl);
            protectSizeFromGridBag(lineColorCtrl);
            protectSizeFromGridBag(headstyleCtrl);
            protectSizeFromGridBag(headWidthCtrl);
            protectSizeFromGridBag(headLengthCtrl);
            
            // set layout
            GridBagConstraints labelGBC = createLabelGBC();
            GridBagConstraints controlGBC = createControlGBC();
            
            controlGBC.fill = GridBagConstraints.HORIZONTAL;
            controlGBC.weightx = 0.0;
       
            
            // lineStyle
            controlGBC.gridy = 0;
            labelGBC.gridy = 0;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);
            controlGBC.gridx = 1;
            add(lineStyleCtrl, controlGBC);

            // line width
            controlGBC.gridy = 1;
            labelGBC.gridy = 1;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);
            controlGBC.gridx = 1;
            add(lineWidthCtrl, controlGBC);

            // color    
            controlGBC.gridy = 2;
            labelGBC.gridy = 2;
            controlGBC.gridwidth = 1;
            labelGBC.gridx = 0;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.color")), labelGBC);
            controlGBC.gridx = 1;
            // The color control gets a copy of the shared constraints with fill NONE, so it keeps
            // its own width. Changing controlGBC itself would also stop the head controls added
            // later from filling horizontally.
            GridBagConstraints colorGBC = (GridBagConstraints)controlGBC.clone();
            colorGBC.fill = GridBagConstraints.NONE;
            add(lineColorCtrl, colorGBC);

            // The 25-pixel left inset separates the head group from the line group and reaches
            // only the three head labels added after it.
            labelGBC.insets = new Insets(0,25,0,5);

            // head style
            controlGBC.gridy = 0;
            labelGBC.gridy = 0;
            labelGBC.gridx = 2;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headstyle")), labelGBC);
            controlGBC.gridx = 3;
            add(headstyleCtrl, controlGBC);

            // head width
            controlGBC.gridy = 1;
            labelGBC.gridy = 1;
            labelGBC.gridx = 2;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headwidth")), labelGBC);
            controlGBC.gridx = 3;
            add(headWidthCtrl, controlGBC);

            // head length
            controlGBC.gridy = 2;
            labelGBC.gridy = 2;
            labelGBC.gridx = 2;
            add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headlength")), labelGBC);
            controlGBC.gridx = 3;
            add(headLengthCtrl, controlGBC);
            
            // bottom space filler 
            GridBagConstraints bottomGBC = createBottomSpacerGBC();        
            bottomGBC.gridx = 0;
            // Row 3 is the first free row after the three rows of controls.
            bottomGBC.gridy = 3;
            add(new MJLabel(""), bottomGBC);
        
            // right space filler
            GridBagConstraints rightGBC = createRightSpacerGBC(); 
            rightGBC.fill = GridBagConstraints.HORIZONTAL;
            rightGBC.weightx = 1.0;
            // Column 4 is the first free column; weightx 1.0 gives this spacer the spare width
            // instead of the controls.
            rightGBC.gridx = 4;
            add(new MJLabel(""), rightGBC);
        } 
    }
}
