package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.FontPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ResourceBundle;

/**
 * Two-tab editor for text objects: font and string on the first tab, position and alignment on the
 * second.
 */
public class TextPropEdit extends PropEditTabPanel {
    
    /*
     * I18n'ed resources      
     */
    private static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels"); //$NON-NLS-1$
    
    /**
     * Tab names
     */
    public static final String TAB_TEXT = 
        fRes.getString("tabname.text"); //$NON-NLS-1$
    
    public static final String TAB_ALIGN = 
        fRes.getString("tabname.alignment"); //$NON-NLS-1$
   
	/**
	 * Construct and package the dialog
	 * @param propertyMap
	 */
    public TextPropEdit(PropertyEnumChoices propertyMap) {
	    super(propertyMap);
    }
    
    /**
     * Return the list of tab names
     * @return array of tab names for text
     */
    protected String[] getTabNames() {
        // TAB_TEXT is served by mtGetDefaultTab and TAB_ALIGN by the single panel from
        // mtGetNonDefaultTabs.
        return new String[] {TAB_TEXT,TAB_ALIGN};
    }

    /**
     * Return the default tab 
     * @return the default tab group
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices propertyMap) {
        // Always editable. Unlike getTextTab, this does not put the Interpreter choices into the
        // map.
        return new TextTextTab(propertyMap, true);
    }
    
    /**
     * Return the panels for non-default tabs, required by the base class
     * @return array of panels for Align
     */
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices propertyMap) {
        // This editor is passed as the broker for the alignment sub-panels.
        return new Component[] {getAlignmentPanel(this, propertyMap)};     
    }
    
    /**
     * Factory method for standard Text-panel
     * @param propertyMap
     * @param editable Indicates whether text is editable
     * @return text panel
     */  
    public static PropEditGroup getTextTab(PropertyEnumChoices propertyMap, 
                boolean editable) {
        // Add new enums out of bounds
        String[] interpreterArray = { "tex",  "none" };  //$NON-NLS-1$ $NON-NLS-2$
        // Writes the two choices into the caller's map, changing it as a side effect. It has to
        // happen before the tab is built, because the Interpreter checkbox is created from this
        // same map.
        propertyMap.put("Interpreter", interpreterArray); //$NON-NLS-1$
        return(new TextTextTab(propertyMap, editable));
    }
    
    private static class TextTextTab extends PropEditGroup {
        
        public TextTextTab(PropertyEnumChoices propertyMap, boolean editable) {
            // One row, two columns: font group on the left, string and Interpreter on the right.
            setLayout(new GridLayout(1,2,DEFAULT_HGAP, DEFAULT_VGAP));
            add(new FontPropsGroup(propertyMap, editable));
            PropEditPanel textPanel = new PropEditPanel(this);
            
			textPanel.setLabel(fRes.getString("text.group.text")); //$NON-NLS-1$
            add(textPanel);
            // Nine-row text area bound to String, with no prompt label.
            EditareaWidget textWidget =  new EditareaWidget("String"); //$NON-NLS-1$
            textWidget.setHasPrompt(false);
            textWidget.setNumRows(9);
            textPanel.add(textWidget);
            
            // Interpreter property
            CheckboxWidget interpreterWidget = new CheckboxWidget("Interpreter",propertyMap);
			interpreterWidget.setPromptString(fRes.getString("text.prompt.Interpreter")); //$NON-NLS-1$
            textPanel.add(interpreterWidget);
        }
    }
    
	/**
	 * Returns the align tab panel for text
	 * @return the group object 
	 */    
    private PropEditPanel getAlignmentPanel(PropertyChangerBroker parent, PropertyEnumChoices propertyMap) {
        // Outermost panel includes position and alignment
        PropEditPanel allPanel = new PropEditPanel(parent);
        
        // Position
        PropEditPanel positionPanel = new PropEditPanel();
        // Created without a broker, so the broker is set afterwards; allPanel gets it through its
        // constructor instead.
        positionPanel.setBroker(parent);
        positionPanel.setLabel(fRes.getString("text.group.position")); //$NON-NLS-1$
        // Three components, one for each of the X, Y and Z prompts below; the count and the prompt
        // array must stay the same length.
        DoubleVecSpinnerWidget posWidget = new DoubleVecSpinnerWidget("Position",3); //$NON-NLS-1$
		posWidget.setPromptString(new String[]{"X", "Y", "Z"});  //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        positionPanel.add(posWidget);        
        EnumComboboxWidget unitsWidget = new EnumComboboxWidget("Units",propertyMap); //$NON-NLS-1$
        positionPanel.add(unitsWidget);
	    
        // Alignment
        PropEditPanel alignPanel = new PropEditPanel();
        alignPanel.setBroker(parent);
        alignPanel.setLabel(fRes.getString("text.group.alignment")); //$NON-NLS-1$
        EnumComboboxWidget hwidget = new EnumComboboxWidget("HorizontalAlignment",propertyMap); //$NON-NLS-1$
        // The key is "text.prompt." plus the widget's property name, so each aligned property
        // needs a matching bundle key or getString throws MissingResourceException.
        hwidget.setPromptString(fRes.getString("text.prompt."+hwidget.getProperty()));
		alignPanel.add(hwidget);
        
        EnumComboboxWidget vwidget = new EnumComboboxWidget("VerticalAlignment",propertyMap); //$NON-NLS-1$
        vwidget.setPromptString(fRes.getString("text.prompt."+vwidget.getProperty()));
		alignPanel.add(vwidget);
        
        // The rotation presets run from 90 to -90, symmetric around 0.0.
        DoubleComboboxWidget rwidget = new DoubleComboboxWidget("Rotation",  //$NON-NLS-1$
            new String[]{"90.0","60.0","45.0","30.0","15.0","0.0", //$NON-NLS-6$ $NON-NLS-5$ $NON-NLS-4$ $NON-NLS-3$ $NON-NLS-2$ $NON-NLS-1$
                "-15.0","-30.0","-45.0","-60.0","-90.0"}); //$NON-NLS-5$ $NON-NLS-4$ $NON-NLS-3$ $NON-NLS-2$ $NON-NLS-1$
        // Removes the lower bound so the negative presets and typed negative angles are accepted.
        rwidget.setMin(Double.NEGATIVE_INFINITY);
        rwidget.setPromptString(fRes.getString("text.prompt."+rwidget.getProperty()));
		alignPanel.add(rwidget);
        
        // Assemble
        allPanel.setLayout(new GridLayout(1,2,DEFAULT_HGAP, DEFAULT_VGAP));
        allPanel.add(positionPanel);
        allPanel.add(alignPanel);
        
        return allPanel;
    }
    /**
     * Sets the text's 'Editing' property to 'off' along with every
     * property change before passing it on.
     *
     * @param prop   PropertyPair with the changed properties
     *
     */
    public void propertyChanged(PropertyPair prop) {
        // The pair passed in is modified before it is forwarded, so the caller's object carries
        // Editing off as well.
        prop.put("Editing", "off");
        super.propertyChanged(prop);                
    }
}
