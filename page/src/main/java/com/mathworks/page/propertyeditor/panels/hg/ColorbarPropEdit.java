/*
 * Builds the colorbar property editor as a tab panel with one scale tab. The base class takes the
 * tab list from getTabNames and the tab content from mtGetDefaultTab. That content is a
 * ColorbarGroup laid out as a three-column grid: rows for ticks and tick labels (label, auto
 * checkbox, value editor), a separator, a colormap row, another separator, then orientation and
 * direction checkboxes. ColorbarGroup also rewrites outgoing property changes so that edited ticks
 * or tick labels carry a manual mode with them.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.mwt.MWLabel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.ColormapWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartSeparator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

/**
Defines all colorbar property editing widgets.
*/

public class ColorbarPropEdit extends PropEditTabPanel
{    
    private static class ColorbarGroup extends PropEditGroup
    {
            private ColorbarPropEdit fOwner;

            public ColorbarGroup(ColorbarPropEdit pBroker, PropertyEnumChoices pEnumChoices)
            {
            super();
            fOwner = pBroker;
            
            setLayout(new BorderLayout());
            // Add a default tab panel
            PropEditPanel scale = new PropEditPanel(this);
            scale.setLayout(new GridBagLayout());
            // Placed at NORTH of a BorderLayout, so the grid keeps its preferred height and any
            // extra vertical space falls below it.
            add(scale, BorderLayout.NORTH);
            {
            // One constraints object is reused for every cell, so any field changed for one cell
            // (weightx, gridwidth, anchor) has to be reset before the next cell, as the following
            // lines do.
            GridBagConstraints c = new GridBagConstraints();
                    c.gridx = 0;  c.gridy = 0;
                    c.insets.top = 2; c.insets.bottom = 2; c.insets.left = 2; c.insets.right = 2;
                c.anchor = GridBagConstraints.NORTHEAST;
                c.fill = GridBagConstraints.HORIZONTAL;
                    c.weightx = 0; c.weighty = 1;
                MWLabel label = new MWLabel(fRes.getString("axes.prompt.ticks"), 2);
                    scale.add(label, c);
                    c.gridx ++;
              CheckboxWidget cb = new CheckboxWidget("TickMode", new String[]{"auto", "manual"});
                    cb.setPromptString("Auto");
                    scale.add(cb, c);
                        c.gridx ++;
                    // Only the value-editor column gets horizontal weight, so widening the dialog
                    // widens the Tick field while the label and checkbox keep their size; weightx
                    // goes back to 0 right after it is used.
                    c.weightx = 1;
                EditfieldWidget tickWidget = new EditfieldWidget("Tick",
                        EditfieldWidget.DOUBLE_ARRAY);
                   tickWidget.setHasPrompt(false);
                     scale.add(tickWidget, c);
                     c.weightx = 0;
                        c.gridy ++; c.gridx = 0;
                    label = new MWLabel(fRes.getString("axes.prompt.ticklabels"), 2);
                    scale.add(label, c);
                        c.gridx ++;
                    cb = new CheckboxWidget("TickLabelMode", new String[]{"auto", "manual"});
                    cb.setPromptString("Auto");
                    scale.add(cb, c);
                        c.gridx ++;
                        c.weightx = 1;
                    EditareaWidget tickLabelWidget = new EditareaWidget("TickLabel",
                            EditfieldWidget.STRING_ARRAY);
                tickLabelWidget.setHasPrompt(false);
                tickLabelWidget.setNumRows(5);
                tickLabelWidget.setHScrollStyle(1);
                scale.add(tickLabelWidget, c);
                    c.weightx = 0;
                    // Row 2: the separator spans all three columns; gridwidth is set back to 1 on
                    // the next row so the colormap label takes only column 0.
                    c.gridy ++; c.gridx = 0; c.gridwidth = 3;
                    scale.add(new TwoPartSeparator(2, false), c);
                
                    c.gridy ++; c.gridx = 0; c.gridwidth = 1;
                // Colormap button with its label in the first column.
                c.anchor = GridBagConstraints.EAST; 
                ColormapWidget colormapWidget = new ColormapWidget(ColormapWidget.NAME_LONG);
                colormapWidget.setHasPrompt(false);
                label = new MWLabel(colormapWidget.getPromptName(), 2);
                scale.add(label, c);
                c.anchor = GridBagConstraints.NORTHEAST;
                    c.gridx = 1; c.gridwidth = 2;
                scale.add(colormapWidget, c);
                    // With gridx at 0, 3 - gridx gives a width of 3, so this separator and both
                    // checkboxes below span the whole row.
                    c.gridy ++; c.gridx = 0; c.gridwidth = 3 - c.gridx;
                    scale.add(new TwoPartSeparator(0, false), c);
                    
                    c.gridy ++; c.gridx = 0; c.gridwidth = 3 - c.gridx;
                cb = new CheckboxWidget("Orientation", new String[]{"vert", "horiz"});
                cb.setPromptString(fRes.getString("cbar.prompt.orientation"));
                scale.add(cb, c);
                    c.gridy ++; c.gridx = 0; c.gridwidth = 3 - c.gridx;
                cb = new CheckboxWidget("Dir", new String[]{"reverse", "normal"});
                cb.setPromptString(fRes.getString("cbar.prompt.dir"));
                scale.add(cb, c);
            }
        }
        
        // Editing ticks or tick labels switches their mode to manual.
        public void propertyChanged(PropertyPair p)
        {
            // Adds the matching mode entry before handing the pair to the base class. Example: a
            // pair holding only Tick is forwarded as Tick plus TickMode set to manual; a pair with
            // neither Tick nor TickLabel passes on unchanged.
            if (p.containsProperty("Tick")) {
                p.put("TickMode", "manual");
            }
            if (p.containsProperty("TickLabel")) {
                p.put("TickLabelMode", "manual");
            }
            
            super.propertyChanged(p);
        }
    }
   
    // Resources
    private static ResourceBundle fRes = ResourceBundle
        .getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    
    // Tab names
    // These appears as the tab name in the property editor.
    public static final String TAB_SCALE = fRes.getString("axes.tabname.scale");


    /**
     * Create the colorbar property editor.
     */
    public ColorbarPropEdit(PropertyEnumChoices pEnumChoices) {
        super(pEnumChoices);
    }


    /**
     * Return the names of all tabs in the panel.
     * An array of tab names defined in this class.
     */
    protected String[] getTabNames() {
        // One tab name, matching the single group built by mtGetDefaultTab.
        return new String[]{TAB_SCALE};
    }


    /**
     * Build the default tab group.
     */  
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices pEnumChoices) {
        return new ColorbarGroup(this, pEnumChoices);
    }

    /**
     * Reports an info panel; both help-topic getters return empty strings.
     */
    public boolean hasInfoPanel() {
        return true;
    }

    public String getHelpTopicKeyName() {
        return "";
    }
	
	public String getHelpTopicMapName() {
        return "";
    }
}
