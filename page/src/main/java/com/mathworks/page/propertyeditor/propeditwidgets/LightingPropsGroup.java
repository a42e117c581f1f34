/*
 * Lays out a two-column lighting editor. The left column holds combo boxes for FaceLighting,
 * EdgeLighting and BackFaceLighting plus a material chooser, above a panel with an add-light
 * button and a button that edits the lights of the parent. The right column shows a material
 * preview. The add-light button is registered with an MWCommandCenter whose target is this group,
 * and doCommand answers it by sending a jpropeditutils evaluation request for the edited handles
 * through propertyActionPerformed. makeControls creates the command center first because building
 * the axes-lights panel registers the button with it.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.command.MWCommandCenter;
import com.mathworks.mwt.command.MWCommandTarget;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.panels.hg.LightMultiGroup;
import com.mathworks.page.utils.HGPreview;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

/** 
    This group provides several controls for accessing the 'lighting' properties,
    an axes lights panel and a material preview.
    @see PropEditPanel
*/
public class LightingPropsGroup extends PropEditGroup implements MWCommandTarget
{
    /** Resource bundle */
    protected static ResourceBundle fRes = 
            ResourceBundle.getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup");
    
    /** public constant for the tab name */
    public static final String      TAB_LIGHTING = fRes.getString( "lighting.tabname" );
    
    private HandleButtonWidget fEditAxesLights;

	/**  Command ID marker used to identify this button as a command source. */
	private static final int	ADD_LIGHT	= 20;
	
	/** Display strings for enum values. */
	public static final String[] LIGHT_NAMES = { fRes.getString("lighting.enum.none"),
												 fRes.getString("lighting.enum.flat"),
												 fRes.getString("lighting.enum.gouraud"),
												 fRes.getString("lighting.enum.phong")};

														
	/**
	 * Routes clicks from registered buttons to doCommand by their command ID; it is created in
	 * makeControls.
	 */
	private MWCommandCenter fCmdCtr;

    
    /** Simple constructor */
    public LightingPropsGroup ( PropertyEnumChoices aChoices )
    {
        super();
        makeControls( aChoices );
    }
    
    protected void makeControls( PropertyEnumChoices aChoices )
    {
		// This must exist before getAxesLightsPanel registers the add-light button with it.
		fCmdCtr = new MWCommandCenter(this);

        // One row and two columns: properties and lights on the left, the preview on the right.
        this.setLayout(
            new GridLayout( 1, 2, PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP ));

        MWPanel lPanel = new MWPanel( new BorderLayout( PropEditPanel.DEFAULT_HGAP, 
                                                        PropEditPanel.DEFAULT_VGAP ));
		
		lPanel.add( getPropertyPanel( aChoices ), BorderLayout.CENTER );
		lPanel.add( getAxesLightsPanel( aChoices ), BorderLayout.SOUTH );
		this.add( lPanel );
		this.add( getExamplePanel( this ) );
    }
	
	private PropEditPanel getPropertyPanel( PropertyEnumChoices aChoices )
	{
		PropEditPanel lPanel = new PropEditPanel( this );
		lPanel.setLabel( fRes.getString( "lighting.grouplabel.props" ) );
		lPanel.setLayout( new VertFlowLayout(3, true) );
		
        EnumComboboxWidget lEnumWidget = new EnumComboboxWidget( "FaceLighting", aChoices );
		// FaceLighting and EdgeLighting both use the same four LIGHT_NAMES as display strings.
		lEnumWidget.setEnumNames( LIGHT_NAMES );
        lPanel.add( lEnumWidget );

        lEnumWidget = new EnumComboboxWidget( "EdgeLighting", aChoices );
		lEnumWidget.setEnumNames( LIGHT_NAMES );
        lPanel.add( lEnumWidget );

        // The material chooser takes no choices, because it installs its own predefined materials.
        lPanel.add( new MaterialComboboxWidget() );

		lEnumWidget = new EnumComboboxWidget( "BackFaceLighting", aChoices );
		lEnumWidget.setEnumNames(
			new String[] { fRes.getString("lighting.bfl.unlit"),
						   fRes.getString("lighting.bfl.lit"),
						   fRes.getString("lighting.bfl.reverselit") });
        lPanel.add( lEnumWidget );
		
		return lPanel;
	}
	
	private PropEditPanel getAxesLightsPanel( PropertyEnumChoices aChoices )
	{
        PropEditPanel lPanel = new PropEditPanel(this);
		lPanel.setLabel( fRes.getString("lighting.grouplabel.axeslights"));
		lPanel.setLayout(
			new GridLayout( 2, 1, PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP ));

		MWButton lCreateButton = new MWButton( fRes.getString("lighting.button.addlight") );
		lCreateButton.setFont( this.getFont() );
		// Registering the button under ADD_LIGHT lets doCommand tell its clicks apart, and the
		// command is enabled right away.
		fCmdCtr.addCommandSource( lCreateButton, ADD_LIGHT );
		fCmdCtr.setCommandEnabled( ADD_LIGHT, true);
		lPanel.add( lCreateButton );
	
		fEditAxesLights = new HandleButtonWidget( "Parent" );
		fEditAxesLights.setButtonString(fRes.getString("lighting.button.editlights"));
		fEditAxesLights.setHasPrompt( false );
		fEditAxesLights.setEditedPanel( LightMultiGroup.TAB_LIGHTS );
		fEditAxesLights.setButtonClickMessage(fRes.getString("lighting.button.message.editlights"));
		lPanel.add( fEditAxesLights );

		return lPanel;
	}
	
	private MWPanel getExamplePanel( PropEditGroup aGroup )
	{
		PropEditPanel lPanel = new PropEditPanel( aGroup );

		lPanel.setLabel( fRes.getString( "group.label.example" ) );
		lPanel.setLayout( new BorderLayout( 5, 5 ) );
		// The preview covers every lighting and material property this group edits.
		lPanel.add( new MaterialPreview( this ), BorderLayout.CENTER );
		
		return lPanel;
	}

	/**
	 * Gives HGPreview the names of the eight properties to preview: the three lighting enums and
	 * the five material values.
	 */
	private static class MaterialPreview extends HGPreview
	{
		private LightingPropsGroup group;
		public String[] getPreviewedProperties()
		{
			return new String[] { "AmbientStrength", "BackFaceLighting",
								  "DiffuseStrength", "EdgeLighting",
								  "FaceLighting", "SpecularColorReflectance",
								  "SpecularExponent", "SpecularStrength" };
		}
		
		MaterialPreview( LightingPropsGroup aGroup )
		{
		    super();
			group = aGroup;
		}

	}

    /**
     * 	Handles the add-light button command.
     */
	public void doCommand( int aCommandNumber )
	{
		// Command numbers other than ADD_LIGHT are ignored.
		switch( aCommandNumber ){
			case ADD_LIGHT:
				addLight();
				return;
		}
	}

    /**
     * Asks MATLAB to add a light for the edited objects.
     */
	private void addLight()
	{
		// Packs 'jaddlight' and the current handles, converted to doubles, as arguments for
		// jpropeditutils, and passes the request through propertyActionPerformed the same way as a
		// property edit.
		propertyActionPerformed(
			new MLEval( "jpropeditutils", 
						new Object[] {
							"jaddlight",
							HGHandle.getHandlesAsDouble( getHandle() )
						}, 1));
	}

}
