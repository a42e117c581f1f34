/*
 * Tests the fit save dialog against SaveHost. Each test starts a fresh host and a SaveCurve made
 * with 7 and 2, then waits for the default names. It fills the two name fields and presses OK. The
 * host's replies decide whether the dialog asks to replace variables, shows an error or closes.
 * host.calls holds every request sent, so the tests check both what was asked and what reached
 * Matlab.WORKSPACE.
 */
package com.mathworks.page.basicfit;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWTextField;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SaveCurveTest {
    private SaveHost host;
    private SaveCurve dialog;
    private List<MWTextField> fields;

    @Before
    public void open() {
        host = new SaveHost();
        dialog = new SaveCurve(7, 2);
        fields = all(dialog, MWTextField.class);
        // SaveHost answers bfitdefaultnames by appending "A" and "B" to the prefix, so "fitA"
        // shows the dialog asked with "fit".
        waitFor("default names", () -> "fitA".equals(fields.get(0).getText())
                && "fitB".equals(fields.get(1).getText()));
    }

    @After
    public void close() {
        // Closes the dialog on the event thread even when a test failed with it still open.
        onEdt(dialog::closeSaveCurve);
    }

    private void save(String fitName, String normName) {
        fields.get(0).setText(fitName);
        fields.get(1).setText(normName);
        click(button(dialog, "OK"));
    }

    @Test
    public void okSavesTheTypedNamesAndCloses() {
        save("myfit", "mynorm");
        waitFor("the window to close", dialog::notVisible);
        // For bfitsavefit the flags and names follow the numbers 7.0 and 2.0: flag 1, "myfit",
        // flag 1, "mynorm", then 0 for no overwrite.
        assertArrayEquals(new Object[] {"bfitsavefit", 7.0, 2.0, 1, "myfit", 1, "mynorm", 0}, host.last());
        assertTrue(Matlab.WORKSPACE.containsKey("myfit"));
        assertTrue(Matlab.WORKSPACE.containsKey("mynorm"));
    }

    @Test
    public void replacingExistingNamesAsksOnceAndResendsWithOverwrite() {
        Matlab.WORKSPACE.put("old", 0);
        save("old", "old");
        // With the same existing name in both fields, the question names it once, in the singular.
        assertEquals("Do you want to replace the existing variable old ?", answer("Yes"));
        waitFor("the window to close", dialog::notVisible);
        // Three calls in all: default names, the first save refused because "old" exists, and the
        // resend after Yes.
        assertEquals(2, host.calls.size() - 1);
        // Index 7 is the overwrite flag, now 1.
        assertEquals(1, host.last()[7]);
        assertEquals("bfitsavefit of 7.0", Matlab.WORKSPACE.get("old"));
    }

    @Test
    public void theQuestionNamesEachExistingVariable() {
        Matlab.WORKSPACE.put("f", 0);
        Matlab.WORKSPACE.put("n", 0);
        save("f", "n");
        // Two existing names give the plural question joined with "and"; after No the dialog stays
        // open for new names.
        assertEquals("Do you want to replace the existing variables f and n ?", answer("No"));
        save("f", "free");
        assertEquals("Do you want to replace the existing variable f ?", answer("No"));
        settle();
        assertFalse(dialog.notVisible());
        // The host writes nothing while any wanted name exists, so "f" keeps 0 and "free" is not
        // created.
        assertEquals(0, Matlab.WORKSPACE.get("f"));
        assertFalse(Matlab.WORKSPACE.containsKey("free"));
        assertEquals(0, host.last()[7]);
    }

    @Test
    public void aHostErrorIsShownAndTheWindowStaysOpen() {
        host.error = "bad name";
        save("1x", "n");
        assertEquals("bad name", answer("OK"));
        settle();
        assertFalse(dialog.notVisible());
        // Only the default names and one save: an error is shown without a resend.
        assertEquals(2, host.calls.size());
    }

    @Test
    public void okIsDisabledWhileNothingIsToBeSaved() {
        List<com.mathworks.mwt.MWCheckbox> boxes = all(dialog, com.mathworks.mwt.MWCheckbox.class);
        // Unchecking the first box disables its name field, but OK stays enabled while the second
        // name is still wanted.
        check(boxes.get(0), false);
        assertFalse(fields.get(0).isEnabled());
        assertTrue(button(dialog, "OK").isEnabled());
        check(boxes.get(1), false);
        assertFalse(button(dialog, "OK").isEnabled());
        check(boxes.get(1), true);
        save("ignored", "norm");
        waitFor("the window to close", dialog::notVisible);
        // The unwanted fit name is still sent, with flag 0, and the host skips it.
        assertEquals(Arrays.asList(0, "ignored", 1, "norm"), Arrays.asList(host.last()).subList(3, 7));
        assertFalse(Matlab.WORKSPACE.containsKey("ignored"));
    }
}
