package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.FontPropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartSeparator;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ResourceBundle;

/**
 * Two-tab editor for uicontrols, with Style shown first.
 */
public class UicontrolPropEdit extends PropEditTabPanel {
    /*
     * I18n'ed resources      
     */
    /** The resource bundle. */
    private static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels"); //$NON-NLS-1$
    /**
     * Tab names
     */
    public static final String TAB_TEXT = 
        fRes.getString("tabname.text"); //$NON-NLS-1$
    public static final String TAB_STYLE = 
        fRes.getString("tabname.style"); //$NON-NLS-1$
	   
    /**
	 * Construct and package the dialog
	 * @param propertyMap
	 */
    public UicontrolPropEdit(PropertyEnumChoices propertyMap) {
        super(propertyMap);
    }
    
    /**
     * Return the list of tab names
     * @return array of tab names for base class
     */
    protected String[] getTabNames() {
        // Index 1, Style, is the default tab from mtGetDefaultTab; Text matches the single panel
        // from mtGetNonDefaultTabs.
        return new String[] {TAB_TEXT,TAB_STYLE};
    }
    /**
     * Returns the Style panel
     * @return group used for style tab
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices propertyMap) {
        return new UicontrolStyleTab(this, propertyMap);        
    }
    /**
     * Return the default tab to show first  -- style tab
     * @return index of default tab
     */
    protected int getDefaultTabNameIndex() {
        // Points at TAB_STYLE in getTabNames; keep both in step.
        return 1;
    }
    
    /**
     * Return the panels for non-default tabs, required by the base class
     * @return array of panels for Text
     */
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices propertyMap) {
        // Only the text panel; the style tab comes from mtGetDefaultTab.
        return new Component[] {getTextPanel(propertyMap)};     
    }  
    
   
    
    /** 
     * Text panel 
     */
    private PropEditPanel getTextPanel(PropertyEnumChoices propertyMap) {
        // Outermost
        PropEditPanel textPanel = new PropEditPanel(this);
        // One row, two columns: font group on the left, string panel on the right.
        textPanel.setLayout(new GridLayout(1,2,DEFAULT_HGAP, DEFAULT_VGAP));
        
        // Attributes
        textPanel.add(new FontPropsGroup(propertyMap, false));        
      
        // Text
        PropEditPanel stringPanel = new PropEditPanel(this);
        // The label is the literal property name, not a bundle string.
        stringPanel.setLabel("String"); //$NON-NLS-1$
        EditareaWidget stringWidget =  new EditareaWidget("String");	        //$NON-NLS-1$
        stringWidget.setHasPrompt(false);
        stringWidget.setHScrollStyle(1);
        stringWidget.setVScrollStyle(2);
        // Eight rows, one fewer than the text editor's string area.
        stringWidget.setNumRows(8);
        stringPanel.add(stringWidget);  
	    stringPanel.add(new EnumComboboxWidget("HorizontalAlignment",propertyMap)); //$NON-NLS-1$
        textPanel.add(stringPanel);
        return textPanel;
    }
        
    /**
     * Style panel
     */
    private static class UicontrolStyleTab extends PropEditGroup {
        private UicontrolPropEdit fEdit;
								
        /**
		 * Builds the style panel for the control
		 * @param panel
		 */
        public UicontrolStyleTab(UicontrolPropEdit panel, PropertyEnumChoices propertyMap) {
            fEdit = panel; 
			
            // Button style combobox
            EnumComboboxWidget styleWidget = new EnumComboboxWidget("Style", propertyMap); //$NON-NLS-1$
            styleWidget.setPromptString(fRes.getString("uicontrol.prompt.style")); //$NON-NLS-1$
            add(styleWidget);
            
            // The separators split the tab into three groups: Style, then Callback and
            // TooltipString, then the two colors.
            add(new TwoPartSeparator(2, true));
            // Free-text fields take no property map; only the enum and color widgets are given
            // one.
            add(new EditfieldWidget("Callback")); //$NON-NLS-1$
            add(new EditfieldWidget("TooltipString")); //$NON-NLS-1$
            add(new TwoPartSeparator(2, true));
            add(new ColorComboboxWidget("ForegroundColor", propertyMap)); //$NON-NLS-1$
            add(new ColorComboboxWidget("BackgroundColor", propertyMap)); //$NON-NLS-1$
        }
    }
}
