/*
 * Builds a small fixed-size window where the user chooses whether to save x and y data statistics
 * and names the MATLAB variables to save them to. The outer panel owns the frame, the data value
 * and the x name field. A nested panel builds the checkboxes, labels, fields and OK/Cancel
 * buttons, and reads and writes those outer fields directly. When MATLAB is ready, a queued task
 * fills both name fields with defaults from basicfitdatastat. OK queues another task that calls
 * basicfitdatastat again to save, asking before overwriting existing variables. Cancel or a save
 * with no conflict and no error disposes the window.
 */
package com.mathworks.page.basicfit;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.mwt.MWUtils;
import com.mathworks.mwt.dialog.MWAlert;
import com.mathworks.mwt.message.MWLooper;
import com.mathworks.mwt.window.MWWindowActivater;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class SaveStatistics extends MWPanel {
  private Matlab     fMatlab;
  private MWFrame    fWindow;
  private double     fData;
  /**
   * Assigned inside SaveStatisticsPanel's constructor, not here, so it is null until add(new
   * SaveStatisticsPanel(this)) runs in the outer constructor.
   */
  private MWTextField fXTextField;

  private static ResourceBundle fRes  =
    ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_DataStats");

  /**
   * Reuses an already built window: raises it and puts keyboard focus in the x name field rather
   * than creating a new dialog.
   */
  public void showSave()
  {
    fWindow.toFront();
    fWindow.requestFocus();
    fXTextField.requestFocus();
  }

  /**
   * Returns the inverse of the frame's visibility, so it becomes true once the window has been
   * hidden or disposed by Cancel or a successful save.
   */
  public boolean notVisible()
  {
      if( fWindow.isVisible())
          return false;
      else
          return true;
  }


    /**
     * Creates and shows the window for saving statistics of the given data.
     */   
    public SaveStatistics(double data)
    {
	fData         = data;
        fWindow       = new MWFrame(fRes.getString("frame.STW_title"));
        fWindow.addWindowListener(new MWWindowActivater(fWindow));
        fMatlab       = new Matlab(new MWLooper());
	setInsets(new Insets(5,5,5,8));

	setLayout(new BorderLayout());
	// The content panel must be added before pack, because pack sizes the frame from its children.
	add(new SaveStatisticsPanel(this));
	
	fWindow.add(this, BorderLayout.CENTER);
	fWindow.pack();
	Dimension d = fWindow.getSize();
	// Grows the packed height by one pixel before setResizable(false) locks the size.
	fWindow.setSize(d.width, d.height + 1);
	fWindow.setResizable(false);
	fWindow.setLocation(20, 40);
	fWindow.setVisible(true);
    }

    /**
     * Creates the window with its bottom left corner at (x, y), kept on the screen.
     */
    public SaveStatistics(double data, int x, int y)
    {
	this(data);
	// The caller's y is the bottom edge, so the frame height is subtracted. For y=500 and a height
	// of 120, the requested top is 380, and placeOnScreen may shift it. The frame was already
	// shown at (20, 40) by this(data) before this move.
	Dimension d = fWindow.getSize();
	Point loc = MWUtils.placeOnScreen(x, y - d.height, d);
	fWindow.setLocation(loc.x, loc.y);
    }

    public void closeSaveStatistics()
    {
	fWindow.dispose();
    }

    private static class SaveStatisticsPanel extends MWPanel implements ActionListener {
      
   private SaveStatistics   fStatistics;    
   private MWCheckbox       fSaveXCheck;
   private MWCheckbox       fSaveYCheck;
   private MWLabel          fSaveXLabel;
   private MWLabel          fSaveYLabel;
   private MWTextField      fYTextField;
   private ChecksListener   fChecksListener;

   /**
    * Asks basicfitdatastat for two outputs, the default x and y names. If the call fails, both
    * names stay null and are still passed to setText.
    */
   private class getdefaultnames implements Runnable {
     public void run()
     {
       String xName = null;
       String yName = null;
       try {
	 Object[] args   = new Object[2];
	 args[0]       = new String("bfitdefaultnames");
	 args[1]       = new String("datastats");

	 Object[] results = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 2 );
	 xName          = (String)results[0];
	 yName          = (String)results[1];
       }
       catch ( Exception e ) {
	 System.out.println("call to bfitdefaultnames failed");
       }
       
       fStatistics.fXTextField.setText(xName);
       fYTextField.setText(yName);
     }
   }

   private class savestatistics implements Runnable {
     public void run()
     {
       try {
	 // again repeats the save call once the user agrees to replace. replace is sent as args[6], so
	 // the first call never overwrites.
	 boolean  again  = true;
	 boolean  replace = false;
	 Object[] args    = new Object[7];
	 String subject = new String();
	 args[0]        = new String("bfitsavedatastats");
	 args[1]        = new Double(fStatistics.fData);
	 // The checkbox states travel as 1/0 flags beside each name: x in args[2..3], y in args[4..5].
	 if ( fSaveXCheck.getState() )
	   args[2]     = new Integer(1);
	 else
	   args[2]     = new Integer(0);
	 args[3]       = fStatistics.fXTextField.getText();
	 if ( fSaveYCheck.getState() )
	   args[4]     = new Integer(1);
	 else
	   args[4]     = new Integer(0);
	 args[5]       = fYTextField.getText();

	 while( again ){
	   again = false;
	   args[6]      = new Integer(((replace == true)? 1 : 0));
	   Object[] results = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 3 );
	   // Each of the first two results is a double array whose first element is 1 when a variable
	   // of that name already exists.
	   double  xExists = ((double[])results[0])[0];
	   double  yExists = ((double[])results[1])[0];
           String errorMessage = (String)results[2];
	   // A non-empty error message is only shown. again stays false, so the loop ends and the
	   // window stays open for corrections.
	   if ((errorMessage).length() > 0 ){
	     MWAlert alert = new MWAlert(fStatistics.fWindow, fRes.getString("frame.title"),
				       errorMessage, 1);
	   } else if ((xExists == 1) || (yExists == 1) ) {
	     int count = 2;
	     if ((xExists == 1) && (yExists == 1)){
	       // When both names clash and are the same name, the prompt names it once. Like the
	       // single-name cases, it gets a leading space so it fits the replaceVariable pattern.
	       if ((fStatistics.fXTextField.getText()).equals(fYTextField.getText()) == true )
		 subject = new StringBuffer(" ").append(fStatistics.fXTextField.getText()).toString();
	       else {
	         MessageFormat message = new MessageFormat(fRes.getString("query.subReplaceVariable"));
	         Object[] messageArgs = {
		   fStatistics.fXTextField.getText(),
		   fYTextField.getText()
	         };
	         subject = message.format(messageArgs);
	       }
	     } else if (xExists == 1) {
	       subject = new StringBuffer(" ").append(fStatistics.fXTextField.getText()).toString();
	     } else if (yExists == 1) {
	       subject = new StringBuffer(" ").append(fYTextField.getText()).toString();
	     }

	     MessageFormat message = new MessageFormat(fRes.getString("query.replaceVariable"));
	     Object[] messageArgs = {
	       subject
	     };
	     String  query      = message.format(messageArgs);
	     MWAlert alert = new MWAlert(fStatistics.fWindow, fRes.getString("frame.title"),
					 query, 3 );
	     // Reply 1 loops once more with replace=1. Any other reply ends the loop with the window
	     // still open, so the user can change the names.
	     if (alert.getReply() == 1){
	       again = true;
	       replace = true;
	     } else  
	       replace = false;
	     
	   }
	   // The window closes only when the latest call reports no clash and no error. After a
	   // confirmed replace, it is that retry's results that decide.
	   if ((xExists == 0) && (yExists == 0))
	     if ((errorMessage).length() == 0 )
	       fStatistics.fWindow.dispose();
	 }
       }
       catch ( Exception e ) {
	 // Any exception, including a cast failure on unexpected results, is reported both on the
	 // console and in an alert over the window.
	 System.out.println("call to bfitsavedatastats failed");
	 MWAlert alert = new MWAlert(fStatistics.fWindow, fRes.getString("frame.title"),
				   "call to bfitsavedatastats failed", 1);
       }
     }
   }
   /**
    * Keeps each label and name field enabled only while its checkbox is checked, so disabled rows
    * show that the statistic won't be saved.
    */
   private class ChecksListener implements ItemListener {
     public void itemStateChanged(ItemEvent event)
     {
       Object source = event.getSource();
       if (source == fSaveXCheck )  {
	 fSaveXLabel.setEnabled(fSaveXCheck.getState());
	 fStatistics.fXTextField.setEnabled(fSaveXCheck.getState());
       } else if (source == fSaveYCheck ) {
         fSaveYLabel.setEnabled(fSaveYCheck.getState());
         fYTextField.setEnabled(fSaveYCheck.getState());
       } else
         System.out.println("Something weird in ChecksListeners ");
     }
   }

private SaveStatisticsPanel(SaveStatistics statistics) {
    fStatistics =statistics;
    fStatistics           = statistics;
    fSaveXCheck         = new MWCheckbox(fRes.getString("checkbox.SaveXStats"));
    fSaveYCheck         = new MWCheckbox(fRes.getString("checkbox.SaveYStats"));
    fSaveXLabel      	  = new MWLabel ("      " +fRes.getString("label.EnterNameXStats")+"  ");
    fSaveYLabel     	  = new MWLabel ("      " +fRes.getString("label.EnterNameYStats")+"  ");
    fYTextField         = new MWTextField(15);
    fChecksListener     = new ChecksListener();
    // Creates the outer object's x field here, so the layout below and the tasks all share that
    // one instance.
    fStatistics.fXTextField     = new MWTextField(15);

    // Both boxes start checked, so their labels and fields start enabled without the listener
    // having fired.
    fSaveXCheck.setState(true);
    fSaveYCheck.setState(true);


    fSaveXCheck.addItemListener(fChecksListener);
    fSaveYCheck.addItemListener(fChecksListener);

    setLayout(new BorderLayout());    
    
    // Create the left region with the checkboxes and their text fields
    	MWPanel componentPanel = new MWPanel();
    	GridBagLayout gridBag = new GridBagLayout();
    	componentPanel.setLayout(gridBag);
    	/*Layout components. */
    	Insets insets = new Insets(2, 5, 8, 0);
    	Insets right = new Insets(2, 0, 8, 0);
	GridBagConstraints c = new GridBagConstraints();
	c.anchor  = GridBagConstraints.WEST;
	c.insets = insets;
	c.gridwidth = 1;
	c.gridheight = 1;
	
	c.gridx = 0;
	c.gridy = 0;
	// weightx splits extra width 30/30/20 across the checkbox, label and field columns.
	c.weightx = 30.0;
	gridBag.setConstraints(fSaveXCheck,c);
	componentPanel.add(fSaveXCheck);

	c.gridx = 1;
	c.weightx = 30.0;
	// Labels sit against the right edge of their cell, next to the text field they describe.
	c.anchor  = GridBagConstraints.EAST;
	gridBag.setConstraints(fSaveXLabel,c);
	componentPanel.add(fSaveXLabel);

	c.anchor  = GridBagConstraints.WEST;
	c.gridx = 2;
	c.weightx = 20.0;
	// The text field column uses zero left inset, so it sits against its label.
	c.insets = right;
	gridBag.setConstraints(fStatistics.fXTextField,c);
	componentPanel.add(fStatistics.fXTextField);

	c.insets = insets;
	c.gridx = 0;
	c.gridy = 1;
	gridBag.setConstraints(fSaveYCheck,c);
	componentPanel.add(fSaveYCheck);

	c.gridx = 1;
	c.anchor  = GridBagConstraints.EAST;
	gridBag.setConstraints(fSaveYLabel,c);
	componentPanel.add(fSaveYLabel);

	c.anchor  = GridBagConstraints.WEST;
	c.gridx = 2;
	c.insets = right;
	gridBag.setConstraints(fYTextField,c);
	componentPanel.add(fYTextField);
      	
      	add(componentPanel, BorderLayout.WEST);
     
   // Create the button panel

      MWPanel buttonPanel = new MWPanel(new FlowLayout(FlowLayout.CENTER));
      add(buttonPanel, BorderLayout.SOUTH);
      
      MWButton okButton = new MWButton (fRes.getString("button.OK"));
      okButton.addActionListener(this);
      // These names, not the localized button labels, are what actionPerformed matches on.
      okButton.setName("OK");
      buttonPanel.add(okButton);
      
      MWButton cancelButton = new MWButton (fRes.getString("button.Cancel"));
      cancelButton.addActionListener(this);
      cancelButton.setName("Cancel");
      buttonPanel.add(cancelButton);

      // Default names arrive asynchronously, so the fields stay empty until the task runs. Without
      // MATLAB they are never filled.
      if ( Matlab.isMatlabAvailable())
	Matlab.whenMatlabReady(new getdefaultnames());
      else 
	System.out.println("MATLAB is not available"); 
   }

   public void actionPerformed( ActionEvent event ) {
     // Dispatches on the component name. A source without a name is reported and ignored.
     String    actionCmd = ((Component) event.getSource()).getName();
      if( actionCmd == null ) {
         System.out.println(fRes.getString("error.noNameSpecified"));
         return;
      }
      if( actionCmd.equals("Cancel")) {
	fStatistics.fWindow.dispose();
	return;
      }

      // Any named source other than Cancel is treated as OK and queues the save.
      if ( Matlab.isMatlabAvailable())
	Matlab.whenMatlabReady(new savestatistics());
      else 
	System.out.println(fRes.getString("error.MATLABNotAvailable")); 
   }
}

}
