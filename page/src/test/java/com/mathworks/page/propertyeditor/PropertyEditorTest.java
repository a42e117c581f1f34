/*
 * Opens the property editor on objects that get no ordinary tab panel and checks the text that the
 * frame shows in place of one. A second edit call must reuse the open editor and replace its
 * message. An object deleted while its panel is being built must show the error text. Each test
 * ends by pressing Cancel and waiting until the frame is no longer displayable.
 */
package com.mathworks.page.propertyeditor;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.widgets.StyledTextLabel;

import java.util.List;

import org.junit.Test;

public class PropertyEditorTest {

    private static HGHandle handle(UDDObject o) {
        return new HGHandle(o.getHandle());
    }

    private static String message(PropertyEditor editor) {
        // The window is empty for a moment while a new panel takes the old one's place.
        List<StyledTextLabel> labels = all(editor.getFrame(), StyledTextLabel.class);
        // An empty string keeps waitFor polling through the moment when no label exists.
        return labels.isEmpty() ? "" : labels.get(0).getText();
    }

    @Test
    public void objectsWithoutATabPanelGetAMessageInTheSameWindow() {
        UDDObject group = new UDDObject("hggroup", null);
        UDDObject line = new UDDObject("line", null);
        PropertyEditor editor = PropertyEditor.edit(new HGHandle[] {handle(group)}, true, true, null);
        waitFor("the editor", () -> editor.getFrame().isShowing() && editor.getSelectedPanel() != null
                && message(editor).equals("No editor for objects of type hggroup"));

        // A second edit call with a mix of types returns the same editor, and its message changes.
        assertSame(editor, PropertyEditor.edit(new HGHandle[] {handle(group), handle(line)}, true, false, null));
        waitFor("the message", () -> message(editor).equals("The objects are of different types."));
        click(button(editor.getFrame(), "Cancel"));
        waitFor("the editor to close", () -> !editor.getFrame().isDisplayable());
    }

    @Test
    public void anObjectWhoseValuesCannotBeReadGetsTheErrorInPlaceOfItsPanel() {
        // The host deletes the light once the editor has read its type and choices.
        UDDObject light = new UDDObject("light", null) {
            // The object deletes itself as soon as the panel asks for a property's choices, so any
            // later read of it fails.
            public String[] getPossibleValues(String name) {
                delete();
                return super.getPossibleValues(name);
            }
        };
        light.setPropertyValue("Position", new double[] {1, 0, 1});
        PropertyEditor editor = PropertyEditor.edit(new HGHandle[] {handle(light)}, true, true, null);
        waitFor("the message", () -> editor.getFrame().isShowing()
                && message(editor).endsWith("Invalid handle: " + light.getHandle()));
        click(button(editor.getFrame(), "Cancel"));
        waitFor("the editor to close", () -> !editor.getFrame().isDisplayable());
    }
}
