package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.FaceEdgeMarkerStyleGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.LightingPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.TransparencyPropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * Property dialog for the Surface object
 *
 */
public class SurfacePropEdit extends PropEditTabPanel{
    /*
     * I18n'ed resources      
     */
    private static ResourceBundle fRes = 
            ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels"); //$NON-NLS-1$
    
    /**
     * Tab names
     */
    public static final String TAB_DATA = 
            SurfaceDataGroup.TAB_DATA;
    /**
     * Read from the bundle when the class loads; a missing "tabname.style" key makes
     * ResourceBundle throw MissingResourceException and the class fails to initialise.
     */
    public static final String TAB_STYLE = 
            fRes.getString("tabname.style"); //$NON-NLS-1$
    public static final String TAB_COLOR = 
            ColorPropsGroup.TAB_COLOR;
    public static final String TAB_TRANSPARENCY = 
            TransparencyPropsGroup.TAB_ALPHA;
    public static final String TAB_LIGHTING = 
            LightingPropsGroup.TAB_LIGHTING; 
   
    
 	
    /**
     * Constructor - construct and package the dialog
     * @param propertyMap map to and from the UI widgets
     */
    public SurfacePropEdit(PropertyEnumChoices propertyMap) {
        super(propertyMap);
    }
    
    /**
     * Return the list of tab names, required by the base class
     * @return array of tab names for surface
     */
    protected String[] getTabNames() {
        // Index 1 here must stay the style tab returned by mtGetDefaultTab. The other names keep
        // the same order as the panels from mtGetNonDefaultTabs: Data, Color, Transparency,
        // Lighting.
        return new String[] {TAB_DATA,TAB_STYLE,TAB_COLOR,TAB_TRANSPARENCY, TAB_LIGHTING};
    }
    /**
     * Returns the Surface Style panel
     * @return the Surface Style panel
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices propertyMap) {
        return new FaceEdgeMarkerStyleGroup(propertyMap);
    }
    /**
     * Return the default tab to show first
     * @return 1 (style panel)
     */
    protected int getDefaultTabNameIndex() {
        // Points at TAB_STYLE in getTabNames; reordering that list means updating this index.
        return 1;
    }
    
    /**
     * Return the panels for non-default tabs, required by the base class
     * @return array of panels for Data, Color, Transparency and Lighting
     */
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices propertyMap) {

        // Same order as getTabNames with the style entry removed.
        return new Component[] {
                getDataPanel(propertyMap),
            	new ColorPropsGroup(propertyMap),
            	new TransparencyPropsGroup(propertyMap), 
                new LightingPropsGroup(propertyMap)};     
    }  


    /**
     * Return the data panel
     * @return the group object containing all the SurfaceDataGroup widgets
     */
    public PropEditGroup getDataPanel(PropertyEnumChoices propertyMap) {
        // A new group is built on every call.
        return new SurfaceDataGroup(propertyMap);         
    }
}
