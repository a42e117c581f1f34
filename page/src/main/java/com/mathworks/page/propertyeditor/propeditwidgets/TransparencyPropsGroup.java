package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.ResourceBundle;

/**
 * The transparency of an object: a widget for each of the face and edge alpha, the alpha data and
 * its mapping, among those the object has.
 */
public class TransparencyPropsGroup extends PropEditGroup {
    protected static ResourceBundle fRes =
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

    /** Tab title for this group, read from the resource bundle. */
    public static final String TAB_ALPHA = fRes.getString("alpha.tabname");

    public TransparencyPropsGroup(PropertyEnumChoices choices) {
        setLabel(fRes.getString("alpha.group.label"));
        if (choices.containsProperty("FaceAlpha")) {
            add(new TransparencyComboboxWidget("FaceAlpha", choices));
        }
        if (choices.containsProperty("EdgeAlpha")) {
            add(new TransparencyComboboxWidget("EdgeAlpha", choices));
        }
        if (choices.containsProperty("AlphaData")) {
            add(new DataComboboxWidget("AlphaData"));
        }
        if (choices.containsProperty("AlphaDataMapping")) {
            add(new EnumComboboxWidget("AlphaDataMapping", choices));
        }
    }
}
