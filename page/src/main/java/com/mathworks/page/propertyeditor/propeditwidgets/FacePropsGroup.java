/*
 * Builds the face section of the property editor. The constructor labels the group from the shared
 * widget resource bundle, then adds color, lighting and transparency widgets in that order, each
 * only when the supplied enumeration choices contain that property.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.ResourceBundle;

/**
 * A property edit group for face properties.
 */
public class FacePropsGroup extends PropEditGroup {
    protected static ResourceBundle fRes =
	    ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /**
     * Construct the face properties group.
     */
    public FacePropsGroup(PropertyEnumChoices enums) {
	setLabel(fRes.getString("face.group.label"));
	
	PropEditWidget w;
	
	// A property missing from the choices gets no widget, so the group can end up with fewer than
	// three widgets or none.
	if (enums.containsProperty("FaceColor")) {	
	    w = new ColorComboboxWidget("FaceColor", enums);
	    w.setPromptString(fRes.getString("face.prompt.facecolor"));
	    this.add(w);
	}
	
	if (enums.containsProperty("FaceLighting")) {
	    w = new EnumComboboxWidget("FaceLighting", enums);
	    ((EnumComboboxWidget) w).setEnumNames(LightingPropsGroup.LIGHT_NAMES);	
	    w.setPromptString(fRes.getString("face.prompt.facelighting"));
	    this.add(w);
	}
	
	if (enums.containsProperty("FaceAlpha")) {
	    w = new TransparencyComboboxWidget("FaceAlpha", enums);
	    w.setPromptString(fRes.getString("face.prompt.facealpha"));
	    this.add(w);
	}
    }
}
