/*
 * Gives AbstractSeriesPropPanel the bar-specific pieces: the BAR plot signature, the type name
 * "Bar", a true answer to usesPlotTypeControl, and the appearance controls.
 * createAndLayoutAppearanceControls fills the given content panel in three rows. The first holds
 * the baseline value and its show toggle, the second the bar width with the face and edge colours,
 * and the third the layout choice spanning three columns.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.BooleanControl;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;

import java.awt.GridBagConstraints;

public class BarSeriesPropPanel extends AbstractSeriesPropPanel {
    @Override
    protected PlotSignature getPlotSignature() {
        // Signature is looked up from the shared metadata using the BAR command descriptor.
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.BAR);
    }

    @Override
    protected String getPlotType() {
        return "Bar";
    }

    @Override
    protected boolean usesPlotTypeControl() {
        return true;
    }

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel contentPanel) {
        // Face and edge colours use the same BARAREA picker options but different icons: FILL_ICON
        // for the face, LINE_ICON for the edge.
        ColorControl faceColorCC = new ColorControl("FaceColor",
                this,
                ColorPicker.BARAREA,
                ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"),
                getSeriesName());
        ColorControl edgeColorCC = new ColorControl("EdgeColor",
                this,
                ColorPicker.BARAREA,
                ColorPicker.LINE_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"),
                getSeriesName());
        // Preset widths run from 0.2 to 1.0 in steps of 0.2; each label text matches its numeric
        // value.
        ComboControl barWidthCC = new ComboControl("BarWidth",
                this,
                new EnumPair[]{new EnumPair("0.2", 0.2),
                        new EnumPair("0.4", 0.4),
                        new EnumPair("0.6", 0.6),
                        new EnumPair("0.8", 0.8),
                        new EnumPair("1.0", 1.0)},
                getSeriesName());
        // The control is configured to refuse empty and negative entries and made editable, so
        // values beyond the five presets can be typed.
        barWidthCC.setCanBeEmpty(false);
        barWidthCC.setCanBeNegative(false);
        barWidthCC.setEditable(true);

        ComboControl layoutCC;
        // The binding differs by branch. The categorical combo is keyed by getGroupName(), while
        // the fixed two-entry combo is keyed by getSeriesName() and maps stacked to 0 and grouped
        // to 1.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            layoutCC = new CategoricalVariableComboControl("BarLayout",
                                                           this,
                                                           getGroupName());

        } else {
            layoutCC = new ComboControl("BarLayout",
                                                      this,
                                                      new EnumPair[]{
                                                              new EnumPair(PropertyEditorResources.getBundle().
                                                                      getString("value.stacked"), 0),
                                                              new EnumPair(PropertyEditorResources.getBundle().
                                                                      getString("value.grouped"), 1)},
                                                      getSeriesName());
        }

        TextControl baseTC = new TextControl("BaseValue", this, getSeriesName());
        BooleanControl showBaseCC = new BooleanControl("ShowBaseLine", this,
                PropertyEditorResources.getBundle().getString("label.show"), getSeriesName());
        // ShowBaseLine is written as a Java boolean, true when checked and false when cleared.
        showBaseCC.setTrueValue(true);
        showBaseCC.setFalseValue(false);

        // A 50-pixel width fits the short numeric entries of the baseline and bar-width fields.
        baseTC.setWidth(50);
        barWidthCC.setWidth(50);

        protectSizeFromGridBag(faceColorCC);
        protectSizeFromGridBag(edgeColorCC);
        protectSizeFromGridBag(barWidthCC);
        protectSizeFromGridBag(layoutCC);
        protectSizeFromGridBag(baseTC);
        protectSizeFromGridBag(showBaseCC);

        GridBagConstraints labelGBC = PropertyPanel.createLabelGBC();
        GridBagConstraints controlGBC = PropertyPanel.createControlGBC();
        // With weightx 0 and fill NONE, controls keep their own size unless a row below changes
        // fill.
        controlGBC.weightx = 0;
        controlGBC.fill = GridBagConstraints.NONE;

        // labelGBC.gridx is set only here, so all three labels stay in column 0.
        labelGBC.gridx = 0;
        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.baseline")), labelGBC);
        controlGBC.gridx = 1;
        contentPanel.add(baseTC, controlGBC);
        // The show-baseline toggle spans columns 2–3. The width is reset right after so later
        // controls do not inherit the span.
        controlGBC.gridwidth = 2;
        controlGBC.gridx = 2;
        contentPanel.add(showBaseCC, controlGBC);
        controlGBC.gridwidth = 1;

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.barwidth")), labelGBC);
        controlGBC.gridx = 1;
        contentPanel.add(barWidthCC, controlGBC);
        controlGBC.gridx = 2;
        // Face and edge colours occupy columns 2 and 3, under the span of the show-baseline toggle
        // in the row above.
        contentPanel.add(faceColorCC, controlGBC);
        controlGBC.gridx = 3;
        contentPanel.add(edgeColorCC, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.layout")), labelGBC);
        // Layout spans columns 1–3 and fills horizontally, matching the full width of the row
        // above. gridwidth is reset to 1 afterwards.
        controlGBC.gridwidth = 3;
        controlGBC.fill = GridBagConstraints.HORIZONTAL;
        controlGBC.gridx = 1;
        contentPanel.add(layoutCC, controlGBC);
        controlGBC.gridwidth = 1;
    }
}
