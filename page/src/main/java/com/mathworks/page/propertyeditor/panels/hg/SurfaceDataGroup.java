package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.DataComboboxWidget;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartLabel;
import com.mathworks.page.utils.TwoPartPanel;
import com.mathworks.page.utils.TwoPartSeparator;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * This class represents the Data group on the surface page.
 */
public class SurfaceDataGroup extends PropEditGroup implements ActionListener
{
    private static java.util.ResourceBundle fRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    public static final String TAB_DATA = fRes.getString("tabname.data");

    /**
     * Holds the single ZData array from the last initialize. When it is null, the CData reset
     * button is disabled.
     */
    private MLArrayRef fZData;
    private MWButton fCDataReset;

    /**
     * Constructor.  Builds the Data group.
     * @param choices the property enumeration choices
     */
    public SurfaceDataGroup(PropertyEnumChoices choices)
    {
        // Created first, because buildButton at the end of the constructor and refreshButtons both
        // use it.
        fCDataReset = new MWButton(fRes.getString("surface.button.CData"));

        this.add(new DataComboboxWidget("XData"));
        this.add(new TwoPartLabel(fRes.getString("surface.help.XData")));
        this.add(new TwoPartSeparator());
        this.add(new DataComboboxWidget("YData"));
        this.add(new TwoPartLabel(fRes.getString("surface.help.YData")));
        this.add(new TwoPartSeparator());
        this.add(new DataComboboxWidget("ZData"));
        this.add(new TwoPartLabel(fRes.getString("surface.help.ZData")));
        this.add(new TwoPartSeparator());
        this.add(new TwoPartSeparator(2, true));
        DataComboboxWidget cdata = new DataComboboxWidget("CData");
        cdata.setPromptString(fRes.getString("surface.prompt.CData"));
        this.add(cdata);
        this.add(new TwoPartLabel(fRes.getString("surface.help.CData")));
        this.add(buildButton(fCDataReset, fRes.getString("surface.button.CData.tooltip")));
    }

    /**
     * Overrides the parent class's initialize method.  Makes a note of the ZData
     * and enables the CData reset button when a single ZData value is available.
     * @param pair the properties of the edited objects
     */
    public void initialize(PropertyPair pair)
    {
        super.initialize(pair);

        // Runs only when the edited objects have a ZData property.
        if (pair.containsProperty("ZData"))
        {
            // First test if there is no single ZData selected.
            if (pair.isMultiple("ZData"))
            {
                // A multiple selection has no single ZData to copy, so the reset is disabled.
                fZData = null;
            }
            else
            {
                try 
                {
                    // If the value can't be read or isn't an MLArrayRef, fZData is set to null and
                    // the button is disabled.
                    fZData = (MLArrayRef)pair.getValue("ZData");
                }
                catch (Exception e)
                {
                    // There can be no cdata option for this
                    fZData = null;
                }
            }
            refreshButtons();
        }
    }

    /**
     * Private utility function to enable/disable buttons when necessary.
     */
    private void refreshButtons()
    {
        // Enabled only while a single ZData array is held, so actionPerformed never sends a null
        // CData from a click.
        fCDataReset.setEnabled(fZData != null);
        fCDataReset.repaint();
    }

    /**
     * Notifies this component that an action has been performed.  If the CData
     * reset button was pressed, sets CData to the ZData.
     *
     * @param event The event that occurred.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Set CData button was pressed.
        if (event.getSource() == fCDataReset )
        {
            // Set CData = ZData
            propertyChanged(new PropertyPair(getHandle(), "CData", fZData));
        }
    }

    /**
     * Private utility function to build a button
     * @param button the Button object.
     * @param tipText Tooltip for this button.
     * @return The button enclosed in an MWPanel.
     */
    private MWPanel buildButton(MWButton button, String tipText)
    {
        TwoPartPanel buttonPanel = new TwoPartPanel();
        // Registers this group so that actionPerformed receives the button's clicks.
        button.addActionListener(this);
        ((MWPanel) buttonPanel.getWidget()).add(button);
        ((MWPanel) buttonPanel.getWidget()).setLayout(new FlowLayout(FlowLayout.LEFT));
        new MWToolTip(button, tipText);
        return buttonPanel;
    }
}
