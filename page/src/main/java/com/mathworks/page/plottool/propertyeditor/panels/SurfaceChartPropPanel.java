/*
 * Builds the appearance section of the property editor for a surface chart. It gives the base
 * class the surf signature and the type "Surface". The grid has three rows: faces, edges and
 * markers. Every control is bound to the fixed name OBJ_NAME, not to getGroupName(). The
 * line-style and marker combos each check PropertyEditor.isHGUsingMATLABClasses() on their own.
 * With MATLAB classes in use they become categorical combos with the prototypes "no line" and
 * "square".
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

public class SurfaceChartPropPanel extends AbstractSeriesPropPanel
{

    /**
     * The group name given to every control here. It differs from the "Surface" returned by
     * getPlotType().
     */
    private static final String OBJ_NAME = "SurfaceChart";

    @Override
    protected PlotSignature getPlotSignature() {
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.SURF);
    }

    @Override
    protected String getPlotType() {
        return "Surface";
    }

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel appearancePanel) {
        // Edge colour uses the SURFACE_AND_PATCH options, while face colour uses
        // SURFACE_FACECOLOR. The two marker colours further down use MARKER.
        ColorControl edgeColorControl = new ColorControl("EdgeColor", this, ColorPicker.SURFACE_AND_PATCH, ColorPicker.LINE_ICON,
                                                         PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);
        ColorControl faceColorControl = new ColorControl("FaceColor", this, ColorPicker.SURFACE_FACECOLOR, ColorPicker.FILL_ICON,
                                                         PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);
//        With MATLAB classes in use, line style and marker are shown as categorical combo boxes
          ComboControl lineStyleControl;
          // This check and the marker check below call isHGUsingMATLABClasses() separately, once
          // for each combo.
          if (PropertyEditor.isHGUsingMATLABClasses())
		   {
		       lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
		       ((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue("no line");
		   } 
		   else 
		   {
		       lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);
		   }
        // Line width is a plain SizeControl in both branches.
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);
		   
        ComboControl markerControl;
        if (PropertyEditor.isHGUsingMATLABClasses()) 
		   {
		       markerControl = new CategoricalVariableComboControl("Marker", this, OBJ_NAME);
		       ((CategoricalVariableComboControl)markerControl).setPrototypeDisplayValue("square");
		   } 
		   else 
		   {
		       markerControl = new MarkerStyleControl("Marker", this, OBJ_NAME);
		   }
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, OBJ_NAME);
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                                                               PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                                                               PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);
        
        AlphaControl faceAlphaControl = new AlphaControl("FaceAlpha", this, OBJ_NAME);
        AlphaControl edgeAlphaControl = new AlphaControl("EdgeAlpha", this, OBJ_NAME);
        
	    // Center around the column
        faceAlphaControl.setWidth(70);
        edgeAlphaControl.setWidth(70);
	    
	    // Let's see: to align the ColorControls below  with the SizeControl above, we have to make sure
	    // they are all generated as a union of setPreferSize(), setMinimumSize(), and setMaximumSize()
	    protectSizeFromGridBag(edgeColorControl);
	    protectSizeFromGridBag(faceColorControl);
        // Here protectSizeFromGridBag runs on the combo and size controls without an earlier
        // setWidth, so they are protected at whatever size they start with.
        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerSizeControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);
        protectSizeFromGridBag(faceAlphaControl);
        protectSizeFromGridBag(edgeAlphaControl);

        GridBagConstraints labelPanelGBC = PropertyPanel.createLabelGBC();
        GridBagConstraints controlPanelGBC = PropertyPanel.createControlGBC();



        // Face
        controlPanelGBC.weightx = 0;
        // weightx 0 and fill NONE apply to all three rows. The label anchor is left as
        // createLabelGBC sets it.
        controlPanelGBC.fill = GridBagConstraints.NONE;
        controlPanelGBC.gridy = 0;
        labelPanelGBC.gridy = 0;
        labelPanelGBC.gridx = 0;
        // The faces row holds only the face colour, in column 1.
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.faces")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        appearancePanel.add(faceColorControl, controlPanelGBC);

        // Edge
        controlPanelGBC.gridy = 1;
        labelPanelGBC.gridy = 1;
        labelPanelGBC.gridx = 0;
        // The edges row puts style, width and edge colour in columns 1 to 3, in the same columns
        // as the marker style, size and face colour below.
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edges")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        appearancePanel.add(lineStyleControl, controlPanelGBC);
        controlPanelGBC.gridx = 2;
        appearancePanel.add(lineWidthControl, controlPanelGBC);
        controlPanelGBC.gridx = 3;
        appearancePanel.add(edgeColorControl, controlPanelGBC);



        // add marker controls
        controlPanelGBC.gridy = 2;
        labelPanelGBC.gridy = 2;
        labelPanelGBC.gridx = 0;

        // The markers row runs from column 1 to column 4, the widest row in this section.
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.markers")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        appearancePanel.add(markerControl, controlPanelGBC);
        controlPanelGBC.gridx = 2;
        appearancePanel.add(markerSizeControl, controlPanelGBC);
        controlPanelGBC.gridx = 3;
        appearancePanel.add(markerFaceColorControl, controlPanelGBC);
        controlPanelGBC.gridx = 4;
        appearancePanel.add(markerEdgeColorControl, controlPanelGBC);
    }
}
