/*
 * Builds a GridBagLayout property panel for images: a CDataMapping combo on the first row and a
 * 2x2 grid of buttons that run MATLAB axis commands on the second, followed by a bottom spacer and
 * the shared button panel. PropertyEditor.isHGUsingMATLABClasses() picks the combo type: a
 * categorical combo when true, otherwise a plain combo whose two entries map to 0 and 1. Each axis
 * button gets its own AxisCommandAction. On a click, that action reads the inherited fObjects
 * array on the MATLAB event queue, finds each object's enclosing axes and applies the button's
 * axis option to it.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.jmi.MatlabMCR;
import com.mathworks.jmi.mdt.MatlabCallable;
import com.mathworks.jmi.mdt.MatlabEventQueue;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.util.DebugUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class represents a panel for editing properties of an image.
 */

public class ImagePropPanel extends PropertyPanel {

    /**
     * Object type name handed to the CDataMapping control's constructor.
     */
    private final String OBJ_NAME = "Image"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public ImagePropPanel() {

        this.setLayout(new GridBagLayout());


        //-------------------------------------------------------------
        // Create the controls
        //-------------------------------------------------------------

        ComboControl cdataMappingControl;
        if ( PropertyEditor.isHGUsingMATLABClasses() )
            cdataMappingControl = new CategoricalVariableComboControl("CDataMapping", this, OBJ_NAME);//$NON-NLS-1$
        else
        {
            // Legacy path: the combo lists the localized "direct" and "scaled" labels, paired with
            // the integers 0 and 1, so choosing the second entry yields 1.
            EnumPair[] pairs = {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.direct"),0),//$NON-NLS-1$
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.scaled"),1)};//$NON-NLS-1$
            cdataMappingControl = new ComboControl("CDataMapping", this, pairs,OBJ_NAME);//$NON-NLS-1$            
        }

        // Each button's listener carries the option string for MATLAB's axis function. setName
        // gives the button a component name that does not depend on the localized label text.
        final JButton axisImageButton = new MJButton(PropertyEditorResources.getBundle().getString("button.axisimage"));//$NON-NLS-1$
        axisImageButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axisimage"));//$NON-NLS-1$
        axisImageButton.addActionListener(new AxisCommandAction("image"));//$NON-NLS-1$
        axisImageButton.setName("axisImageBtn"); //$NON-NLS-1$

        final JButton axisNormalButton = new MJButton(PropertyEditorResources.getBundle().getString("button.axisnormal"));//$NON-NLS-1$
        axisNormalButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axisnormal"));//$NON-NLS-1$
        axisNormalButton.addActionListener(new AxisCommandAction("normal"));//$NON-NLS-1$
        axisNormalButton.setName("axisNormalBtn");//$NON-NLS-1$

        final JButton axisIJButton = new MJButton(PropertyEditorResources.getBundle().getString("button.axisij"));//$NON-NLS-1$
        axisIJButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axisij"));//$NON-NLS-1$
        axisIJButton.addActionListener(new AxisCommandAction("ij"));//$NON-NLS-1$
        axisIJButton.setName("axisIJBtn");//$NON-NLS-1$

        final JButton axisXYButton = new MJButton(PropertyEditorResources.getBundle().getString("button.axisxy"));//$NON-NLS-1$
        axisXYButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axisxy"));//$NON-NLS-1$
        axisXYButton.addActionListener(new AxisCommandAction("xy"));//$NON-NLS-1$
        axisXYButton.setName("axisXYBtn");//$NON-NLS-1$
        
        this.protectSizeFromGridBag(cdataMappingControl);

        // Two rows by two columns, with 30-pixel horizontal and 5-pixel vertical gaps. GridLayout
        // fills row by row, so this add order puts image and ij on the top row and normal and xy
        // beneath them.
        final MJPanel axesPanel = new MJPanel(new GridLayout(2, 2, 30, 5));
        axesPanel.add(axisImageButton);
        axesPanel.add(axisIJButton);
        axesPanel.add(axisNormalButton);
        axesPanel.add(axisXYButton);

        final GridBagConstraints gcNorm = createLabelGBC();
        final GridBagConstraints gcWide = createControlGBC();


        //-------------------------------------------------------------
        // Add the controls
        //-------------------------------------------------------------
        gcWide.gridy = 0;
        gcNorm.gridy = 0;

        // Row 1
        gcWide.weightx = 0;
        // NONE keeps the combo at its preferred width instead of stretching it across the column.
        gcWide.fill = GridBagConstraints.NONE;
        gcNorm.gridx = 0;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.cdatamapping")), gcNorm);//$NON-NLS-1$
        gcWide.gridx = 1;
        this.add(cdataMappingControl, gcWide);
        
        // Row 2
        gcWide.gridy = 1;
        gcNorm.gridy = 1;
        // Shift the following label down a little to line up with the axes buttons.
        gcNorm.insets = new Insets(8, PropertyPanel.HORIZ_SPACE, PropertyPanel.VERT_SPACE, PropertyPanel.HORIZ_SPACE);

        gcNorm.gridx = 0;
        // gridheight 2 lets the button grid span rows 1 and 2, and NORTHWEST pins it to the
        // top-left so it lines up with the label on row 1; these values stay on gcWide for
        // anything added with it later.
        gcWide.gridheight = 2;
        gcWide.anchor = GridBagConstraints.NORTHWEST;
        this.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.axescommands")), gcNorm); //$NON-NLS-1$
        gcWide.gridx = 1;
        this.add(axesPanel, gcWide);

        // Empty row of labels beneath the other rows to soak up any vertical extra space
        this.add(new MJLabel(""), createBottomSpacerGBC()); //$NON-NLS-1$

        // Button panel in the column after the controls.
        GridBagConstraints buttonGBC = createButtonGBC();
        // gcWide.gridx is still 1 here, so the button panel lands in column 2, right after the
        // controls.
        buttonGBC.gridx = gcWide.gridx + 1;
        this.add(createButtonPanel(), buttonGBC);
    }
    
    
    /**
     * Handles requests to issue MATLAB 'axis image', 'axis normal', 
     * 'axis xy', and 'axis ij' commands for the given axes. 
     */
    private class AxisCommandAction implements ActionListener
    {   
        /**
         * The axis option fixed at construction: "image", "normal", "ij" or "xy" for the four
         * buttons built in the constructor.
         */
        private final String fCommand;
        
        /**
         * Constructor
         * @param command to execute: one of image, normal, xy, or ij
         */
        AxisCommandAction(String command)
        {
            fCommand = command;
        }

        /**
         * Executes the appropriate 'axis' command for the axes that
         * contains this image
         */
        public void actionPerformed(ActionEvent e){
            // The work goes through MatlabEventQueue.invoke, not the Swing event thread; callOnEdt
            // then receives the null result and does nothing with it.
            MatlabEventQueue.invoke(new MatlabCallable<Void>() {
                    public Void call() throws Exception 
                    {
                        try
                        {
                            // fObjects is read when the queued call runs, so it reflects the
                            // selection at that moment; a null or empty selection does nothing.
                            if (fObjects == null || fObjects.length == 0){
                                return null;
                            }
                            for ( Object currentImage: fObjects){
                                if ( currentImage == null ){
                                    continue;
                                }
                                // ancestor(obj, 'axes') with one output returns the axes holding
                                // this image; objects without one are skipped rather than treated
                                // as errors.
                                Object axes = MatlabMCR.mtFeval("ancestor",new Object[]{currentImage,"axes"},1);//$NON-NLS-1$//$NON-NLS-2$
                                if ( axes == null ){
                                    continue;
                                }
                                // Zero outputs are requested, since axis(ax, option) changes that
                                // axes in place. If two selected images share an axes, the command
                                // runs on it twice with the same option.
                                MatlabMCR.mtFeval("axis",new Object[]{axes,fCommand},0);//$NON-NLS-1$
                            }
                        } catch ( Exception ex ){
                            // Any exception ends the loop for the remaining objects. The assert
                            // logs the message only when assertions are enabled, while
                            // ErrorHandler shows the exception either way.
                            assert DebugUtils.warning(ex.getMessage());
                            ErrorHandler.showJavaException("ImagePropPanel.AxisCommandAction", ex);//$NON-NLS-1$
                        }
                        return null;
                    }
                    public void callOnEdt(Void result, boolean flag) {
                        // Nothing to do really
                    }
                });
        }
    }

}
