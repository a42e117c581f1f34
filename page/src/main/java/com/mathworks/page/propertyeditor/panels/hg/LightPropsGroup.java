/*
 * Builds a two-column editor for a light: a position group with an X/Y/Z spinner, and an
 * appearance group with a color combobox and a style checkbox. initialize fills these widgets from
 * a PropertyPair; when given null, it shows default light values and disables the widgets. The
 * static getDefaultProperties methods supply those defaults, and getChoices supplies the value
 * choices used by the no-argument constructor.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;

import java.awt.GridLayout;
import java.util.ResourceBundle;

public class LightPropsGroup extends PropEditGroup {
    private static ResourceBundle fRes =
	ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    // name of the light tab
    public static final String TAB_LIGHT = fRes.getString("light.tabname");

    DoubleVecSpinnerWidget fPosition;
    ColorComboboxWidget fColor;
    CheckboxWidget fStyle;

    /**
     * Uses locally built choices, so the group works without an editor-supplied choice list.
     */
    public LightPropsGroup() { this(getChoices()); }

    public LightPropsGroup(PropertyEnumChoices ec) {
	setLayout(new GridLayout(1, 2, PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));

	PropEditPanel pPanel = new PropEditPanel(this);
	pPanel.setLabel(fRes.getString("light.group.position"));
	this.add(pPanel);

	// Position
	fPosition = new DoubleVecSpinnerWidget("Position", 3);
	fPosition.setPromptString(new String[] {
	    fRes.getString("light.prompt.position.X"),
	    fRes.getString("light.prompt.position.Y"),
	    fRes.getString("light.prompt.position.Z") });
	pPanel.add(fPosition);

	PropEditPanel cPanel = new PropEditPanel(this);
	cPanel.setLabel(fRes.getString("light.group.appearance"));
	this.add(cPanel);

	// Color
	fColor = new ColorComboboxWidget("Color", ec);
	cPanel.add(fColor);

	// Style
	fStyle = new CheckboxWidget("Style", ec);
	fStyle.setPromptString(fRes.getString("light.prompt.style"));
	cPanel.add(fStyle);
    }

    /**
     * A null pair means no light is selected, so defaults are loaded first to give every widget a
     * value before disabling it.
     */
    public void initialize(PropertyPair ppData) {
	if (ppData == null) {
	    super.initialize(getDefaultProperties());
	    setEnabled(false);
	}
	else {
	    super.initialize(ppData);	
	    // This is a reference comparison of handle arrays, not of their contents; when the
	    // references differ, the enabled state is left as it was.
	    if (ppData.getHandle() == getHandle()) {
		setEnabled(true);
	    }
	}
    }

    private static PropertyEnumChoices getChoices() {
	PropertyEnumChoices ec = new PropertyEnumChoices();
	ec.put("Color", new String[0]);
	// Style is limited to two values; Color gets an empty list.
	ec.put("Style", new String[] { "infinite", "local" });

	return ec;
    }
    /**
     * Fills the caller's pair in place, replacing these seven keys, for example when a light's
     * properties cannot be read.
     */
    public static void getDefaultProperties(PropertyPair props) {
	props.put("Position", new double[] { 1,0,1 });
	props.put("Color", new double[] { 1, 1, 1 });
	props.put("Style", "infinite");
	props.put("Tag", "");
	props.put("Type", "light");
	props.put("Visible", "on");
	props.put("HandleVisibility", "on");
    }

    /*
     * Returns a PropertyPair that has default properties of a light.
     */
    public static PropertyPair getDefaultProperties() {
	// The empty handle array ties these defaults to no light object.
	PropertyPair props = new PropertyPair(new HGHandle[0]);
	getDefaultProperties(props);

	return props;
    }

    /**
     * Toggles just the three property widgets.
     */
    public void setEnabled(boolean doEnable) {
	fPosition.setEnabled(doEnable);
	fColor.setEnabled(doEnable);
	fStyle.setEnabled(doEnable);
    }


    /*
     * Return the name of the online-help topic key associated with the
     * "help" button on this panel.
     */
    public String getHelpTopicKeyName() {
	return "objectmain";
    }

    /*
     * Return the name of the online-help topic map associated with the
     * "help" button on this panel.
    */
    public String getHelpTopicMapName() {
	return "hg_light";
    }
}
