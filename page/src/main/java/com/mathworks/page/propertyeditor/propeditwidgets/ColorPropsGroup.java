/*
 * Builds a property-editor group of color widgets in two stacked panels: CData controls on top and
 * color combo boxes below. The constructor calls two static builders, and each one makes a
 * PropEditPanel owned by this group. The same PropertyEnumChoices is handed to the widgets that
 * take it. Labels and prompts come from one resource bundle loaded when the class initializes.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 *  Contains the GroupBox with useful color properties.
 *  Divides the group into two sections:
 *  1) CData and associated properties.
 *  2) Color properties like FaceColor, EdgeColor...
 * 
 *
 */
public class ColorPropsGroup extends PropEditGroup {


    /** Localized strings.
     */
    protected static ResourceBundle fRes = 
	ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /**
     * Static initializers run in textual order, so fRes must stay declared above this line; a
     * missing key throws MissingResourceException during class loading.
     */
    public static final String TAB_COLOR = fRes.getString("color.tabname");

    public ColorPropsGroup(PropertyEnumChoices enumChoices)
    {
	super();

	setLayout(new BorderLayout( 5, 5));
	
	// NORTH keeps the CData panel at its preferred height, while CENTER gives the property panel
	// whatever space is left.
	add(getCDataPanel(this, enumChoices), BorderLayout.NORTH);

	add(getPropertyPanel(this, enumChoices), BorderLayout.CENTER);
    }



    private static PropEditPanel getPropertyPanel(PropEditGroup parentGroup, 
						  PropertyEnumChoices enumChoices )
    {
	// Main Panel

	PropEditPanel panel = new PropEditPanel(parentGroup);
	panel.setLabel(fRes.getString("color.group.props"));
	panel.setLayout(new VertFlowLayout(3, true));

	String[] propsArray = { "FaceColor",
				"EdgeColor",
				"MarkerFaceColor",
				"MarkerEdgeColor" };
	
	// All four combo boxes share one enumChoices object.
	for (int i=0; i<propsArray.length; i++){
	    panel.add(new ColorComboboxWidget(propsArray[i], enumChoices));
	}

	return panel;
    }


    private static PropEditPanel getCDataPanel(PropEditGroup parentGroup,
					       PropertyEnumChoices enumChoices)
    {
	
	PropEditPanel panel = new PropEditPanel(parentGroup);
	panel.setLabel(fRes.getString("color.group.props"));
	// Line 1
	
	PropEditWidget widget = new DataComboboxWidget("CData");
	widget.setPromptString(fRes.getString("color.prompt.cdata"));
	// CData comes first, then the colormap widget built with NAME_LONG, then the CDataMapping
	// checkbox.
	panel.add(widget);
	
	// Line 2
	panel.add(new ColormapWidget(ColormapWidget.NAME_LONG));
	
	
	// Line 3
	widget = new CheckboxWidget("CDataMapping", enumChoices);
	((CheckboxWidget)widget).setBooleanValues(new Object[] { "scaled", "direct" });
	widget.setPromptString(fRes.getString("color.prompt.cdatamapping"));
	
	panel.add(widget);
		
	return panel;
    }

    
}
