/*
 * Lays out a legend property panel on a GridBagLayout: a Location label and a tall position
 * control in columns 0 and 1, then orientation, edge and background colors and a font panel from
 * column 2 onward, plus a bottom spacer and the shared button panel. As in the other panels,
 * PropertyEditor.isHGUsingMATLABClasses() chooses between categorical combos and legacy controls
 * for orientation and font name. Two shared GridBagConstraints objects are changed step by step
 * between add calls, so each add depends on every value set before it.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.FontComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.LegendPositionControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a panel for editing properties of legends.
 */

public class LegendPropPanel extends PropertyPanel {

    /**
     * Object type name given to every control here and to createFontPanel.
     */
    private final String OBJ_NAME = "Legend"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public LegendPropPanel() {

        this.setLayout(new GridBagLayout());


        //-------------------------------------------------------------
        // Create the controls
        //-------------------------------------------------------------
        ComboControl orientationControl;

        // Only the categorical branch sizes the combo to fit the localized "horizontal" label,
        // sets its width to 100 and protects its size; the legacy combo gets none of these.
        if ( PropertyEditor.isHGUsingMATLABClasses() )
        {
            orientationControl =
                new CategoricalVariableComboControl("Orientation", this, OBJ_NAME);//$NON-NLS-1$
            ((CategoricalVariableComboControl)orientationControl).setPrototypeDisplayValue(
                    PropertyEditorResources.getBundle().getString("value.horizontal"));//$NON-NLS-1$
            orientationControl.setWidth( 100 );
            this.protectSizeFromGridBag(orientationControl);
        }
        else
        {
            // Legacy entries pair the localized horizontal and vertical labels with 0 and 1.
            final EnumPair[] pairs = {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.horizontal"), 0),//$NON-NLS-1$
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.vertical"), 1)};//$NON-NLS-1$
            
            orientationControl = new ComboControl("Orientation", this, pairs, OBJ_NAME);//$NON-NLS-1$            
        }

        final ColorControl textColorControl = new
        ColorControl("TextColor", this, ColorPicker.NO_OPTIONS, ColorPicker.TEXT_ICON, //$NON-NLS-1$
        PropertyEditorResources.getBundle().getString("ColorControl.caption.textcolor"), OBJ_NAME);//$NON-NLS-1$

        final ColorControl edgeColorControl = new
        ColorControl("EdgeColor", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON, //$NON-NLS-1$
        PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);//$NON-NLS-1$
        
        final ColorControl bgColorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, //$NON-NLS-1$
                ColorPicker.FILL_ICON, PropertyEditorResources.getBundle().getString("ColorControl.caption.background"), OBJ_NAME);

        final LegendPositionControl locationControl = new LegendPositionControl("Location", this, OBJ_NAME);//$NON-NLS-1$

        this.protectSizeFromGridBag(textColorControl);
        this.protectSizeFromGridBag(edgeColorControl);
        this.protectSizeFromGridBag(bgColorControl);
        this.protectSizeFromGridBag(locationControl);

        final GridBagConstraints labelGBC = createLabelGBC();
        final GridBagConstraints controlGBC = createControlGBC();


        //-------------------------------------------------------------
        // Add the controls
        //-------------------------------------------------------------
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.weightx = 0;
        // Top-left anchoring keeps labels and controls aligned on their top edges instead of
        // centering them in rows of uneven height.
        labelGBC.anchor = GridBagConstraints.NORTHWEST;
        controlGBC.anchor = GridBagConstraints.NORTHWEST;

        // Labels get 4 pixels of space above them and 5 to their right.
        labelGBC.insets = new Insets(4, 0, 0, 5);

        // Location label and control on the left side
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;
        // gridheight 4 makes the location control occupy rows 0 through 3 of column 1. The larger
        // right inset, LG_HORIZ_SPACE, separates it from the column of labels to its right.
        controlGBC.gridheight = 4;
        controlGBC.insets = new Insets(VERT_SPACE, HORIZ_SPACE, 0, LG_HORIZ_SPACE);

        labelGBC.gridx = 0;
        final JLabel locationLabel = new MJLabel(PropertyEditorResources.getBundle().getString("label.location"));//$NON-NLS-1$
        this.add(locationLabel, labelGBC);

        controlGBC.gridx = 1;
        this.add(locationControl, controlGBC);

        //---------------------------------------------------------------------
        // Orientation and colors
        //---------------------------------------------------------------------
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;

        // Orientation spans columns 3 to 5. gridheight must go back to 1 because controlGBC still
        // holds 4 from the location control.
        controlGBC.gridwidth = 3;
        controlGBC.gridheight = 1;
        controlGBC.insets = new Insets(VERT_SPACE, HORIZ_SPACE, VERT_SPACE, HORIZ_SPACE);
        // Labels in column 2 anchor NORTHEAST so they sit right against their controls.
        labelGBC.anchor = GridBagConstraints.NORTHEAST;

        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.orientation")), labelGBC);//$NON-NLS-1$

        controlGBC.gridx = 3;
        this.add(orientationControl, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;

        // Back to one column per control, so the edge and background colors take columns 3 and 4.
        controlGBC.gridwidth = 1;
        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.colors")), labelGBC);//$NON-NLS-1$

        // The larger bottom inset, LG_VERT_SPACE, opens a gap between the color row and the font
        // row.
        controlGBC.insets = new Insets(VERT_SPACE, HORIZ_SPACE, LG_VERT_SPACE, HORIZ_SPACE);
     
        controlGBC.gridx = 3;
        this.add(edgeColorControl, controlGBC);
        controlGBC.gridx = 4;
        this.add(bgColorControl, controlGBC);

        //---------------------------------------------------------------------
        // Font panel
        //---------------------------------------------------------------------
        controlGBC.gridy = 2;
        labelGBC.gridy = 2;

        labelGBC.gridx = 2;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.font")), labelGBC);//$NON-NLS-1$

        // The font panel spans columns 3 to 5 and rows 2 to 3, matching the rows the location
        // control covers.
        controlGBC.gridwidth = 3;
        controlGBC.gridheight = 2;
        controlGBC.insets = new Insets(0, HORIZ_SPACE, 0, HORIZ_SPACE);

        controlGBC.gridx = 3;
        ComboControl fontControl;
        // FontComboControl on the MATLAB-class graphics path, FontFamilyControl otherwise; either
        // one goes to createFontPanel together with the "TextColor" property name.
        if ( PropertyEditor.isHGUsingMATLABClasses() )
            fontControl = new FontComboControl("FontName", this, OBJ_NAME);//$NON-NLS-1$
        else
            fontControl = new FontFamilyControl("FontName", this, OBJ_NAME);//$NON-NLS-1$
        JPanel fontPanel = createFontPanel(this,
            "TextColor", //$NON-NLS-1$
            OBJ_NAME,
            fontControl);
        this.add(fontPanel, controlGBC);

        // Empty row of labels beneath the other rows to soak up any vertical extra space
        this.add(new MJLabel(""), createBottomSpacerGBC()); //$NON-NLS-1$

        GridBagConstraints buttonGBC = createButtonGBC();
        // Column 4 is set as a fixed number, whereas the image and double-arrow panels derive it
        // from their last control column.
        buttonGBC.gridx = 4;
        this.add(createButtonPanel(), buttonGBC);
    }
}
