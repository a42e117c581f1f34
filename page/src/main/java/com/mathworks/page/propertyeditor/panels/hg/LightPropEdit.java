package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

/**
 * This class is the top-level property editor class that handles a single tab
 * (that is, a single group) which is shown for type light.
 */
public class LightPropEdit extends PropEditTabPanel {

    /**
     * Constructor that initializes the value-choice lists
     */
    public LightPropEdit(PropertyEnumChoices ec) {
	super(ec);
    }

    /**
     * One tab, whose name comes from LightPropsGroup.
     */
    protected String[] getTabNames() { return new String[] { LightPropsGroup.TAB_LIGHT }; }
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices ec) {
	// Uses the caller's choice lists, not the built-in ones from the no-argument constructor.
	return new LightPropsGroup(ec);
    }
    
}
