/*
 * Edits the five material properties as one editable combo box, where each entry stands for a
 * five-element double vector in PROPERTY_NAMES order. Initializing from a PropertyPair gathers the
 * values into fPreviousMaterial, then shows a matching preset name, a mixed-values marker, or the
 * numbers as text. When the user commits text, there are three paths. A preset name sends that
 * preset's vector. The custom entry opens a modal MaterialPropsGroup dialog and dispatches its
 * queued actions. Any other text is parsed as numbers and clamped by validateMaterial. Every path
 * that sends values builds one PropertyPair covering all five properties.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.dialogs.ModalPropertyEditor;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.PropertyActionQueue;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;

import java.util.ResourceBundle;

/**
	Multiple combo box that brings up the material editor when the custom
	options are chosen.
*/
public class MaterialComboboxWidget extends EnumComboboxWidget
{
    static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

	/**
	 * Bounds by PROPERTY_NAMES index: the three strengths and the reflectance lie in 0 to 1, and
	 * the exponent is at least 1 with no practical upper limit.
	 */
	public static final double[] MAX_VALUES = new double[] {	1.0, 1.0, 1.0,
																Double.MAX_VALUE,
																1.0 };
	public static final double[] MIN_VALUES = new double[] {	0.0, 0.0, 0.0,
																1.0,
																0.0 };

	public static final String[] PROPERTY_NAMES = new String[] {
								"AmbientStrength",
								"DiffuseStrength",
								"SpecularStrength",
								"SpecularExponent",
								"SpecularColorReflectance" };

	/**
	 * The last known material, which seeds the custom dialog; it starts with the same numbers as
	 * MATERIAL_DEFAULT.
	 */
	private double[] fPreviousMaterial = new double[] {0.3, 0.6, 0.9, 10.0, 1.0 };
	

	/**
	 *	Constant material description
	 */
	private static final double[] MATERIAL_SHINY =	new double[] {0.3, 0.6, 0.9, 20.0, 1.0 };
	private static final double[] MATERIAL_DULL =	new double[] {0.3, 0.8, 0.0, 25.0, 1.0 };
	private static final double[] MATERIAL_METAL =	new double[] {0.3, 0.3, 1.0, 25.0, 0.5 };
	private static final double[] MATERIAL_DEFAULT = new double[] {0.3, 0.6, 0.9, 10.0, 1.0 };
	/**
	 * All -1 values mark a selection whose objects disagree; initializeNotRecognized shows it as
	 * mixed instead of as numbers.
	 */
	private static final double[] MATERIAL_MIXED = new double[] {-1, -1, -1, -1, -1};

	/**
	 *	Strings
	 */
	private static final String[] MATERIAL_NAMES = new String[] {
								"Shiny",
								"Dull",
								"Metal",
								"Default" };
	/**
	 * Parallel to MATERIAL_NAMES: the name at index 0, Shiny, maps to MATERIAL_SHINY, and so on.
	 */
	private static final double[][] MATERIAL_VALUES = new double[][] { 
								MATERIAL_SHINY,
								MATERIAL_DULL,
								MATERIAL_METAL,
								MATERIAL_DEFAULT };

	private static final String CUSTOM_EDIT_STRING =
		fRes.getString("material.option.custom_material");

	/**
	 *	Creates a combo with dialog edit support.
	 */
	public MaterialComboboxWidget()
	{
		// Starts with no enum values, because setEnumValues ignores its argument and installs the
		// presets.
		super( fRes.getString("material.property"),
			   new Object[0] );
	}
	
	/**
	 *	Override to provide editable combo's support.
	 * @param aEnumValues String[] the values for this widget to display
	 */
	protected void makeControls( Object[] aEnumValues )
	{
		super.makeControls( aEnumValues );
		// Editable text lets the user type a vector of numbers directly.
		fControl.setTextEditable( true );
	}
	
	/**
	 *	Ignores the argument and installs the predefined materials plus the
	 *	custom edit entry.
	 */
	public void setEnumValues( Object[] aEnumValues )
	{
		fEnumInfo.setEnumValues( MATERIAL_VALUES );
		fEnumInfo.setEnumNames( MATERIAL_NAMES );
		// The custom entry is appended after the four presets, so it comes last in the list.
		fEnumInfo.appendEnumValues( new Object[] {CUSTOM_EDIT_STRING}, true );
		fControl.setItems( fEnumInfo.getEnumNames() );
	}
	
	/**
	 *	@param aMaterial double[] material properties 
	 */
	public void initialize( double[] aMaterial )
	{
		// A vector of any length other than five is ignored and leaves the display unchanged.
		if (aMaterial.length != PROPERTY_NAMES.length ) return;

		fPreviousMaterial = aMaterial;
		try {
			// If no preset name is found for the vector, the exception path shows it as numbers or
			// as the mixed marker.
			fControl.setText( fEnumInfo.getName( aMaterial ), true );
		}
		catch( Exception e ) {
			initializeNotRecognized( aMaterial );
		}
	}
	
	protected void initializeNotRecognized( Object aValue )
	{
		if (aValue instanceof double[])
			initializeNotRecognized( (double[]) aValue );
	}
	
	protected void initializeNotRecognized( double[] aValue )
	{
		if (MatlabData.equals( aValue, MATERIAL_MIXED ) )
			fControl.setText( "-- mixed values --", true );
		else 
			fControl.setText( MatlabData.num2str( aValue ), true );
	}
	 
	/**
	 *	Get the values from the PropertyPair.
	 */
	public void initialize( PropertyPair aValueSet )
	{
		boolean lDidInit = false;
		String lToolTip = "";

		for (int i = 0; i < PROPERTY_NAMES.length; i++) {
			if (aValueSet.containsProperty( PROPERTY_NAMES[i]) ) {
				if (aValueSet.isMultiple( PROPERTY_NAMES[i]) ) {
					// A clone is needed because later calls write into fPreviousMaterial element
					// by element, which would otherwise change the shared MATERIAL_MIXED constant.
					// One mixed property marks the whole material as mixed and stops the scan.
					fPreviousMaterial = MATERIAL_MIXED.clone();
					lToolTip = fRes.getString("material.tooltip.mixed");
					lDidInit = true;
					break;
				}

				try {
					// Only the first element of an array value is used. A non-numeric value keeps
					// the previous entry, and that entry still goes into the tooltip.
					fPreviousMaterial[i] = getDoubleValue( aValueSet.getValue(PROPERTY_NAMES[i]) );
					lDidInit = true;
				}
				catch( Exception e ) {
					// ignore non-numeric values
				}
				lToolTip += PROPERTY_NAMES[i]  + ": " + MatlabData.convertToText( fPreviousMaterial[i] ) + "\n";
			} 
		}


		// If none of the five properties is present, the display and tooltip are left untouched.
		if (lDidInit) {
			initialize( fPreviousMaterial );
			getToolTip().setText( lToolTip );
		}

	}
				
	private double getDoubleValue( Object aValue ) throws Exception
	{
		if (aValue instanceof Double)
			return ((Double) aValue).doubleValue();
		else if (aValue instanceof double[])
			return getDoubleValue( (double[]) aValue );
		else if (aValue instanceof Integer)
			return ((Integer)aValue).doubleValue();
		throw new Exception( fRes.getString( "material.error.no_double" ) );
	}
	
	private double getDoubleValue( double[] aValue ) throws Exception
	{
		return aValue[0];
	}
		
	/**
	 *	Values can be changed either by selecting
	 *  a  material in the menu or by editing the values directly. If the
	 *  custom edit string is selected, then the properties are edited
	 *  via a dialog.
	 */
	public void updateFromControlString()
	{
		String lText = fControl.getText();
		// The custom entry opens a modal dialog seeded with the last known material; a null queue
		// means there are no actions to dispatch.
		if (lText.equals( CUSTOM_EDIT_STRING )) {
			try {
				ModalPropertyEditor lDialog = 
					new ModalPropertyEditor( new MaterialPropsGroup( new PropertyEnumChoices() ),
											 getBroker() );
				lDialog.initialize( getPropertyPairs( fPreviousMaterial ) );
				PropertyActionQueue lQueue = lDialog.activateDialog();
				// Restores the text whether or not the dialog returned actions, and before any
				// actions are dispatched.
				fControl.resetText();
				if (lQueue == null)
					return;

				lQueue.dispatchActions( this );
			}
			catch( Exception e ) {
				fControl.resetText();
			}
		}
		else if (lText.equals( "------------------")) {
			// Choosing the dashed entry only restores the text and sends nothing.
			fControl.resetText();
		}
		else if (!lText.equals( fControl.fPreviousString )) {
			try {
				propertyChanged( (double[]) fEnumInfo.getValue( lText ) );
			}
			catch (Exception e) {
				try {
					propertyChanged( validateMaterial( MatlabData.str2num( lText ) ) );
				}
				catch (NumberFormatException nfe) {
					fControl.resetText();
					setStatusText( nfe.getMessage() );
				}
			}
		}
	}
	
	public void propertyChanged( double[] aValueSet )
	{
		propertyChanged( getPropertyPairs( aValueSet ) );
	}
	
	private PropertyPair getPropertyPairs( double[] aMaterial )
	{
		if (aMaterial != null ) {
			PropertyPair lPropPair = new PropertyPair( getHandle() );
			for (int i = 0; i < PROPERTY_NAMES.length; i++)
				lPropPair.put( PROPERTY_NAMES[i], new Double( aMaterial[i] ), false );
			return lPropPair;
		} else {
			return null;
		}
	}
	
	/**
	 *	Clamps properties to valid values.
	 */
	private double[] validateMaterial( double[] aMaterial )
	{
		// Clamps each entry, e.g. "2 0.5 0.5 0 1" becomes {1, 0.5, 0.5, 1, 1}. Missing trailing
		// entries take their minimum and extra entries are dropped.
		double[] lMarray = MIN_VALUES.clone();

		for (int i = 0; i < aMaterial.length && i < lMarray.length; i++) {
			if (aMaterial[i] < MIN_VALUES[i]) {
				lMarray[i] = MIN_VALUES[i];
			} else if (aMaterial[i] > MAX_VALUES[i]) {
				lMarray[i] = MAX_VALUES[i];
			} else {
				lMarray[i] = aMaterial[i];
			}
		}

		return lMarray;
	}

	public String getHelpTopicKey()
	{
		// Help is keyed on the first property name, AmbientStrength.
		return PROPERTY_NAMES[0];
	}


}
