package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWContainer;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.page.propertyeditor.PropertyChanger;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.propertyeditor.PropertyEditor;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartWidget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

/**
 * Superclass of label and widget combinations.  These are placed in a panel
 * and arranged by groups of PropEditGroup.
 * Contains pointers to the graphics handle and property name, as well as
 * some convenience functions for transforming values into String formats.
 */
public abstract class PropEditWidget extends TwoPartWidget implements PropertyChanger {

    public final static Font          CONTROL_FONT     = PropertyEditor.getDefaultFont();
    /**
     * Tooltip text used when the selected objects disagree on this property.
     */
    public static final String MIXED_VALUES = "-- mixed values --";
    
    /** Handle of graphic object.  This is used both for setting and retrieving data. */
    private HGHandle [] fHandle;
    
    /** Property name corresopnding to the control. */
    private String fProperty;
    
    /** Link to parent to serve as broker for sending commands onward. */
    private PropertyChangerBroker fBroker;

    /** Name to use for auto-generating prompt name. */
    public  static String AUTO_PROMPT_NAME = "!use!auto!prompt!name";
    
    /** ToolTip */
    private MWToolTip fToolTip;
    
    // Load resources
    protected static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    // ------------------- Constructors ---------------------------------//
    
    /**
     * Constructor.
     * 
     * @param property Property commandName for get/set
     */
    public PropEditWidget(String property )  {
        // With no handle and no broker, getHandle later returns null from a null broker and
        // throws, so call setBroker or setHandle before use.
        this(property,(PropertyChangerBroker)null,null);
    }

    /**
     * Constructor.
     * 
     * @param property Property commandName for get/set
     */
    public PropEditWidget(String property, PropertyChanger p )  {
        this(property,(PropertyChangerBroker)null,null);
    }

    /**
     * Constructor.
     * 
     * @param property Property commandName for get/set
     * @param broker Broker with most general communication required by children.
     */
    public PropEditWidget(String property, PropertyChangerBroker broker )  {
        this(property, broker,null);
    }
    
    /**
     * Constructor.
     * 
     * @param property Property commandName for get/set
     * @param broker Broker with most general communication required by children.
     * @param h handle of graphics object
     */
    public PropEditWidget(String property, PropertyChangerBroker broker, HGHandle [] h )  {
        // Only this constructor sets the help key; getHelpTopicKey runs during construction, so an
        // override sees subclass fields before they are initialized.
        fProperty = property;
        fHandle = h;
        fBroker = broker;
        // Set help key.
        setHelpTopicKey( getHelpTopicKey() );
    }

    /**
     * Constructor.  Handles PropertyChanger parent.
     * 
     * @param property Property commandName for get/set
     * @param p parent property changer
     * @param h handle of graphics object
     */
    public PropEditWidget(String property, PropertyChanger p, HGHandle [] h )  {
        // The broker stays null here, so changes go straight to pair.setProperties() unless
        // setBroker is called later.
        fProperty = property;
        fHandle = h;
    }

    /**
     * Create the prompt and widget, configure them and place them into the panel.
     */
    public void fillPanel() {
        super.fillPanel();
        // The widget component is named after the property.
        getWidget().setName(getProperty());
    }

    /**
     * Gets handle for property.  If the handle array is null, this asks the broker
     * for the handle.
     * @return the handle of the graphics object corresponding to this property.
     */
    public HGHandle [] getHandle() {
        // A null handle array means the broker's handles are used; a widget with neither handle
        // nor broker throws NullPointerException here.
        if (fHandle == null) {
            return getBroker().getHandle();
        }
        return fHandle;
    }

    public void setHandle(HGHandle h) {
        // Wraps a single handle in a one-element array.
        HGHandle handles[] = new HGHandle[1];
        handles[0] = h;
        setHandle(handles);
    }
    
    /**
     * Set the handle.  Useful for a broker who passes to its children but 
     * a few may have their own handles.
     * @param h Handle for the widget.
     */
    public void setHandle( HGHandle [] h  ) {
        fHandle = h;
    }
    
    /**
     * @return the property commandName
     */
    public String getProperty() {
        return fProperty;
    }
    
    /**
     * @return the broker or null if none exists
     */
    public PropertyChangerBroker getBroker() {
        return fBroker;
    }
    
    public void setBroker(PropertyChangerBroker fBroker) {
        this.fBroker = fBroker;
    }

    /**
     * @return whether the widget has a label on the left or not or not.
     */
    public boolean isHasPrompt() {
        return true;
    }

    /**
     * @return the component containing the prompt.
     * Default is MWPanel with size (0, 0).
     */
    public Component getPrompt() {        
        // A new zero-size panel on every call, and getWidget's default returns one too, so two
        // calls never give the same component.
        MWPanel prompt = new MWPanel();
        prompt.setSize(new Dimension(0,0));
        return prompt;
    }
    
    /**
     * @return the component containing the widget.
     * Default is an empty panel.
     */
    public Component getWidget() {
        return getPrompt();
    }
    
    /**
     * Prompt and widget panel.
     * @return the full prompt and widget panel.
     */
    public Component getPromptAndWidget() {
        // Calls the superclass fillPanel directly, so the widget is not renamed to the property as
        // fillPanel does.
        super.fillPanel();
        return this;
    }
    
    /**
     * Initialize the widget.  Default does nothing.
     */
    public void initialize() {
    }

    /**
     * Initialize the widget from the property values in the pair.
     * @param pair handles and property values
     */
    public void initialize( PropertyPair pair ) {
        initialize( pair, getProperty(), getHandle(), this );
    }

    /**
     * A null handle initializes from the pair unconditionally. If the handles differ, or
     * isMultiple throws, the control is left as it was.
     */
    protected static void initialize( PropertyPair pair, String property, HGHandle [] handle,  PropEditWidget control ) {

        //  Get value from handle.  If handles are not equal, don't initialize.
        if (handle == null || pair.isHandlesEqual(handle)) {
            boolean multiple = false;
            try {
                multiple = pair.isMultiple(property);
            } catch (Exception e) {
                return;
            }
            Object value = pair.getValue( property, multiple );
            
            // Several equal values collapse to the first one. Mixed values go to
            // initializeMultiple and get the mixed-values tooltip instead of a value.
            if (multiple) {
                Object[] objects = (Object[]) value;
                if (!MatlabData.allEqual(objects)) {
                    control.initializeMultiple(objects);
                    control.setToolTipString(MIXED_VALUES);
                    return;
                }
                value = objects[0];
            }
            
            control.initialize(value);
            control.setToolTipString(value);
            
        } 
    }
    /**
     * Generic initialization.
     * @param o the data object which determines how to initialize.
     */
    public void initialize( Object o ) {
        // Order matters: a String[] is also an Object[], so its test must come before the Object[]
        // test. Null matches no instanceof and goes to initializeTypeNotFound.
        if ( o instanceof double[] ) {
            initialize( (double[]) o );
        } else if ( o instanceof int[] ) {
            initialize( (int[]) o );
        } else if ( o instanceof String ) {
            initialize( (String) o );
        } else if ( o instanceof String[] ) {
            initialize( (String[]) o );
        } else if ( o instanceof MLArrayRef ) { 
            initialize( (MLArrayRef) o );
        } else if ( o instanceof Object[] ) { 
            initialize( (Object[]) o );
        } else if ( o instanceof Double ) {
            initialize( (Double) o );
        } else if ( o instanceof Boolean ) {
            initialize( (Boolean) o );
        } else if ( o instanceof Integer ) {
            initialize( (Integer) o );
        } else {
            initializeTypeNotFound( o );
        }
    }

    /**
     * Initializes a String.
     * Override to recognize this type.
     * @param s String to initialize.
     */
    protected void initialize( String s ) {
    }
    
    /**
     * Initializes a String[].
     * Override to recognize this type.
     * @param s String array to initialize.
     */
    protected void initialize( String[] s ) {
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param objects Defined in an Object[] but all have the same value.
     */
    protected void initialize( Object[] objects ) {
        
    }

    /**
     * Initialize values.  Strip to values to Object so subclasses can hide MLArraRef.
     * Override to recognize this type.
     * @param mlArrayRef
     */
    protected void initialize( MLArrayRef mlArrayRef ) {
        // The wrapped data goes back through the generic dispatcher, so its runtime type picks the
        // overload.
        initialize( mlArrayRef.getData() );
    }


    /**
     * Initialize values.  Returns value in double format with <b>not</b> double[].
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( Double value ) {
        // A Double goes to initialize(double), not initialize(double[]); a subclass must override
        // both to take scalars and vectors.
        initialize( value.doubleValue() );
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( double value ) {
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( double[] value ) {
    } 
    
    /**
     * Initialize values from a Boolean object.
     * @param value
     */
    protected void initialize( Boolean value ) {
        // Unboxes to initialize(boolean).
        initialize( value.booleanValue() );
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( boolean value ) {
    }
    
    /**
     * Initialize values from a Integer object.
     * @param value
     */
    protected void initialize( Integer value ) {
        // Unboxes to initialize(int).
        initialize( value.intValue() );
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( int value ) {
    }

    /**
     * Initialize values.
     * Override to recognize this type.
     * @param value
     */
    protected void initialize( int [] value ) {
    }
    
    /**
     * Handles the case when multiple objects are initialized.
     * @param objects
     */
    public void initializeMultiple( Object [] objects ) {
        // The default shows the first of the differing values.
        initialize( objects[0] );
    }
    
    /**
     * Optionally handle the case when the data type is not recognized
     * and display it.
     * @param type
     */
    public void initializeTypeNotFound( Object type ) {
    }

    /**
     * Executes a command through the broker, or directly if there is no broker.
     * @param eval command to evaluate
     */
    public void propertyActionPerformed(MLEval eval ) {
        // With a broker, the broker evaluates the command; otherwise it runs here.
        if (getBroker() != null) {        
            getBroker().propertyActionPerformed(eval);
        } else {
            eval.eval();
        }
    }
    
    /**
     * This allows controls to change the selected object and hide and display
     * the appropriate components.
     * 
     * @param eval command to evaluate
     * @param pair used to reinitialize when there is no broker
     */
     public void propertyActionPerformed(MLEval eval, PropertyPair pair  ) {
         // The pair is used only without a broker. The widget then reinitializes itself after the
         // command runs.
         if (getBroker() != null) {        
             getBroker().propertyActionPerformed(eval );
         } else {
             eval.eval();
             initialize(pair);
         }
     }

     /**
      * @param prompt a simple lower case phrase to prompt for the value of the widget.
      */
      abstract public void setPromptString( String prompt );
     
     /**
      * @return property
      */
    public String getPropertyChangerListKey() {
        return getProperty();
    }

    /**
     * Convert an object to boolean.  This defaults to true.
     * @param object the object to convert
     * @return default is true.  
     */
     public boolean Booleanize( Object object ) { 
        // Overloads are chosen by static type, so a String passed as Object lands here and yields
        // true.
        return true;
     }
     
    /**
     * Tests for "on" or "off".
     * @param str
     * @return Return true if str == "on".
     */
    public boolean Booleanize( String str ) { 
       // Case-insensitive. Anything other than "on", such as "off" or "", gives false; a null str
       // throws NullPointerException.
       return str.equalsIgnoreCase("on");
    }
    
   /**
    * Converts a booelan value to "on" or "off"
    * @param i
    * @return
    */
   public String onoff( boolean i )  {
       if ( i ) {
           return "on";
       } else {
           return "off";
       }
   }
   
   /**
    * Sets multiple handles, multiple properties.
    * @param property
    * @param value
    */
   public void propertyChanged( String[] property, Object[] value ) {
       // The handles come from getHandle, so the broker's handles apply when none are set.
       propertyChanged( new PropertyPair( getHandle(), property, value ) );            
   }
   
    /**
     * Sets a single property with handle.
     * @param value
     */
    public void propertyChanged( String property, Object value ) {
        propertyChanged( new PropertyPair( getHandle(), property, value ) );
    }
    
    /**
     * Sets the properties in the pair, through the broker if there is one.
     * @param pair
     */
    public void propertyChanged( PropertyPair pair ) {
        // With a broker, it decides how to apply the pair. Without one, the properties are set
        // directly.
        if (fBroker != null) {
            fBroker.propertyChanged( pair );
        } else {    
        	pair.setProperties();
        }
    }
    
    /**
     * Sets a single property to fProperty.  This is what most of the subclasses use.
     * @param value Commandeter value of fProperty.
     */
    public void propertyChanged( Object value ) {
        propertyChanged( fProperty, value );
    }
    
    /**
     * Sets integer value.
     * @param value
     */
    public void propertyChanged( int value ) {
        // Boxed and sent as the value of this widget's own property.
        propertyChanged( new Integer( value ) );
    }
    
    /**
     * Sets a scalar double precision value.
     * @param value
     */
    public void propertyChanged( double value ) {
        propertyChanged( new Double( value ) );
    }
    protected double[] getHandlesAsDouble() {
        return HGHandle.getHandlesAsDouble( getHandle() );
    }
    
    /**
     * Sets the status text.  If no broker, simply print to system for debugging.
     * @param
     */
    public void setStatusText(String s) {
        // Without a broker, status text goes to standard output.
        if (fBroker == null) {
        	System.out.println(s);
        } else {
        	fBroker.setStatusText(s);
        }
    }
    
    /**
     * Reverts to the default status text
     */
    public void setStatusText() {
        // Without a broker there is no default status to restore.
        if (fBroker == null) {
            // no action
        } else {
            fBroker.setStatusText();
        }
    }
    
    /**
     * Set enabled.
     * @param flag default used by TwoPartWidget
     */
    public void setCommandEnabled( int Command, boolean flag ) {
        if (fBroker == null) {
            // no action
        } else {
            fBroker.setCommandEnabled(Command, flag);
        }
    }

    /**
     * Sets whether widget is activ or greyed-out.
     *  @param true for active widget.
     */
    public void setEnabled( boolean active ) {
        // Only the widget part is greyed out; the prompt keeps its state.
        getWidget().setEnabled(active);
    }
    
    /**
     * Capitalize first letter.
     * @param s String to match.
     * @return String beginning with capital letter.
     */
    public static String capitalizeFirst( String s ) {
        //  Read from resource, if matches
        try {
            // A "prop." resource entry wins; a missing key throws and drops to the capitalizing
            // fallback. "color" becomes "Color"; strings of length 0 or 1 come back unchanged.
            return fRes.getString("prop."+s);
        } catch (Exception e) {  
            if (s.length() > 1) {
                return s.substring(0,1).toUpperCase() + s.substring(1);
            }
            return s;
        }
    }
	
    /**
     * Capitalize first letter.
     * @param o Object to convert to String call String version.
     * @return String beginning with capital letter.
     */
	public static String capitalizeFirst( Object o ) {
		return capitalizeFirst( o.toString() );
	}
	
	/**
	 * Process the string for spaces to capital letters.
	 * @return e.g., Create "LineStyle" -> "Line style"
	 */
	public String ProcessName() {
	    return ProcessName( fProperty );
	}
	
    /**
     * Process the input string for spaces to capital letters.
     * @param input The input string to be processed
     * @return e.g., Create "LineStyle" -> "Line style"
     */
    public static String ProcessName(  String input ) {
        //  Find property name in resources, if exists
        try {
            // A "prop." resource entry overrides the generated name.
            return fRes.getString("prop."+input);
        } catch (Exception e) {  // Fall through if not found
        }

        int    length = input.length();
        //  Less than three characters don't change
        if (length < 3)
            return input;

        String output = new String();
        int startpos = 0;
        int endpos;
        // A segment ends before each capital; the last segment is flushed on the final character.
        // "LineStyle" gives "Line" + " style"; "XData" gives "X" + " data".
        for (endpos = 1; endpos < length; endpos++) {
            if ((input.charAt(endpos) >= 'A') && (input.charAt(endpos) <= 'Z')) {
                output += CatName(input, startpos, endpos);
                startpos = endpos; 
            }
            if (endpos == length - 1) {
                output += CatName(input, startpos, endpos+1);
            }
        }
        return output;
    }
    
    /**
     * Utility function for ProcessName
     */
   private static String CatName(String str, int startpos, int endpos) {
        // Only the first segment keeps its case and has no leading space; later segments are
        // lowercased after a space.
        if (startpos == 0) {
            //  First String in list don't preceed with space
            return str.substring(startpos, endpos); 
        } else {
            return " " + str.substring(startpos, endpos).toLowerCase(); 
        }
    }
    
   /**
    * Make a label.
    * @return An MWLabel component.
    */
   public MWLabel MakeLabel() {
       return MakeLabel( ProcessName() );
   }
   /**
    * Make a label.
    * @param label
    * @return An MWLabel component, or null for a null or empty label.
    */
   public static MWLabel MakeLabel(String label) {
       // Callers must handle a null label for null or empty text.
       if (label == null || label.length() == 0) return null;
       MWLabel Label = new MWLabel( label, 2 );
       Label.setFont( CONTROL_FONT );
       return Label;
   }
   /**
    * Make the tooltip 
    * @param component
    */
   protected void makeToolTip(Component component) {
       // The tooltip starts as the bare property name until setToolTipString updates it.
       fToolTip = new MWToolTip(component, getProperty());
   }

   protected void setToolTipString(Object value) {
       // Does nothing until makeToolTip has created the tooltip.
       if (getToolTip() != null)
         fToolTip.setText(makeToolTipString(value));
   }
   
   protected String makeToolTipString(Object value) {
       // Format is the property name, a colon and space, then the value's text.
       return getProperty() + ": " + MatlabData.convertToText(value);
   }
   
   protected MWToolTip getToolTip() {
       return fToolTip;
   }
   
   /*
    * Set the Help Topic Key to the property name
    */
   public String getHelpTopicKey() {
	    return fProperty;
	}

   /**
    * Tries to read it from the resouce file.  If missing, returns the key.
    * @param property
    * @return
    */
   protected static String getResString( String property ) {
       // A missing key returns the key itself, so the caller always gets a string.
       try {
           return fRes.getString( property );
       } catch( Exception ex ) {
           return property;
       }
   }

}
