/*
 * Builds a preferences panel with two checkboxes, each tied to one boolean plot editor preference
 * stored through Prefs. Each checkbox starts from the stored value and writes the new value as
 * soon as it is toggled, so commitPrefsChanges has nothing to save. Immediate apply defaults to
 * true and the undo button to false when no value is stored. The static getters and setters read
 * and write the same keys.
 */
package com.mathworks.page.prefs;

import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWPanel;
import com.mathworks.services.Prefs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * PlotEditPrefsPanel is a helper class for setting and getting values
 * associated with the Plot Editor's preferences.
 */

public class PlotEditPrefsPanel extends MWPanel {

    public static final String PREF_PROPEDIT_IMMEDIATEAPPLY = 
        "Propedit.immediate_apply";
    /**
     * Key for whether the property editor shows an undo button.
     */
    private static final String PREF_PROPEDIT_UNDO_BUTTON = 
        "Propedit.undo";
    
    private static PlotEditPrefsPanel sThePanel = null;
    
    /**
     * Constructor
     */
    public PlotEditPrefsPanel() {
        super();
        initializePrefsPanel();
    }

    static public MWPanel createPrefsPanel() {
        // Creates a new panel on each call and keeps only the latest in sThePanel.
        sThePanel = new PlotEditPrefsPanel();
        return sThePanel;
    }
    
    private void initializePrefsPanel() {
        final MWCheckbox immediateApply = new MWCheckbox("Apply changes immediately");
        immediateApply.setState(getPropeditImmediateApply());
        immediateApply.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Writes the preference on every toggle.
                setPropeditImmediateApply(immediateApply.getState());
            }
        });
        add(immediateApply);

        final MWCheckbox undo = new MWCheckbox("Show undo button");
        undo.setState(getPropeditUndo());
        undo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setPropeditUndo(undo.getState());
            }
        });
        add(undo);
    }
        
    /**
     * Empty because each toggle is stored at once.
     */
    static public void commitPrefsChanges() {
    }
    
    public static boolean getPropeditImmediateApply() {
        return Prefs.getBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, true);
    }

    public static void setPropeditImmediateApply(boolean value) {
        Prefs.setBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, value);
    }

    public static boolean getPropeditUndo() {
        return Prefs.getBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_UNDO_BUTTON, false);
    }

    public static void setPropeditUndo(boolean value) {
        Prefs.setBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_UNDO_BUTTON, value);
    }
}
