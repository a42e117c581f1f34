package com.mathworks.page.datamgr.linkedplots;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJSpinner;
import com.mathworks.widgets.desk.DTTitleButton;
import com.mathworks.page.datamgr.utils.ArrayEditorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel shown at the top of a figure listing the linked graphics.
 */
public class LivePlotPanel extends MJPanel {
	
    public MJSpinner fLegendSpinner;
    
    public MJLabel fErrorLabel;
    
    public MJLabel fEditLabel = new MJLabel();
    
    public MJPanel fLegendPanel;
    
    // True when the graphics have no valid data sources
    public boolean fErrorState = false;
    
    /**
     * All arrays are parallel, indexed by graphic. The constructor ends by filling the legend,
     * which may be deferred to the EDT.
     */
    public LivePlotPanel(final FigurePeer peer, final String[] graphicsName, final String[] appObjName, 
    			final double[] red, final double[] green, final double[] blue)
    {
    	super(new BorderLayout(5,5));
    	    	
    	this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    	
    	MJLabel iconLabel = new MJLabel(
    			"<html> &&nbsp&nbsp&nbsp <font color=blue>  <u>Linked variables</u>:</font></html>",
    			new ImageIcon( LivePlotPanel.class.getResource( "/com/mathworks/page/datamgr/resources/chain.gif" ) ),
    			SwingConstants.LEFT );
    	iconLabel.setBackground(Color.white);
    	iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 8, 2));
    	this.add(iconLabel,BorderLayout.WEST);
    	
    	MJPanel center = new MJPanel(new BorderLayout(5,5));
    	
    	fLegendSpinner = new MJSpinner();

    	fLegendSpinner.setBackground(Color.white);
    	// Create the SpinView for the legend text
    	fLegendSpinner.setEditor(new LegendEditor(fLegendSpinner));
    	// Wraps the spinner's current border in padding instead of replacing it.
    	fLegendSpinner.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4,5,4,5),fLegendSpinner.getBorder()));

    	fErrorLabel = new MJLabel("Graphics have no valid data sources. Click following to fix:");
    	fErrorLabel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
    	fErrorLabel.setForeground(Color.red);
    	fErrorLabel.setBackground(Color.white);
    	fLegendPanel = new MJPanel(new BorderLayout());

    	fEditLabel.setBackground(Color.white);
    	fEditLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,15));
    	
    	fEditLabel.setText("<html><font color = blue><u>Edit linkage</u>...</font></html>");
    	
    	fEditLabel.setToolTipText("Click to establish a live link between variables and graphics. Changes in variables will automatically update the plot.");
    	fEditLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event)
			{
				// If graphic currently has no valid data sources i.e. fErrorState
				if( fErrorState )
				{
					// Graphic left with no valid data sources.
					Matlab matlab = new Matlab();
					// Asks MATLAB for one return value, expected to be a Boolean. On a nonzero
					// status the panel stays in the error state; on false nothing changed; on true
					// the error state is cleared.
					matlab.feval("datamanager.linkagecallback",null,1, new MatlabListener() {
						
						public void matlabEvent(MatlabEvent event)
						{
							// If command failed, stay in the error state
							if( Matlab.getExecutionStatus(event.getStatus()) != 0 )
							{
								setErrorState(true);
								return;
							}
							
							// If command succeeded,check the return value
							// If return value is false, no change in DataSource for graphics
							if( !((Boolean)event.getResult()).booleanValue() )
							{
								return;
							}
							else
							{
								setErrorState(false);
								
							}
						}
					});
				}
				else
				{
					Object args[] = null;
					// Outside the error state, this opens the source dialog. No listener is
					// passed, so the result is ignored.
					new Matlab().feval("datamanager.sourceDialogBuilder", args, 1,( MatlabListener )null );
				}
			}
		});

    	fLegendPanel.setBackground(Color.white);
    	
    	fLegendPanel.add(fEditLabel, BorderLayout.EAST);
    	center.add(fLegendPanel, BorderLayout.CENTER);
    	
    	DTTitleButton closeButton = new DTTitleButton(5);
		closeButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// Hides only this panel. Unlike utSetVisible, it does not restore the figure
				// window's size.
				LivePlotPanel.this.setVisible(false);
			}
		});
		this.add(closeButton, BorderLayout.EAST);
		this.add(center,BorderLayout.CENTER);
    	this.setBackground(Color.white);
    	    	
    	showGraphicsNames(peer,graphicsName,appObjName,red,green,blue);
    }
       
    
    /**
    * Set the error state, i.e. whether the graphics have no valid data source
    * @param error: a boolean flag, true when the graphics have no valid data source
    */
    public void setErrorState(final boolean error)
    {
    	// Off the EDT, the change is queued, so fErrorState is updated only later.
    	if( SwingUtilities.isEventDispatchThread() )
    	{
    		utSetErrorState(error);
    	}
    	else
    	{
    		SwingUtilities.invokeLater(new Runnable(){
    			public void run()
    			{
    				utSetErrorState(error);
    			}
    		});
    	}
    }
    
    
    /**
     * Utility SetErrorState to be actually invoked in event dispatch thread
     * @param error 
     * 	True: When Error occurs
     *  False: When all graphic are fixed. 
     */
    private void utSetErrorState(boolean error)
    {
    	// Safe to repeat with the same value: removing an absent child does nothing, and re-adding
    	// a child first detaches it.
    	fErrorState = error;
    	if( fErrorState )
    	{
    		fLegendPanel.remove(fLegendSpinner);
    		fLegendPanel.add(fErrorLabel,BorderLayout.WEST);
    		fEditLabel.setText("<html><font color = blue><u>create linkage</u>...</font></html>");
    	}
    	else
    	{
    		fLegendPanel.add(fLegendSpinner,BorderLayout.CENTER);
    		fLegendPanel.remove(fErrorLabel);
    		fEditLabel.setText("<html><font color = blue><u>edit linkage...</u></font></html>");
    	}
    	fLegendPanel.repaint();
    }
    
    /**
	 * Spinner editor showing the name and icon of the current legend entry.
	 */
	private class LegendEditor extends MJLabel implements ChangeListener {
	
		public MJSpinner fSpinner;
	
		Icon icon;
	
		/**
		 * The constructor for LegendEditor
		 * @param spinner: The spinner that we set the spinView to
		 */
		public LegendEditor(MJSpinner spinner)
		{
			fSpinner = spinner;
			// Runs before the listener is added, so the label matches the current value. Values
			// that are not LegendEntry leave the label unchanged.
			refresh();
			fSpinner.addChangeListener(this);
		}
		
		/**
		 * Link the panel to respond to change on the spinner.
		 */
		public void stateChanged (ChangeEvent e)
		{
			refresh();
		}
	
		/**
		 * Update the label with the value from the spinner.
		 */
		public void refresh()
		{
			if( fSpinner.getValue() instanceof LegendEntry )
			{
				LegendEntry currentLegend = (LegendEntry)fSpinner.getValue();
				this.setText(currentLegend.getText());
				this.setIcon(currentLegend.getIcon());
			}
		}
	}
	
    /**
	 * Class represents the entity of the graphic legend
	 * e.g. a Legend Entry contain the information of a particular graph  
	 * Include - Graphic icon & Graphic Name
	 */
	private class LegendEntry {
	    public String fString;
	    public ImageIcon fIcon;
	    /**
	     * graphicType must be non-null. Unknown types leave the icon null.
	     */
	    public LegendEntry(String text,String graphicType,Color color)
	    {
	        fString = text;
	        if( graphicType.equals("graph2d.lineseries"))
	        {
	            fIcon = GraphicIconFactory.createLineIcon(color);
	        }
	        else if (graphicType.equals("specgraph.scattergroup"))
	        {
	            fIcon = GraphicIconFactory.createScatterIcon(color);
	        }            
	    }
	    public String getText()
	    {
	        return fString;
	    }
	    public Icon getIcon()
	    {
	        return fIcon;
	    }
	}
	
	public void hide(final FigurePeer figPeer)
	{
		if( SwingUtilities.isEventDispatchThread())
		{
			utSetVisible(figPeer,false);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					utSetVisible(figPeer,false);
				}			
			});
		}		
	}
	
	public void show(final FigurePeer figPeer)
	{
		if( SwingUtilities.isEventDispatchThread())
		{
			utSetVisible(figPeer,true);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					utSetVisible(figPeer,true);
				}			
			});
		}
	}
	
	/**
	 * Returns with no change when the axis is not yet inside a window. The window bounds are taken
	 * before the visibility change so they can be put back afterwards.
	 */
	private void utSetVisible(final FigurePeer figPeer,final boolean visible)
	{
		final Component figFrame = SwingUtilities.getWindowAncestor(figPeer.getAxisComponent());
		if( figFrame == null )
			return;

		Rectangle frameRect = figFrame.getBounds();

		this.setVisible(visible);

		// Waits until MATLAB is idle, then posts setBounds to the EDT, so the window keeps its
		// size while the panel is shown or hidden.
		Matlab.whenMatlabIdle(new Runnable() {
			public void run()
			{
			// Restore the figure frame to its previous size.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						figFrame.setBounds(frameRect);
					}
				});
			}
		});
	}
	   
    /**
     * This method shows  graphics names in a peer.
     *
     * @param figPeer - The figure peer where the panel is displayed
     * @param graphicsName - graphics names shown in the legend
     * @param appObjName - graphics class names, used to pick the icon
     * @param red - red channel of nColor values
     * @param green -green channel of nColor values
     * @param blue - blue channel of nColor values
     */
    public void  showGraphicsNames( final FigurePeer figPeer,final String[] graphicsName, final String[] appObjName, final double[] red,
    		final double[] green, final double[] blue )
    {
    	// Colors are built on the caller's thread. A null red gives zero colors. green and blue
    	// need at least red's length, with every value in 0..1.
    	final Color[] nGraphicsColor;
    	if( red != null )
    	{
    		nGraphicsColor = new Color[red.length];
    	}
    	else
    	{
    		nGraphicsColor = new Color[0];
    	}

    	
    	for( int i = 0; i < nGraphicsColor.length; i++ )
    	{
    		nGraphicsColor[i] = new Color((float)red[i],(float)green[i],(float)blue[i]);
    	}
    	
    	if( SwingUtilities.isEventDispatchThread() )
    	{
    		utShowGraphicsNames(figPeer,graphicsName,appObjName,nGraphicsColor);
    	}
    	else
    	{
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run()
    			{
    				utShowGraphicsNames(figPeer,graphicsName,appObjName,nGraphicsColor);
    			}
    		});
    	}
    }
   
    /**
     * Method to retrieve the selected string in the legend spinbox.
     */
    public String getSelectedDisplayName()
    {
    	// Returns null in the error state and "" when the spinner does not hold a LegendEntry, so
    	// callers can tell the two apart.
    	if( fErrorState )
    	{
    		return null;
    	}
    	else if( fLegendSpinner.getValue() instanceof LegendEntry )
    	{
    		LegendEntry currentLegend = (LegendEntry)fLegendSpinner.getValue();
    		return  currentLegend.getText();
    	}
    	return "";
    }
 
    /**
     * Utility Function shows graphics names in a figure peer
     * @param figPeer 
     * 	Figure Peer To Which The Component Is Added
     * @param graphicsName 
     * 	Graphics Names Shown In The Legend
     * @param appObjName 
     * 	Graphics Class Names, Used For Loading Of Icon
     * @param nGraphicsColor 
     * 	Colors Of The Graphics
     */
    private void utShowGraphicsNames(final FigurePeer figPeer,final String[] graphicsName, final String[] appObjName,
    								final Color[] nGraphicsColor)
    {
    	// With no names, the panel shows the error label and is still made visible, so the user
    	// can create a link.
    	if( graphicsName == null || graphicsName.length == 0 )
    	{
    		setErrorState( true );
    		show( figPeer );
    		return;
    	}
    	setErrorState(false);
    	
    	// appObjName and nGraphicsColor need at least graphicsName's length, otherwise this loop
    	// throws ArrayIndexOutOfBoundsException, including when red was null.
    	LegendEntry[] legendEntries = new LegendEntry[graphicsName.length];
    	for( int i = 0; i < graphicsName.length; i++ )
    	{
    		legendEntries[i] = new LegendEntry(graphicsName[i],appObjName[i],nGraphicsColor[i]);
    	}
    	
		// SpinnerListModel rejects an empty array; the check above rules that out.
		SpinnerListModel legendModel = new SpinnerListModel(legendEntries);
		// The custom LegendEditor is kept across setModel, but its label is not refreshed by the
		// swap, hence the explicit refresh.
		fLegendSpinner.setModel(legendModel);
		// Update the legend and icon for the legend spinner
    	((LegendEditor)fLegendSpinner.getEditor()).refresh();
		
		Component figFrame = SwingUtilities.getWindowAncestor(figPeer.getAxisComponent());
		if( figFrame == null )
			return;
		figFrame.getBounds();
    	
		this.show(figPeer);
    }
    
    /**
     * Add LivePlotPanel to the given FigurePeer
     * @param figPeer FigurePeer
     * @param graphicsName 
     *  Graphics Names Shown In The Legend
     * @param appObjName 
     * 	Graphics Class Names, Used For Loading Of Icon
     * @param red Array of values in range of [0,1]
     * @param green Array of values in range of [0,1]
     * @param blue Array of values in range of [0,1]
     */
    public static LivePlotPanel addLivePlotPanel(final FigurePeer figPeer,final String[] graphicsName,final String[] appObjName,
														final double[] red,final double[] green,final double[] blue)
	{
		// The constructor already fills the legend and shows the panel.
		final LivePlotPanel lastLiveLinkPanel = new LivePlotPanel(figPeer,graphicsName,appObjName,red,green,blue);
		if( SwingUtilities.isEventDispatchThread() )
		{
			figPeer.addchild(lastLiveLinkPanel, BorderLayout.NORTH);
		}
		else
		{
			figPeer.addchild(lastLiveLinkPanel,BorderLayout.NORTH);
		}
				
		// Registers And Makes Sure The Listener Is Initiated Before Ever The Panel Is Shown. 
		ArrayEditorManager.addArrayEditorCreateListener();		
		
		return lastLiveLinkPanel;
	}
    
    /**
     * Utility Method For AddLivePlotPanel
     * @param lastLiveLinkPanel
     * @param figPeer
     */
    private static void utAddLivePlotPanel(LivePlotPanel lastLiveLinkPanel,FigurePeer figPeer)
    {
    	figPeer.addchild(lastLiveLinkPanel,BorderLayout.NORTH);
    }
}
