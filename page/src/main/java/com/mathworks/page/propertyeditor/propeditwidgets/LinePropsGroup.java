/*
 * Adds three widgets under a localized label: a LineStyle enum combo, a LineWidth number combo and
 * a Color combo, in that order.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.ResourceBundle;

/** 
    This group provides controls for the LineStyle, LineWidth and Color
	properties.
	@see PropEditPanel
	@see MarkerPropsGroup
*/ 
public class LinePropsGroup extends PropEditGroup
{
    /** Resource bundle */
    protected static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /** Constructor */
    public LinePropsGroup( PropertyEnumChoices aChoices )
    {
        super();
        
        setLabel( fRes.getString( "line.group.label" ) );
        
        EnumComboboxWidget lLineStyle = new EnumComboboxWidget( "LineStyle", aChoices );
		// The line style display names are shared with MeshPropsGroup instead of being defined
		// here.
		lLineStyle.setEnumNames(MeshPropsGroup.LINE_STRINGS);
        this.add( lLineStyle );
        this.add( new DoubleComboboxWidget( "LineWidth" ) );
        this.add( new ColorComboboxWidget( "Color" , aChoices) );
    }
}
