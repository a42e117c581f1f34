/*
 * Builds the line page's Data group by adding components straight to the group in a fixed order.
 * XData, YData and ZData each get a data combobox, a help label and a separator, and one closing
 * help label covers all the data.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.DataComboboxWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartLabel;
import com.mathworks.page.utils.TwoPartSeparator;

import java.util.ResourceBundle;

/**
 * This class represents the Data group on the line page.
 * 
 * @see com.mathworks.page.propertyeditor.PropEditPanel
 * @see com.mathworks.page.propertyeditor.PropEditGroup
 */
public class LineDataGroup extends PropEditGroup
{
    /**
     * Loaded once when the class initializes and shared by every instance. A help key missing from
     * the bundle makes getString throw MissingResourceException while the constructor runs.
     */
    private static java.util.ResourceBundle fRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Constructor.  Builds the Data group.
     * @param choices the property enumeration choices
     */
    public LineDataGroup(PropertyEnumChoices choices)
    {
        add(new DataComboboxWidget("XData"));
        add(new TwoPartLabel(fRes.getString("line.help.XData")));
        add(new TwoPartSeparator(2, true));
        add(new DataComboboxWidget("YData"));
        add(new TwoPartLabel(fRes.getString("line.help.YData")));
        add(new TwoPartSeparator(2, true));
        add(new DataComboboxWidget("ZData"));
        add(new TwoPartLabel(fRes.getString("line.help.ZData")));
        add(new TwoPartSeparator(2, true));
        add(new TwoPartLabel(fRes.getString("line.help.data")));
    }
}
