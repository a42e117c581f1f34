/*
 * Gives the base class the scatter series signature and type string, and marks the C argument as
 * always required. It then lays out one appearance row in the given panel: marker style, face
 * color and edge color.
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
    public ScatterGroupPropPanel() {}

    protected PlotSignature getPlotSignature() {
        // The signature comes from PlotMetadata for PlotCommandDescriptor.SCATTER3.
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.SCATTER3);
    }

    protected String getPlotType() {
        return "Scatter";
    }

    // "C" argument must be included.
    protected boolean isPropertyRequired(PlotArgDescriptor argDesc) {
        // The comparison is written as "C".equals, so a null name gives false and falls through to
        // the base rule instead of throwing. The match is case-sensitive, so an argument named c
        // is left to the base class.
        if ("C".equals(argDesc.getName())) {
            return true;
        }
        // Every argument other than C keeps the base class decision.
        return super.isPropertyRequired(argDesc);
    }

    protected void createAndLayoutAppearanceControls(MJPanel panel) {
        // Marker declarations
        final ComboControl markerControl;
        // The graphics check picks CategoricalVariableComboControl or MarkerStyleControl; either
        // is held as ComboControl.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            markerControl = new CategoricalVariableComboControl("Marker", this, getGroupName());
        } else {
            markerControl = new MarkerStyleControl("Marker", this, getGroupName());
        }
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), getGroupName());
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), getGroupName());

        // Only these three controls exist here, and none is given an explicit width before being
        // protected.
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);

        // Layout label/control rows
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();

        // Zero weight and no fill keep each control at its own size. No anchor is assigned, so
        // labels keep whatever createLabelGBC sets.
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;

        // There is a single row: the label in column 0 and the three controls in columns 1 to 3.
        labelGBC.gridx = 0;
        panel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelGBC);

        controlGBC.gridx = 1;
        panel.add(markerControl, controlGBC);

        controlGBC.gridx = 2;
        panel.add(markerFaceColorControl, controlGBC);

        controlGBC.gridx = 3;
        panel.add(markerEdgeColorControl, controlGBC);
    }
}
