package com.mathworks.page.prefs;

import com.mathworks.mwt.MWPanel;
import com.mathworks.services.Prefs;

/**
 * PlotEditPrefsPanel is a helper class for setting and getting values
 * associated with the Plot Editor's preferences.
 */

public class PlotEditPrefsPanel extends MWPanel {

    /**
     * Public key, readable by other classes. The undo key below is private.
     */
    public static final String PREF_PROPEDIT_IMMEDIATEAPPLY = 
        "Propedit.immediate_apply";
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
        sThePanel = new PlotEditPrefsPanel();
        return sThePanel;
    }
    
    private void initializePrefsPanel() {
    }
        
    /**
     * Nothing to do here, because the setters below write to Prefs at once.
     */
    static public void commitPrefsChanges() {
    }
    
    public static boolean getPropeditImmediateApply() {
        // Defaults to true when the preference is unset.
        return Prefs.getBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, true);
    }

    public static void setPropeditImmediateApply(boolean value) {
        Prefs.setBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, value);
    }

    public static boolean getPropeditUndo() {
        // Defaults to false when the preference is unset.
        return Prefs.getBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_UNDO_BUTTON, false);
    }

    public static void setPropeditUndo(boolean value) {
        Prefs.setBooleanPref(
                PlotEditPrefsPanel.PREF_PROPEDIT_UNDO_BUTTON, value);
    }
}
