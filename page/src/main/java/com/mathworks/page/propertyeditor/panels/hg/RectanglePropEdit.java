package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.MeshPropsGroup;
import com.mathworks.page.utils.HGPreview;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

/**
 * GUI front-end for modifying Rectangle object properties
 */
public class RectanglePropEdit extends PropEditTabPanel
{
    private static java.util.ResourceBundle fRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Taken from RectangleDataGroup so the Data tab title has a single source.
     */
    public static final String TAB_DATA = RectangleDataGroup.TAB_DATA;
    public static final String TAB_STYLE = fRes.getString("tabname.style");

    public RectanglePropEdit(PropertyEnumChoices choices)
    {
        super(choices);
    }

    protected String[] getTabNames()
    {
        // Order matters: index 0 must stay the Data tab to match getDefaultTabNameIndex and
        // mtGetDefaultTab.
        return new String[] {TAB_DATA, TAB_STYLE};
    }

    protected int getDefaultTabNameIndex()
    {
        // Points at TAB_DATA in getTabNames.
        return 0;
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices choices)
    {
        return getDataPanel(choices);
    }

    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices choices)
    {
        // Holds one component per non-default tab name, here only TAB_STYLE.
        return new Component[] {getStyleTab(this, choices)};
    }

    /**
     *
     * @param choices the property enumeration choices
     * @return the default panel
     */
    public static PropEditGroup getDataPanel(PropertyEnumChoices choices)
    {
        return new RectangleDataGroup(choices);
    }

    /**
     * private utility function that builds the Style tab
     * @param panel the group the widgets belong to
     * @param choices property enumeration choices
     * @return the Style panel with the Style group and an example preview
     */
    private PropEditPanel getStyleTab(PropEditGroup panel, PropertyEnumChoices choices)
    {
        // tab itself is a border layout
        PropEditPanel tab = new PropEditPanel(panel);
        // The Style widgets go in CENTER and the example preview goes in EAST, mirroring the Data
        // tab layout.
        tab.setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));

        PropEditPanel groupStyle = new PropEditPanel(panel);
        groupStyle.setLabel(fRes.getString("rectangle.group.style"));
        groupStyle.setLayout(new VertFlowLayout(3, true));
        tab.add(groupStyle, BorderLayout.CENTER);

        // set FaceColor
        groupStyle.add(new ColorComboboxWidget("FaceColor", choices));

        //  set Line Edge color
        groupStyle.add(new ColorComboboxWidget("EdgeColor", choices));

        // Line Width
        groupStyle.add(new DoubleComboboxWidget("LineWidth"));

        // Line Style
        EnumComboboxWidget line = new EnumComboboxWidget("LineStyle", choices);
        // Replaces the raw LineStyle values with the shared display strings from MeshPropsGroup.
        line.setEnumNames(MeshPropsGroup.LINE_STRINGS);
        groupStyle.add(line);

        // example
        PropEditPanel example = new PropEditPanel(panel);
        example.setLabel(fRes.getString("group.example"));
        example.add(new RectStylePreview(this));

        tab.add(example, BorderLayout.EAST);
        return tab;
    }

    /**
     * Preview panel on the Style tab.  Shows the face and edge colors, line width and line style.
     */
    private static class RectStylePreview extends HGPreview
    {
        private RectanglePropEdit edit;

        /**
         * Lists the properties this preview depends on, which are the four Style widgets'
         * properties.
         */
        public String[] getPreviewedProperties()
        {
            return new String[] {"FaceColor", "EdgeColor", "LineWidth", "LineStyle"}; 
        }

        RectStylePreview(RectanglePropEdit e)
        {
            edit = e;
        }
    }

}
