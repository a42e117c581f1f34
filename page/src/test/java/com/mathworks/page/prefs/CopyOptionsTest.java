/*
 * Checks that CopyOptions shows the stored copy preferences, and that commitPrefsChanges writes
 * the changed check boxes back to Prefs. A second panel created afterwards should read the
 * committed values.
 */
package com.mathworks.page.prefs;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.mwt.MWCheckbox;
import com.mathworks.services.Prefs;

import java.util.List;

import org.junit.Test;

public class CopyOptionsTest {
    @Test
    public void showsStoredChoicesAndStoresChangedOnes() {
        Prefs.setIntegerPref("CopyOptions.FigureFormat", CopyOptions.FIG_FORMAT_BITMAP);
        Prefs.setIntegerPref("CopyOptions.FigureBackground", CopyOptions.FIG_BG_PRESERVE_COLOR);
        Prefs.setBooleanPref("CopyOptions.MatchFigureScreen", true);
        CopyOptions panel = (CopyOptions) CopyOptions.createPrefsPanel();
        // The panel just created is also the one that getCopyOptions returns.
        assertSame(panel, CopyOptions.getCopyOptions());
        assertEquals(CopyOptions.FIG_FORMAT_BITMAP, panel.getFigureFormat());
        assertEquals(CopyOptions.FIG_BG_PRESERVE_COLOR, panel.getFigureBackground());
        assertTrue(panel.getMatchFigureScreen());

        // Metafile, Preserve, Bitmap; figure color, white, transparent; match screen size.
        List<MWCheckbox> boxes = all(panel, MWCheckbox.class);
        // By the order above, box 0 is Metafile, box 4 is white and box 6 is match screen size.
        check(boxes.get(0), true);
        check(boxes.get(4), true);
        check(boxes.get(6), false);
        CopyOptions.commitPrefsChanges();
        assertEquals(CopyOptions.FIG_FORMAT_METAFILE, Prefs.getIntegerPref("CopyOptions.FigureFormat", -1));
        assertEquals(CopyOptions.FIG_BG_WHITE, Prefs.getIntegerPref("CopyOptions.FigureBackground", -1));
        assertFalse(Prefs.getBooleanPref("CopyOptions.MatchFigureScreen", true));

        // A fresh panel must show the values committed above.
        CopyOptions again = (CopyOptions) CopyOptions.createPrefsPanel();
        assertEquals(CopyOptions.FIG_FORMAT_METAFILE, again.getFigureFormat());
        assertEquals(CopyOptions.FIG_BG_WHITE, again.getFigureBackground());
        assertFalse(again.getMatchFigureScreen());
    }
}
