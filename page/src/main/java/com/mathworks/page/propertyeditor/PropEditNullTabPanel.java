/*
 * A tab panel with a single tab whose content is a styled text label. The label first shows the
 * resource bundle's loading message and can be changed later with setText. This panel has no info
 * tab, and it returns an empty object type and null help names, so the PropEditPanel constructor
 * registers no help topic for it. The no-argument constructor passes null choices, so the
 * superclass builds debug choices. This is the only class whose population failure falls back to
 * debug values instead of throwing.
 */
package com.mathworks.page.propertyeditor;

import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.widgets.StyledTextLabel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * Tab panel with a single tab that shows a text message.
 *
 */

public class PropEditNullTabPanel extends PropEditTabPanel
{

    private static class MessageTab extends PropEditGroup
    {

        private PropEditNullTabPanel owner;

        public MessageTab(PropEditNullTabPanel panel)
        {
            owner = panel;
            setLayout(new BorderLayout(0, 0));
            // The label is stored in the outer panel's field so that setText can reach it. The
            // superclass constructor calls mtGetDefaultTab, so the label already exists once
            // construction finishes.
            panel.fTextLabel = new StyledTextLabel(panel.getDefaultText());
            panel.fTextLabel.setFont(getFont());
            add(panel.fTextLabel, BorderLayout.CENTER);
        }
        //MessageTab

    }

    /**
     * The bundle is static, so it can be read while the superclass constructor is still running,
     * before instance fields are set.
     */
    private static ResourceBundle fResNull = ResourceBundle
            .getBundle("com.mathworks.page.propertyeditor.resources.RES_PropertyEditor");
    protected StyledTextLabel fTextLabel;

    public PropEditNullTabPanel(PropertyEnumChoices enums)
    {
        super(enums);
    } //Constructor

    public PropEditNullTabPanel()
    {
        super(null);
    } //Constructor

    public void setText(String t)
    {
        fTextLabel.setText(t);
    }

    protected String getDefaultTabName()
    {
        return fResNull.getString("nullpanel.tabname");
    } //getDefaultTabName

    protected String getDefaultText()
    {
        return fResNull.getString("nullpanel.message.loading");
    } //getDefaultText

    public String getObjectType()
    {
        return "";
    } //getObjectType

    protected String[] getTabNames()
    {
        return new String[]
        {getDefaultTabName()};
    } //getTabNames

    protected boolean hasInfoPanel()
    {
        return false;
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices values)
    {
        return new MessageTab(this);
    } //mtGetDefaultTab

    public String getHelpTopicKeyName()
    {
        return null;
    } //getHelpTopicKeyName

    public String getHelpTopicMapName()
    {
        return null;
    } //getHelpTopicMapName

} //class
