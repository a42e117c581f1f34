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
 * This class represents a panel for editing properties of double arrows.
 */

public class DoubleArrowPropPanel extends PropertyPanel {

    /**
     * Type name passed to every control below, together with the property name each one edits.
     */
    private static final String OBJ_NAME = "DoubleArrow"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public DoubleArrowPropPanel() {

        this.setLayout(new GridBagLayout());


        //-------------------------------------------------------------
        // Create the controls
        //-------------------------------------------------------------
        ComboControl lineStyleControl;
        // The same flag picks the control type for LineStyle, Head1Style and Head2Style. When it
        // is set the choices come from a categorical combo; otherwise the panel's own
        // LineStyleControl or ArrowheadControl is used.
        if ( PropertyEditor.isHGUsingMATLABClasses() )
        {
            // This prototype is a fixed string, while both head style combos take theirs from the
            // resource bundle.
            lineStyleControl = new CategoricalVariableComboControl("LineStyle",this, OBJ_NAME); //$NON-NLS-1$
            ((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue("no line");//$NON-NLS-1$
        }
        else
            lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);//$NON-NLS-1$
        
        final SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);//$NON-NLS-1$

        final ColorControl colorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, //$NON-NLS-1$
                ColorPicker.LINE_ICON, PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"), OBJ_NAME);

        ComboControl head1StyleControl;
        if ( PropertyEditor.isHGUsingMATLABClasses() )
        {
            head1StyleControl = new CategoricalVariableComboControl("Head1Style", this, OBJ_NAME);//$NON-NLS-1$
            ((CategoricalVariableComboControl)head1StyleControl).setPrototypeDisplayValue(PropertyEditorResources.getBundle().getString("arrowhead.hypocycloid"));//$NON-NLS-1$
        }
        else
            head1StyleControl = new ArrowheadControl("Head1Style", this, OBJ_NAME);//$NON-NLS-1$
        
        final SizeControl head1WidthControl = new SizeControl("Head1Width", this, OBJ_NAME);//$NON-NLS-1$
        final SizeControl head1LengthControl = new SizeControl("Head1Length", this, OBJ_NAME);//$NON-NLS-1$
        
        ComboControl head2StyleControl;
        if ( PropertyEditor.isHGUsingMATLABClasses() )
        {
            head2StyleControl = new CategoricalVariableComboControl("Head2Style", this, OBJ_NAME);//$NON-NLS-1$
            ((CategoricalVariableComboControl)head2StyleControl).setPrototypeDisplayValue(PropertyEditorResources.getBundle().getString("arrowhead.hypocycloid"));//$NON-NLS-1$
        }
        else
            head2StyleControl = new ArrowheadControl("Head2Style", this, OBJ_NAME);//$NON-NLS-1$
        
        final SizeControl head2WidthControl = new SizeControl("Head2Width", this, OBJ_NAME);//$NON-NLS-1$
        final SizeControl head2LengthControl = new SizeControl("Head2Length", this, OBJ_NAME);//$NON-NLS-1$

        // Every control is passed through protectSizeFromGridBag before it is added. A control
        // added later should be passed here too.
        this.protectSizeFromGridBag(lineStyleControl);
        this.protectSizeFromGridBag(lineWidthControl);
        this.protectSizeFromGridBag(colorControl);
        this.protectSizeFromGridBag(head1StyleControl);
        this.protectSizeFromGridBag(head1WidthControl);
        this.protectSizeFromGridBag(head1LengthControl);
        this.protectSizeFromGridBag(head2StyleControl);
        this.protectSizeFromGridBag(head2WidthControl);
        this.protectSizeFromGridBag(head2LengthControl);


        //-------------------------------------------------------------
        // Add the controls
        //-------------------------------------------------------------

        final GridBagConstraints labelGBC = createLabelGBC();
        final GridBagConstraints controlGBC = createControlGBC();
        
        // Controls fill their cell horizontally but do not claim extra width, because weightx is
        // 0. Spare width goes to the spacer column, which has weightx 1.
        controlGBC.fill = GridBagConstraints.HORIZONTAL;
        controlGBC.weightx = 0;
        
        // first row: line Style, head style 1 and 2
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        
        // line Style
        labelGBC.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);//$NON-NLS-1$
        controlGBC.gridx = 1;
        this.add(lineStyleControl, controlGBC);
        
        // second row: line Width, head width 1 and 2
        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        
        // line Width
        labelGBC.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);//$NON-NLS-1$
        controlGBC.gridx = 1;
        this.add(lineWidthControl, controlGBC);
        
        // third row: line color, head length 1 and 2
        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        
        // color
        labelGBC.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.color")), labelGBC);//$NON-NLS-1$
            
        // the color control is added with a copy of the constraints
        // that does not fill.
        GridBagConstraints clonedGCB = (GridBagConstraints) controlGBC.clone();
        
        clonedGCB.fill = GridBagConstraints.NONE;
        controlGBC.gridx = 1;
        this.add(colorControl, clonedGCB);

        // make a small indent for all the upcoming labels 
        labelGBC.insets = new Insets(0, 25, 0, 0);

        // first row: line Style, head style 1 and 2
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        
        // head style
        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headstyle")), labelGBC);//$NON-NLS-1$
        
        // head styles
        controlGBC.gridx = 3;
        // Column 3 always holds head 1 and column 4 head 2, in all three rows.
        this.add(head1StyleControl, controlGBC);
        
        controlGBC.gridx = 4;
        this.add(head2StyleControl, controlGBC);

        // second row: line Width, head width 1 and 2
        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        
        // head width
        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headwidth")), labelGBC);//$NON-NLS-1$
        
        // head width
        controlGBC.gridx = 3;
        this.add(head1WidthControl, controlGBC);
        
        controlGBC.gridx = 4;
        this.add(head2WidthControl, controlGBC);

        // third row: line color, head length 1 and 2
        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        
        // head length
        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headlength")), labelGBC);//$NON-NLS-1$
        
        // head lengths
        controlGBC.gridx = 3;
        this.add(head1LengthControl, controlGBC);
        
        controlGBC.gridx = 4;
        this.add(head2LengthControl, controlGBC);


        //-------------------------------------------------------------
        // Add the spacers and the button panel
        //-------------------------------------------------------------

        // Empty row of labels beneath the other rows to soak up any vertical extra space
        GridBagConstraints bottomSpacerGBC = createBottomSpacerGBC();
        // Rows 0-2 hold controls and row 3 is left empty, so the spacer sits in row 4.
        bottomSpacerGBC.gridx = 0;
        bottomSpacerGBC.gridy = 4;
        this.add(new MJLabel(""), bottomSpacerGBC); //$NON-NLS-1$

        // horizontal spacer in column after the controls
        GridBagConstraints rightSpacerGBC = createRightSpacerGBC();
        rightSpacerGBC.fill = GridBagConstraints.HORIZONTAL;
        rightSpacerGBC.weightx = 1;
        // controlGBC.gridx is still 4 from the last head-length control. The spacer lands in
        // column 5 and the button panel in column 6.
        rightSpacerGBC.gridx = controlGBC.gridx + 1;
        this.add(new MJLabel(""), rightSpacerGBC); //$NON-NLS-1$

        GridBagConstraints buttonGBC = createButtonGBC();
        buttonGBC.gridx = rightSpacerGBC.gridx + 1;
        this.add(createButtonPanel(), buttonGBC);
    }

}
