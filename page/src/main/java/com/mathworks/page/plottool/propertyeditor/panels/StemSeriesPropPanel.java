/*
 * Line-series panel for stem plots. Unlike the other panels, it builds its PlotSignature in the
 * code instead of looking one up in PlotMetadata. It reports the type "Stem". Its two factory
 * overrides return a LineStyleControl and a MarkerStyleControl keyed by getSeriesName() rather
 * than a group name.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.mlwidgets.graphics.PlotArgDescriptor;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.mlwidgets.graphics.PlotWidgetsResources;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;

public class StemSeriesPropPanel extends AbstractLineSeriesPropPanel {
    
    /**
     * Each call creates a new signature, three new descriptors and new arrays, and reads the three
     * captions from PlotWidgetsResources again. Nothing is cached between calls.
     */
    @Override
    protected PlotSignature getPlotSignature() {
        // The signature is built in place instead of being looked up in PlotMetadata. X is
        // optional, Y is required and DEPENDENT, and Z (a three-dimensional stem's) is optional.
        // Each argument carries the same {1} array.
        return new PlotSignature(
                "Stem",
                "stem",
                new PlotArgDescriptor[] {
                        new PlotArgDescriptor(
                                "X",
                                "X",
                                PlotWidgetsResources.getBundle().getString("PlotMetadata.xdatasource"),
                                PlotArgDescriptor.RequiredType.OPTIONAL,
                                PlotArgDescriptor.DependentType.INDEPENDENT,
                                new int[] {1}),
                        new PlotArgDescriptor(
                                "Y",
                                "Y",
                                PlotWidgetsResources.getBundle().getString("PlotMetadata.ydatasource"),
                                PlotArgDescriptor.RequiredType.REQUIRED,
                                PlotArgDescriptor.DependentType.DEPENDENT,
                                new int[] {1}),
                        new PlotArgDescriptor(
                                "Z",
                                "Z",
                                PlotWidgetsResources.getBundle().getString("PlotMetadata.zdatasource"),
                                PlotArgDescriptor.RequiredType.OPTIONAL,
                                PlotArgDescriptor.DependentType.DEPENDENT,
                                new int[] {1}),
                });
    }
    
    /**
     * The type "Stem" matches the first name given to the signature above.
     */
    @Override
    protected String getPlotType() {
        return "Stem";
    }
    
    /**
     * The same factories as in StairSeriesPropPanel, bound to the series name.
     */
    @Override
    protected ComboControl createMCOSLineStyleControl() {
        return new LineStyleControl("LineStyle", this, getSeriesName());
    }
    
    @Override
    protected ComboControl createMCOSMarkerStyleControl() {
        return new MarkerStyleControl("Marker", this, getSeriesName());
    }

}
