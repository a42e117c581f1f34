/*
 * Builds the property panel for a line object with GridBagLayout in its constructor. Line style,
 * width and color sit on row 0, and marker style, size, face color and edge color on row 1. After
 * them come an empty spacer label and the panel from createButtonPanel. Every control gets the
 * object name "Line", and the style combos depend on PropertyEditor.isHGUsingMATLABClasses when
 * the panel is constructed.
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

public class LinePropPanel extends PropertyPanel {
    public LinePropPanel() {
        // The layout is set before any add, so the GridBagConstraints passed to each add take
        // effect.
        setLayout(new GridBagLayout());

        // The object name passed as the last argument to every control.
        final String objName = "Line";
        // Line declarations
        final ComboControl lineStyleControl;
        // Under the categorical graphics classes, both style combos become
        // CategoricalVariableComboControl; otherwise LineStyleControl and MarkerStyleControl are
        // used.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, objName);
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, objName);
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, objName);
        ColorControl lineColorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"), objName);

        // Marker declarations
        final ComboControl markerControl;
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            markerControl = new CategoricalVariableComboControl("Marker", this, objName);
        } else {
            markerControl = new MarkerStyleControl("Marker", this, objName);
        }
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, objName);
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), objName);
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), objName);
        // Combos get 100 and size fields get 70; the color controls are not given a width.
        lineStyleControl.setWidth(100);
        lineWidthControl.setWidth(70);
        markerControl.setWidth(100);
        markerSizeControl.setWidth(70);

        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(lineColorControl);
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerSizeControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);

        // Layout everything
        // Layout label/control rows
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();

        // GridBagLayout copies the constraints on each add, so changing labelGBC and controlGBC
        // between calls gives each cell its own position without new objects.
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.anchor = GridBagConstraints.EAST;
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;

        labelGBC.gridx = 0;
        // Row 0 holds the line label in column 0 and style, width and color in columns 1 to 3.
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.line")), labelGBC);
        controlGBC.gridx = 1;
        add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
        add(lineWidthControl, controlGBC);
        controlGBC.gridx = 3;
        add(lineColorControl, controlGBC);

        // Row 1 holds four controls in columns 1 to 4, one more than row 0.
        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelGBC);
        controlGBC.gridx = 1;
        add(markerControl, controlGBC);
        controlGBC.gridx = 2;
        add(markerSizeControl, controlGBC);
        controlGBC.gridx = 3;
        add(markerFaceColorControl, controlGBC);
        controlGBC.gridx = 4;
        add(markerEdgeColorControl, controlGBC);

        // An empty label placed with createBottomSpacerGBC serves as the spacer after the rows.
        GridBagConstraints gbc = createBottomSpacerGBC();
        add(new MJLabel(""), gbc);

        // Layout the close button at the appropriate spot
        gbc = createButtonGBC();
        // controlGBC.gridx was last set to 4 for the marker edge color, so the button panel goes
        // to column 4 + 1 = 5, just right of the widest row.
        gbc.gridx = controlGBC.gridx + 1;
        add(createButtonPanel(), gbc);
    }
}
