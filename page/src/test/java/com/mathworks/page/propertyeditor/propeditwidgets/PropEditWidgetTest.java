/*
 * Tests single widgets in a PropEditDialog, outside the editor's tab panels. Each group is built
 * by hand: the widgets are added, the group gets the text object's handle, is inserted into the
 * dialog and initialized, and the test waits for the widgets to show the text's values. Typed and
 * chosen values are expected to reach the object only on OK or Apply, and Cancel in the custom
 * color dialog keeps the old color. A vector property with no size is expected to get one spinner
 * per element.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.beans.editors.ColorPicker;
import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWPopupList;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.propertyeditor.PropEditDialog;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.ComboSpinner;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PropEditWidgetTest {
    /**
     * These fields are set by open and read by choose and color. The other tests set fText and
     * fDialog themselves.
     */
    private UDDObject fText;
    private PropEditDialog fDialog;
    private MWTextField fField;
    private MWCombobox fColor;

    /** A text's String and Color in an edit field and a color combo box of a dialog. */
    private void open() throws Exception {
        fText = new UDDObject("text", new UDDObject("axes", new UDDObject("figure", UDDObject.ROOT)));
        fText.setPropertyValue("String", "Hello");
        fText.setPropertyValue("Color", new double[] {0, 0, 1});
        fText.setPossibleValues("Color", new String[] {"none"});
        HGHandle[] handles = {new HGHandle(fText.getHandle())};
        PropertyEnumChoices choices = new PropertyEnumChoices(handles);
        // mtPopulate fills the choices from the handle before the color widget is made with them.
        choices.mtPopulate();
        EditfieldWidget field = new EditfieldWidget("String");
        ColorComboboxWidget color = new ColorComboboxWidget("Color", choices);
        PropEditGroup group = new PropEditGroup() {
        };
        group.add(field);
        group.add(color);
        group.setHandle(handles);
        fDialog = new PropEditDialog(group);
        // initialize comes last, after the group holds its widgets and handles and sits in the
        // dialog.
        fDialog.insert(group);
        group.initialize();
        fField = (MWTextField) field.getWidget();
        fColor = (MWCombobox) color.getWidget();
        // Blue is the combo box's label for the color [0 0 1].
        waitFor("the text's values", () -> fField.getText().equals("Hello") && fColor.getText().equals("Blue"));
    }

    /**
     * Fires the matching item's action without switching threads, so callers run it inside onEdt
     * or invokeLater.
     */
    private void choose(String item) {
        MWPopupList list = (MWPopupList) fColor.getPopupForQE();
        for (int i = 0; i < list.getItemCount(); i++) {
            MenuItem entry = list.getItem(i);
            if (entry.getLabel().equals(item)) {
                // Every item with that label is fired, not only the first.
                entry.dispatchEvent(new ActionEvent(entry, ActionEvent.ACTION_PERFORMED, item));
            }
        }
    }

    private double[] color() {
        return (double[]) fText.getPropertyValue("Color");
    }

    @Test
    public void changesTypedAndChosenReachTheTextOnOk() throws Exception {
        open();
        onEdt(() -> {
            fField.setText("World");
            fField.dispatchEvent(new ActionEvent(fField, ActionEvent.ACTION_PERFORMED, "World"));
            choose("Red");
        });
        settle();
        // The typed String stays Hello in the object until OK is pressed.
        assertEquals("Hello", fText.getPropertyValue("String"));
        click(button(fDialog.getFrame(), "OK"));
        waitFor("the text to change", () -> fText.getPropertyValue("String").equals("World")
                && Arrays.equals(color(), new double[] {1, 0, 0}));
    }

    private Dialog customColor() {
        // invokeLater is used instead of onEdt because choosing Custom color... shows a modal
        // dialog, and the call would not return until that dialog closed.
        SwingUtilities.invokeLater(() -> choose("Custom color..."));
        Dialog[] dialog = new Dialog[1];
        // The first showing Dialog found is taken as the color dialog.
        waitFor("the color dialog", () -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && w instanceof Dialog && (dialog[0] = (Dialog) w) != null));
        return dialog[0];
    }

    @Test
    public void customColorOkSetsThePickedColorAndCancelKeepsTheOld() throws Exception {
        open();
        Dialog dialog = customColor();
        // The picker's first child is cast to a JColorChooser and set to green, as a user's pick
        // would do.
        onEdt(() -> ((JColorChooser) all(dialog, ColorPicker.class).get(0).getComponent(0)).setColor(Color.green));
        click(button(dialog, "Cancel"));
        waitFor("the dialog to close", () -> !dialog.isShowing());
        waitFor("the old text back", () -> fColor.getText().equals("Blue"));
        // After Cancel the combo box returns to Blue and Apply stays off, so nothing is pending.
        assertFalse(button(fDialog.getFrame(), "Apply").isEnabled());

        Dialog second = customColor();
        onEdt(() -> ((JColorChooser) all(second, ColorPicker.class).get(0).getComponent(0)).setColor(Color.green));
        click(button(second, "OK"));
        waitFor("the dialog to close", () -> !second.isShowing());
        click(button(fDialog.getFrame(), "Apply"));
        // Color.green is 0, 255, 0 in AWT, which reaches the text as [0 1 0].
        waitFor("the text to turn green", () -> Arrays.equals(color(), new double[] {0, 1, 0}));
    }

    @Test
    public void aGroupMadeWithTheTextsHandlesShowsItsString() throws Exception {
        fText = new UDDObject("text", new UDDObject("axes", new UDDObject("figure", UDDObject.ROOT)));
        fText.setPropertyValue("String", "Hello");
        EditfieldWidget field = new EditfieldWidget("String");
        // This group is given its handles in the constructor instead of through setHandle.
        PropEditGroup group = new PropEditGroup(new HGHandle[] {new HGHandle(fText.getHandle())}) {
        };
        group.add(field);
        fDialog = new PropEditDialog(group);
        fDialog.insert(group);
        group.initialize();
        MWTextField text = (MWTextField) field.getWidget();
        waitFor("the text's string", () -> text.getText().equals("Hello"));
    }

    @Test
    public void aVectorWithoutASizeGetsASpinnerPerValueAndOkSendsTheEditedVector() throws Exception {
        fText = new UDDObject("text", new UDDObject("axes", new UDDObject("figure", UDDObject.ROOT)));
        fText.setPropertyValue("Position", new double[] {1, 2, 3});
        // Position has three values and the widget is given no size, so one ComboSpinner per
        // element is expected.
        DoubleVecSpinnerWidget position = new DoubleVecSpinnerWidget("Position");
        PropEditGroup group = new PropEditGroup() {
        };
        group.add(position);
        group.setHandle(new HGHandle(fText.getHandle()));
        fDialog = new PropEditDialog(group);
        fDialog.insert(group);
        group.initialize();
        settle();
        List<ComboSpinner> spinners = all(position, ComboSpinner.class);
        assertEquals(3, spinners.size());
        // The third spinner shows the third value, 3.
        assertEquals("3", spinners.get(2).getText());

        MWTextField z = all(spinners.get(2), MWTextField.class).get(0);
        onEdt(() -> {
            z.setText("5");
            // Pressing Enter in the third spinner's field stages 5, and OK then sends [1 2 5].
            z.dispatchEvent(new ActionEvent(z, ActionEvent.ACTION_PERFORMED, "5"));
        });
        click(button(fDialog.getFrame(), "OK"));
        waitFor("the text to move", () -> Arrays.equals((double[]) fText.getPropertyValue("Position"),
                new double[] {1, 2, 5}));
    }
}
