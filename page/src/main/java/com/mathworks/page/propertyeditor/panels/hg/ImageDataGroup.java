/*
 * Builds the image property group, which shows an image's color data and mapping, its X and Y
 * extents, and two buttons that apply the axis "image" or "ij" modes to the image's parent.
 * Widgets are arranged in a labeled image panel and a position panel. A hidden Parent widget is
 * registered with the group so that it is filled with the parent handles when the group is
 * initialized. The button handler later reads those handles and hands a MATLAB axis call to
 * propertyActionPerformed.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.mwt.dialog.MWFileDialog;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DataComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.HandleButtonWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.widgets.StyledTextLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

/**
 * The group is the action listener for both axis buttons, and it tells them apart by event source.
 */
public class ImageDataGroup extends PropEditGroup implements ActionListener {

    private static ResourceBundle fRes;
    private MWButton fAxisImage;
    private MWButton fAxisIj;

    static {
        fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    }

    public ImageDataGroup(PropertyEnumChoices fallbackChoices) {
        // fParent is declared further down, but Java runs field initializers before the
        // constructor body, so it is already non-null here; inserting it without adding it to a
        // visible panel keeps its Parent handles available to actionPerformed.
        insert(fParent); // a hidden widget

/*----------  Image group ----------*/

        PropEditPanel imagePane = new PropEditPanel(this);
        imagePane.setLabel(fRes.getString("image.group.image"));
        // BorderLayout places the CData combo box in the center, where it takes the spare width,
        // and the mapping checkbox below it.
        imagePane.setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));
        add(imagePane);

        PropEditWidget editWidget;

        // add the CData choice
        editWidget = new DataComboboxWidget("CData");
        editWidget.setPromptString(fRes.getString("image.prompt.CData"));
        imagePane.add(editWidget, BorderLayout.CENTER);

        // add the CData  'indexed' versus 'truecolor' choice
        editWidget = new CheckboxWidget("CDataMapping", fallbackChoices);
        editWidget.setPromptString(fRes.getString("image.prompt.CDataMapping"));
        imagePane.add(editWidget, BorderLayout.SOUTH);


/*----------  Position group ----------*/

        PropEditPanel posGroup = new PropEditPanel(this);
        posGroup.setLabel(fRes.getString("image.group.position"));
        add(posGroup);


        PropEditPanel posPane = new PropEditPanel(this);
        // add the x-positions choice
        editWidget = new DoubleVecSpinnerWidget("XData", 2);
        ((DoubleVecSpinnerWidget) editWidget).setPromptString(new String[]{fRes.getString("image.prompt.XData.1"), fRes.getString("image.prompt.XData.2")});
        posPane.add(editWidget);

        // add the y-positions choice
        editWidget = new DoubleVecSpinnerWidget("YData", 2);
        ((DoubleVecSpinnerWidget) editWidget).setPromptString(new String[]{fRes.getString("image.prompt.YData.1"), fRes.getString("image.prompt.YData.2")});
        posPane.add(editWidget);

        // add a help field to explain things
        StyledTextLabel infoField = new StyledTextLabel(fRes.getString("image.help.position"));
        infoField.setFont(this.getFont());

        // now a panel holding the two panels
        MWPanel tPane = new MWPanel(new GridLayout(1, 2, PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));
        tPane.add(posPane);
        tPane.add(infoField);
        posGroup.add(tPane);

        // Add a button panel with buttons to 'axis image' or 'axis ij'.
        tPane = new MWPanel(new FlowLayout(FlowLayout.LEFT));
        posGroup.add(tPane);
        // makeButton registers this group as the listener, so both buttons end up in
        // actionPerformed.
        fAxisImage = makeButton(fRes.getString("image.button.image"), fRes.getString("image.button.image.tip"));
        tPane.add(fAxisImage);
        fAxisIj = makeButton(fRes.getString("image.button.ij"), fRes.getString("image.button.ij.tip"));
        tPane.add(fAxisIj);

    }

    // the hidden widget of the parent
    private HandleButtonWidget fParent = new HandleButtonWidget("Parent");

    // make a new button with this panel as AL, a tool tip added,
    // and having this font
    private MWButton makeButton(String aText, String toolTipText) {
        MWButton widget = new MWButton(aText);
        widget.setFont(this.getFont());
        widget.addActionListener(this);
        // The tooltip attaches itself to the button when it is constructed, so no reference needs
        // to be kept.
        new MWToolTip(widget, toolTipText);
        return widget;
    }

        /*
     * Initialize the widget and then update the buttons.
     */
        public void initialize() {
        // Only this no-argument overload calls enableButtons after the base initialization; the
        // PropertyPair overload only delegates.
        super.initialize();
        enableButtons();
    }

        public void initialize(PropertyPair pair) {
        super.initialize(pair);
    }

    public void enableButtons() {
    }

    public void actionPerformed(ActionEvent anEvent) {
        // The parent handles come from the hidden Parent widget and are converted to doubles. For
        // example, an image inside one axes yields a one-element array that is passed as the axis
        // target; events from any other source are ignored.
        double[] parentHandles = HGHandle.getHandlesAsDouble(fParent.getHandleList());
        if (anEvent.getSource() == fAxisImage) {
            this.propertyActionPerformed(new MLEval("axis", new Object[]{parentHandles, "image"}, 0));
        } else if (anEvent.getSource() == fAxisIj) {
            this.propertyActionPerformed(new MLEval("axis", new Object[]{parentHandles, "ij"}, 0));
        }
    }

    private String getFileFromDialog(String title) {
        // A fresh Frame serves as the dialog owner.
        MWFileDialog open = new MWFileDialog(new Frame(), title, 0, 4);
        open.show();
        String result = open.getFile();
        // getFile returns null when the dialog is cancelled; otherwise the directory and file name
        // are joined into a full path.
        if (result != null) { // user said ok, not cancel
            result = new StringBuffer(String.valueOf(open.getDirectory())).append(result).toString();
            File f = new File(result);
            // A path that does not name a regular file, such as a directory, is turned into null,
            // the same result as a cancel.
            if (!f.isFile()) {
                result = null;
            }
        }
        return result;
    }

}
