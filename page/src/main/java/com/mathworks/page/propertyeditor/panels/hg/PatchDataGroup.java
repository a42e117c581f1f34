/*
 * Builds the patch page's data group as two labeled panels side by side, with a help legend below.
 * The left panel stacks XData, YData and ZData comboboxes, a separator and a CData combobox. The
 * right panel stacks Faces and Vertices comboboxes, a separator and a FaceVertexCData combobox.
 * Both panels are created with this group as their owner. The pair fills the center of the group's
 * BorderLayout, and the legend takes the south edge.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.DataComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartSeparator;
import com.mathworks.page.utils.VertFlowLayout;
import com.mathworks.widgets.StyledTextLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

/**
 * This class represents the XYZDATA group on the patch page.
 * 
 * @see com.mathworks.page.propertyeditor.PropEditPanel
 * @see com.mathworks.page.propertyeditor.PropEditGroup
 */
public class PatchDataGroup extends PropEditGroup
{
    private static java.util.ResourceBundle fRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Must stay below fRes because static fields initialize in textual order and this initializer
     * reads that bundle.
     */
    public static final String TAB_DATA = fRes.getString("tabname.data");

    /**
     * Constructor.  Builds the XYZDATA group.
     * @param choices the property enumeration choices
     */
    public PatchDataGroup(PropertyEnumChoices choices)
    {

        // Layout
        setLayout(new BorderLayout(5, 5));

        // UI

        // left hand side
        PropEditPanel xyzPanel = new PropEditPanel(this);
        xyzPanel.setLabel(fRes.getString("patch.group.xyzdata"));
        xyzPanel.setLayout(new VertFlowLayout(3, true));

        PropEditWidget cDataWidget;
        PropEditWidget faceVertexCDataWidget;

        xyzPanel.add(new DataComboboxWidget("XData"));
        xyzPanel.add(new DataComboboxWidget("YData"));
        xyzPanel.add(new DataComboboxWidget("ZData"));
        xyzPanel.add(new TwoPartSeparator(2, true));
        // Unlike the coordinate comboboxes, CData is held in a variable only so its prompt can be
        // set from the bundle before it is added.
        cDataWidget = new DataComboboxWidget("CData");
        cDataWidget.setPromptString(fRes.getString("patch.prompt.CData"));
        xyzPanel.add(cDataWidget);

        // right hand side
        PropEditPanel faceVertexPanel = new PropEditPanel(this);
        faceVertexPanel.setLabel(fRes.getString("patch.group.fv"));
        faceVertexPanel.setLayout(new VertFlowLayout(3, true));

        faceVertexPanel.add(new DataComboboxWidget("Faces"));
        faceVertexPanel.add(new DataComboboxWidget("Vertices"));
        faceVertexPanel.add(new TwoPartSeparator(2, true));
        faceVertexCDataWidget = new DataComboboxWidget("FaceVertexCData");
        faceVertexCDataWidget.setPromptString(fRes.getString("patch.prompt.FaceVertexCData"));
        faceVertexPanel.add(faceVertexCDataWidget);

        // composite
        MWPanel container = new MWPanel(new GridLayout(1, 2, 5, 5));
        // A GridLayout of one row and two columns gives both panels equal width, and the adding
        // order puts the xyz panel on the left.
        container.add(xyzPanel);
        container.add(faceVertexPanel);

        add(container, BorderLayout.CENTER);

        // bottom legend
        StyledTextLabel bottomLabel = new StyledTextLabel(fRes.getString("patch.help.data"));
        // The legend takes the group's own font so it matches the rest of the group's text.
        bottomLabel.setFont(getFont());
        add(bottomLabel, BorderLayout.SOUTH);

    }

}
