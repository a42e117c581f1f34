/*
 * Tests the image group in two ways. In the editor, the axis buttons send axis requests to the
 * host, and a cleared CDataMapping check box sets the second of its values, scaled. Separately,
 * the group's private file chooser is run through reflection off the test thread and is expected
 * to return null when its dialog is hidden without a choice.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import static com.mathworks.page.Gui.*;
import static com.mathworks.page.propertyeditor.panels.hg.HgHost.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.propertyeditor.PropertyEditor;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.FileDialog;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ImageDataGroupTest {

    @After
    public void closeWindows() {
        closeAll();
    }

    @Test
    public void theAxisButtonsActOnTheImagesAxesAndTheMappingBoxSetsScaled() {
        UDDObject image = object("image", axes(), "CData", new MLArrayRef(new double[][] {{1, 2}, {3, 4}}),
                "CDataMapping", choice("direct", "direct", "scaled"), "XData", new MLArrayRef(new double[] {1, 2}));
        PropertyEditor editor = open(image);
        MWPanel x = control(editor.getFrame(), "XData", MWPanel.class);
        // Waiting for the XData panel's second text field to read 2, the last of {1, 2}, makes
        // sure the tab shows its values before any button is pressed.
        waitFor("the x range", () -> all(x, MWTextField.class).get(1).getText().equals("2"));
        click(button(editor.getFrame(), "Axis image"));
        click(button(editor.getFrame(), "Axis ij"));
        check(editor, "CDataMapping", false);
        apply(editor);
        // Both axis requests reach the host in the order clicked, and the cleared box moves the
        // mapping from direct to scaled.
        assertEquals("[axis image, axis ij]", CALLS.toString());
        assertEquals("scaled", image.getPropertyValue("CDataMapping"));
    }

    @Test
    public void aCancelledFileChoiceGivesNoFile() throws Exception {
        ImageDataGroup group = new ImageDataGroup(new PropertyEnumChoices());
        Method choose = ImageDataGroup.class.getDeclaredMethod("getFileFromDialog", String.class);
        choose.setAccessible(true);
        // supplyAsync runs the chooser on a pool thread, because the modal file dialog it shows
        // would otherwise hold the test thread until the dialog closed.
        CompletableFuture<Object> file = CompletableFuture.supplyAsync(() -> {
            try {
                return choose.invoke(group, "Image file");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        FileDialog[] dialog = new FileDialog[1];
        // The array lets the lambda hand out the dialog it finds. The assignment inside anyMatch
        // is never null, so it only records the first showing FileDialog and ends the search.
        waitFor("the file dialog", () -> Arrays.stream(Window.getWindows()).anyMatch(
                w -> w.isShowing() && w instanceof FileDialog && (dialog[0] = (FileDialog) w) != null));
        assertEquals("Image file", dialog[0].getTitle());
        onEdt(() -> dialog[0].setVisible(false));
        assertNull(file.get(10, TimeUnit.SECONDS));
    }
}
