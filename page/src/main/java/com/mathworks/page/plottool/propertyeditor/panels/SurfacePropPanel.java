/*
 * Builds a complete property panel for a surface object in its constructor. It extends
 * PropertyPanel directly rather than the series base classes. The constructor sets a GridBagLayout
 * on the panel, creates the controls bound to the name "Surface" and gives them fixed widths. It
 * then lays out three rows (faces, edges, markers), a bottom spacer and a button panel. The
 * line-style and marker combos become categorical combos when
 * PropertyEditor.isHGUsingMATLABClasses() is true.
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

public class SurfacePropPanel extends PropertyPanel {
    
    public SurfacePropPanel() {
        
        super();
        // The layout is set before any add so that each add's GridBagConstraints are used.
        // GridBagLayout copies the constraints on every add, so changing the same object
        // afterwards does not move components already added.
        setLayout(new GridBagLayout());
        
        // A single local name shared by every control below.
        String panelName = "Surface";
        
        ColorControl edgeColorControl = new ColorControl("EdgeColor", this, ColorPicker.SURFACE_AND_PATCH, ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"),
                panelName);
        ColorControl faceColorControl = new ColorControl("FaceColor", this, ColorPicker.SURFACE_FACECOLOR, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"),
                panelName);
        
        // With MATLAB classes in use, line style and marker are shown as categorical combo boxes
        ComboControl lineStyleControl;
        // Each combo checks the flag on its own. The categorical version of the line style gets
        // the prototype "no line", and the categorical marker further down gets "square".
        if (PropertyEditor.isHGUsingMATLABClasses()){
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, panelName);
            ((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue("no line");
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, panelName);
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, panelName);
        ComboControl markerControl;
        if (PropertyEditor.isHGUsingMATLABClasses())
        {
            markerControl = new CategoricalVariableComboControl("Marker", this, panelName);
            ((CategoricalVariableComboControl)markerControl).setPrototypeDisplayValue("square");
        } else {
            markerControl = new MarkerStyleControl("Marker", this, panelName);
        }
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, panelName);
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"),
                panelName);
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"),
                panelName);
        
        AlphaControl faceAlphaControl = new AlphaControl("FaceAlpha", this, panelName);
        AlphaControl edgeAlphaControl = new AlphaControl("EdgeAlpha", this, panelName);
        
        // Center around the column
        lineStyleControl.setWidth(70);
        // Every fixed width in this panel is 70, the size controls included. QuiverGroupPropPanel
        // gives its size controls 55.
        lineWidthControl.setWidth(70);
        markerControl.setWidth(70);
        markerSizeControl.setWidth(70);
        faceAlphaControl.setWidth(70);
        edgeAlphaControl.setWidth(70);
        
        // Let's see: to align the ColorControls below  with the SizeControl above, we have to make sure
        // they are all generated as a union of setPreferSize(), setMinimumSize(), and setMaximumSize()
        protectSizeFromGridBag(edgeColorControl);
        protectSizeFromGridBag(faceColorControl);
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
        
        // Section 1 of 3 - Faces
        // =================================
        
        controlPanelGBC.gridy = 0;
        labelPanelGBC.gridy = 0;
        // Labels are anchored WEST, to the left of their cell.
        labelPanelGBC.anchor = GridBagConstraints.WEST;
        
        controlPanelGBC.weightx = 0;
        // weightx 0 and fill NONE are set once and hold for every later control add.
        controlPanelGBC.fill = GridBagConstraints.NONE;
        
        labelPanelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.faces")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        // The faces row holds only the face colour, in column 1.
        add(faceColorControl, controlPanelGBC);
        
        // Section 2 of 3 - Edges
        // =================================
        
        controlPanelGBC.gridy = 1;
        labelPanelGBC.gridy = 1;
        labelPanelGBC.gridx = 0;
        // The edges row puts style, width and edge colour in columns 1 to 3.
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edges")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        add(lineStyleControl, controlPanelGBC);
        controlPanelGBC.gridx = 2;
        add(lineWidthControl, controlPanelGBC);
        controlPanelGBC.gridx = 3;
        add(edgeColorControl, controlPanelGBC);
        
        // Section 3 of 3 - Markers
        // =================================
        
        controlPanelGBC.gridy = 2;
        labelPanelGBC.gridy = 2;
        labelPanelGBC.gridx = 0;
        // The markers row is four controls wide and ends with the edge colour in column 4.
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.markers")), labelPanelGBC);
        controlPanelGBC.gridx = 1;
        add(markerControl, controlPanelGBC);
        controlPanelGBC.gridx = 2;
        add(markerSizeControl, controlPanelGBC);
        controlPanelGBC.gridx = 3;
        add(markerFaceColorControl, controlPanelGBC);
        controlPanelGBC.gridx = 4;
        add(markerEdgeColorControl, controlPanelGBC);
        
        // An empty label placed with the bottom-spacer constraints from PropertyPanel.
        add(new MJLabel(""), PropertyPanel.createBottomSpacerGBC());
        
        GridBagConstraints buttonPanelGBC = PropertyPanel.createButtonGBC();
        // After the markers row, controlPanelGBC.gridx is 4, so the button panel lines up with the
        // marker edge-colour column. Changing the last row's column count, or its position, moves
        // the buttons with it.
        buttonPanelGBC.gridx = controlPanelGBC.gridx;
        add(createButtonPanel(), buttonPanelGBC);
    }
}
