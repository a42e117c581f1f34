package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartLabel;
import com.mathworks.page.utils.TwoPartSeparator;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * Single-tab editor for uimenus; every widget sits on the Style tab.
 */
public class UimenuPropEdit extends PropEditTabPanel {
    /*
     * I18n'ed resources      
     */
    /** The resource bundle used by all panels */
    private static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels"); //$NON-NLS-1$
    
    /**
     * Tab names
     */
    public static final String TAB_STYLE = 
        fRes.getString("tabname.style"); //$NON-NLS-1$
	   
    /**
	 * Construct and package the dialog
	 * @param propertyMap
	 */
    public UimenuPropEdit(PropertyEnumChoices propertyMap) {
        super(propertyMap);
    }
    
    /**
     * Return the list of tab names
     * @return array of tab names for uimenu
     */
    protected String[] getTabNames() {
        return new String[] {TAB_STYLE};
    }
    
    /**
     * Return the index of the default tab - the 1st and only (index = 0)
     * @return default tab index
     */
    protected int getDefaultTabNameIndex() {
        // One tab exists, so 0 is the only valid index.
        return 0;
    }
    
    /**
     * Returns the Style panel
     * @return group to be used for Style tab
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices propertyMap) {
        return new UimenuStyleTab(this, propertyMap);        
    }
    
    /**
     * Return the panels for non-default tabs, required by the base class
     * @return empty array, there are no other tabs
     */
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices propertyMap) {
        // An empty array, not null, so the tab count stays equal to the one name in getTabNames.
        return new Component[] {};     
    }    
    /**
     * Style panel
     */
    private static class UimenuStyleTab extends PropEditGroup{
        private UimenuPropEdit fEdit;
		
        /**
		 * Builds the style panel for the menu
		 * @param panel
		 */
        public UimenuStyleTab(UimenuPropEdit panel, PropertyEnumChoices propertyMap) {
            fEdit = panel; 
			
            add(new EditfieldWidget("Label")); //$NON-NLS-1$
            // The help line is added right after the Label field so it appears next to it.
            TwoPartLabel labelHelp = new TwoPartLabel(
                fRes.getString("uimenu.help.label"));   //$NON-NLS-1$
            add(labelHelp);
            
            add(new EditfieldWidget("Callback")); //$NON-NLS-1$
            // Separates the text fields from the three checkboxes.
            add(new TwoPartSeparator(2, false));
            
            // Built without a property map, unlike the Interpreter checkbox in TextPropEdit.
            CheckboxWidget enableWidget = new CheckboxWidget("Enable"); //$NON-NLS-1$
            enableWidget.setPromptString(fRes.getString("uimenu.prompt.enable")); //$NON-NLS-1$
            add(enableWidget);
            
            CheckboxWidget checkedWidget = new CheckboxWidget("Checked"); //$NON-NLS-1$
            checkedWidget.setPromptString(fRes.getString("uimenu.prompt.checked")); //$NON-NLS-1$
            add(checkedWidget);
            
            CheckboxWidget separatorWidget = new CheckboxWidget("Separator"); //$NON-NLS-1$
            separatorWidget.setPromptString(fRes.getString("uimenu.prompt.separator")); //$NON-NLS-1$
            add(separatorWidget);
        }
    }
    
}
