package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;

/**
 * This class is the top-level property editor class that handles the Legend Text object.
 */
public class LegendTextPropEdit extends TextPropEdit {
    public LegendTextPropEdit(PropertyEnumChoices ec) {
	super(ec);
    }

    // The legend Text is a special case in that it shows only the text tab.
    protected String[] getTabNames() {
	// Only the text tab is shown, consistent with the empty array returned by mtGetNonDefaultTabs.
	return new String[] { TAB_TEXT };
    }


    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices ec) {
	    // Restrict the font units offered for legend text
	    ec.put("FontUnits", new String[] {"points", "pixels", "inches", "centimeters" } );
	    // This must follow the put above so the tab's widgets are built with only the four units
	    // listed. Note that the put changes the ec passed in.
	    return super.mtGetDefaultTab(ec);
    }

    // The legend Text has no tabs besides the default one.
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices ec) {
    	// This is an empty array rather than null, so callers can iterate it without a check.
    	return new Component[0];
    }

    /**
     * Report whether this panel shows an "info" panel in the
     * upper part.
     * @return false, since this panel doesn't support an info panel
     */
    public boolean hasInfoPanel() { return false; }

    /*
     * Get string with the specific type of object being inspected.
     * This is used in status and error messages.
     * @return string name of the object type
     */
    public String getObjectType() { return "Legend Text"; }

    /*
     * Return the name of the online-help topic key associated with the
     * "help" button on this dialog.
     * @return null, since this panel has no help topic key
     */
    public String getHelpTopicKeyName() { return null; }

    /**
     * Return the name of the online-help topic map associated with the
     * "help" button on this dialog.
     * @return null, since this panel has no help topic map
     */
    public String getHelpTopicMapName() { return null; }
}
