/*
 * Provides the Root property editor, which has a single Preferences tab and no info panel. The
 * default tab is always a new RootPreferencesTab built from the editor and the enum choices. That
 * tab first adds a Diary panel holding a checkbox and a file name field. Next comes a NumberFormat
 * panel holding a Format combobox with sample labels and a FormatSpacing checkbox. A
 * RecursionLimit spinner comes last.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.IntegerSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * This class represents the property editor panel for Root.  
 * By default, it displays the Preferences tab.
 */
public class RootPropEdit extends PropEditTabPanel
{
    private static java.util.ResourceBundle fRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Declared after fRes because it reads that bundle during static initialization, which runs in
     * textual order.
     */
    public static final String TAB_PREFERENCES = fRes.getString("root.tabname.preferences");


    public RootPropEdit(PropertyEnumChoices choices)
    {
        super(choices);
    }

    protected String[] getTabNames()
    {
        return new String[] {TAB_PREFERENCES};
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices choices)
    {
        // Always display Preferences tab 
        return new RootPreferencesTab(this, choices);
    }

    /**
     * Hides the info panel at the bottom
     * @return false, there is no info panel
     */
    protected boolean hasInfoPanel()
    {
        return false;
    }

    /**
     * Preferences tab : Diary, NumberFormat and RecursionLimit
     */
    private static class RootPreferencesTab extends PropEditGroup
    {
        private RootPropEdit edit;

        public RootPreferencesTab(RootPropEdit e, PropertyEnumChoices choices)
        {
            edit = e;
            // One widget variable is reused for both Diary widgets, and each widget is added to
            // the panel before the variable is reassigned.
            PropEditWidget w = null;

            // Diary  group
            PropEditPanel diaryPanel = new PropEditPanel(this);
            diaryPanel.setLabel(fRes.getString("root.group.diary"));
            this.add(diaryPanel);

            w = new CheckboxWidget("Diary");
            // Prompt keys are built from the property name, here root.prompt.Diary. Each property
            // therefore needs a matching root.prompt. entry in the bundle, or getString throws
            // MissingResourceException.
            w.setPromptString(fRes.getString("root.prompt." + w.getProperty()));
            diaryPanel.add(w);

            w = new EditfieldWidget("DiaryFile", EditfieldWidget.STRING);
            w.setPromptString(fRes.getString("root.prompt." + w.getProperty()));
            diaryPanel.add(w);

            // NumberFormat group
            PropEditPanel numFormatPanel = new PropEditPanel(this);
            numFormatPanel.setLabel(fRes.getString("root.group.numberformat"));
            this.add(numFormatPanel);

            EnumComboboxWidget format = new EnumComboboxWidget("Format", choices);

            // Maps each Format value to the label the combobox shows for it, pairing the value's
            // name with a sample number as printed in that format. Keys are looked up as exact
            // strings, so they must match the enum values including case, as in shortE.
            Hashtable formatLabels = new Hashtable();
            formatLabels.put("short", "short - '3.1416'");
            formatLabels.put("long", "long - '3.1415926535879'");
            formatLabels.put("shortE", "shortE - '3.1416e+00'");
            formatLabels.put("longE", "longE - '3.14159265358793e+00'");
            formatLabels.put("shortG", "shortG - '3.1416'");
            formatLabels.put("longG", "longG - '3.1415926535879'");
            formatLabels.put("hex", "hex - '400921fb54442d18'");
            formatLabels.put("bank", "bank - '3.14'");
            formatLabels.put("+", "+ - '+'");
            formatLabels.put("rational", "rational - '355/113'");
            format.setEnumNames(formatLabels);

            format.setPromptString(fRes.getString("root.prompt." + format.getProperty()));
            numFormatPanel.add(format);

            CheckboxWidget spacing = new CheckboxWidget("FormatSpacing", choices);
            spacing.setPromptString(fRes.getString("root.prompt." + spacing.getProperty()));
            // FormatSpacing holds strings, so the checkbox's two states are mapped to compact and
            // loose instead of true and false.
            spacing.setBooleanValues(new Object[]{"compact", "loose"});
            numFormatPanel.add(spacing);

            // RecursionLimit
            IntegerSpinnerWidget recursionLimit = new IntegerSpinnerWidget("RecursionLimit");
            // The limit cannot go below 1, and the spinner steps by 10. Unlike the other widgets,
            // it gets no prompt and is added straight to the tab rather than inside a labeled
            // panel.
            recursionLimit.setMinimum(1);
            recursionLimit.setUnitIncrement(10);
            add(recursionLimit);
        }
    }
}
