package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.LinePropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.MarkerPropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ResourceBundle;

/**
 * GUI front-end for modifying Line object properties: the Data tab and a Style tab with the line
 * and marker groups.
 */
public class LinePropEdit extends PropEditTabPanel
{
    private static ResourceBundle fRes = ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    public static final String TAB_DATA = fRes.getString("tabname.data");
    public static final String TAB_STYLE = fRes.getString("tabname.style");

    public LinePropEdit(PropertyEnumChoices choices)
    {
        super(choices);
    }

    protected String[] getTabNames()
    {
        return new String[] {TAB_DATA, TAB_STYLE};
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices choices)
    {
        return new LineDataGroup(choices);
    }

    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices choices)
    {
        // Line properties on the left, marker properties on the right, as on a legend line.
        PropEditPanel style = new PropEditPanel(this);
        style.setLayout(new GridLayout(1, 2, 5, 5));
        style.add(new LinePropsGroup(choices));
        style.add(new MarkerPropsGroup(choices));
        return new Component[] {style};
    }
}
