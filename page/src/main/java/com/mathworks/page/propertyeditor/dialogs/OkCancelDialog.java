package com.mathworks.page.propertyeditor.dialogs;

import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWContainer;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.dialog.MWDialog;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 *  An ok/cancel dialog box.  Used by <code>PropEditWidget</code>s when they
 *  need to pop up a dialog box.
 * <p>
 * Example:
 * <pre>
 *     OkCancelDialog        dialog;
 *     
 *     dialog = new OkCancelDialog((MWFrame)getFrame(), "frame title", myPanel);
 *     dialog.pack();
 *     if (dialog.activateDialog())
 *         // User clicked OK
 *     else
 *        // User clicked Cancel
 * </pre>
 * @see com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget
 */

public class OkCancelDialog extends MWDialog {

    /**
     * Resource bundle used to get resource strings for this dialog.
     */
    private static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.resources.RES_PropertyEditor");
 
    /** 
     * Method that gets a resource string value based on a key
     * for the default resource bundle for this class. 
     *
     * @param key key for the desired resource
     * @return the value for the desired resource, or the key if it is missing
     */
    private static String getResString(String key)
    {
        String resource;
        
        // Any exception is caught, not just a missing key, so an unreadable bundle entry falls
        // back to the key text.
        try {
            resource = fRes.getString(key);
        } catch (Exception e) {
            resource = key;
        }        
        return resource;
    }
    
    /**
     * Ok button.
     */
    protected MWButton        fOkButton;
    /**
     * Cancel button.
     */
    protected MWButton        fCancelButton;
    /**
     * If true, OK was clicked on exit.
     */
    protected boolean        fOkExit = false;

    /**
     * Construct a dialog with everything necassary to add
     * to it.
     * Sets and displays a status message in the parent
     * <code>PropEditWidget</code>
     */
    public OkCancelDialog(PropEditWidget widget, Container holder) {
        // The widget must be an MWContainer whose frame is an MWFrame, or these casts throw. The
        // title is the "message.edit" text followed by the property name.
        this((MWFrame)((MWContainer)widget).getFrame(), getResString("message.edit") + widget.getProperty(), holder);
        // The status message is set while the dialog is only built, not yet shown.
        widget.setStatusText(getResString("message.editing") +
                            widget.getProperty() + "...");
    }
    
    /**
     * Construct a new, modal dialog with the <code>ok</code> and
     * <code>cancel</code> buttons.
     * When the user presses <code>ok</code>/<code>cancel</code> the dialog
     * is disposed.  When the user closes the dialog by closing the window,
     * it is the same as clicking <code>cancel</code>.
     *
     * @param frame Parent frame
     */
    
    public OkCancelDialog(MWFrame frame, String title, Container holder) {
        // The final true makes the dialog modal, so activateDialog blocks in setVisible until one
        // of the handlers below disposes it.
        super(frame, title, true);
    
        setLayout(new BorderLayout());
        // The dialog keeps the size that pack() computes from the holder and the button row.
        setResizable(false);
    
        add(holder, BorderLayout.CENTER);
            
        MWPanel    panel = new MWPanel(new FlowLayout(FlowLayout.CENTER));
        add(panel, BorderLayout.SOUTH);

        MWButton button = new MWButton(getResString("button.ok"));
            button.addActionListener(new okListener());
            panel.add(button);
        // As the default button, OK is what the Enter key triggers.
        setDefaultButton(button);

        MWButton cbutton = new MWButton(getResString("button.cancel"));
            cbutton.addActionListener(new cancelListener());
            panel.add(cbutton);
            
        // The dialog is already packed here, so callers may call pack() again but need not.
        pack();
    }
    
    /**
     *  Activate a currently built dialog.
     *        Has "default OK" modal dialog behavior.  If the
     *        user hits "Enter", it's the same as hiting <code>ok</code>.
     *        Likewise, hitting <code>cancel</code> or closing the
     *        window is effectively hitting cancel.
     *
     *  @return <code>true</code> if <code>ok</code> was clicked, <code>false</code> otherwise
     */
    public boolean activateDialog() {
        setVisible(true);
        toFront();
        // This is read only after the modal dialog has been disposed, so it holds the choice made
        // by whichever handler closed it.
        return fOkExit;
    }
    
    /**
     * Watch for window closing events, and exit the dialog loop if they happen.
     *
     * @param event The event
     */
    public void windowClosing(WindowEvent event) {
        // Closing the window is treated exactly like Cancel.
        fOkExit = false;            
        dispose();
    }
    
    //Listener subclass to deal with Ok button.
    private class okListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // The flag is set before dispose so that activateDialog sees it once setVisible
            // returns.
            fOkExit = true;
            dispose();
        }
    }

    //Listener subclass to deal with cancel button.
    private class cancelListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            fOkExit = false;
            dispose();
        }
    }
    
    
}
