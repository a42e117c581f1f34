/*
 * Lays out a label editor with a top panel holding a string field bound to the Tag property and a
 * Label Location box in the center. It also keeps legend and in-place checkbox and button pairs.
 * Each item listener enables a button only while its paired checkbox is checked.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A PropEditGroup for plot label properties.
 * Just place some widgets on the panel.
 */
public class PlotLabelGroup extends PropEditGroup {

    EditfieldWidget fLabelText;
    MWCheckbox fLegendIncludeCheckbox;
    MWCheckbox fLegendDisplayCheckbox;
    MWCheckbox fInplaceIncludeCheckbox;
    MWButton fEditLegendButton;
    MWButton fEditInplaceButton;
    
    public PlotLabelGroup(PropertyEnumChoices choices)  {
        
        setInsets( PropEditPanel.DEFAULT_INSETS );
        
        PropEditPanel panel = new PropEditPanel(this);
        panel.setLabel( "Label String" );
        // North and Center are BorderLayout constraint names for the two parts.
        add( panel, "North" );

        fLabelText = new EditfieldWidget("Tag", EditfieldWidget.STRING);
        fLabelText.setPromptString( "Label string" );
        panel.add( fLabelText );
        
        Container labelLocationGroup = new MWGroupbox("Label Location", 0 );
        labelLocationGroup.setLayout( new BorderLayout( PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP ) );
        add( labelLocationGroup, "Center" );
        
        labelLocationGroup.add( new MWLabel("TBD") );

        
        
    }

    /**
     * Brings both buttons in line with the current checkbox states, as the listeners would after a
     * change; the checkbox and button fields must be set before this runs.
     */
    private void initializeCheckboxes() {
        setButtonEnable( fEditInplaceButton, fInplaceIncludeCheckbox);
        setButtonEnable( fEditLegendButton, fLegendDisplayCheckbox );
    }
    
    /**
     * The button's enabled state copies the checkbox state, so both arguments must be non-null.
     * repaint asks for the button to be redrawn with its new state.
     */
    private void setButtonEnable( MWButton button, MWCheckbox checkbox ) {
        button.setEnabled( checkbox.getState() );
        button.repaint();
    }

    private class LegendIncludeObserver implements ItemListener {
        public void itemStateChanged( ItemEvent event ) {
        }
    }

    private class LegendDisplayObserver implements ItemListener {
        public void itemStateChanged( ItemEvent event ) {
            // Legend editing follows the display checkbox, not the include checkbox.
            setButtonEnable( fEditLegendButton, fLegendDisplayCheckbox );
        }
    }

    private class InplaceIncludeObserver implements ItemListener {
        public void itemStateChanged( ItemEvent event ) {
            setButtonEnable( fEditInplaceButton, fInplaceIncludeCheckbox);
        }
    }

}
