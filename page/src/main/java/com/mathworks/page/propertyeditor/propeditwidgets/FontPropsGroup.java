/*
 * Builds the font section of the property editor from comboboxes for name, weight, angle, size and
 * units, plus an optional color widget. Font names come from a list queried once from MATLAB and
 * shared by every instance, with platform defaults as a fallback. The size widget starts empty.
 * Its presets are filled in only when the group is initialized with property values that include
 * FontUnits, so initialize must run before the size list offers any choices.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.util.PlatformInfo;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * A property edit group for font properties.
 */
public class FontPropsGroup extends PropEditGroup {
    protected static ResourceBundle fRes =
	ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

    /**
     * Static, so one successful query serves every group created afterwards.
     */
    private static String[] fFontNames = null;
    private DoubleComboboxWidget fFontSizeWidget;

    private static final Hashtable SIZE_PRESETS = getFontSizePresets();
    
    /**
     * Construct the font properties group.
     */
    public FontPropsGroup(PropertyEnumChoices enums) {
        // Color widgets are included exactly when the enumeration choices know a Color property.
        this(enums, enums.containsProperty("Color"));
    }
    

    public FontPropsGroup(PropertyEnumChoices enums, boolean hasColors) {
	setLabel(fRes.getString("font.group.label"));
	
	EnumComboboxWidget f;
	
	f = new EnumComboboxWidget("FontName", mtGetFontList());
        // Typed text must still match a listed name or value, ignoring case; otherwise the widget
        // restores its last accepted text and shows an error status.
        f.setTextEditable(true);
	this.add(f);
	
	f = new EnumComboboxWidget("FontWeight", enums);
	this.add(f);
	
	f = new EnumComboboxWidget("FontAngle", enums);
	this.add(f);
	
	// Starts with no presets; initialize replaces them once the font units are known.
	fFontSizeWidget = new DoubleComboboxWidget("FontSize", new String[] { });
	this.add(fFontSizeWidget);
	
	f = new EnumComboboxWidget("FontUnits", enums);
	this.add(f);
        
        if (hasColors) {
            this.add(new ColorComboboxWidget("Color", enums));
        }
    }


    public String[] getDefaultFontNames() {
        // Selects a fixed four-name list by the platform code, with the last branch covering every
        // other code.
        if (PlatformInfo.getPlatform() == 1) {
            return new String[] {"Arial", "Bookman", "Courier", "Times New Roman"};
        } else if (PlatformInfo.getPlatform() == 0) {
            return new String[] {"Courier", "Geneva", "Helvetica", "Times"};
        } else {
            return new String[] {"Courier", "Helvetica", "New Century Schoolbook", "Times"};
        }
    }

    
    /**
     * Get a list of available font names from MATLAB.
     * @return an array of strings for fonts.
     */
    protected String[] mtGetFontList() {
        //  Query the list of fonts only the first time.
        //  If fonts cannot be found, then revert to default.
        if (fFontNames == null) {
            // A failed query returns the defaults without storing them, so the next call queries
            // MATLAB again.
            try {
                // Queries MATLAB for list of fonts.
                fFontNames = (String[]) 
                        MLEval.mtFeval("listfonts",new Object[0],1);
                // An empty answer is replaced by the defaults, and those are cached like a real
                // result.
                if (fFontNames.length == 0) {
                    fFontNames = getDefaultFontNames();
                }
            } catch (Exception e) {
                return getDefaultFontNames();
            }
        }
        return fFontNames;
    }
    
    /**
     * Keys are the exact lowercase unit strings. For example, "points" maps to ten sizes from 8.0
     * to 48.0, and "inches" maps to four sizes from 0.125 to 1.0.
     */
    protected static Hashtable getFontSizePresets() {
        Hashtable presets = new Hashtable();
        presets.put("inches", new String[] {"0.125", "0.25", "0.5",  "1.0"});
        presets.put("centimeters", new String [] { "0.25", "0.5", "1.0", "2.0"});
        presets.put("points", new String[] { "8.0", "9.0", "10.0", "11.0", "12.0", "14.0", "16.0", "24.0", "36.0", "48.0" });
        presets.put("pixels", new String[] { "8.0", "9.0", "10.0", "11.0", "12.0", "14.0", "16.0", "24.0", "36.0", "48.0" });
        presets.put("normalized", new String [] { "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0" });
        return presets;
    }
    
    public void initialize(PropertyPair props) {
        super.initialize(props);

        if (props.containsProperty("FontUnits")) {
            // The lookup is case-sensitive, so the units value must equal one of the preset keys
            // to find its list.
            String units = (String) props.getValue("FontUnits");
            fFontSizeWidget.setEnumValues((String[]) SIZE_PRESETS.get(units));
        }
    }
    
}
