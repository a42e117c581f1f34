/*
 * Checks that the two plot edit check boxes show the immediate-apply and undo preferences, that
 * commitPrefsChanges stores their changed states, and that a new panel reads those states back.
 */
package com.mathworks.page.prefs;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.mwt.MWCheckbox;
import com.mathworks.services.Prefs;

import java.util.List;

import org.junit.Test;

public class PlotEditPrefsPanelTest {
    @Test
    public void checkBoxesStoreAndReadBackBothPreferences() {
        // Box 0 follows the immediate-apply preference and box 1 follows "Propedit.undo"; they
        // start out opposite so a swap can be seen.
        Prefs.setBooleanPref(PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, true);
        Prefs.setBooleanPref("Propedit.undo", false);
        List<MWCheckbox> boxes = all(PlotEditPrefsPanel.createPrefsPanel(), MWCheckbox.class);
        assertTrue(boxes.get(0).getState());
        assertFalse(boxes.get(1).getState());

        check(boxes.get(0), false);
        check(boxes.get(1), true);
        PlotEditPrefsPanel.commitPrefsChanges();
        assertFalse(PlotEditPrefsPanel.getPropeditImmediateApply());
        assertTrue(PlotEditPrefsPanel.getPropeditUndo());
        boxes = all(PlotEditPrefsPanel.createPrefsPanel(), MWCheckbox.class);
        assertFalse(boxes.get(0).getState());
        assertTrue(boxes.get(1).getState());
    }
}
