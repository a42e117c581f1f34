/*
 * Checks that the results save dialog for figure 5 offers default names from the "results" prefix.
 * It sends bfitsaveresults with both names and asks only about "fx", since "x" is new. On Yes it
 * resends with overwrite, so both variables are written.
 */
package com.mathworks.page.basicfit;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWTextField;

import java.util.List;

import org.junit.Test;

public class SaveEquationTest {
    @Test
    public void savesXAndFxAndReplacesOnYes() {
        SaveHost host = new SaveHost();
        Matlab.WORKSPACE.put("fx", 0);
        SaveEquation dialog = new SaveEquation(5);
        List<MWTextField> fields = all(dialog, MWTextField.class);
        waitFor("default names", () -> "resultsA".equals(fields.get(0).getText())
                && "resultsB".equals(fields.get(1).getText()));
        fields.get(0).setText("x");
        fields.get(1).setText("fx");
        click(button(dialog, "OK"));
        assertEquals("Do you want to replace the existing variable fx ?", answer("Yes"));
        waitFor("the window to close", dialog::notVisible);
        // Without the extra number that bfitsavefit carries, flags and names start right after
        // 5.0, and the last 1 is the overwrite flag.
        assertArrayEquals(new Object[] {"bfitsaveresults", 5.0, 1, "x", 1, "fx", 1}, host.last());
        assertEquals("bfitsaveresults of 5.0", Matlab.WORKSPACE.get("x"));
        assertEquals("bfitsaveresults of 5.0", Matlab.WORKSPACE.get("fx"));
    }
}
