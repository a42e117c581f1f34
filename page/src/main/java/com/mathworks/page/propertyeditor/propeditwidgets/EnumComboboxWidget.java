package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.text.MWTextComponent;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

/**
 * An enumerated type combobox.
 */
public class EnumComboboxWidget extends PropEditWidget
    implements ActionListener, FocusListener
{
    
    /**
     * Control reference.
     */
    protected SelectableCombobox fControl;
    
    /**
     * Prompt label reference.
     */
    protected MWLabel fPrompt;

    /**
     * Combobox whose text can be selected and restored to the last accepted value.
     */
    protected static class SelectableCombobox extends MWCombobox {
        /**
         * Last text accepted as the current value.
         */
        public String fPreviousString;
        
        /**
         * Holds the widget this combobox was created for.
         */
        private EnumComboboxWidget owner;
        
        //----------------------------------------------------------------------------------
        public SelectableCombobox(EnumComboboxWidget owner) {
            super();
            this.owner = owner;
            // Starts empty, so any non-empty text counts as a change in updateFromControlString.
            fPreviousString = "";
        }
        
        //----------------------------------------------------------------------------------
        public void selectAll() {
            ((MWTextComponent)this.getTextField()).selectAll();
        }
        
        //----------------------------------------------------------------------------------
        public void addFocusListener(FocusListener listener) {
            ((MWTextComponent) this.getTextField()).addFocusListener(listener);
        }
        
        //----------------------------------------------------------------------------------
        public void setText(String text, boolean setPreviousString) {
            // Text set without recording it as accepted can later be undone with resetText.
            super.setText(text);
            // Scroll the text field back to the left
            ((MWTextComponent) this.getTextField()).getView().setHScrollAmount(0);
            if (setPreviousString) {
                fPreviousString = text;
            }
        }
        
        //----------------------------------------------------------------------------------
        public void resetText() {
            // Passes false so restoring does not change the remembered value.
            setText(fPreviousString, false);
        } 
    }

    
    /**
     * Index for enumerated values.
     */
    protected class EnumReference {
        private Object[] fValues;
        private String[] fNames;
        
        /**
         * The separator shows SEPARATOR_STRING as its name and stores SEPARATOR_SELECTED as its
         * value. updateFromControlString checks the value to refuse picking it.
         */
        public final String SEPARATOR_STRING = "------------------";
        public final String SEPARATOR_SELECTED = "!sEpArAtOr!sElEcTeD!";
        
        //----------------------------------------------------------------------------------
        public void setEnumValues (Object[] v) {
	    // Keeps the caller's array itself. Names are built so that fNames[i] always labels
	    // fValues[i].
	    fValues = v;
	    fNames = new String[fValues.length];
	    for (int i = 0; i < fValues.length; i++) {
                fNames[i] = capitalizeFirst (fValues[i]);
            }
        }

        //----------------------------------------------------------------------------------
        public void appendEnumValues (Object[] v, boolean divider) {
            Object[] old = fValues;
            String[] oldName = fNames;
            
	    // Reserves one extra slot only when a divider is wanted and v is non-empty. For example, 3
	    // old values plus 2 new with a divider give 6 slots: separator at 3, new values at 4 and
	    // 5.
	    int dividerSlots = divider & (v != null) & (v.length > 0) ? 1 : 0;
	    fValues = new Object[old.length + v.length + dividerSlots];
	    fNames = new String[oldName.length + v.length + dividerSlots];
	    
	    int cnt = 0;

	    // Old entries keep their indices. cnt ends at old.length, where the appended part begins.
	    for (cnt = 0; cnt < old.length; cnt++) {
                fValues[cnt] = old[cnt];
                fNames[cnt] = oldName[cnt];
            }
            
	    if (v != null & v.length > 0)
	    {
		// if we have a divider to insert, make sure it comes right before the
		// first item in the new list
		
		if (divider)
		{
		    fValues[cnt] = SEPARATOR_SELECTED;
		    // The post-increment moves cnt past the separator so new values start after it.
		    fNames[cnt++] = SEPARATOR_STRING;				
		}
		
		for (int cnt2=0; cnt2 < v.length; cnt2++)
		{
		    fValues[cnt2+cnt] = v[cnt2];
		    fNames[cnt2+cnt] = capitalizeFirst (v[cnt2]);
		}
	    }            
        }
        
        //----------------------------------------------------------------------------------
        public void setEnumNames (String[] n) {
            // When the lengths match, the caller's array is adopted rather than copied. Otherwise
            // only the overlapping prefix is replaced. For example, 3 names for 5 values rename
            // the first 3, and the last 2 keep their names.
            if (n.length == fNames.length) {
                fNames = n;  // use directly rather than copying
            } else {
                for (int i = 0; i < fNames.length && i < n.length; i++) {
                    fNames[i] = n[i];
                }
            }
        }
        
        //----------------------------------------------------------------------------------
        public void setEnumNames (Hashtable nameTable) {
            // Lookup is by value object. Values missing from the table keep their current names.
            for (int i = 0; i < fValues.length; i++) {
                Object name = nameTable.get(fValues[i]);
                if (name != null) {
                    fNames[i] = name.toString();
                }
            }
        }
        
        //----------------------------------------------------------------------------------
        public String[] getEnumNames () {
            return fNames;
        }
        
        //----------------------------------------------------------------------------------
        public Object getValue (int i) throws Exception {
            if (i < 0 || i >= fValues.length)
                throw new Exception (getResString("enumcombobox.error.index_not_found"));
            return fValues[i];
        }
        
        //----------------------------------------------------------------------------------
        public Object getValue (String n) throws Exception {
            return getValue (getValueIndex (n));
        }
        
        //------------------------------------------------------------------------------
        public int getValueIndex (String n) throws Exception {
            // Names are searched before values, both case-insensitively, and the first match wins.
            // So text equal to one entry's name and another's value resolves to the named entry.
            for (int i = 0; i < fNames.length; i++) {
                if (fNames[i].equalsIgnoreCase(n) ) {
                    return i;
                }
            }
            for (int i = 0; i < fValues.length; i++) {
                if (fValues[i].toString().equalsIgnoreCase(n) ) {
                    return i;
                }
            }
            // Callers catch this to handle text that matches nothing.
            throw new Exception(getResString("enumcombobox.error.string_not_found"));
        }
        
        //----------------------------------------------------------------------------------
        public String getName (int i) throws Exception {
            if (i < 0 || i >= fNames.length) {
                throw new Exception (getResString("enumcombobox.error.index_not_found"));
            }
            return fNames[i];
        }
        
        //----------------------------------------------------------------------------------
        public String getName (Object n) throws Exception {
            return getName (getNameIndex (n));
        }
        
        //----------------------------------------------------------------------------------
        public int getNameIndex (Object n) throws Exception {
            // Convert a character array or character to a String.
            if(n instanceof Character) {
                n = ((Character)n).toString();
            } else if (n instanceof char[]) {
                n = new String((char[])n);
            } else if (n instanceof Double) {  
                n = new double[] { ((Double)n).doubleValue() };
            } 
            
            
            for (int i = 0; i < fValues.length; i++) {
               
                // Strings match ignoring case. double[] values match through MatlabData.equals.
                // Anything else must be equal().
                if (
                    (fValues[i] instanceof String) && (n instanceof String) &&
                    (((String)n).equalsIgnoreCase((String)fValues[i]))
                ) { 
                    return i;
                } else if (fValues[i] instanceof double[] && n instanceof double[]
                        && MatlabData.equals((double[])fValues[i],(double[])n)) {
                    return i;
                } else if (fValues[i].equals(n)) {
                    return i;
                }                    
            }
            
            throw new Exception(getResString("enumcombobox.error.value_not_found"));
        }
        
        //----------------------------------------------------------------------------------
        public int size() {
            return fValues.length;
        }
    }
    
    /**
     * Enumerated properties, values and names.
     */
    protected EnumReference fEnumInfo = new EnumReference();

    /**
     * Create an empty enumcombobox widget.  The enumerations can be set later using <code>setEnumValues</code>
     * @param mlProperty          MATLAB property name
     */
    public EnumComboboxWidget(String mlProperty)
    {  
        // Starts with no choices. setEnumValues or initializeNotRecognized fills them later.
        this(mlProperty, new Object[0]);
    }

    /**
     * Create an enumcombobox widget using the data in a <code>PropertyEnumChoices</code> object
     * @param mlProperty          MATLAB property name
     * @param enumInfo            enumerations as a <code>PropertyEnumChoices</code> object
     */
    public EnumComboboxWidget(String mlProperty, PropertyEnumChoices enumInfo)
    {  
        this(mlProperty, enumInfo.getOptionValues(mlProperty));
    }
    
    /**
     * Create an enumcombobox widget using the data in an array of objects
     * @param mlProperty          MATLAB property name
     * @param enums               enumerations as a array of objects
     */
    public EnumComboboxWidget(String mlProperty, Object[] enums)
    {  
        super(mlProperty);
        // Controls must exist before fillPanel and before fControl is handed to makeToolTip.
        makeControls(enums);
        fillPanel();
        makeToolTip(fControl);
    }
    
    /**
     * Make the controls for this widget.
     * @param enums               enumerations as an array of objects
     */
    protected void makeControls(Object[] enums) {    
        fControl = new SelectableCombobox(this);
        // Selection only by default. The FontName widget turns editing on.
        fControl.setTextEditable (false);
        fControl.addActionListener (this);
        fControl.setFont (CONTROL_FONT);
        fControl.addFocusListener (this);
        fPrompt = MakeLabel();
        setEnumValues(enums);
    }
    
    /**
     * Get the widget component of this widget.
     * @return  the widget component of this widget.
     */
    public Component getWidget() {
        return fControl;
    }
    
    /**
     * Get the prompt component of this widget.
     * @return  the prompt component of this widget.
     */
    public Component getPrompt() {
        return fPrompt;
    }

    /**
     * Set the prompt text.
     * @param prompt  the prompt text.
     */
    public void setPromptString(String prompt) {
        fPrompt.setText(prompt);
    }

    /**
     * Make text editable or not.
     */
    public void setTextEditable(boolean textEditable)
    {  fControl.setTextEditable(textEditable);  }
    
    /**
     * Set the enumeration values.
     * @param enums enumerations as an array of objects
     */
    public void setEnumValues(Object[] enums) {        
        fEnumInfo.setEnumValues(enums);
        // Items are rebuilt after every change so combobox positions stay aligned with fEnumInfo
        // indices.
        fControl.setItems(fEnumInfo.getEnumNames ());
    }
    
    /**
     * Set new enumeration names.
     * 
     * <p>Use this to override the default string representations of the enumerated
     * types.
     * @param names array of new name strings.
     */
    public void setEnumNames(String[] names) {
        fEnumInfo.setEnumNames(names);
        fControl.setItems(fEnumInfo.getEnumNames());
    }

    /**
     * Set a hashtable of names for enumerated values.
     * @param names a hashtable that maps enumerated values to their string representation.
     */
    public void setEnumNames(Hashtable names) {
        fEnumInfo.setEnumNames(names);
        fControl.setItems(fEnumInfo.getEnumNames());
    }
    
    /**
     * Initialize this widget.
     * @param value current value for this widget.
     */
    public void initialize(Object value) {
        try {
            // Passing true makes the shown name the baseline for change detection. A value not in
            // the list goes to initializeNotRecognized.
            fControl.setText(fEnumInfo.getName(value), true);
        } catch (Exception e) {
            initializeNotRecognized(value);
        }
    }
    
    /**
     * Initialize the widget from an unknown value.
     * @param value unrecognized value.
     */
    protected void initializeNotRecognized(Object value)
    {
    	// The unknown value is appended without a divider and selected as the last item, which
    	// becomes the last accepted text. Each such call grows the list by one.
    	fEnumInfo.appendEnumValues(new Object[]{ value }, false);
    	fControl.setItems(fEnumInfo.getEnumNames());
    	fControl.selectItem (fEnumInfo.size () - 1);
    	fControl.fPreviousString = fControl.getText();
    }
    
    /**
     * Initialize the widget to multiple values.
     * @param value array of values.
     */
    public void initializeMultiple(Object[] value) {
        // This exact string is also the test in isMultipleSelect, so both must stay identical.
        fControl.setText("-- mixed values --", true);
    }
    
    /**
     * Return if widget is currently in multiple selection mode.
     * @return true - if this is a multiple selection object.
     */
    protected boolean isMultipleSelect() {
        return fControl.fPreviousString.equals("-- mixed values --");
    }
    
    /**
     * Notify the object editor that the current control string has changed.
     * 
     * <p>The widget caches the previous value of the string to be sure that we don't notify
     * the object editor inappropriately.        
     */
    public void updateFromControlString () {
        String n = fControl.getText();
        
        // Acts only when the text differs from the last accepted text. Focus loss after an action
        // therefore does not report the same value twice.
        if (!n.equals(fControl.fPreviousString)) {
            try {
                int index = fEnumInfo.getValueIndex (n);
                Object v = fEnumInfo.getValue(index);
                
		// disable any attempts to select the separator
		if (v.equals(fEnumInfo.SEPARATOR_SELECTED))
		{   fControl.resetText ();  }
        else
		{   
            // The shown text is then replaced by the canonical name for that index and becomes the
            // new baseline. Typed text in another case shows as the listed name.
            propertyChanged(v);  
            fControl.setText(fEnumInfo.getName(index), true);
		}
	    } catch (Exception e)
        {   updateNotRecognized(n);  }
	}
    }
    
	/**
     * Handle the case when the string in the widget does not match an enumeration.
     * @param badString the string in the widget that does not match an enumeration.
     */
    protected void updateNotRecognized(String badString)
    {
        // Puts back the last accepted text and reports the bad entry in the status line instead of
        // changing the property.
        fControl.resetText();
        setStatusText(getResString("enumcombobox.error.invalid_item"));
    }
    
    /**
     * Action event handler.
     * @param e action event.
     */
    public void actionPerformed(ActionEvent e) {
        updateFromControlString();
    }
    
    /**
     * Focus gained event handler.
     * @param e focus event.
     */
    public void focusGained(FocusEvent e) {
        // Only in editable mode with mixed values is the placeholder selected, so typing replaces
        // it.
        if (fControl.getTextEditable() && isMultipleSelect()) {
            fControl.selectAll();
        }
    }
    
    /**
     * Focus lost event handler.
     * @param e focus event.
     */
    public void focusLost(FocusEvent e) {
        // Losing focus commits typed text the same way an action does.
        updateFromControlString();
    }

}
