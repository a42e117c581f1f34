/*
 * Builds the appearance section of the property editor for a quiver group. It gives the base class
 * the quiver3 signature and the type "Quiver". It then fills the supplied panel with a three-row
 * grid of line, marker and length controls. Each control is bound to one property name and to
 * getGroupName(). All controls are created and sized first and then placed one by one. Two
 * GridBagConstraints objects are reused throughout, with their grid cell changed before each add.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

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
import com.mathworks.page.plottool.propertyeditor.controls.SliderControl;

import java.awt.GridBagConstraints;

public class QuiverGroupPropPanel extends AbstractSeriesPropPanel {
    
    @Override
    protected PlotSignature getPlotSignature() {
        // The quiver panel takes the 3-D quiver signature from PlotMetadata, not a 2-D one.
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.QUIVER3);
    }
    
    @Override
    protected String getPlotType() {
        return"Quiver";
    }

    @Override
    protected void createAndLayoutAppearanceControls(MJPanel appearancePanel) {
            //        With MATLAB classes in use, the line style is shown as a categorical combo box
            ComboControl lineStyleControl;
            // Only the line-style control depends on PropertyEditor.isHGUsingMATLABClasses(). The
            // marker control below is always a MarkerStyleControl.
            if (PropertyEditor.isHGUsingMATLABClasses()){
                // The prototype text is set through the subclass type, so the cast is needed while
                // the variable is declared as a ComboControl.
                lineStyleControl = new CategoricalVariableComboControl("LineStyle", this, getGroupName());
                ((CategoricalVariableComboControl)lineStyleControl).setPrototypeDisplayValue("no line");
            } else {
                lineStyleControl = new LineStyleControl("LineStyle", this, getGroupName());
            }   
            SizeControl lineWidthControl = new SizeControl("LineWidth", this, getGroupName() );
            // The line colour uses ColorPicker.NO_OPTIONS, while both marker colours below use
            // ColorPicker.MARKER. The caption is read from the editor's resource bundle.
            ColorControl lineColorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.linecolor"),
                    getGroupName());

            MarkerStyleControl markerControl = new MarkerStyleControl("Marker", this, getGroupName());
            SizeControl markerSizeControl = new SizeControl("MarkerSize", this, getGroupName());
            ColorControl markerFaceColorControl = new ColorControl("MarkerFaceColor", this, ColorPicker.MARKER, ColorPicker.FILL_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.facecolor"),
                    getGroupName());
            ColorControl markerEdgeColorControl = new ColorControl("MarkerEdgeColor", this, ColorPicker.MARKER, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.edgecolor"),
                    getGroupName());
            
            // Slider runs 0..100 and is scaled to 0..1
            SliderControl autoScaleControl = new SliderControl("AutoScaleFactor", this, 0, 100, getGroupName());
            // For example, a slider position of 75 times 0.01 gives an AutoScaleFactor of 0.75,
            // and the ends 0 and 100 give 0 and 1.
            autoScaleControl.setMultiplier(0.01f);
            BooleanControl showArrowHeadControl = new BooleanControl("ShowArrowHead", this,
                    PropertyEditorResources.getBundle().getString("label.showarrowhead"),
                    getGroupName());
            // The checked and unchecked states map to the boolean values true and false for
            // ShowArrowHead.
            showArrowHeadControl.setTrueValue(true);
            showArrowHeadControl.setFalseValue(false);
            
            //center around the column
            lineStyleControl.setWidth(70);
            // The size controls get 55 and the combos and slider get 70. The colour controls and
            // the checkbox keep their own widths.
            lineWidthControl.setWidth(55);
            markerControl.setWidth(70);
            markerSizeControl.setWidth(55);
            autoScaleControl.setWidth(70);
            
            // Let's see: to align the ColorControls with the SizeControl, we have to make sure
            // they are both generated as a union of setPreferSize(), setMinimumSize(), and setMaximumSize()
            protectSizeFromGridBag(lineStyleControl);
            // Every control placed in the grid goes through protectSizeFromGridBag, including
            // those given no width above.
            protectSizeFromGridBag(lineWidthControl);
            protectSizeFromGridBag(lineColorControl);
            protectSizeFromGridBag(markerControl);
            protectSizeFromGridBag(markerSizeControl);
            protectSizeFromGridBag(markerFaceColorControl);
            protectSizeFromGridBag(markerEdgeColorControl);
            protectSizeFromGridBag(autoScaleControl);
            protectSizeFromGridBag(showArrowHeadControl);
            
            GridBagConstraints labelPanelGBC = PropertyPanel.createLabelGBC();
            GridBagConstraints controlPanelGBC = PropertyPanel.createControlGBC();
            
            // Section 1 of 3 - Line
            controlPanelGBC.gridy = 0;
            labelPanelGBC.gridy = 0;
            // Labels are anchored EAST, so each label sits against its row's first control.
            // SurfacePropPanel anchors its labels WEST.
            labelPanelGBC.anchor = GridBagConstraints.EAST;
            
            // weightx 0 and fill NONE are set once and stay in force for all three rows. Controls
            // keep their own size instead of stretching with the panel.
            controlPanelGBC.weightx = 0;
            controlPanelGBC.fill = GridBagConstraints.NONE;
            
            labelPanelGBC.gridx = 0;
            // Row 0 holds the label in column 0, then style, width and colour in columns 1 to 3.
            appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.line")), labelPanelGBC);
            controlPanelGBC.gridx = 1;
            appearancePanel.add(lineStyleControl, controlPanelGBC);
            controlPanelGBC.gridx = 2;
            appearancePanel.add(lineWidthControl, controlPanelGBC);
            controlPanelGBC.gridx = 3;
            appearancePanel.add(lineColorControl, controlPanelGBC);
            
            // Section 2 of 3 - Marker
            controlPanelGBC.gridy = 1;
            // Row 1 has four controls, so it reaches one column further than the line row.
            labelPanelGBC.gridy = 1;
            labelPanelGBC.gridx = 0;
            appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.marker")), labelPanelGBC);
            controlPanelGBC.gridx = 1;
            appearancePanel.add(markerControl, controlPanelGBC);
            controlPanelGBC.gridx = 2;
            appearancePanel.add(markerSizeControl, controlPanelGBC);
            controlPanelGBC.gridx = 3;
            appearancePanel.add(markerFaceColorControl, controlPanelGBC);
            // The edge colour takes column 4, the rightmost column used in this panel.
            controlPanelGBC.gridx = 4;
            appearancePanel.add(markerEdgeColorControl, controlPanelGBC);

            //      Section 3 of 3 - Length
            controlPanelGBC.gridy = 2;
            // Row 2 puts the auto-scale slider in column 1 under the two style combos.
            labelPanelGBC.gridy = 2;
            labelPanelGBC.gridx = 0;
            appearancePanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.length")), labelPanelGBC);
            controlPanelGBC.gridx = 1;
            appearancePanel.add(autoScaleControl, controlPanelGBC);
            // gridwidth 3 lets the checkbox span columns 2 to 4. It is set only before this last
            // add, so the cells placed earlier are unaffected.
            controlPanelGBC.gridwidth = 3;
            controlPanelGBC.gridx = 2;
            appearancePanel.add(showArrowHeadControl, controlPanelGBC);
        
    }
}
