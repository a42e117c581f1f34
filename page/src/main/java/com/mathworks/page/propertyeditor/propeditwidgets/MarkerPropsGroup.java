package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.ResourceBundle;

/*
    This implements all the code necessary for assigning properties
    of the form (Line/Surface/etc)(Marker/MarkerSize/MarkerEdgeColor/MarkerFaceColor)

    To use this class, pass the common prefix for these properties to the constructor.

    @see PropEditPanel
*/
public class MarkerPropsGroup extends PropEditGroup
{
    /** Resource bundle */
    protected static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
	/** Display strings for the marker values. */
	public final static String[] MARKER_NAMES = 
		{ fRes.getString("marker.enum.plus"),
		  fRes.getString("marker.enum.circle"),
		  fRes.getString("marker.enum.asterisk"),
		  fRes.getString("marker.enum.point"),
		  fRes.getString("marker.enum.cross"),		  
		  fRes.getString("marker.enum.square"),
		  fRes.getString("marker.enum.diamond"),
		  fRes.getString("marker.enum.tridn"),
		  fRes.getString("marker.enum.triup"),
		  fRes.getString("marker.enum.trirt"),
		  fRes.getString("marker.enum.trilt"),
		  fRes.getString("marker.enum.pentagram"),
		  fRes.getString("marker.enum.hexagram"),
		  fRes.getString("marker.enum.none") };


	/** Simple Constructor */
	public MarkerPropsGroup( PropertyEnumChoices aChoices )
	{
		// An empty prefix yields the plain names Marker, MarkerSize, MarkerEdgeColor and
		// MarkerFaceColor.
		this( aChoices, "" );
	}
	
	/**
	 *	Calls the more complicated constructor with a version of the property list
	 *  formatted like "<foo>Marker" plus "<bar>MarkerSize" and such.
	 */
	public MarkerPropsGroup( PropertyEnumChoices aChoices, String aPrefix )
	{
		// Same prefix for all four properties, e.g. "Line" gives LineMarker, LineMarkerSize,
		// LineMarkerEdgeColor, LineMarkerFaceColor.
		this( aChoices, new String[] {aPrefix, aPrefix, aPrefix, aPrefix});
	}

    /** 
	 *	Complicated constructor that takes a separate prefix for each of the
	 *	Marker, MarkerSize, MarkerEdgeColor and MarkerFaceColor properties.
     */
    public MarkerPropsGroup( PropertyEnumChoices aChoices, String[] aPrefix )
    {
        // aPrefix needs at least four entries, used in order. A shorter array throws
        // ArrayIndexOutOfBoundsException below.
        super();
        
        setLabel( fRes.getString( "marker.group.label" ) );
        
        EnumComboboxWidget lWidget;
        lWidget = new EnumComboboxWidget( aPrefix[0]+"Marker", aChoices);
        // Prompts come from the resource bundle, not the prefixed names, so they read the same for
        // any prefix.
        lWidget.setPromptString( fRes.getString( "marker.prompt.marker" ) );
		lWidget.setEnumNames( MARKER_NAMES );
        this.add( lWidget );	
        
        DoubleComboboxWidget lNumberCombo = 
            new DoubleComboboxWidget( aPrefix[1]+"MarkerSize" );
        lNumberCombo.setPromptString( fRes.getString( "marker.prompt.markersize" ) );
        this.add( lNumberCombo );

        ColorComboboxWidget lColorWidget;
        lColorWidget = new ColorComboboxWidget( aPrefix[2]+"MarkerEdgeColor", aChoices );
        lColorWidget.setPromptString( fRes.getString( "marker.prompt.markeredgecolor" ) );
        this.add( lColorWidget );

        lColorWidget = new ColorComboboxWidget( aPrefix[3]+"MarkerFaceColor" , aChoices );
        lColorWidget.setPromptString( fRes.getString( "marker.prompt.markerfacecolor" ) );
        this.add( lColorWidget );
    }
}
