/*
 * Builds the property panel for a patch object under GridBagLayout with three labeled rows. Row 0
 * is face color; row 1 is edge style, width and color; row 2 is marker style, size, face color and
 * edge color. An empty spacer label and the button panel follow. Controls are created, given
 * widths and passed through protectSizeFromGridBag before the layout steps. The style combo
 * classes depend on PropertyEditor.isHGUsingMATLABClasses at construction, and every control gets
 * the object name "Patch".
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class PatchPropPanel extends PropertyPanel {

    public PatchPropPanel() {
        setLayout(new GridBagLayout());

        final String objName = "Patch";
        // Patch declarations
        TextControl vertexControl = new TextControl("Vertices", this, objName);
        // The face color uses the ColorPicker.SURFACE_AND_PATCH options with the fill icon, unlike
        // the marker colors, which use ColorPicker.MARKER.
        ColorControl faceColorControl = new ColorControl("FaceColor", this, ColorPicker.SURFACE_AND_PATCH, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), objName);

        // Line declarations
        final ComboControl lineStyleControl;
        // The same graphics check as the marker combo below picks categorical or LineStyleControl.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, objName);
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, objName);
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, objName);
        // The EdgeColor control uses the line color caption and the NO_OPTIONS set.
        ColorControl edgeColorControl = new ColorControl("EdgeColor", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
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

        // These two controls are bound to FaceAlpha and EdgeAlpha under the same object name.
        AlphaControl faceAlphaControl = new AlphaControl("FaceAlpha", this, objName);
        AlphaControl edgeAlphaControl = new AlphaControl("EdgeAlpha", this, objName);

        // Apply size to text fields, etc.
        vertexControl.setWidth(100);
        // Combos get 100 and size fields get 70, the same sizes the line panel uses.
        lineStyleControl.setWidth(100);
        lineWidthControl.setWidth(70);
        markerControl.setWidth(100);
        markerSizeControl.setWidth(70);
        faceAlphaControl.setWidth(100);
        edgeAlphaControl.setWidth(100);

        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(edgeColorControl);
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerSizeControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);
        protectSizeFromGridBag(faceAlphaControl);
        protectSizeFromGridBag(edgeAlphaControl);

        // Layout label/control rows
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();

        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        // Labels here are anchored WEST, where the line and quiver panels use EAST. Zero weight
        // and no fill keep the controls at their own sizes.
        labelGBC.anchor = GridBagConstraints.WEST;
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;

        // Row 0 holds only the face label and the face color in column 1.
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.patchface")), labelGBC);
        controlGBC.gridx = 1;
        add(faceColorControl, controlGBC);

        // Row 1 holds the edge label with style, width and edge color in columns 1 to 3.
        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.patchedge")), labelGBC);
        controlGBC.gridx = 1;
        add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
        add(lineWidthControl, controlGBC);
        controlGBC.gridx = 3;
        add(edgeColorControl, controlGBC);

        // Row 2 is the widest row, with marker controls in columns 1 to 4.
        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.patchmarkers")), labelGBC);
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
        // controlGBC.gridx is still 4 from the marker edge color, so the button panel takes column
        // 5.
        gbc.gridx = controlGBC.gridx + 1;
        add(createButtonPanel(), gbc);
    }
}
