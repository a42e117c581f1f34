package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.beans.editors.ColorPicker;
import com.mathworks.page.propertyeditor.dialogs.OkCancelDialog;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 *  This widget provides an easy way to define a set of Color choices
 *  and lets the user edit the string.
 *
 */
public class ColorComboboxWidget extends EnumComboboxWidget {

   /**
   * Stores the previously set color. Initially black. */
   private Color fPreviousColor = Color.black;

   /**
    * Special names for general color props
    */
   private static final Hashtable SPECIAL_NAMES =
      makeSpecialNameHashtable();

   /**
    * The item that opens the custom color picker
    */
   private static final String CUSTOM_EDIT_STRING =
      PropEditWidget.getResString("color.option.customcolor");

   /**
    * These define some standard color choices for colors
    */

   private static final double[] COLOR_YELLOW = { 1, 1, 0 };
   private static final double[] COLOR_MAGENTA = { 1, 0, 1 };
   private static final double[] COLOR_CYAN = { 0, 1, 1 };
   private static final double[] COLOR_RED = { 1, 0, 0 };
   private static final double[] COLOR_GREEN = { 0, 1, 0 };
   private static final double[] COLOR_BLUE = { 0, 0, 1 };
   private static final double[] COLOR_WHITE = { 1, 1, 1 };
   private static final double[] COLOR_BLACK = { 0, 0, 0 };


   /**
    * COLOR_NAMES, COLOR_NAMES_SHORT and COLOR_VALUES are parallel arrays. Entry i in each
    * describes the same color, so reordering one without the others pairs names with the wrong RGB
    * triples.
    */
   private static final String[] COLOR_NAMES = { PropEditWidget.getResString("color.yellow"),
						 PropEditWidget.getResString("color.magenta"),
						 PropEditWidget.getResString("color.cyan"),
						 PropEditWidget.getResString("color.red"),
						 PropEditWidget.getResString("color.green"),
						 PropEditWidget.getResString("color.blue"),
						 PropEditWidget.getResString("color.white"),
						 PropEditWidget.getResString("color.black")};

   /**
    * Short names are lowercase because the lookup lowercases the typed text first, so "R" and "r"
    * both give red.
    */
   private static final String[] COLOR_NAMES_SHORT = { "y", "m", "c", "r", "g", "b", "w", "k" };

   private static final double[][] COLOR_VALUES = { COLOR_YELLOW,
						    COLOR_MAGENTA,
						    COLOR_CYAN,
						    COLOR_RED,
						    COLOR_GREEN,
						    COLOR_BLUE,
						    COLOR_WHITE,
						    COLOR_BLACK
   };

   /**
    * Static, so all instances share it. Every makeControls call puts the same eight keys again,
    * which only overwrites them with the same arrays.
    */
   private static Hashtable fShortNamesLookup = new Hashtable();


   public ColorComboboxWidget(String propertyName) { super(propertyName); }


   public ColorComboboxWidget(String propertyName, PropertyEnumChoices choices)
   {
       super(propertyName, choices);
   }

   public ColorComboboxWidget(String propertyName, Object[] enumVals) { super(propertyName, enumVals); }

   protected void makeControls(Object[] enumVals)
   {
      super.makeControls(enumVals);

      fControl.setTextEditable( true );

      for (int i=0; i<COLOR_NAMES_SHORT.length; i++){
	 fShortNamesLookup.put(COLOR_NAMES_SHORT[i], COLOR_VALUES[i]);
      }

   }

   public Component getWidget() { return fControl; }

   public Component getPrompt() { return fPrompt; }

   public void setPromptString(String promptStr) { fPrompt.setText(promptStr); }


   /**
   * This sets the numerical values for the enumeration.  This can and should
   * be called every time an object is selected, as the objects will more than
   * likely have different possible properties.  The standard colors are set
   * first; additional values passed in are appended and named with the
   * special names.
   */
   public void setEnumValues(Object[] enumVals)
   {
      // The eight standard colors always come first. Any extra values go after them, and the
      // custom-color item is always last.
      fEnumInfo.setEnumValues(COLOR_VALUES);
      fEnumInfo.setEnumNames(COLOR_NAMES);

      // Extra values are appended and named from SPECIAL_NAMES only when some are given. An empty
      // array leaves just the standard colors and the custom item.
      if (enumVals.length > 0){
	 fEnumInfo.appendEnumValues(enumVals, true);
	 fEnumInfo.setEnumNames(SPECIAL_NAMES);
      }

      // The custom-color string is added as a value so that choosing it reaches
      // updateFromControlString, which opens the picker instead of setting the property.
      fEnumInfo.appendEnumValues(new Object[] { this.CUSTOM_EDIT_STRING }, true);
      fControl.setItems(fEnumInfo.getEnumNames());
   }

   // Display names for the special enum values of color properties

   private static Hashtable makeSpecialNameHashtable()
   {
      // Capacity 6 with load factor 1 holds the five entries without rehashing.
      Hashtable hash = new Hashtable(6, 1);
      hash.put("none", PropEditWidget.getResString("color.enum.none"));
      hash.put("interp", PropEditWidget.getResString("color.enum.interp"));
      hash.put("flat", PropEditWidget.getResString("color.enum.flat"));
      hash.put("texturemap", PropEditWidget.getResString("color.enum.texturemap"));
      hash.put("auto", PropEditWidget.getResString("color.enum.auto"));
      return hash;
   }

   /**
    * An RGB triple is remembered so the custom picker opens on the current color. A value that is
    * not a known name falls through to initializeNotRecognized.
    */
   public void initialize(Object newColor)
   {
      if (newColor instanceof double[]){
	 fPreviousColor = double2color((double[])newColor);
      }

      try {
	 fControl.setText(fEnumInfo.getName(newColor), true);
      }
      catch (Exception e)
	 {
	    // Try to give the user an idea about what the color is
	    initializeNotRecognized(newColor);
	 }
   }



   /**
   * This function is called when the code in initialize fails.  This means
   * either:
   * 1. The object is a standard user-defined RGB [n by 3] array, or an
   *    RGB triple.
   * 2. The object is a string that isn't a known name.
   * 3. The object isn't a color and we need to give an error message.
    */
    protected void initializeNotRecognized(Object newVal)
    {
       String colorString;

       if (newVal instanceof double[]){
	 // The "##0.000" format gives three decimals, e.g. 0.5 shows as 0.500.
	 colorString = MatlabData.num2str((double[])newVal, new DecimalFormat( "##0.000"));
       }

       else if (newVal instanceof String){
	 colorString = (String)newVal;
       }


       else {
	  // Give the user an idea of what has happened
	  colorString = PropEditWidget.getResString("color.color.black");

	  // The status message names the property that could not be shown.
	  setStatusText(new StringBuffer(PropEditWidget.getResString("color.error.initbegin")).
			append(getProperty()).
			append(PropEditWidget.getResString("color.error.initend")).
			toString());
       }

      fControl.setText(colorString, true);

   }



   /**
   *  Checks to be sure we're dealing with a valid string
   */
   public void updateFromControlString()
   {


      String str = fControl.getText();
      String statusString = "";

      // Checks run in this order: custom picker, separator, unchanged text, enum names, short
      // names, typed triple.
      if (str.equals(this.CUSTOM_EDIT_STRING)){

	 ColorPicker colPick = new ColorPicker(fPreviousColor);
	 OkCancelDialog dialog = new OkCancelDialog(this, colPick);
	 boolean ok = dialog.activateDialog();

	 if (ok){
	    // The picker's 0-255 components are scaled to the 0..1 range the property uses.
	    propertyChanged(color2double(colPick.getSelectedColor()));
	 }
	 else {
	    // On cancel the previous text comes back and the property is left unchanged.
	    fControl.resetText();
	 }

      }

      // The separator can't be chosen as a value
      else if (str.equals("------------------")){
	 fControl.resetText();
      }

      else if (str.equals(fControl.fPreviousString)){

	 // Do nothing, the user selected the item already
	 // there.
      }

      else try {
	 // try the normal text forms
	 propertyChanged(fEnumInfo.getValue(str));
      }
      catch (Exception e)
	 {
	    // now try the short name
	    if (fShortNamesLookup.containsKey(str.toLowerCase())){
	       propertyChanged(fShortNamesLookup.get(str.toLowerCase()));
	    }
	    else {
	       // last attempt, maybe the user typed in the triple.
	       try {
		  propertyChanged(getDoubleValue(str));
	       }

	       catch (NumberFormatException n)
		  {
		     // A rejected triple restores the previous text and shows the parse message as status.
		     fControl.resetText();
		     statusString = n.getMessage();
		  }
	    }
	 }
      // Every path except a rejected triple passes an empty status string.
      setStatusText(statusString);
   }

   private double[] getDoubleValue(String str) throws NumberFormatException
   {
      double[] val = MatlabData.str2num(str);
      // Exactly three numbers are required. Text that parses to two or four numbers is rejected
      // with the localized message.
      if (val.length != 3){
	 throw new NumberFormatException(PropEditWidget.getResString("color.error.numberformat"));
      }
      return val;
   }

   protected static double[] color2double(Color col)
   {
      // Each 0-255 component is divided by 255, e.g. 128 becomes about 0.502.
      return new double[] { (double)col.getRed()/255.0,
			       (double)col.getGreen()/255.0,
			       (double)col.getBlue()/255.0 };
   }

   /**
    * This changes from a double array of colors to a color
    */
   private static Color double2color(double[] vals)
   {

      // Color's float constructor requires each component to be within 0.0 to 1.0.
      if (vals.length == 3){
	 return new Color((float)vals[0], (float)vals[1], (float)vals[2]);
      }

      else {
	 // Default to black, allowing the initialize to fail as usual
	 return Color.black;
      }

   }
}
