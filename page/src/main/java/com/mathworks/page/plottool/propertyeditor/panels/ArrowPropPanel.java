/*
 * Builds the property panel for an arrow: a grid of labelled controls, each bound to one arrow
 * property by name, with this panel as its listener and "Arrow" as its object name. The line
 * properties (style, width, colour) go in columns 0–1 and the head properties (style, width,
 * length) in columns 2–3, on rows 0–2. Spacers and the button panel sit below and to the right.
 * Which style controls are used depends on PropertyEditor.isHGUsingMATLABClasses().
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
import java.awt.Insets;

public class ArrowPropPanel extends PropertyPanel {
    /**
     * Object name handed to every control on this panel.
     */
    private static final String OBJ_NAME = "Arrow";

    public ArrowPropPanel() {
        this.setLayout(new GridBagLayout());

        ComboControl lineStyleCC;
        // Under MATLAB classes the style is a categorical combo. Otherwise it is the
        // LineStyleControl; the head-style choice below follows the same switch.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleCC = new CategoricalVariableComboControl("LineStyle", this, OBJ_NAME);
            ((CategoricalVariableComboControl) lineStyleCC).setPrototypeDisplayValue("no line");
        } else {
            lineStyleCC = new LineStyleControl("LineStyle", this, OBJ_NAME);
        }

        SizeControl lineWidthSC = new SizeControl("LineWidth", this, OBJ_NAME);

        ColorControl colorCC = new ColorControl("Color",
                this, 
                ColorPicker.NO_OPTIONS,
                ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"),
                OBJ_NAME);

        ComboControl headStyleCC;
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            headStyleCC = new CategoricalVariableComboControl("HeadStyle", this, OBJ_NAME);
            ((CategoricalVariableComboControl) headStyleCC).setPrototypeDisplayValue(
                    PropertyEditorResources.getBundle().getString("arrowhead.hypocycloid"));

        } else {
            headStyleCC = new ArrowheadControl("HeadStyle", this, OBJ_NAME);
        }

        SizeControl headWidthSC = new SizeControl("HeadWidth", this, OBJ_NAME);
        SizeControl headLengthSC = new SizeControl("HeadLength", this, OBJ_NAME);

        protectSizeFromGridBag(lineStyleCC);
        protectSizeFromGridBag(lineWidthSC);
        protectSizeFromGridBag(colorCC);
        protectSizeFromGridBag(headStyleCC);
        protectSizeFromGridBag(headWidthSC);
        protectSizeFromGridBag(headLengthSC);

        GridBagConstraints labelGBC = PropertyPanel.createLabelGBC();
        GridBagConstraints controlGBC = PropertyPanel.createControlGBC();

        // HORIZONTAL fill with weightx 0 stretches controls to their column's width without giving
        // the columns extra space. The right spacer's weightx of 1 takes that space instead.
        controlGBC.fill = GridBagConstraints.HORIZONTAL;
        controlGBC.weightx = 0;

        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linestyle")), labelGBC);
        controlGBC.gridx = 1;
        add(lineStyleCC, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.linewidth")), labelGBC);
        controlGBC.gridx = 1;
        add(lineWidthSC, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 0;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.color")), labelGBC);
        controlGBC.gridx = 1;

        // A clone is used so that fill NONE affects only the colour control; controlGBC keeps
        // HORIZONTAL for the head controls added next.
        GridBagConstraints colorGBC = (GridBagConstraints) controlGBC.clone();
        colorGBC.fill = GridBagConstraints.NONE;
        add(colorCC, colorGBC);

        // Set once before the three head labels, so all of them share the 25-pixel left gap that
        // separates the two column pairs.
        labelGBC.insets = new Insets(0, 25, 0, 0);
        // Row index goes back to 0 so the head properties start a second column pair beside the
        // line properties.
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.gridx = 2;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headstyle")), labelGBC);
        controlGBC.gridx = 3;
        add(headStyleCC, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 2;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headwidth")), labelGBC);
        controlGBC.gridx = 3;
        add(headWidthSC, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 2;
        add(new MJLabel(PropertyEditorResources.getBundle().getString("label.headlength")), labelGBC);
        controlGBC.gridx = 3;
        add(headLengthSC, controlGBC);

        // Add vertical spacers to prevent vertical stretching
        GridBagConstraints bottomSpacer = PropertyPanel.createBottomSpacerGBC();
        bottomSpacer.gridx = 0;
        // Rows 0–2 hold controls, so the bottom spacer at row 4 sits below them.
        bottomSpacer.gridy = 4;
        add(new MJLabel(""), bottomSpacer);

        // Add horizontal spacer to prevent horizontal stretching
        GridBagConstraints rightSpacer = PropertyPanel.createRightSpacerGBC();
        rightSpacer.fill = GridBagConstraints.HORIZONTAL;
        rightSpacer.weightx = 1;
        // controlGBC.gridx is still 3 from the head-length control, so the spacer lands in column
        // 4.
        rightSpacer.gridx = controlGBC.gridx + 1;
        add(new MJLabel(""), rightSpacer);

        // Button panel
        GridBagConstraints buttonGBC = PropertyPanel.createButtonGBC();
        // Buttons go one column past the spacer, column 5 in this layout.
        buttonGBC.gridx = rightSpacer.gridx + 1;
        add(createButtonPanel(), buttonGBC);

    }
}
