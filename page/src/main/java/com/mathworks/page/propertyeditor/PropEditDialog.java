/*
 * Shows a single PropEditGroup in the centre of a panel, with the action buttons along the bottom,
 * inside the frame supplied by PropertyEditor. makeControls records the panel that addPanel later
 * fills, and each addPanel call packs the frame and then fixes its size. Pending changes are
 * applied through the inherited action queue only when no broker has been set.
 */
package com.mathworks.page.propertyeditor;

import com.mathworks.mwt.MWPanel;

import java.awt.BorderLayout;
import java.awt.Container;

/**
 * Dialog version of a property editing panel.
 * 
 */
public class PropEditDialog extends PropertyEditor
{

    private MWPanel fMainPanel;
    private PropEditGroup fPanel;
    private PropertyChangerBroker fBroker;

    public PropEditDialog()
    {
        super();
    }

    public PropEditDialog(PropEditGroup panel)
    {
        this();
        addPanel(panel);
    }

    protected void makeControls(MWPanel panel)
    {
        panel.setLayout(new BorderLayout(5, 5));
        panel.add(ActionButtonPanel(), BorderLayout.SOUTH);
        fMainPanel = panel;
    }

    public void addPanel(String name, PropEditGroup panel)
    {
        addPanel(panel);
    }

    public void addPanel(PropEditGroup panel)
    {
        // fMainPanel is assigned only in makeControls, so makeControls must already have run
        // before any addPanel call.
        fMainPanel.add(panel, BorderLayout.CENTER);
        fPanel = panel;
        getFrame().pack();
        getFrame().setResizable(false);
    }

    public void selectPanel(String name)
    {

    }

    public PropertyChangerBroker getBroker()
    {
        return fBroker;
    }

    public void setBroker(PropertyChangerBroker broker)
    {
        fBroker = broker;
    }

    public PropEditGroup getSelectedPanel()
    {
        return fPanel;
    }

    public void setTitle(String title)
    {
        this.getFrame().setTitle(title);
    }

    protected void doApply()
    {
        if(fBroker == null)
            super.fActionQueue.applyPendingChanges();
    }

}
