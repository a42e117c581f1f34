package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.page.propertyeditor.PropertyChanger;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartWidget;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 *  This class creates a colormap widget.  It defaults to the short colormap
 *  names; the long names are localized and make the combo box wider.
 * 
 *  Will act as a MWCombobox.
 * 
 *
 */
public class ColormapWidget  extends TwoPartWidget
                             implements PropertyChanger, ActionListener {

    /** Localized strings.
     */
    protected
        static ResourceBundle fRes
        = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

    /**
     *  Text shown in the combobox when no action is selected
     */
    private static final String INIT_STRING = fRes.getString("colormap.initstring");

    /**
     *  Shows the short colormap names
     */
    public static final int NAME_SHORT = 1;

    /**
     *  Shows the localized long colormap names
     */
    public static final int NAME_LONG = 2;

    /**
     * The separator is added right after the colormap names, at index COLORMAPS.length, and
     * updateFromControlString relies on that position.
     */
    private static final String SEP_STRING =
      "--------------";

    private PropertyChangerBroker fBroker;

    private boolean fHasPrompt = true;

    /**
     * A name's index here is both its list position and the argument passed to colormap. With
     * NAME_LONG, each name also needs a "colormap.mapname." resource key.
     */
    private static String[] COLORMAPS = { "hsv", "hot", "gray", "bone", "copper", "pink",
					  "white", "flag", "lines", "colorcube", "vga", "jet",
					  "prism", "cool", "autumn", "spring", "winter", "summer" };

    /**
     * The actual widget for the property
     */
    protected MWCombobox fControl;

    /**
     * The descriptor which will appear to the left of fControl
     */
    protected MWLabel fPrompt;

    /**
     * Creates the widget with the given name type (NAME_SHORT or NAME_LONG)
     */
    public ColormapWidget(int nameType)
    {
	// makeControls must run before setEnumNameType, which fills fControl.
	super();
	makeControls();
	setEnumNameType(nameType);
	fillPanel();

    }

    /**
     * default to NAME_SHORT;
     */
    public ColormapWidget() { this(NAME_SHORT); }


    protected void makeControls()
    {    
      fPrompt = PropEditWidget.MakeLabel(getPromptName());
      fControl = new MWCombobox();

      fControl.setFont(new Font( "monospaced", Font.PLAIN, fPrompt.getFont().getSize()));
      // Not editable, so only list items can be chosen and every selection maps to a known index.
      fControl.setTextEditable(false);

      fControl.addActionListener(this);
    }

    /**
     * This will be used when the TwoPartWidget fills the panel
     */
    public Component getWidget()  { return fControl; }

    /**
     * This is the prompt string shown beside the combobox
     */
    public String getPromptName()  { return fRes.getString("colormap.prompt"); }

    public Component getPrompt() { return fPrompt; }


    /**
     * Whether the widget has a prompt.
     */
    public boolean isHasPrompt() { return fHasPrompt; }

    public void setHasPrompt(boolean fHasPrompt) { this.fHasPrompt = fHasPrompt; }

        /**
     * This describes the text of the prompt
     */
    public void setPromptString(String str)  { fPrompt.setText(str); }


    public void setEnumNameType(int nameType)
    {
      // Any value other than NAME_LONG gives the short names.
      if (nameType == NAME_LONG){
	String[] longNames = new String[COLORMAPS.length];
	for (int i=0;i<longNames.length; i++){
	   longNames[i] = fRes.getString("colormap.mapname."+
			     COLORMAPS[i]);
	}

	fControl.setItems(longNames);
      }
    else{
    fControl.setItems(COLORMAPS);
    }
    // Three trailing items: with 18 colormaps, the separator is at 18, brighten at 19 and darken
    // at 20.
    fControl.addItem(SEP_STRING);
    fControl.addItem(fRes.getString("colormap.brighten"));
    fControl.addItem(fRes.getString("colormap.darken"));
    }

    // Every time a value is selected from the list initiate an action.
    public void actionPerformed(ActionEvent e) { updateFromControlString(); }


    protected void updateFromControlString()
    {

	// -1 means nothing is selected. Brighten and darken both call brighten, with 0.25 and -0.25.
	int index = fControl.getSelectedIndex();
	if (index == -1){
	    // Do nothing, nothing is selected
	}
	else if (index == COLORMAPS.length) {
	    // Do nothing, this is the separator
	}
	else if (index == COLORMAPS.length +1){
	    // brighten
	   propertyActionPerformed( new MLEval("brighten", new Object[] { new Double(.25) },
					       0));
	}
	else if (index == COLORMAPS.length +2){
	    // darken
	   propertyActionPerformed( new MLEval("brighten", new Object[] { new Double(-.25) },
					       0));
	}	
	else {

	   // Indexes 0 to 17 map straight to COLORMAPS, e.g. 11 sends "jet".
	   propertyActionPerformed( 
				   new MLEval("colormap", 
					            new Object[] { COLORMAPS[index] },
					            0));
	}

	// Always reset the control back to INIT_STRING
	fControl.setText(INIT_STRING);

    }

    /**
     *  Because this isn't a 'property', any initialization just shows
     *  INIT_STRING
     */
    public void initialize() { fControl.setText(INIT_STRING); }


    /**
     *  The initialize function is needed to meet the Property Changer Interface
     */
    public void initialize(PropertyPair newPair) { initialize(); }

    public void setBroker(PropertyChangerBroker newBroker) { fBroker = newBroker; }


    public PropertyChangerBroker getBroker() { return fBroker; }

    public void setHandle(HGHandle newHandle) {}

    public void setHandle(HGHandle[] newHandles) {}

    /**
     * These calls delegate to the broker, so setBroker must be called first. The setHandle methods
     * ignore their arguments, and handles come from the broker.
     */
    public HGHandle[] getHandle() { return getBroker().getHandle(); }

    public void setStatusText(String statusString) { getBroker().setStatusText(statusString); }


    public void setStatusText() { getBroker().setStatusText(); }

    public void setCommandEnabled(int whichCommand, boolean state) { getBroker().setCommandEnabled(whichCommand, state); }

    public void propertyChanged(PropertyPair newPair) { getBroker().propertyChanged(newPair); }

    public void propertyActionPerformed(MLEval newEval) { getBroker().propertyActionPerformed(newEval); }


    public void propertyActionPerformed(MLEval newEval, PropertyPair lastPair) { getBroker().propertyActionPerformed(newEval, lastPair); }

    /**
     * Fixed key, the same for every instance.
     */
    public String getPropertyChangerListKey() { return "!Colormap!Editor!"; }
}
