/*
 * Defines the image property editor as a two-tab panel: a data tab built from ImageDataGroup and a
 * transparency tab built from TransparencyPropsGroup. The tab names returned by getTabNames are
 * listed in the same order as the default tab followed by the non-default tabs. The static
 * getDataPanel lets other editors reuse the data tab.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.TransparencyPropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;
import java.util.ResourceBundle;

public class ImagePropEdit extends PropEditTabPanel {

    private static ResourceBundle fRes;

    static {
        fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    }

    // local version of the tab names, in case they get localized
    public static final String TAB_DATA = fRes.getString("tabname.data");
    /**
     * The alpha tab name is taken from TransparencyPropsGroup, so the label always matches the
     * group that fills that tab.
     */
    public static final String TAB_ALPHA = TransparencyPropsGroup.TAB_ALPHA;

    public ImagePropEdit(PropertyEnumChoices fallbackChoices) {
        super(fallbackChoices);
    }

    protected String[] getTabNames() {
        return new String[]{TAB_DATA, TAB_ALPHA};
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices fallbackChoices) {
        return new ImageDataGroup(fallbackChoices);
    }

    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices fallbackChoices) {
        return new Component[] { new TransparencyPropsGroup(fallbackChoices)  };
    }

    // static so that other editors can build an image data tab
    public static PropEditGroup getDataPanel(PropertyEnumChoices fallbackChoices) {
        // Each call builds a new, independent group.
        return new ImageDataGroup(fallbackChoices);
    }

}
