/*
 * Stubs the jpropeditutils command to record its calls, then makes a new figure current and stores
 * bold text and line width preferences. The test checks that the panel shows those preferences.
 * Apply should store the edited values, call japplyexpopts on the figure, mark its registry entry
 * APPLIED and enable Restore. Restore should call jrestorefig, mark the entry RESTORED and disable
 * itself again.
 */
package com.mathworks.page.prefs;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWTextField;
import com.mathworks.services.Prefs;

import java.awt.Button;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class FigureStyleOptionsTest {
    @Test
    public void appliesTheStoredTemplateToTheCurrentFigureAndRestoresIt() {
        // A copy-on-write list, so the stub may add to it from any thread while the test reads it.
        List<String> calls = new CopyOnWriteArrayList<>();
        // Each call is recorded as its first argument and the first number of its second, for
        // example "japplyexpopts" and the figure handle.
        Matlab.define("jpropeditutils", (a, nargout) -> calls.add(a[0] + " " + ((double[]) a[1])[0]));
        double figure = new UDDObject("figure", UDDObject.ROOT).getHandle();
        UDDObject.ROOT.setPropertyValue("CurrentFigure", new double[] {figure});
        Prefs.setBooleanPref("CopyOptions.TextBold", true);
        Prefs.setStringPref("CopyOptions.LinesWidth", "3");

        FigureStyleOptions panel = (FigureStyleOptions) FigureStyleOptions.createPrefsPanel();
        settle();
        MWCheckbox bold = all(panel, MWCheckbox.class).stream()
                .filter(b -> b.getLabel().equals("Bold")).findFirst().get();
        // The third text field is the one expected to show the stored line width of "3".
        MWTextField width = all(panel, MWTextField.class).get(2);
        assertTrue(bold.getState());
        assertEquals("3", width.getText());
        Button apply = button(panel, "Apply to Figure");
        Button restore = button(panel, "Restore Figure");
        assertTrue(apply.isEnabled());
        assertFalse(restore.isEnabled());

        check(bold, false);
        onEdt(() -> width.setText("4.5"));
        click(apply);
        settle();
        // Exactly one call so far, with the current figure's handle.
        assertEquals("[japplyexpopts " + figure + "]", calls.toString());
        assertFalse(Prefs.getBooleanPref("CopyOptions.TextBold", true));
        assertEquals("4.5", Prefs.getStringPref("CopyOptions.LinesWidth", ""));
        assertEquals(COFigureRegistry.APPLIED, COFigureRegistry.GetCOFigRegEntry(figure).getState());
        assertTrue(restore.isEnabled());

        click(restore);
        assertEquals("jrestorefig " + figure, calls.get(1));
        assertEquals(COFigureRegistry.RESTORED, COFigureRegistry.GetCOFigRegEntry(figure).getState());
        assertFalse(restore.isEnabled());
    }
}
