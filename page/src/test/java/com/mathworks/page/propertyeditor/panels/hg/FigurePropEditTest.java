/*
 * Checks the figure tab's template buttons against the requests the host records. Apply template
 * starts enabled and Restore figure disabled. Each apply sends jpropeditutils japplyexpopts and
 * turns restore on. Restore sends jrestorefig and turns itself off while apply stays on.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.propertyeditor.panels.hg.HgHost.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.propertyeditor.PropertyEditor;

import java.awt.Button;

import org.junit.After;
import org.junit.Test;

public class FigurePropEditTest {

    @After
    public void closeWindows() {
        closeAll();
    }

    @Test
    public void theTemplateIsAppliedAfterRestoringAnEarlierOneAndRestoreWaitsForAnApply() {
        UDDObject figure = axes().getParent();
        figure.setPropertyValue("Color", new double[] {0.8, 0.8, 0.8});
        PropertyEditor editor = open(figure);
        Button apply = button(editor.getFrame(), "Apply template");
        Button restore = button(editor.getFrame(), "Restore figure");
        assertTrue(apply.isEnabled());
        assertFalse(restore.isEnabled());

        click(apply);
        settle();
        // open cleared CALLS, so only the requests since then are listed. The second apply is
        // expected to restore the figure first (jrestorefig) and then apply the template again.
        assertEquals("[jpropeditutils japplyexpopts]", CALLS.toString());
        assertTrue(restore.isEnabled());
        click(apply);
        settle();
        assertEquals("[jpropeditutils japplyexpopts, jpropeditutils jrestorefig, jpropeditutils japplyexpopts]",
                CALLS.toString());

        click(restore);
        settle();
        assertEquals("jpropeditutils jrestorefig", CALLS.get(3));
        assertFalse(restore.isEnabled());
        assertTrue(apply.isEnabled());
    }
}
