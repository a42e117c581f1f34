/*
 * Builds a scrolling inspector with one editing widget for each property that a
 * PropertyEnumChoices lists, choosing each widget's kind from the property name and its current
 * value. The constructor puts an opaque PropEditPanel, brokered by this group, inside a scroll
 * panel of fixed size. initialize fills that panel only while choices are still pending, then
 * passes the values to the base class so the new widgets show them. Property names are sorted
 * before widgets are added, and any name whose widget cannot be made is left out.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWContainer;
import com.mathworks.mwt.MWScrollPanel;
import com.mathworks.mwt.decorations.Decorations;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.util.QSortAlgorithm;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class InspectorGroup
	extends PropEditGroup
{
	private PropEditPanel fMainPanel;
	private MWScrollPanel fScrollPanel;
	/**
	 * Source of property names and enum options; it stays non-null only until the first initialize
	 * has built the widgets.
	 */
	private PropertyEnumChoices fEnumChoices = null;

	public InspectorGroup( PropertyEnumChoices aEnumChoices )
	{
		super();
		fEnumChoices = aEnumChoices;
		this.setLayout(
			new BorderLayout( PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP ));
		
		fMainPanel = new PropEditPanel();

		fMainPanel.setBroker( this );
		fMainPanel.setInsets( PropEditPanel.DEFAULT_INSETS );

		fMainPanel.setBackground(Decorations.getColor( 1 ));
		((MWContainer)fMainPanel).setOpaque(true);		

		// Preferred and maximum size are both 400 by 300, so the viewport never grows past that
		// and extra rows scroll instead.
		fScrollPanel = new MWScrollPanel( fMainPanel ){
		    public Dimension getPreferredSize()
			{
			    return new Dimension( 400, 300 );
			}
			public Dimension getMinimumSize()
			{
			    return new Dimension( 50, 50 );
			}
			public Dimension getMaximumSize()
			{
				return new Dimension( 400, 300 );
			}
		};
		// scroll panels are added here in case of large number of controls
		add( fScrollPanel, BorderLayout.CENTER ); 
	}
	
	// gets called by the framework
	public void initialize( PropertyPair aPropList )
	{
		// The widgets must exist before the base initialize runs, so that it can pass values to
		// them.
		if( fEnumChoices != null )
			makeControls( aPropList );
		
		super.initialize( aPropList );
	}

	
	private void makeControls( PropertyPair aPropList )
	{		
		PropEditWidget widget;
		fMainPanel.removeAll();
		
		clearPropertyChangerList();

		String[] lControlList = fEnumChoices.getPropertyList();

		new QSortAlgorithm().sort( lControlList );

		for( int i = 0; i < lControlList.length; i++ ){
			try {
				widget = makeWidget( lControlList[i], 
									 fEnumChoices.getOptionValues(lControlList[i]),
									 aPropList.getValue(lControlList[i]) );
				fMainPanel.add( widget );			
			} catch (Exception e) {
				// properties without a suitable widget are skipped
			}
		}
		fMainPanel.setSize(fMainPanel.getPreferredSize()); 
		// Clearing the choices makes every later initialize reuse the widgets built here instead
		// of rebuilding them.
		fEnumChoices = null;
	}

	private PropEditWidget makeWidget( String aName,
									   Object[] aEnums,
									   Object aValue ) throws Exception
	{
		PropEditWidget widget = null;
		MatlabData lMatVal = new MatlabData( aValue );

		// These names are rejected by throwing, and makeControls catches the exception so they get
		// no row.
		if( aName.equalsIgnoreCase("parent") ||
			aName.equalsIgnoreCase("children") ||
			aName.equalsIgnoreCase("children") ||
			aName.equalsIgnoreCase("uicontextmenu" ) ||
			aName.equalsIgnoreCase("userdata" ) ){
			throw new Exception("Could not create widget");
		} else{
			// The checks run in order, with name suffixes first. For example, FaceColor gets a
			// color combo even if its value is a double array. A one-element double array gets a
			// spinner and a longer one gets a data combo. A name ending in Fcn gets a string field
			// even when its value is not a string.
			if(aName.endsWith("Color"))
				widget = new ColorComboboxWidget(aName,(String[]) aEnums);
			else if (aName.endsWith("Data"))
				widget = new DataComboboxWidget(aName);
			else if (aName.endsWith("Alpha"))
				widget = new TransparencyComboboxWidget(aName, aEnums);
			else if (lMatVal.isDoubleArray())
				if (lMatVal.makeDoubleArray().length == 1)
					widget = new DoubleSpinnerWidget(aName);
				else
					widget = new DataComboboxWidget(aName);
			else if (aEnums.length > 0)
				widget = new EnumComboboxWidget(aName, aEnums);
			else if (lMatVal.isString()|| aName.endsWith("Fcn"))
				widget = new EditfieldWidget(aName, EditfieldWidget.STRING);
			else if (lMatVal.isDouble()){
				widget = new DoubleSpinnerWidget(aName);
			}
			else {
				widget = new DataComboboxWidget(aName);
			}
		}
		
		widget.setPromptString(aName);
		return widget;
	}
}
