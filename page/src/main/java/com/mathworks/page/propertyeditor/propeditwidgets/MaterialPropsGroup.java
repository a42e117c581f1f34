/*
 * Builds a labelled group with one DoubleSpinnerWidget for each material property and a button
 * that resets all of them at once. Each spinner's property name and bounds come from the same
 * index in MaterialComboboxWidget's PROPERTY_NAMES, MIN_VALUES and MAX_VALUES arrays, so these
 * arrays must stay aligned. Pressing the button puts a fixed default for every property into one
 * PropertyPair for the group's current handles and passes that pair to propertyChanged.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * A PropEditGroup for material properties.
 * Just place some widgets on the panel.
 */
public class MaterialPropsGroup extends PropEditGroup {

    protected static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

    public MaterialPropsGroup(PropertyEnumChoices choices)  {
        
        // Create default group with label
        setLabel(fRes.getString("material.group.label") );
        setLayout(new VertFlowLayout(3, true));
        
        // Adds one spinner per entry of PROPERTY_NAMES; the min and max arrays are read at the
        // same index, so each needs at least that many entries.
        for (int i = 0; i < MaterialComboboxWidget.PROPERTY_NAMES.length; i++) {
            add(new DoubleSpinnerWidget(MaterialComboboxWidget.PROPERTY_NAMES[i],
                    MaterialComboboxWidget.MIN_VALUES[i],
                    MaterialComboboxWidget.MAX_VALUES[i]));
        }
        
        MWButton defaultButton = new MWButton( fRes.getString("material.button.default") );
        defaultButton.addActionListener( new DefaultMaterialListener() );
        add( defaultButton );

        new MWToolTip( defaultButton,
                       fRes.getString("material.button.default.tooltip") );
    }
        
    /**
     * Observer for default material button.
     * Sets all values to the default.
     */
    private class DefaultMaterialListener implements ActionListener {
        public void actionPerformed( ActionEvent event ) {
            PropertyPair pair = new PropertyPair( getHandle() );
            
            // Default material values, one per entry of PROPERTY_NAMES.
            double[] defaultValues = { 0.3, 0.6, 0.9, 10, 1 };

            // defaultValues is indexed in step with PROPERTY_NAMES, so the i-th name gets the i-th
            // default and the array needs an entry for every name.
            for (int i = 0; i < MaterialComboboxWidget.PROPERTY_NAMES.length; i++) {
                pair.put(MaterialComboboxWidget.PROPERTY_NAMES[i], new Double(defaultValues[i]));
            }
            // All the defaults go out in a single change request rather than one request per
            // property.
            propertyChanged( pair );
        }
    }
}
