/*
 * Builds a surface under an axes and a figure, gives it five material values, and binds a
 * MaterialComboboxWidget to it through a PropEditGroup. Once the combo box shows "Shiny",
 * editAmbient opens the material dialog from the combo box's last item and types an ambient
 * strength. Cancel must leave both the surface and the combo text unchanged. OK must write the new
 * ambient strength and leave the other values alone.
 */
package com.mathworks.page.propertyeditor.dialogs;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWPopupList;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.MaterialComboboxWidget;

import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ModalPropertyEditorTest {
    /**
     * Set by the test before editAmbient reads them.
     */
    private UDDObject fSurface;
    private MWCombobox fMaterial;

    /** Opens the material editor from the combo box's custom item and types the ambient strength. */
    private Dialog editAmbient(String value) {
        MWPopupList list = (MWPopupList) fMaterial.getPopupForQE();
        // The last entry of the popup list is taken as the custom item that opens the dialog.
        MenuItem custom = list.getItem(list.getItemCount() - 1);
        // invokeLater returns at once, so the test thread can go on to poll for the dialog instead
        // of waiting for the menu action to finish.
        SwingUtilities.invokeLater(() -> custom.dispatchEvent(
                new ActionEvent(custom, ActionEvent.ACTION_PERFORMED, custom.getLabel())));
        Dialog[] dialog = new Dialog[1];
        waitFor("the material editor", () -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && w instanceof Dialog && (dialog[0] = (Dialog) w) != null));
        DoubleSpinnerWidget ambient = all(dialog[0], DoubleSpinnerWidget.class).get(0);
        MWTextField field = all(ambient, MWTextField.class).get(0);
        // The dialog must first load the surface's current ambient strength of 0.3 before the test
        // types over it.
        waitFor("the current values", () -> field.getText().equals("0.3"));
        onEdt(() -> {
            // Both steps run on the EDT, the text first, so the action event follows the new
            // value.
            field.setText(value);
            field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, value));
        });
        return dialog[0];
    }

    @Test
    public void okAppliesTheMaterialAndCancelLeavesIt() {
        fSurface = new UDDObject("surface", new UDDObject("axes", new UDDObject("figure", UDDObject.ROOT)));
        // The values go to PROPERTY_NAMES in order; the test expects entry 0 to be AmbientStrength
        // (0.3) and entry 3 SpecularExponent (20.0).
        double[] shiny = {0.3, 0.6, 0.9, 20.0, 1.0};
        for (int i = 0; i < shiny.length; i++) {
            fSurface.setPropertyValue(MaterialComboboxWidget.PROPERTY_NAMES[i], shiny[i]);
        }
        MaterialComboboxWidget material = new MaterialComboboxWidget();
        PropEditGroup group = new PropEditGroup() {
        };
        group.add(material);
        // The handle is set before initialize, so the widget reads its values from this surface.
        group.setHandle(new HGHandle(fSurface.getHandle()));
        group.initialize();
        fMaterial = (MWCombobox) material.getWidget();
        waitFor("the material", () -> fMaterial.getText().equals("Shiny"));

        Dialog cancelled = editAmbient("0.7");
        click(button(cancelled, "Cancel"));
        waitFor("the editor to close", () -> !cancelled.isShowing());
        // Settling after the close lets any late write finish before the test checks that nothing
        // changed.
        settle();
        assertEquals(0.3, fSurface.getPropertyValue("AmbientStrength"));
        assertEquals("Shiny", fMaterial.getText());

        Dialog accepted = editAmbient("0.5");
        click(button(accepted, "OK"));
        waitFor("the new ambient strength", () -> fSurface.getPropertyValue("AmbientStrength").equals(0.5));
        // OK changed only the ambient strength; the exponent keeps its starting value.
        assertEquals(20.0, fSurface.getPropertyValue("SpecularExponent"));
    }
}
