/*
 * Builds the arrow property editor as a tab panel with a single tab. The base class takes the tab
 * list from getTabNames and the tab content from mtGetDefaultTab, which is an ArrowGroup holding
 * two side-by-side panels: one for the displayed line's style, width and color, and one for the
 * start and end points. Each widget is bound to an arrow property by name. Prompt and label text
 * comes from the hg panels resource bundle, which is declared before TAB_STYLE so it is loaded
 * before TAB_STYLE reads from it.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.MeshPropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.GridLayout;
import java.util.ResourceBundle;

/**
Defines all arrow property editing widgets.
*/

public class ArrowPropEdit extends PropEditTabPanel
{    
    private static class ArrowGroup extends PropEditGroup
    {        
        private ArrowPropEdit fOwner;

        public ArrowGroup(ArrowPropEdit pBroker, PropertyEnumChoices pEnumChoices)
        {
            super();
            fOwner = pBroker;
            
            // One row of two columns with 5-pixel gaps, so the style panel added first takes the
            // left half and the position panel takes the right half.
            setLayout(new GridLayout(1, 2, 5, 5));
            
            PropEditPanel style, pos;
            style = new PropEditPanel(this);
            style.setLabel(fRes.getString("tabname.style"));
            add(style);
            {
                // Line style
                String[] theLineStyle = new String[]{"-", "--", ":", "-.", "none"};
                // The five stored values are the line-style codes written to DisplayLineStyle; the
                // names shown to the user are set separately from MeshPropsGroup.LINE_STRINGS.
                EnumComboboxWidget styleWidget = new EnumComboboxWidget("DisplayLineStyle", theLineStyle);
                styleWidget.setPromptString(fRes.getString("arrow.prompt.displaylinestyle"));
                styleWidget.setEnumNames(MeshPropsGroup.LINE_STRINGS);
                style.add(styleWidget);
                
                // Line width
                DoubleComboboxWidget widthWidget = new DoubleComboboxWidget("DisplayLineWidth");
                widthWidget.setPromptString(fRes.getString("arrow.prompt.displaylinewidth"));
                style.add(widthWidget);
                
                // Line Color
                ColorComboboxWidget colorEdit = new ColorComboboxWidget("DisplayLineColor");
                colorEdit.setPromptString(fRes.getString("arrow.prompt.displaylinecolor"));
                style.add(colorEdit);
            }
            
            pos = new PropEditPanel(this);
            pos.setLabel(fRes.getString("arrow.group.position"));
            add(pos);
            {
                // StartPoint
                DoubleVecSpinnerWidget startPointWidget = new DoubleVecSpinnerWidget("StartPoint", 2);
                // Each point is a two-element vector, and the increment array supplies one step
                // per element, so one spinner click moves x or y by 0.05.
                startPointWidget.setUnitIncrement(new double[]{.05, .05});
                pos.add(startPointWidget);
                
                // EndPoint
                DoubleVecSpinnerWidget endPointWidget = new DoubleVecSpinnerWidget("EndPoint", 2);
                endPointWidget.setUnitIncrement(new double[]{.05, .05});
                pos.add(endPointWidget);
            }
          }
    }
   
    // Resources
    private static ResourceBundle fRes = ResourceBundle
        .getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    
    // Tab names
    // These appears as the tab name in the property editor.
    public static final String TAB_STYLE = fRes.getString("tabname.style");


    /**
     * Create the arrow property editor.
     */
    public ArrowPropEdit(PropertyEnumChoices pEnumChoices) {
        super(pEnumChoices);
    }


    /**
     * Return the names of all tabs in the panel.
     * An array of tab names defined in this class.
     */
    protected String[] getTabNames() {
        // A one-element array, so the editor shows only the style tab, whose content
        // mtGetDefaultTab builds.
        return new String[]{TAB_STYLE};
    }


    /**
     * Build the default tab group.
     */  
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices pEnumChoices) {
        return new ArrowGroup(this, pEnumChoices);
    }

    /**
     * Reports that this editor provides an info panel; the two help-topic getters below return
     * empty strings, so no help topic key or map name is given.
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
