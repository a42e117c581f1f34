/*
 * Builds the appearance area shared by the line-series panels as two grid rows, one for the line
 * and one for the marker, each a label followed by its controls.
 * PropertyEditor.isHGUsingMATLABClasses() decides whether the subclass or this class makes the
 * line-style and marker controls; the width, size and color controls are always made here. Each
 * control names its property, takes this panel as its listener and getSeriesName() as its object
 * description.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;

import java.awt.GridBagConstraints;

/**
 * Base of the panels of line series (stem, stairs): the appearance area has a row of line style,
 * width and color, and a row of marker, size, face and edge color. Where the host's objects use
 * categorical values, the subclass makes the line-style and marker controls.
 */
public abstract class AbstractLineSeriesPropPanel extends AbstractSeriesPropPanel {

    /** The line-style control used when the host's objects use categorical values. */
    protected abstract ComboControl createMCOSLineStyleControl();

    /** The marker control used when the host's objects use categorical values. */
    protected abstract ComboControl createMCOSMarkerStyleControl();

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel appearancePanel) {
        // Typed as ComboControl so that either branch can fill them; LineStyleControl and
        // MarkerStyleControl must therefore be ComboControls.
        ComboControl lineStyleControl;
        ComboControl markerControl;
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = createMCOSLineStyleControl();
            markerControl = createMCOSMarkerStyleControl();
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, getSeriesName());
            markerControl = new MarkerStyleControl("Marker", this, getSeriesName());
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, getSeriesName());
        // Line color offers no extra picker options; both marker colors use ColorPicker.MARKER,
        // with a fill icon for the face and a line icon for the edge.
        ColorControl lineColorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"), getSeriesName());
        SizeControl markerSizeControl = new SizeControl("MarkerSize", this, getSeriesName());
        ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), getSeriesName());
        ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), getSeriesName());

        // All seven controls pass through protectSizeFromGridBag before any of them is placed in
        // the grid.
        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(lineColorControl);
        protectSizeFromGridBag(markerControl);
        protectSizeFromGridBag(markerSizeControl);
        protectSizeFromGridBag(markerFaceColorControl);
        protectSizeFromGridBag(markerEdgeColorControl);

        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();
        // Adjusted for this area only: labels sit right-aligned against their controls, and
        // controls keep their own width instead of stretching (weightx 0, fill NONE).
        labelGBC.anchor = GridBagConstraints.EAST;
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;

        // The same two constraint objects are reused for every add, so only gridx and gridy change
        // between calls; GridBagLayout stores its own copy of the constraints at each add.
        labelGBC.gridx = 0;
        labelGBC.gridy = 0;
        controlGBC.gridy = 0;
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.line")), labelGBC);
        controlGBC.gridx = 1;
        appearancePanel.add(lineStyleControl, controlGBC);
        controlGBC.gridx = 2;
        appearancePanel.add(lineWidthControl, controlGBC);
        controlGBC.gridx = 3;
        appearancePanel.add(lineColorControl, controlGBC);

        // The marker row is one column wider than the line row because it has both a face color
        // (column 3) and an edge color (column 4); column 4 of the line row stays empty.
        labelGBC.gridy = 1;
        controlGBC.gridy = 1;
        appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelGBC);
        controlGBC.gridx = 1;
        appearancePanel.add(markerControl, controlGBC);
        controlGBC.gridx = 2;
        appearancePanel.add(markerSizeControl, controlGBC);
        controlGBC.gridx = 3;
        appearancePanel.add(markerFaceColorControl, controlGBC);
        controlGBC.gridx = 4;
        appearancePanel.add(markerEdgeColorControl, controlGBC);
    }
}
