/*
 * Checks the statistics save dialog for figure 4: defaults come from the "datastats" prefix, and a
 * plural question appears when both "xs" and "ys" already exist. After Yes, a bfitsavedatastats
 * request with overwrite 1 replaces both.
 */
package com.mathworks.page.basicfit;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWTextField;

import java.util.List;

import org.junit.Test;

public class SaveStatisticsTest {
    @Test
    public void savesBothStatisticsAndReplacesOnYes() {
        SaveHost host = new SaveHost();
        Matlab.WORKSPACE.put("xs", 0);
        Matlab.WORKSPACE.put("ys", 0);
        SaveStatistics dialog = new SaveStatistics(4);
        List<MWTextField> fields = all(dialog, MWTextField.class);
        waitFor("default names", () -> "datastatsA".equals(fields.get(0).getText())
                && "datastatsB".equals(fields.get(1).getText()));
        fields.get(0).setText("xs");
        fields.get(1).setText("ys");
        click(button(dialog, "OK"));
        assertEquals("Do you want to replace the existing variables xs and ys ?", answer("Yes"));
        waitFor("the window to close", dialog::notVisible);
        // Same layout as bfitsaveresults: flags and names follow the figure 4.0, and the overwrite
        // flag comes last.
        assertArrayEquals(new Object[] {"bfitsavedatastats", 4.0, 1, "xs", 1, "ys", 1}, host.last());
        assertEquals("bfitsavedatastats of 4.0", Matlab.WORKSPACE.get("xs"));
        assertEquals("bfitsavedatastats of 4.0", Matlab.WORKSPACE.get("ys"));
    }
}
