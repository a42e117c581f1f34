/*
 * Builds the general information tab. It stacks a Tag edit field with a help label, a separator, a
 * Visible radio group, another separator, and a panel that lays out Parent and Children handle
 * buttons left to right. Each button goes both into that flow panel for display and through insert
 * into the group.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartLabel;
import com.mathworks.page.utils.TwoPartPanel;
import com.mathworks.page.utils.TwoPartSeparator;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

/**
 * Property edit group with general object information.
 */
public class GObjectInfoGroup extends PropEditGroup {
    /**
     * Declared before TAB_INFO so the bundle is already loaded when that static field is
     * initialized; reversing the order would make the lookup throw a NullPointerException.
     */
    protected static ResourceBundle fRes =
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /** Name of the GObject Information tab for the property editor. */
    public static final String TAB_INFO = fRes.getString("goinfo.tabname");
    
    public GObjectInfoGroup(PropertyEnumChoices enums) {
        this.add(new EditfieldWidget("Tag", EditfieldWidget.STRING));
        this.add(new TwoPartLabel(fRes.getString("goinfo.tag.help")));
        this.add(new TwoPartSeparator(2, true));
        
        EnumRadioGroupWidget r;
        
        r = new EnumRadioGroupWidget("Visible", enums);
        r.setStyle(4);
        r.setOrientation(1);
        this.add(r);
        
        this.add(new TwoPartSeparator(2, true));
        
        TwoPartPanel panel;
        panel = new TwoPartPanel();
        this.add(panel);
        
        // The cast requires the panel's widget component to be an MWPanel.
        MWPanel flow = (MWPanel) panel.getWidget();
        flow.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        HandleButtonWidget button = new HandleButtonWidget("Parent");
        // This refills the button's panel without its prompt label, so only the button itself
        // shows.
        button.setHasPrompt(false);
        flow.add(button);
        insert(button);
        
        button = new HandleButtonWidget("Children");
        button.setHasPrompt(false);
        flow.add(button);
        insert(button);
    }
   
}
