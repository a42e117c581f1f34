/*
 * Builds the appearance section of the property editor for a scatter group. It gives the base
 * class the scatter3 signature and the type "Scatter", and it marks the argument named "C" as
 * required. The appearance grid has one row: a label, then a marker-style combo and face and edge
 * colour controls, all bound to getGroupName(). The marker control's type is chosen by
 * PropertyEditor.isHGUsingMATLABClasses().
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor;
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

public class ScatterGroupPropPanel extends AbstractSeriesPropPanel {
    
    @Override
    protected PlotSignature getPlotSignature() {
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.SCATTER3);
    }
    
    @Override
    protected String getPlotType() {
        return "Scatter";
    }
    
    /**
     * The override checks the name first. "C" returns true whatever the descriptor says, and any
     * other name, such as "X", gets the base class's answer.
     */
    @Override
    protected boolean isPropertyRequired(final PlotArgDescriptor plotArgDescriptor) {
        // "C" is always treated as a required property
        if ("C".equals(plotArgDescriptor.getName())) {
            return true;
        }
        
        return super.isPropertyRequired(plotArgDescriptor);
    }

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel appearancePanel) {
        //        With MATLAB classes in use, the marker is shown as a categorical combo box
        ComboControl markerControl;
        // With MATLAB classes in use, the marker is a categorical combo with the prototype
        // "square". Otherwise it is a MarkerStyleControl.
        if (PropertyEditor.isHGUsingMATLABClasses()){
            markerControl = new CategoricalVariableComboControl("Marker", this, getGroupName());
            ((CategoricalVariableComboControl)markerControl).setPrototypeDisplayValue("square");
        } else {
            markerControl = new MarkerStyleControl("Marker", this, getGroupName());
        }
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"),
                getGroupName());
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"),
                getGroupName());
                
        // Let's see: to align the ColorControls below  with the SizeControl above, we have to make sure
        // they are all generated as a union of setPreferSize(), setMinimumSize(), and setMaximumSize()
        protectSizeFromGridBag(markerControl);
        // No control in this panel is given a width with setWidth, so each control is protected at
        // its own size.
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);

        GridBagConstraints labelPanelGBC = PropertyPanel.createLabelGBC();
        GridBagConstraints controlPanelGBC = PropertyPanel.createControlGBC();

        // Marker
        controlPanelGBC.weightx = 0;
        // weightx 0 and fill NONE keep each control at its own size. The label constraints keep
        // whatever anchor createLabelGBC gives them.
        controlPanelGBC.fill = GridBagConstraints.NONE;
        controlPanelGBC.gridy = 0;
        labelPanelGBC.gridy = 0;
        labelPanelGBC.gridx = 0;

        // Row 0 holds the label in column 0, then marker, face colour and edge colour in columns 1
        // to 3.
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        appearancePanel.add(markerControl, controlPanelGBC);
        controlPanelGBC.gridx = 2;
        appearancePanel.add(markerFaceColorControl, controlPanelGBC);
        controlPanelGBC.gridx = 3;
        appearancePanel.add(markerEdgeColorControl, controlPanelGBC);
    }
}
