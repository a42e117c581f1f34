package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.Hashtable;

/**
 * A combobox for transparency values because there are three special values:
 * "flat", "interp", and "texturemap".  Only certain values are allowed in this
 * combobox.  Simply enter them and they will be converted to the appropriate
 * special value.
 */
public class TransparencyComboboxWidget extends EnumComboboxWidget {

    public TransparencyComboboxWidget(String property) {
        super(property);
    }
    
    public TransparencyComboboxWidget(String property, PropertyEnumChoices choices) {
        super(property, choices);
    }
    
    public TransparencyComboboxWidget(String property, Object[] obj) {
        super( property, obj);
    }
    
    /**
     * Editable text lets the user type values that are not in the list.
     */
    protected void makeControls(Object[] obj) {
        super.makeControls( obj );
        
        // This allows one with unknown values
        fControl.setTextEditable(true);
    }
    
    /**
     * In additional to normal combobox, this object has 3 special numeric values:
     * 1, 0.5 and 0.
     * 
     * @param obj list of choices objects
     */
    public void setEnumValues(Object[] obj) {
        // Add special values first
        fEnumInfo.setEnumValues(SPECIAL_VALUES);
        // The three numeric entries go in first, so they always head the list.
        fEnumInfo.setEnumNames(SPECIAL_NAMES);
        
        // With no choices, the list holds only the three numeric entries. Otherwise the choices
        // are appended after them and renamed through ENUM_NAMES.
        if (obj.length > 0) {
            // This method appends so the new values go after the old ones.
            fEnumInfo.appendEnumValues(obj, true);
            // re-order the names
            fEnumInfo.setEnumNames(ENUM_NAMES);
        }
        fControl.setItems(fEnumInfo.getEnumNames());
    }
    
    /**
     * fRes is inherited, so the superclass has loaded it before these static fields.
     */
    private static final Hashtable ENUM_NAMES = makeEnumNameHashtable();
    
    /**
     * Parallel to SPECIAL_NAMES: index i names SPECIAL_VALUES[i]. Each value is a one-element
     * double[].
     */
    private static final double[][] SPECIAL_VALUES = { {1}, {0.5}, {0} };
    private static final String[] SPECIAL_NAMES  = 
        {   fRes.getString("alpha.enum.1.0"),
        	fRes.getString("alpha.enum.0.5"),
        	fRes.getString("alpha.enum.0.0") };
        
    private static Hashtable makeEnumNameHashtable() {
        // Capacity 6 with load factor 1 holds the three entries without rehashing.
        Hashtable enumNames = new Hashtable(6, 1);
        
        enumNames.put( "flat", fRes.getString("alpha.enum.flat") );
        enumNames.put( "interp", fRes.getString("alpha.enum.interp") );
        enumNames.put( "texturemap", fRes.getString("alpha.enum.texturemap") );
        
        return enumNames;
    }
    /**
     * Initializes from a value that is not one of the enum values.
     */
    protected void initializeNotRecognized( Object value ) {
        //  This should be one of the preset values or a double expecting a double, otherwise a bug
        double dval[] = { 1.0 };
        // Anything but a Double or a non-empty double[] reports an error and shows 1.0.
        if (value instanceof Double) {
            dval[0] = ((Double)value).doubleValue();
        } else if (value instanceof double[] && ((double[])value).length > 0) {
            dval[0] = ((double[])value)[0];
        } else {
            initializeTypeNotFound( value );
        }
        
        //  Show the enum name for the value if there is one
        try {
            // getName throws when the value has no enum name, and the number itself is shown
            // instead.
            fControl.setText( fEnumInfo.getName( dval ), true );
        } catch ( Exception ex ) {
            //  Otherwise show the number itself
            setString(dval);
        }
    }

    /**
      * Optionally handle the case when the data type is not recognized
      * and display it.
      * @param type
      */
     public void initializeTypeNotFound( Object type ) {
         // The message is the property name framed by two resource parts.
         setStatusText(fRes.getString("alpha.error.init.pre") + getProperty() + fRes.getString("alpha.error.init.post"));
     }

    
    private void setString( Double d) {
        fControl.setText( d.toString(), true );
    }
    
    private void setString( double [] d ) {
        // An empty array shows 1.
        if (d.length > 0) setString( new Double(d[0]) );
        else setString(new Double(1));
    }
    
    /**
     * Valid range is 0 to 1 inclusive. Out-of-range or unparsable input resets the text and sets
     * an error status. Valid input clears the status with an empty string.
     */
    protected void updateNotRecognized(String data) {
        //  Read text string as a number check that it is in the range [0,1].
        String statusText = new String();
        Double dpval;
        try {
            dpval = new Double(data);
            double dval = dpval.doubleValue(); 
            if ((dval < 0.0 ) || (dval > 1.0 )) {
                statusText = fRes.getString("alpha.error.numeric_range");
                fControl.resetText();
            } else {
                // Sent before the text is set, so the control shows the value only after the
                // change is issued.
                propertyChanged( dpval );
                //  Set the string only after processing the command
                try {
                    fControl.setText( fEnumInfo.getName(dpval), true );
                } catch (Exception ex) {
                    fControl.setText(dpval.toString(), true);
                }
            }
        } catch (NumberFormatException x ) {
            fControl.resetText();
            statusText = fRes.getString("alpha.error.interp.pre");
            // The second half of the message is added only when there are enum choices to mention.
            if (fEnumInfo.size() > 0)
                statusText += fRes.getString("alpha.error.interp.post");
        }
        setStatusText(statusText);
        return;         
    }


}
