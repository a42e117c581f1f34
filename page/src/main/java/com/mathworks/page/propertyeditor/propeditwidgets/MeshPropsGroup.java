/*
 * Builds the edge and line widgets for the selected object. The LineStyle and LineWidth widgets
 * are always added. The edge color, MeshStyle, EdgeLighting and EdgeAlpha widgets are added only
 * when the PropertyEnumChoices reports that property, and widgets appear in the order the code
 * reaches them. Display names for the enum choices come from the resource bundle held in fRes.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.PropertyEnumChoices;

import java.util.ResourceBundle;

/**
 * Widgets for a surface.  This is an example of how to make in individual 
 * PropEditGroup.
 * This group is shown when a surface is selected.
 */
public class MeshPropsGroup extends PropEditGroup {

    protected static ResourceBundle fRes = 
        ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");

    /**
     * This array is built while the class initializes. It must come after fRes because static
     * fields are set in textual order, and moving it above fRes would read a null bundle.
     */
    public  static final String[] LINE_STRINGS  = {
            fRes.getString("mesh.linestyle.solid"), 
            fRes.getString("mesh.linestyle.dashed"),
            fRes.getString("mesh.linestyle.dotted"),
            fRes.getString("mesh.linestyle.dashdot"),
            fRes.getString("mesh.linestyle.none")
        };
    
    public MeshPropsGroup(PropertyEnumChoices choices)  {
        
        // Create default group with label
        setLabel( fRes.getString("mesh.group.label") );
        
        EnumComboboxWidget linestyle;
        linestyle  = new EnumComboboxWidget("LineStyle" , choices );
        linestyle.setEnumNames( LINE_STRINGS );
        add( linestyle );
        
        DoubleComboboxWidget linewidth;
        linewidth  = new DoubleComboboxWidget( "LineWidth" );
        add( linewidth );
  
        
        // EdgeColor takes precedence over Color, so at most one color widget is added, and none is
        // added if neither property is present.
        if ( choices.containsProperty("EdgeColor") ) { 
            ColorComboboxWidget edgecolor;
            edgecolor  = new ColorComboboxWidget("EdgeColor", choices );
            // ProcessName first tries the resource key prop.Color. Failing that, "Color" has no
            // capital after its first letter, so it comes back unchanged as "Color".
            edgecolor.setPromptString( PropEditWidget.ProcessName("Color") );// Color is used to indicate surface
            add( edgecolor );
        } else if ( choices.containsProperty("Color") ) {
            ColorComboboxWidget edgecolor;
		    edgecolor  = new ColorComboboxWidget("Color", choices );
		    add( edgecolor );
        } 
        
        if ( choices.containsProperty("MeshStyle") ) { 
            EnumComboboxWidget meshstyle;
            meshstyle  = new EnumComboboxWidget("MeshStyle" , choices );
            meshstyle.setEnumNames( new String[] { fRes.getString("mesh.meshstyle.both"),
            										fRes.getString("mesh.meshstyle.row"),
            										fRes.getString("mesh.meshstyle.column") } );
            meshstyle.setPromptString(  fRes.getString("mesh.prompt.meshstyle") );
            add( meshstyle ); 
        }
        
        if ( choices.containsProperty("EdgeLighting") ) { 
            EnumComboboxWidget edgelighting;
            edgelighting  = new EnumComboboxWidget("EdgeLighting" , choices );
            edgelighting.setPromptString( fRes.getString("mesh.prompt.edgelighting") );
            // Reuses the lighting group's names so that edge lighting choices read the same as
            // they do in that group.
            edgelighting.setEnumNames( LightingPropsGroup.LIGHT_NAMES );
            add( edgelighting );
        }
        
        if ( choices.containsProperty("EdgeAlpha") ) { 
            TransparencyComboboxWidget edgealpha;
		    // Besides the reported choices, this widget's setEnumValues lists the values 1, 0.5
		    // and 0 first. A typed number is accepted only if it lies between 0 and 1.
		    edgealpha  = new TransparencyComboboxWidget("EdgeAlpha" , choices );
		    edgealpha.setPromptString( fRes.getString("mesh.prompt.edgealpha") );
		    add( edgealpha );
        }
    }
}
