/*
 * Builds a small fixed-size window that asks whether to save x values and f(x) values under
 * user-chosen variable names, and hands those choices to MATLAB. The outer panel owns the frame
 * and the x name field, while a nested panel builds the checkbox, label and field grid plus OK and
 * Cancel buttons. Both MATLAB calls go through Matlab.whenMatlabReady. One call fills the two
 * fields with default names once the panel is built; the other, run from OK, sends the
 * constructor's number and the field contents to basicfitdatastat. If MATLAB reports a name clash,
 * the user is asked whether to replace, and the call is repeated with the replace flag set.
 */
package com.mathworks.page.basicfit;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.mwt.dialog.MWAlert;
import com.mathworks.mwt.message.MWLooper;
import com.mathworks.mwt.window.MWWindowActivater;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * SaveEquation in BasicFit
 */

public class SaveEquation extends MWPanel {

  private Matlab fMatlab;
  private MWFrame fWindow;
  /**
   * Number given to the constructor, passed unchanged as the second argument of every save call.
   */
  private double fData;
  /**
   * Owned here but created and placed by the nested panel, so it is non-null only after the
   * constructor has added that panel; showSave relies on this.
   */
  private MWTextField fXTextField;

  private static ResourceBundle fRes =
  ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_BasicFit");

  /**
   * Builds the whole dialog and shows it at screen position 20,40 before returning.
   */
  public SaveEquation(double anInput) {
    fData = anInput;

    fWindow = new MWFrame(fRes.getString("frame.STW_title"));
    fWindow.addWindowListener(new MWWindowActivater(fWindow));

    fMatlab = new Matlab(new MWLooper());

    setInsets(new Insets(5, 5, 5, 8));
    setLayout(new BorderLayout());
    // The panel has to be added before pack so the packed size fits it; its constructor also
    // creates fXTextField.
    add(new SaveEquationPanel(this));
    fWindow.add(this, BorderLayout.CENTER);
    fWindow.pack();
    Dimension d = fWindow.getSize();
    fWindow.setSize(d.width, d.height + 1); /* grow one pixel past the packed size */
    fWindow.setResizable(false);
    fWindow.setLocation(20, 40);
    fWindow.setVisible(true);
  }

  /**
   * After dispose the frame is no longer visible, so notVisible then returns true.
   */
  public void closeSaveEquation() {
    fWindow.dispose();
  }

  /**
   * Lets a caller bring an already built dialog to the front and put the cursor in the x name
   * field.
   */
  public void showSave() {
    fWindow.toFront();
    fWindow.requestFocus();
    fXTextField.requestFocus();
  }

  public boolean notVisible() {
    if (fWindow.isVisible()) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Static, so it reaches the outer object's private fields only through the owner reference
   * passed in.
   */
  private static class SaveEquationPanel extends MWPanel implements ActionListener {

    private SaveEquation owner;
    private MWCheckbox fSaveXCheck;
    private MWCheckbox fSaveFXCheck;
    private MWLabel fSaveXLabel;
    private MWLabel fSaveFXLabel;
    private MWTextField fFXTextField;
    private ChecksListener fChecksListener;

    private SaveEquationPanel(SaveEquation anOwner)
    {
      owner = anOwner;

      fSaveXCheck = new MWCheckbox(fRes.getString("checkbox.SaveX"));
      fSaveFXCheck = new MWCheckbox(fRes.getString("checkbox.SavefX"));
      // Leading spaces set the label apart from the checkbox in the column to its left; the
      // trailing spaces separate it from the text field.
      fSaveXLabel = new MWLabel(new StringBuffer("      ").append(fRes.getString("label.EnterNameX")).append("  ").toString());
      fSaveFXLabel = new MWLabel(new StringBuffer("      ").append(fRes.getString("label.EnterNamefX")).append("  ").toString());
      fFXTextField = new MWTextField(15);
      fChecksListener = new ChecksListener();
      owner.fXTextField = new MWTextField(15);

      // Both boxes start checked. Item events fire only on change, so labels and fields keep their
      // default enabled state until the first toggle.
      fSaveXCheck.setState(true);
      fSaveFXCheck.setState(true);
      fSaveXCheck.addItemListener(fChecksListener);
      fSaveFXCheck.addItemListener(fChecksListener);

      setLayout(new BorderLayout());

      Container radioPanel = new MWPanel();
      GridBagLayout gridLayout = new GridBagLayout();
      radioPanel.setLayout(gridLayout);

      // Label and checkbox cells get a 5 pixel left gap; text field cells get none.
      Insets insetNorm = new Insets(2, 5, 8, 0);  /* first two paramters top and left */
      Insets insetEnd = new Insets(2, 0, 8, 0);  /* first two paramters top and left */

      GridBagConstraints gconst = new GridBagConstraints();

      // The same constraints object is reused for every cell. Fields not reset carry over, so the
      // second row keeps weightx 60 from the x text field.
      gconst.anchor = GridBagConstraints.WEST;
      gconst.insets = insetNorm;
      gconst.gridwidth = 1;
      gconst.gridheight = 1;
      gconst.gridx = 0;
      gconst.gridy = 0;
      gconst.weightx = 25;
      gridLayout.setConstraints(fSaveXCheck, gconst);
      radioPanel.add(fSaveXCheck);

      gconst.gridx = 1;
      gconst.weightx = 35;

      gconst.anchor = GridBagConstraints.EAST;
      gridLayout.setConstraints(fSaveXLabel, gconst);
      radioPanel.add(fSaveXLabel);

      gconst.anchor = GridBagConstraints.WEST;
      gconst.gridx = 2;
      gconst.weightx = 60;
      gconst.insets = insetEnd;
      gridLayout.setConstraints(owner.fXTextField, gconst);
      radioPanel.add(owner.fXTextField);

      gconst.insets = insetNorm;
      gconst.gridx = 0;
      gconst.gridy = 1;
      gridLayout.setConstraints(fSaveFXCheck, gconst);
      radioPanel.add(fSaveFXCheck);

      gconst.gridx = 1;
      gconst.anchor = GridBagConstraints.EAST;
      gridLayout.setConstraints(fSaveFXLabel, gconst);
      radioPanel.add(fSaveFXLabel);

      gconst.anchor = GridBagConstraints.WEST;
      gconst.gridx = 2;
      gconst.insets = insetEnd;
      gridLayout.setConstraints(fFXTextField, gconst);
      radioPanel.add(fFXTextField);

      // Placed WEST so the grid keeps its preferred width instead of stretching.
      add(radioPanel, BorderLayout.WEST);

      Container buttons = new MWPanel(new FlowLayout(FlowLayout.CENTER));
      add(buttons, BorderLayout.SOUTH);

      MWButton b;
      b = new MWButton(fRes.getString("button.OK"));
      b.addActionListener(this);
      // actionPerformed tells the buttons apart by these names, not by their localized labels.
      b.setName("OK");
      buttons.add(b);
      b = new MWButton(fRes.getString("button.Cancel"));
      b.addActionListener(this);
      b.setName("Cancel");
      buttons.add(b);

      // Default names arrive later on the MATLAB side, so the fields stay empty until
      // getdefaultnames runs.
      if (Matlab.isMatlabAvailable()) {
        Matlab.whenMatlabReady(new getdefaultnames());
      }
      else {
        System.out.println(fRes.getString("error.MATLABNotAvailable"));
      }
    }

    private class ChecksListener implements ItemListener {

      /**
       * Enables or disables each label and field to match its checkbox.
       */
      public void itemStateChanged(ItemEvent e) {
        Object sourceObject = e.getSource();
        if (sourceObject == fSaveXCheck) {
          fSaveXLabel.setEnabled(fSaveXCheck.getState());
          owner.fXTextField.setEnabled(fSaveXCheck.getState());
        }
        else if (sourceObject == fSaveFXCheck) {
          fSaveFXLabel.setEnabled(fSaveFXCheck.getState());
          fFXTextField.setEnabled(fSaveFXCheck.getState());
        }
        else {
          System.out.println("Something weird in ChecksListeners");
        }
      }
    }

    /**
     * Any named source other than Cancel, meaning OK, starts a save; nothing is saved while MATLAB
     * is unavailable.
     */
    public void actionPerformed(ActionEvent e) {
      String name = ((Component)e.getSource()).getName();

      if (name == null) {
        System.out.println(fRes.getString("error.noNameSpecified"));
      }
      else if (name.equals("Cancel")) {
        owner.fWindow.dispose();
      }
      else {
        if (Matlab.isMatlabAvailable()) {
          Matlab.whenMatlabReady(new saveequation());
        }
        else {
          System.out.println(fRes.getString("error.MATLABNotAvailable"));
        }
      }
    }

    private class saveequation implements Runnable {

      public void run() {
        try {
          Object[] args;

          // again keeps the loop going; replace is sent as args[6] and starts at 0 for the first
          // pass.
          int again = 1;
          int replace = 0;

          String replaceText = new String();

          // Argument layout: 0 command, 1 data, 2 save-x flag as 1 or 0, 3 x name, 4 save-f(x)
          // flag, 5 f(x) name, 6 replace flag set on each pass.
          args = new Object[7];
          args[0] = new String("bfitsaveresults");
          args[1] = new Double(owner.fData);
          if (fSaveXCheck.getState()) {args[2] = new Integer(1); }
          else {args[2] = new Integer(0); }
          args[3] = owner.fXTextField.getText();
          if (fSaveFXCheck.getState()) {args[4] = new Integer(1); }
          else {args[4] = new Integer(0); }
          args[5] = fFXTextField.getText();

          while (again != 0) {
            again = 0;
            args[6] = new Integer(replace);
            // Expects three outputs: two double arrays whose first element 1 triggers the replace
            // prompt, and a message string.
            Object[] outputs = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 3);
            double[] results = (double[])outputs[0];
            double[] fresults = (double[])outputs[1];
            String message = (String)outputs[2];

            // A non-empty message is shown and the loop ends with again at 0, leaving the window
            // open.
            if (message.length() > 0) {
              MWAlert a = new MWAlert(owner.fWindow, fRes.getString("frame.basic_fitting"), message, 1);
            }
            else if ((results[0] == 1) || (fresults[0] == 1)) {
              int choice = 2;
              if ((results[0] == 1) && (fresults[0] == 1)) {
                // When both names match, a single name is shown rather than the two-name wording.
                if (owner.fXTextField.getText().equals(fFXTextField.getText())) {
                  replaceText = new StringBuffer(" ").append(owner.fXTextField.getText()).toString();
                }
                else {
                  MessageFormat reptextFrm = new MessageFormat(fRes.getString("query.subReplaceVariable"));
                  replaceText = reptextFrm.format(new Object[] {owner.fXTextField.getText(), fFXTextField.getText()});
                }
              }
              else if ((results[0] == 1)) {
                replaceText = new StringBuffer(" ").append(owner.fXTextField.getText()).toString();
              }
              else if ((fresults[0] == 1)) {
                replaceText = new StringBuffer(" ").append(fFXTextField.getText()).toString();
              }

              MessageFormat replaceTextFrm = new MessageFormat(fRes.getString("query.replaceVariable"));
              String mess = replaceTextFrm.format(new Object[] {replaceText});

              MWAlert a = new MWAlert(owner.fWindow, fRes.getString("frame.basic_fitting"), mess, 3);

              // A reply of 1 repeats the call with replace set to 1; any other reply ends the loop
              // with the window still open.
              choice = a.getReply();
              if (choice == 1) {
                again = 1;
                replace = 1;
              }
              else {
                replace = 0;
              }
            }
            // The window closes only after a pass with no clash and no message. Example: the first
            // pass returns results[0] = 1, the user replies 1, the second pass returns 0, 0 and
            // "", so the dispose runs.
            if (results[0] == 0 && fresults[0] == 0 && message.length() == 0) {
              owner.fWindow.dispose();
            }
          }
        }
        catch (Exception err) {
          // Any exception, including a failed cast of the outputs, is reported on the console and
          // in an alert, and the window stays open.
          System.out.println("call to bfitsaveresults failed");
          MWAlert a = new MWAlert(owner.fWindow, fRes.getString("frame.basic_fitting"),
                                  "call to bfitsaveresults failed", 1);
        }
      }
    }

    private class getdefaultnames implements Runnable {

      public void run() {
        String xname = null;
        String fxname = null;
        try {
          Object[] args = new Object[2];
          args[0] = new String("bfitdefaultnames");
          args[1] = new String("results");

          // Expects two string outputs: the default x name, then the default f(x) name.
          Object[] results = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 2);
          xname = (String)results[0];
          fxname = (String)results[1];
        }
        catch (Exception err) {
          System.out.println("call to bfitdefaultnames failed");
        }

        // If the call threw, both names are still null and are passed to setText as null.
        owner.fXTextField.setText(xname);
        fFXTextField.setText(fxname);

      }
    }
  }
}
