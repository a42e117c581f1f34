/*
 * Defines the property editor for a legend's line entry, which has a single style tab. That tab
 * has line and marker property groups side by side, with a legend section below them. The legend
 * section holds a multi-line Tag editor and buttons for the Parent and LineHandle handles. The
 * fallback choices are extended with marker enumerations before the groups that use them are
 * built.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.HandleButtonWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.LinePropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.MarkerPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

public class LegendLinePropEdit extends PropEditTabPanel {

    private static class LegendLineGroup extends PropEditGroup {

        private LegendLinePropEdit owner;
        public LegendLineGroup(LegendLinePropEdit panel, PropertyEnumChoices choices) {
            this.owner = panel;
            this.setLayout(new BorderLayout());

            // These put calls add entries to the caller's choices object itself. They come before
            // the line and marker groups are built, because those groups receive the same object.
            choices.put("DisplayMarker", new Object[]{"+", "o", "*", ".", "x", "square", "diamond", "v", "^", ">", "<", "pentagram", "hexagram", "none"});
            choices.put("DisplayMarkerFaceColor", new Object[]{"auto", "none"});
            choices.put("DisplayMarkerEdgeColor", new Object[]{"auto", "none"});

            // two main panels: both a line property and a marker property one
            PropEditPanel mainGroup = new PropEditPanel(this);
            // One row and two columns with 5-pixel gaps: the line group goes on the left and the
            // marker group on the right.
            mainGroup.setLayout(new GridLayout(1, 2, 5, 5));
            this.add(mainGroup, BorderLayout.CENTER);

            mainGroup.add(new LinePropsGroup(choices));
            // The "Display" argument matches the Display-prefixed keys added to choices above.
            mainGroup.add(new MarkerPropsGroup(choices, "Display"));

            // and tag panel thing
            PropEditPanel bottomGroup = new PropEditPanel(this);
            bottomGroup.setLabel(fRes.getString("legendline.group.legend"));

            PropEditWidget editWidget;
            // The Tag editor is a three-row text area with the scroll styles set below.
            editWidget = new EditareaWidget("Tag", EditfieldWidget.STRING);
            ((EditareaWidget) editWidget).setNumRows(3);
            ((EditareaWidget) editWidget).setHScrollStyle(1);
            ((EditareaWidget) editWidget).setVScrollStyle(2);
            editWidget.setPromptString(fRes.getString("legendline.prompt.tag"));
            bottomGroup.add(editWidget);


            TwoPartPanel bottomPanel = new TwoPartPanel();
            bottomGroup.add(bottomPanel);
            ((MWPanel) bottomPanel.getWidget()).setLayout(new FlowLayout(FlowLayout.LEFT));

            // Each handle button is added to the visible bottom panel and is also passed to
            // insert, the same way ImageDataGroup registers its hidden Parent widget.
            editWidget = new HandleButtonWidget("Parent");
            ((HandleButtonWidget) editWidget).setHasPrompt(false);
            ((HandleButtonWidget) editWidget).setButtonString(fRes.getString("legendline.prompt.parent"));
            ((MWPanel) bottomPanel.getWidget()).add(editWidget);
            insert(editWidget);

            editWidget = new HandleButtonWidget("LineHandle");
            ((HandleButtonWidget) editWidget).setHasPrompt(false);
            ((HandleButtonWidget) editWidget).setButtonString(fRes.getString("legendline.prompt.data"));
            ((MWPanel) bottomPanel.getWidget()).add(editWidget);
            insert(editWidget);
            // The legend section goes to the south, below the line and marker groups in the
            // center.
            this.add(bottomGroup, BorderLayout.SOUTH);
        }
    }

    /**
     * The resource bundle is loaded in a static field initializer, so it is ready before any
     * instance or tab is built.
     */
    private static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    public LegendLinePropEdit(PropertyEnumChoices fallbackChoices) {
        super(fallbackChoices);
    }

    protected String[] getTabNames(){
        // Only one tab name is returned, matching the single default tab that mtGetDefaultTab
        // supplies.
        return new String[]{fRes.getString("tabname.style")};
    }

    protected PropEditGroup mtGetDefaultTab( PropertyEnumChoices fallbackChoices){
        return new LegendLineGroup(this, fallbackChoices);
    }

    /**
     * The overrides below turn off the info panel, give a fixed object-type label, and return null
     * help topic names.
     */
    public boolean hasInfoPanel(){
        return false;
    }

    public String getObjectType() {
        return "Legend Line";
    }

    public String getHelpTopicKeyName(){
        return null;
    }

    public String getHelpTopicMapName(){
        return null;
    }
}
