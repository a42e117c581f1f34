package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.page.propertyeditor.PropertyEditor;
import com.mathworks.page.utils.MLEval;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * A button that opens the property editor on a list of handles when pressed.
 */
public class HandleButtonWidget extends PropEditWidget implements ActionListener {
    
    /**
     * Control reference.
     */
    protected MWButton fControl;
    
    /**
     * Prompt reference.
     */
    protected MWLabel fPrompt;
    
    /**
     * Array of handles to open the Property Editor dialog on.
     */
    private HGHandle[]  fEditHandles = {};
    
    /** Panel Label to pass to property editor on invoke by button. */
    private String fEditPanel;

    /**
     * Boolean for indicating whether or not the prompt will appear.
     */
    protected boolean fPromptMode = true;
    
    /**
     * Status message shown on button click.
     */
    private String fClickMessage;
    
    /**
     * Tool tip for the button.
     */
    private MWToolTip fToolTip;
    
    /**
     * Resources for the HandleButtonWidget object
     */
    protected static ResourceBundle fRes =
	ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /**
     * Construct a handle button for a property.
     * @param mlProperty     MATLAB property name
     */
    public HandleButtonWidget(String mlProperty) {
        super(mlProperty);
        // The message is built from resources around the lowercased property name.
        setButtonClickMessage(fRes.getString("handlebutton.message.pre") + mlProperty.toLowerCase() + fRes.getString("handlebutton.prompt.post"));
        makeControls();
        // Must follow makeControls, because setHasPrompt calls fillPanel on the created controls.
        setHasPrompt(fPromptMode);
    }
    
    /**
     * Create the controls, set fonts, and make labels. 
     */
    protected void makeControls() {
        fControl = new MWButton(getButtonString());
        fControl.setFont(CONTROL_FONT);
        fControl.addActionListener(this);
        
        fPrompt = MakeLabel();
    }

    /**
     * Only the button is enabled or disabled, never the prompt.
     */
    public void setEnabled (boolean enabled) {
        fControl.setEnabled (enabled);
    }

    /**
     * Set the status message shown when the button is clicked.
     */
    public void setButtonClickMessage(String theMessage) {
        fClickMessage = theMessage;
    }

    /**
     * Set the prompt text.
     * @param buttonString the prompt text.
     */
    public void setPromptString(String buttonString) {
        fPrompt.setText(buttonString);
    }

    /**
     * Set the label on the button.
     * @param buttonString label for the button.
     */
    public void setButtonString(String buttonString) { 
        fControl.setLabel(buttonString);
    }

    /**
     * Set tool tip string for this button.
     * @param toolTipString tool tip string.
     */
    public void setToolTipString(String toolTipString) {
        // The tool tip is created on the first call. Later calls only change its text.
        if (fToolTip == null) {
            fToolTip = new MWToolTip(fControl, toolTipString);
        } else {
            fToolTip.setText(toolTipString);
        }
    }
        
    /**
     * Set the panel label that will be edited on invoking the prop edit dialog from this button.
     * @param theEditPanel prop edit panel label for this button.
     */
    public void setEditedPanel(String theEditPanel) 
    {    fEditPanel = theEditPanel;   }
    
    public Component getWidget() { return fControl; }
    
    public Component getPrompt() { return fPrompt; }
    
    /**
     * Indicate whether or not prompt also appears with Button.
     * @return true means prompt will be rendered; otherwise false.
     * @see #setHasPrompt
     */
    public boolean isHasPrompt() {
        return fPromptMode;
    }

    /**
     * Specify whether or not prompt also appears with Button.
     * @param aFlag true means prompt will be rendered; otherwise false.
     * @see #isHasPrompt
     */
    public void setHasPrompt(boolean aFlag) {
        fPromptMode = aFlag;
        this.fillPanel();
    }

    /**
     * Get the string for the label.
     * @return string for the button label.
     */
    protected String getButtonString() { 
        return fRes.getString("handlebutton.prompt.pre") + this.getProperty().toLowerCase() + 
			fRes.getString("handlebutton.prompt.post");
    }
    
    /**
     * Get the list of handles that are being edited.
     * @return the list of handles that are being edited.
     */
    public HGHandle[] getHandleList() { return fEditHandles; }
    
    /**
     * Get a double array from an MATLAB object that may contain handles, doubles, or an array of doubles.
     * @param h object reference for a MATLAB object.
     * @return  a double array for a handle array object.
     */
    private double[] mtGetHandleDoubles(Object h) {
        // Accepts several handle forms. A double[] is returned as given, and a Double becomes a
        // one-element array. An MLArrayRef is converted by MATLAB's double, giving an empty array
        // if that fails. An HGHandle[] is converted directly. Anything else yields an empty array.
        if (h instanceof double[]) { 
            return (double[]) h;
        } else if (h instanceof Double) {
            return new double[] { ((Double)h).doubleValue() };
        } else if (h instanceof MLArrayRef) {
            try {
                return (double[]) MLEval.mtFeval("double",new Object[] {h},1);
            } catch (Exception e) {
                return (new double[0]);
            }
        } else if (h instanceof HGHandle[]) {
            return (HGHandle.getHandlesAsDouble((HGHandle[]) h));   
        }

        //  default value:
        return (new double[0]);

    }
    
    /**
     * Initialize the button with an array of handles.
     * @param h an object handle that implies a handle variable to be edited.
     */
    public void initialize(Object h) {
	// Any supported form is turned into doubles first, then into handles.
	initialize (mtGetHandleDoubles (h));
    }

    /**
     * Initialize the button with an array of handles.
     * @param handleList an array of doubles that can be converted to handles.
     */
    public void initialize(double[] handleList) {
        initialize(HGHandle.getDoubleAsHandles(handleList));
    }
    
    /**
     * Initialize the button with multiple handles.
     * @param h a set of handles to be edited with this button.
     */
    public void initializeMultiple(Object[] h) {

        // Handles from all values are concatenated in order, and duplicates are kept. Values with
        // no handles add nothing.
        double[]  handles = new double[] {};

        for (int i = 0; i < h.length; i++) {
            handles = catvector(handles,mtGetHandleDoubles(h[i]));
        }

        initialize(handles);

    }
    
    /**
     * Catenate two double arrays as row vectors.
     * @param fst first array to concatenate.
     * @param snd second array to concatenate.
     * @return   a new double array of the two previous arrays catenated.
     */
    private double[] catvector(double[] fst, double[] snd) {
	
	// When one side is empty, the other array itself is returned, not a copy. For example, [1,2]
	// with [3] gives a new [1,2,3], but [1,2] with [] returns the first array.
	if (snd.length == 0) {
	    return fst;
	} else if (fst.length == 0) {
	    return snd;
	} else {
	    double[] newarr = new double[fst.length+snd.length];

	    for (int i = 0; i < fst.length; i++) {
		newarr[i] = fst[i]; 
	    }
	    for (int i = 0; i < snd.length; i++) {
		newarr[i+fst.length] = snd[i];
	    }
	    return newarr;
	}	
    }
    

    /**
     * Initialize the button with multiple handles.
     * @param h a set of handles to be edited with this button.
     */
    public void initialize(HGHandle[] h) {
	// The array is kept as given. The button is enabled only when there is at least one handle.
	fEditHandles = h;
        setEnabled (h.length > 0);
    }


    /**
     * Handle ActionEvents from button.
     * @param e the ActionEvent to be handled.
     */
    public void actionPerformed(ActionEvent e) {
        // The button is disabled once clicked. Within this class only initialize with a non-empty
        // handle list enables it again.
        setStatusText(fClickMessage);

	//  Disable the button.
	this.setEnabled(false);
	
	//  Open a property editor dialog for all of the handles in this button.
	PropertyEditor.edit(fEditHandles, true, true, fEditPanel);
    }

}
