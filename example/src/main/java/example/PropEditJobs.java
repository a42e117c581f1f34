package example;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.propertyeditor.PropEditDialog;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.MaterialComboboxWidget;
import com.mathworks.page.utils.HGPreview;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.Arrays;

/**
 * Job of the first-generation property editor's widgets on the host's objects, in a property
 * edit dialog: "materialDialog" edits a surface's material (its "Custom material..." opens the
 * material editor) and lighting, with a preview. The dialog's Apply and OK send the changes to
 * the host; the host prints each property that changes.
 */
public class PropEditJobs {

    public static void materialDialog() {
        UDDObject axes = new UDDObject("axes", new UDDObject("figure", UDDObject.ROOT));
        UDDObject surface = new UDDObject("surface", axes);
        surface.setPropertyValue("FaceColor", new double[] {0.2, 0.5, 0.8});
        surface.setPropertyValue("EdgeColor", new double[] {0, 0, 0});
        surface.setPropertyValue("FaceLighting", "gouraud");
        surface.setPossibleValues("FaceLighting", new String[] {"none", "flat", "gouraud", "phong"});
        String[] material = MaterialComboboxWidget.PROPERTY_NAMES;
        double[] dull = {0.3, 0.8, 0.0, 25.0, 1.0};
        for (int i = 0; i < material.length; i++) {
            surface.setPropertyValue(material[i], dull[i]);
        }
        PropEditGroup group = new PropEditGroup() {
        };
        group.setLabel("Material");
        group.add(new MaterialComboboxWidget());
        group.add(new EnumComboboxWidget("FaceLighting", choices(surface)));
        group.add(new HGPreview() {
            public String[] getPreviewedProperties() {
                String[] shown = Arrays.copyOf(material, material.length + 3);
                shown[material.length] = "FaceLighting";
                shown[material.length + 1] = "FaceColor";
                shown[material.length + 2] = "EdgeColor";
                return shown;
            }
        });
        open(group, surface, "Surface");
    }

    /** The properties of the object and the values each may take, as the host tells them. */
    private static PropertyEnumChoices choices(UDDObject o) {
        PropertyEnumChoices choices = new PropertyEnumChoices(new HGHandle[] {new HGHandle(o.getHandle())});
        try {
            choices.mtPopulate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return choices;
    }

    /** Shows the group in a dialog that queues its changes, on the object. */
    private static void open(PropEditGroup group, UDDObject o, String title) {
        for (String p : o.getPropertyNames()) {
            o.addObjectPropertyChangeListener(p, e -> System.out.println("host: " + o.getType() + " "
                    + p + " = " + (e.getNewValue() instanceof double[]
                            ? Arrays.toString((double[]) e.getNewValue()) : e.getNewValue())));
        }
        group.setHandle(new HGHandle(o.getHandle()));
        PropEditDialog dialog = new PropEditDialog(group);
        dialog.insert(group);
        dialog.setTitle("Property Editor - " + title);
        group.initialize();
        dialog.getFrame().setVisible(true);
    }
}
