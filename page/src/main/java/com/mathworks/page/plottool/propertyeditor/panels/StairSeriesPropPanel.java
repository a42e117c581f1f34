/*
 * Line-series panel for stairs plots. It supplies the STAIRS signature and the type "Stairs". Its
 * two factory overrides return a LineStyleControl and a MarkerStyleControl keyed by
 * getSeriesName().
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;

public class StairSeriesPropPanel extends AbstractLineSeriesPropPanel {
    
    @Override
    protected PlotSignature getPlotSignature() {
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.STAIRS);
    }
    
    @Override
    protected String getPlotType() {
        return "Stairs";
    }
    
    @Override
    protected ComboControl createMCOSLineStyleControl() {
        // Both factories return the plain combo controls, not CategoricalVariableComboControl.
        return new LineStyleControl("LineStyle", this, getSeriesName());
    }
    
    @Override
    protected ComboControl createMCOSMarkerStyleControl() {
        return new MarkerStyleControl("Marker", this, getSeriesName());
    }
}
