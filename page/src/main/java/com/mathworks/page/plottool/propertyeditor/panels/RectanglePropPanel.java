/*
 * Builds the property panel for a rectangle object as two label/control column pairs under
 * GridBagLayout. Line style, line width and curvature run down columns 0 and 1, and edge and face
 * color run down columns 2 and 3. Empty labels serve as a bottom spacer and a horizontally
 * stretching right spacer, and the button panel sits to the right of that spacer. All controls
 * take OBJ_NAME as their object name.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.CurvatureControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class RectanglePropPanel extends PropertyPanel {
    /**
     * The object name passed to every control created in the constructor.
     */
    private final String OBJ_NAME = "Rectangle";

    public RectanglePropPanel() {
        setLayout(new GridBagLayout());

        // Declare controls.
        final ComboControl lineStyleControl;
        // Only the categorical combo gets a prototype display value, "no line"; the
        // LineStyleControl path sets none.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
            ((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue("no line");
        } else {
            lineStyleControl = new LineStyleControl("LineStyle", this, OBJ_NAME);
        }
        SizeControl lineWidthControl = new SizeControl("LineWidth", this, OBJ_NAME);
        CurvatureControl curvatureControl = new CurvatureControl("Curvature", this, OBJ_NAME);
        ColorControl edgeColorControl = new ColorControl("EdgeColor", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"), OBJ_NAME);
        ColorControl faceColorControl = new ColorControl("FaceColor", this, ColorPicker.SURFACE_FACECOLOR, ColorPicker.FILL_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"), OBJ_NAME);

        // Apply size to text fields, etc.
        lineStyleControl.setWidth(120);
        lineWidthControl.setWidth(120);
        curvatureControl.setWidth(120);

        protectSizeFromGridBag(lineStyleControl);
        protectSizeFromGridBag(lineWidthControl);
        protectSizeFromGridBag(curvatureControl);
        protectSizeFromGridBag(edgeColorControl);
        protectSizeFromGridBag(faceColorControl);

        // Layout label/control rows
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();
        // No fill and zero weight keep every control at the size it was given.
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.weightx = 0;

        // Left pair: one property per row, with the label in column 0 and the control in column 1,
        // rows 0 to 2.
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);
        controlGBC.gridx = 1;
        add(lineStyleControl, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);
        controlGBC.gridx = 1;
        add(lineWidthControl, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.curvature")), labelGBC);
        controlGBC.gridx = 1;
        add(curvatureControl, controlGBC);

        // From here on, labels get a 30-pixel left and 5-pixel right inset (the Insets order is
        // top, left, bottom, right). GridBagLayout copies constraints on add, so the three left
        // labels keep their earlier insets and only the right pair is pushed away from the left
        // one.
        labelGBC.insets = new Insets(0, 30, 0, 5);

        // The right pair restarts at row 0 in columns 2 and 3, so edge and face color sit beside
        // line style and line width.
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.gridx = 2;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.edgecolor")), labelGBC);
        controlGBC.gridx = 3;
        add(edgeColorControl, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 2;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.facecolor")), labelGBC);
        controlGBC.gridx = 3;
        add(faceColorControl, controlGBC);

        // Set up spacing on the outside.
        GridBagConstraints gbc = createBottomSpacerGBC();
        // The bottom spacer goes to column 0, row 4, below curvature at row 2; row 3 holds
        // nothing.
        gbc.gridx = 0;
        gbc.gridy = 4;
        add(new MJLabel(""), gbc);

        gbc = createRightSpacerGBC();
        // The right spacer fills horizontally with weightx 1.0 against the controls' 0, so extra
        // width is given to this column rather than to the controls. controlGBC.gridx is 3 here,
        // placing the spacer in column 4.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridx = controlGBC.gridx + 1;
        add(new MJLabel(""), gbc);

        // Layout the close button at the appropriate spot
        gbc = createButtonGBC();
        // 3 + 2 = 5 puts the button panel in the column just right of the spacer.
        gbc.gridx = controlGBC.gridx + 2;
        add(createButtonPanel(), gbc);
    }
}
