package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * Base of the panels of data series. A subclass names the plot signature of its series and its
 * type name, and fills the appearance area. The data-source area has a field for each argument of
 * the signature that the panel requires (isPropertyRequired), bound to the series' data source of
 * that argument ("XDataSource" for "X" ...); where the series uses one, a plot-type choice comes
 * first. The buttons include Refresh Data, which reads the data again from the data sources.
 */
public abstract class AbstractSeriesPropPanel extends PropertyPanel {

    protected AbstractSeriesPropPanel() {
        setLayout(new GridBagLayout());

        MJPanel dataPanel = new MJPanel(new GridBagLayout());
        dataPanel.setName(getPlotType() + "DataSources");
        dataPanel.setBorder(BorderFactory.createTitledBorder(
                PropertyEditorResources.getBundle().getString("label.datasources")));
        GridBagConstraints labelGBC = createLabelGBC();
        GridBagConstraints controlGBC = createControlGBC();
        labelGBC.gridx = 0;
        controlGBC.gridx = 1;
        labelGBC.gridy = 0;
        controlGBC.gridy = 0;
        if (usesPlotTypeControl()) {
            // Vertical or horizontal: the series' Horizontal property, off or on.
            ComboControl plotTypeControl = new ComboControl("Horizontal", this, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.vertical"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.horizontal"), 1)},
                    getSeriesName());
            plotTypeControl.setEditable(false);
            dataPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.plottype")), labelGBC);
            dataPanel.add(plotTypeControl, controlGBC);
            labelGBC.gridy++;
            controlGBC.gridy++;
        }
        for (PlotArgDescriptor arg : getPlotSignature().getArgs()) {
            if (!isPropertyRequired(arg)) {
                continue;
            }
            TextControl sourceControl = new TextControl(arg.getName() + "DataSource", this, getSeriesName());
            dataPanel.add(new MJLabel(arg.getDescription()), labelGBC);
            dataPanel.add(sourceControl, controlGBC);
            labelGBC.gridy++;
            controlGBC.gridy++;
        }

        MJPanel appearancePanel = new MJPanel(new GridBagLayout());
        appearancePanel.setName(getPlotType() + "Appearance");
        createAndLayoutAppearanceControls(appearancePanel);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        add(dataPanel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(0, LG_HORIZ_SPACE, 0, 0);
        add(appearancePanel, gbc);
        add(new MJLabel(""), createBottomSpacerGBC());
        gbc = createButtonGBC();
        gbc.gridx = 2;
        add(createButtonPanel(true), gbc);
    }

    /** The signature of the command that plots the series; its arguments give the data sources. */
    protected abstract PlotSignature getPlotSignature();

    /** The type of the series, as in "Bar" or "Contour". */
    protected abstract String getPlotType();

    /** Fills the appearance area, a panel laid out by a GridBagLayout. */
    protected abstract void createAndLayoutAppearanceControls(MJPanel appearancePanel);

    /** Whether the series can be drawn as another type, chosen in the data-source area. */
    protected boolean usesPlotTypeControl() {
        return false;
    }

    /** Whether the data-source area has a field for the argument: those the command requires. */
    protected boolean isPropertyRequired(PlotArgDescriptor plotArgDescriptor) {
        return plotArgDescriptor.getRequiredType() == PlotArgDescriptor.RequiredType.REQUIRED;
    }

    /** The name the controls of a series give themselves, as in "BarSeries". */
    protected String getSeriesName() {
        return getPlotType() + "Series";
    }

    /** The name the controls of a group of series give themselves, as in "ContourGroup". */
    protected String getGroupName() {
        return getPlotType() + "Group";
    }
}
