/*
 * Builds a one-tab property editor for function lines. The tab names come from the hg-panels
 * bundle, and the default-tab hook returns a nested group that wraps a single LinePropsGroup built
 * from the same enum choices. The object title comes from the basic-fitting bundle.
 */
package com.mathworks.page.basicfit;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.LinePropsGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.GridLayout;
import java.util.ResourceBundle;

/** FunclinePropEdit is the Property Editor for function lines.

*/
public class FunclinePropEdit extends PropEditTabPanel {
    private static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    private static ResourceBundle fResBF = ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_BasicFit");

    /**
     * Static fields initialize in textual order, so this lookup relies on fRes being declared
     * above it; a missing key makes class initialization fail with MissingResourceException.
     */
    public static final String TAB_STYLE = fRes.getString("tabname.style");

    private String fName;

    public FunclinePropEdit(PropertyEnumChoices enums) {
        super(enums);
    }

    /**
     * The one-element array gives exactly one tab, labelled with the style name.
     */
    protected String[] getTabNames() {
        return new String[]{TAB_STYLE};
    }

    /**
     * A new group is built on every call, with this panel and the given enums.
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices enums) {
        return new FunclineGroup(this, enums);
    }

    public boolean hasInfoPanel() {
        return true;
    }

    /**
     * The title key is title.funcLine, looked up in the basic-fitting bundle.
     */
    public String getObjectType() {
        return fResBF.getString("title.funcLine");
    }

    /**
     * Being static, the group reaches its editor only through the explicit parentEdit field.
     */
    private static class FunclineGroup extends PropEditGroup {
        private FunclinePropEdit parentEdit;

        public FunclineGroup(FunclinePropEdit parent, PropertyEnumChoices enums) {
            parentEdit = parent;
            parentEdit = parent;
            // GridLayout ignores the column count when rows is nonzero, so the single added child
            // fills the whole one-row grid.
            setLayout(new GridLayout(1, 2, 5, 5));
            add(new LinePropsGroup(enums));
        }

        /**
         * Both help lookups return empty strings.
         */
        public String getHelpTopicKeyName() {
            return "";
        }

        public String getHelpTopicMapName() {
            return "";
        }
    }
}
