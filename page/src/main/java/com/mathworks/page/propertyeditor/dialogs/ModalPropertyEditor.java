package com.mathworks.page.propertyeditor.dialogs;

import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWComponent;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWStatusBar;
import com.mathworks.mwt.command.MWCommandCenter;
import com.mathworks.mwt.command.MWCommandTarget;
import com.mathworks.mwt.dialog.MWDialog;
import com.mathworks.mwt.window.MWWindowActivater;
import com.mathworks.page.propertyeditor.PropertyChanger;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyActionQueue;
import com.mathworks.page.utils.PropertyPair;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

/**
* A container widget for multiple property editor widgets.  Interface is
* supported by buttons, and status messages are displayed in the window.
*
* Dispatches property setting events to the <code>PropertyActionQueue</code>,
* which then fires them to the <code>PropertyChangerBroker</code>.
*
* If a <code>null</code> <code>PropertyChangerBroker</code> is specified, the
* <code>ModalPropertyEditor</code> takes on the traditional role of a
* broker.
*/

public class ModalPropertyEditor extends MWPanel
    implements PropertyChangerBroker
         , MWCommandTarget
{    
    private static ResourceBundle fRes = ResourceBundle
        .getBundle("com.mathworks.page.propertyeditor.resources.RES_PropertyEditor");
        
    private PropertyChanger        fEditedPanel;
    private PropertyActionQueue    fActionQueue = new PropertyActionQueue();
    private static int LAYOUT_PAD   = 10;
    
    public static final int CANCEL  = 2;
    public static final int OK      = 3;
    public static final int APPLY   = 4;
    public static final int REVERT  = 5;
    
    private MWCommandCenter    fCommandCenter;
    private MWDialog           fDialog;
    
    private MWLabel            fStatusBar;
    private PropertyChangerBroker  fBroker;
    private com.mathworks.hg.types.HGHandle[]         fHandle;

    /**
    * Create a <code>ModalPropertyEditor</code> bound to a
    * <code>PropertyChangerBroker</code>.
    *
    * @param pChanger The <code>PropertyChanger</code> brokered
    * @param pChangerBroker The <code>PropertyChangerBroker</code> brokering
    *                      the <code>PropertyChanger</code>
    */
    public ModalPropertyEditor(PropertyChanger      pChanger,
                PropertyChangerBroker       pChangerBroker) {
        // Outer BorderLayout: the edited panel goes in CENTER and the buttons and status bar in
        // SOUTH, with LAYOUT_PAD pixels between regions.
        super(new BorderLayout(LAYOUT_PAD, LAYOUT_PAD));
        
        MWPanel buttonPanel;
        buttonPanel = new MWPanel(new GridLayout(2, 1, 0, LAYOUT_PAD /* V-Gap */));
        add(buttonPanel, BorderLayout.SOUTH);
        
        MWPanel    dialogPanel;
        dialogPanel = new MWPanel(new FlowLayout(FlowLayout.RIGHT,
                        LAYOUT_PAD, 0));
        // FlowLayout also puts its 10 pixel hgap after the last button, and the -10 right inset
        // cancels it. The right-aligned OK and Cancel buttons then sit flush with the right edge.
        dialogPanel.setInsets(new Insets(0, 0, 0, -LAYOUT_PAD));
        buttonPanel.add(dialogPanel);
        
        // The command center must exist before buildButton or setCommandEnabled is called below,
        // because both of them go through it.
        fCommandCenter = new MWCommandCenter(this, REVERT);

        // buildButton also enables each command it registers, so OK and Cancel start out enabled.
        dialogPanel.add(buildButton(fRes.getString("button.ok"), OK));
        dialogPanel.add(buildButton(fRes.getString("button.cancel"), CANCEL));
        
        fStatusBar = new MWLabel("", 0);
        buttonPanel.add(fStatusBar);

        // Initialize the Apply and Revert buttons so they are not enabled.
        // We'll enable them in propertyActionPerformed.
        setCommandEnabled(APPLY, false);
        // Apply and Revert have no buttons in this panel, but their enabled state is still tracked
        // for doCommand.
        setCommandEnabled(REVERT, false);

        // The panel is inserted before the broker is set. setBroker must then run before
        // embedDialog, which reads fBroker to pick the parent frame.
        setPropertyPanel(pChanger);
        setBroker (pChangerBroker);

        embedDialog();
    }
    
    
    /**
     * Helper that creates and registers a button to the specified
     * command index.
     */
    protected MWButton buildButton(String buttonLabel, int commandIndex)
    {
        MWButton theButton = new MWButton(buttonLabel);
        fCommandCenter.addCommandSource(theButton, commandIndex);
        setCommandEnabled(commandIndex, true);
        return theButton;
    }
    
    
    
    
    /**
    * Call once per widget lifetime to set up its parents.
    * The dialog is parented to the broker's frame when the broker is a
    * component, otherwise to a new frame.
    */
public void embedDialog() {
    Frame frame = null;
    // A null broker or a broker that is not an MWComponent has no frame to borrow, so a fresh
    // MWFrame becomes the parent.
    if ((fBroker == null) || ! (fBroker instanceof MWComponent))
        frame = new MWFrame();
    else
        frame = ((MWComponent)fBroker).getFrame();
    
    // The final true makes the dialog modal. This is what lets activateDialog block until the
    // dialog is disposed.
    fDialog = new MWDialog(frame, fRes.getString("frame.title"), true);
    fDialog.addWindowListener(new MWWindowActivater(this));
    fDialog.add(this, BorderLayout.CENTER);
    fDialog.pack();
}


/**
* Show the dialog.
*
* @returns A <code>PropertyActionQueue</code> of
*       actions taken by the user, if any.
*/
public PropertyActionQueue activateDialog() {
    // For a modal dialog, show() returns only after doClose or doOkay disposes it. The queue is
    // read only after that point.
    fDialog.show();

    // This is null after Cancel or a window close, because doClose discards the queue.
    return fActionQueue;
}

    /**
    * Called to set up the widget heirachy.
    */
public void    setPropertyPanel(PropertyChanger panel) {
        // A changer that is not an MWPanel is still brokered by this editor but is not displayed.
        if (panel instanceof MWPanel) {
            add((MWPanel)panel, BorderLayout.CENTER);
        }


        insert(panel);
    }

    /**
 * Embed the edited panel into the dialog and make this editor its broker.
 */
    public void insert(PropertyChanger panel) {
        fEditedPanel = panel;
        // From here on, changes made in the panel are routed back to this editor's propertyChanged
        // and propertyActionPerformed.
        fEditedPanel.setBroker( this );
}

    /**
    * Asynchronously initialize the property editor from its handles.
    */
    public void        initialize() {
        initialize(null);
    }

    /**
    * Asynchronously initialize the property editor.
    * Should be called on all sub-panels if the property editor is subclassed.
    */
    public void        initialize(PropertyPair pairs) {
        InitializeRunnable runnable = new InitializeRunnable();
        runnable.setPropertyPair(pairs);
        // Initialization is deferred until MATLAB is ready. Any failure is reported in the status
        // bar instead of being thrown to the caller.
        MLEval.whenMatlabReady(runnable);
    }
 
    private class InitializeRunnable implements Runnable {
        private    PropertyPair fPropPair;
        
        public void setPropertyPair(PropertyPair pPropPair) {
            fPropPair = pPropPair;
        }
        
        public void run() {
            try {
                mtInitialize(fPropPair);
            } catch (Exception anException) {
                // The exception itself is dropped; only a generic message is shown.
                setStatusText(fRes.getString("message.could_not_initialize_panel"));
            }
        }
    }
    /**
    * Set who the property changing methods on this widget should
    * dispatch to.
    * Clients should not call this method on widgets until they are
    * considered fully constructed
    */
    public void    setBroker(PropertyChangerBroker broker) {
        fBroker = broker;
    }

    /**
    * Return the <code>PropertyChangerBroker</code> to which this
    * property editor dispatches.
    */
    public PropertyChangerBroker  getBroker() {
        return fBroker;
    }

    /**
    * Set the its handle for the group to <code>handle</code>.
    * Calls through to <code>setHandle(HGHandle[])</code>.
    * @see #setHandle(HGHandle[])
    */
    public void        setHandle(com.mathworks.hg.types.HGHandle handle) {
       setHandle(new com.mathworks.hg.types.HGHandle[]{ handle });
    }

    /**
    * Set the handles this group edits.
    * 
    * The actual mechanics that exploit this are up to the
    * specific widget.
    * @param handle The handle to edit
    */
    public void    setHandle(com.mathworks.hg.types.HGHandle[] handle) {
        fHandle = handle;
    }

    /**
    * Gets the handle that this editor edits.  Falls back to the broker's
    * handles when none have been set.
    */
    public com.mathworks.hg.types.HGHandle[] getHandle() {
        // Handles set on this editor take priority. With no handles and no broker, the result is
        // null.
        if (fHandle == null && fBroker != null) {
            return fBroker.getHandle();
        }
        //Else
        return fHandle;
    }

    /**
    * Set the status bar to text.
    * @param text Can't be null, or will cause exception.
    */
    public void    setStatusText(String text) {
    // An empty string shows the standard ready text. Any other text is flattened onto one line, so
    // "a\nb" displays as "a b".
    if (text.equals("")) {
            text = MWStatusBar.READY_STRING;
    } else {
            text = text.replace('\n', ' ');
            text = text.replace('\r', ' ');
    }

    fStatusBar.setText(text);
    }

    public void    setStatusText() {
    setStatusText("");
    }

    /**
 * Accept a property change from an operation, and forward to internal objects.
 *
 * @param pair The property that needs to be committed to the <code>fBroker</code>.
 */
    public void propertyChanged(PropertyPair pair) {
        fActionQueue.propertyChanged(pair);
        // Unlike propertyActionPerformed, this path queues and re-initializes but leaves Apply and
        // Revert as they are.
        initialize(pair);
    }

    /**
 * Accept a property change from an operation, and forward to internal objects.
 *
 * Predominantly used to queue the change for the current
 * <code>PropertyChangerBroker</code>.
 *
 * @param event  The event
 */
    public void propertyActionPerformed(MLEval event) {
        fActionQueue.propertyActionPerformed(event);
        
        setCommandEnabled(APPLY, true);
        setCommandEnabled(REVERT, true);
    }


    /**
 * Accept a property change from an operation, and forward to internal objects.
 *
 * <p> Queues the action and re-initializes the editor with the given property.
 *
 * @param event The event to queue
 * @param pair   The property to pass to the <code>initialize</code> method
 */
    public void propertyActionPerformed(MLEval event, PropertyPair pair) {
        fActionQueue.propertyActionPerformed(event);
        initialize(pair);
        
        setCommandEnabled(APPLY, true);
        setCommandEnabled(REVERT, true);
    }



    /**
     * Enable or disable a command.
     * Pass call to regulator.
     */
public void setCommandEnabled(int targetCommand, boolean theState)
{
    fCommandCenter.setCommandEnabled(targetCommand, theState);
}


    /**
    * Returns the string that identifies this <code>PropertyChangerBroker</code>.
    * @return The string
    */
        public String getPropertyChangerListKey() {
            return "Modal property editor";
        }

    

/////////////////////////////////////////////Interface for MWCommandTarget //////////////////////////////////////
public void doCommand(int targetCommand) {
    switch (targetCommand) {
    // Command -103 is handled the same way as CANCEL.
    case -103:
        doClose();
        break;
    case CANCEL:
        doClose();
        break;
    case OK:
        doOkay();
        break;
    case APPLY:
        doApply();
        break;
    case REVERT:
        doRevert();
        break;
    default:
        break;
    }        
}

private void    doClose() {
    // Drop the action queue; a closed dialog hands back no actions.
    fActionQueue = null;
    // Disposing ends the blocking show() in activateDialog.
    fDialog.dispose();
}

/**
 * When a broker is set, OK does not dispatch anything. The pending actions stay in the queue that
 * activateDialog returns to the caller.
 */
private void    doOkay() {     
    // If no broker has been set, "OK" is interpreted
    // as "apply changes."
    if (fBroker == null) { doApply(); }
    
    fDialog.dispose();
}

private void    doRevert() {
    // We're being REVERTed so, who cares about the changes "applied" to the action queue.
    fActionQueue.clearPendingChanges();
    // Re-reads every property from the current handles, because no pair is given.
    initialize();
    
    // We've REVERTed the changes.  Disable "revert" and "apply"
    setCommandEnabled(APPLY, false);
    setCommandEnabled(REVERT, false);
}

private void    doApply() {
    // Without a broker, the queue applies the changes itself and reports through this editor's
    // status bar. Otherwise the actions are handed to the broker.
    if (fBroker == null) 
        fActionQueue.applyPendingChanges(this, fRes.getString("message.changes_applied"));
    else
        fActionQueue.dispatchActions(fBroker);
        
    // We've "Applied" the changes to the target.  Disable
    // "revert" and "apply" until we get more changes.
    setCommandEnabled(APPLY, false);
    setCommandEnabled(REVERT, false);
}
/////////////////////////////////////////////End of Interface for MWCommandTarget ///////////////////////////////

    /**
    * Initialize the hierarchy belonging to the <code>ModalPropertyEditor</code>.
    * <p>
    * A <code>null</code> pair is populated from the current handles first.
    */
    private void mtInitialize(PropertyPair pair) throws Exception {
        // A null pair means a full refresh: every property is read from getHandle() before the
        // panel is initialized.
        if  (pair == null) {
            pair = new PropertyPair(getHandle());
            pair.mtPopulate();
        }
        
        fEditedPanel.initialize(pair);
    }
    
}
