package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.BooleanControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColormapControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;
import com.mathworks.widgets.FormPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * This class represents a panel for editing properties of a figure.
 */

public class FigurePropPanel extends PropertyPanel {

    /**
     * Constructor
     */
    public FigurePropPanel() {

        // Main area of this panel lays out components in a
        // center-east ordering.
        this.setLayout(new BorderLayout(10, 0));

        //-------------------------------------------------------------
        // Create the controls
        //-------------------------------------------------------------
        final TextControl titleControl = new TextControl("Name", this, "Figure");//$NON-NLS-1$

        final ColorControl colorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, //$NON-NLS-1$
                ColorPicker.FILL_ICON, PropertyEditorResources.getBundle().getString("ColorControl.caption.background"), "Figure");

        final ColormapControl colormapControl = new ColormapControl("Colormap", this, "Figure"); //$NON-NLS-1$
        
        // A 1x1 grid makes the colormap control fill the whole panel. The panel then carries the
        // minimum size set below.
        MJPanel cmapPanel = new MJPanel(new GridLayout(1, 1));
        cmapPanel.add( colormapControl );
        
        final BooleanControl numberTitleControl = new BooleanControl("NumberTitle", //$NON-NLS-1$
                this, 
                PropertyEditorResources.getBundle().getString("label.figurenumber"),//$NON-NLS-1$
                "Figure");
        // The NumberTitle control writes Boolean values when graphics use MATLAB classes, and the
        // numbers 0 and 1 otherwise.
        if ( PropertyEditor.isHGUsingMATLABClasses() )
        {
            numberTitleControl.setFalseValue( Boolean.FALSE);
            numberTitleControl.setTrueValue( Boolean.TRUE);
        }
        else
        {
            numberTitleControl.setFalseValue( 0 );
            numberTitleControl.setTrueValue( 1 );
        }
        
        // Trim the width of the Figure Title control so it fits next to the
        // Figure Number check button.
        titleControl.setWidth(140);
        // The 20-pixel minimum lets the name field shrink well below its 140-pixel width when
        // space is short.
        titleControl.setMinimumWidth(20);

        // Same trick for the Colormap items, so it doesn't hog all the available
        // space.
        cmapPanel.setMinimumSize(
                new Dimension(150, cmapPanel.getMinimumSize().height));

        // Put the figure name and the number check button into a single panel.
        MJPanel authoringComponentsPanel = new MJPanel(new BorderLayout(10, 0));
        // The name field in CENTER takes whatever width remains. The check box in EAST keeps its
        // preferred width, with a 10-pixel gap between them.
        authoringComponentsPanel.add(titleControl, BorderLayout.CENTER);
        authoringComponentsPanel.add(numberTitleControl, BorderLayout.EAST);

        // Add the 3 controls into a form panel for labels to go along with them.
        FormPanel formPanel = new FormPanel();
        formPanel.setRightAligned(false);
        formPanel.addRow(PropertyEditorResources.getBundle().getString("label.figurename"), //$NON-NLS-1$
                authoringComponentsPanel, 1);
        formPanel.addRow(PropertyEditorResources.getBundle().getString("label.colormap"), cmapPanel, 0); //$NON-NLS-1$
        formPanel.addRow(PropertyEditorResources.getBundle().getString("label.figurecolor"),colorControl, 0); //$NON-NLS-1$

        this.add(formPanel, BorderLayout.CENTER);

        JPanel buttonPanel = createButtonPanel();

        final MJButton exportSetupButton = createButton(
                PropertyEditorResources.getBundle().getString("button.exportsetup"),  //$NON-NLS-1$
                "ExportButton"); //$NON-NLS-1$
        exportSetupButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.exportsetup")); //$NON-NLS-1$
        exportSetupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The wait cursor is reset only in fExportLsnr. The cursor returns to normal only
                // when MATLAB reports back on that listener.
                FigurePropPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                fMatlab.feval("exportsetupdlg", fObjects, 0, fExportLsnr); //$NON-NLS-1$
            }
        });

        addAdditionalButton(exportSetupButton);

        // Put the button panel at the top of a panel on the east side.
        MJPanel eastPanel = new MJPanel(new BorderLayout());
        // NORTH holds the buttons at their preferred height at the top instead of stretching them
        // down the east side.
        eastPanel.add(buttonPanel, BorderLayout.NORTH);
        add(eastPanel, BorderLayout.EAST);
    }

    /**
     * This field initializer runs before the constructor body, so the listener exists before the
     * export button can be pressed.
     */
    private MatlabListener fExportLsnr = new MatlabListener(){
        public void matlabEvent(MatlabEvent evnt) {
            FigurePropPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The cursor is reset for every status. A nonzero status is also reported as an error
            // from exportsetupdlg.
            if (evnt.getStatus() != 0)
                ErrorHandler.showMatlabError("exportsetupdlg", evnt, fMatlab); //$NON-NLS-1$
        }
    };
}
