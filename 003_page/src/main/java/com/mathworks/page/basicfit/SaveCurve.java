/*
 * Shows a fixed-size window where the user picks names under which MATLAB stores two results, each
 * switched on or off by a checkbox. Building SaveCurve creates the frame and an inner panel, and
 * the panel fills both name fields from MATLAB through basicfitdatastat with "bfitdefaultnames".
 * OK queues a Runnable that sends both checkbox states, both names and the two stored numbers to
 * basicfitdatastat with "bfitsavefit". It then shows a returned message, or asks to replace
 * existing variables and resends with an overwrite flag, or closes the window. The outer class and
 * the panel share the curve name field, which the panel creates.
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

/**
 * The outer panel holds the frame and the state the save call needs, and the nested panel holds
 * the controls.
 */
public class SaveCurve extends MWPanel{

    private Matlab fMatlab;
    private MWFrame fWindow;
    /**
     * This number and fFit are passed unchanged to MATLAB as the second and third call arguments;
     * nothing here reads them otherwise.
     */
    private double fData;
    private double fFit;
    /**
     * Created by SaveCurvePanel's constructor rather than here, so it is null until the
     * constructor below has added the panel.
     */
    private MWTextField fCurveObjectTextField;

    private static ResourceBundle fSaveCurveBundle = ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_BasicFit");


    /**
     * Needs the window and the curve field to exist, which holds once the constructor has
     * returned; focus ends on the curve name field.
     */
    public void showSave()
    {
        fWindow.toFront();
        fWindow.requestFocus();
        fCurveObjectTextField.requestFocus();
    }

    /**
     * Returns the negation of the frame's isVisible, so it is true once the window is hidden.
     */
    public boolean notVisible()
    {
        if (fWindow.isVisible())
          return(false);
        else
          return(true);
    }


    /**
     * Builds and shows the window at once; data and fit are only stored for the later save call.
     */
    public SaveCurve(double data, double fit)
    {
        super();
        fData = data;
        fFit = fit;

        fWindow = new MWFrame(fSaveCurveBundle.getString("frame.save_to_workspace"));
        MWWindowActivater activator = new MWWindowActivater(fWindow);
        fWindow.addWindowListener(activator);

        // This Matlab instance is stored, but the calls below use Matlab's static methods instead.
        fMatlab = new Matlab(new MWLooper());

        setInsets(new Insets(5, 5, 5, 8));
        setLayout(new BorderLayout());

        SaveCurvePanel panel = new SaveCurvePanel(this);
        add(panel);

        fWindow.add(this, BorderLayout.CENTER);

        fWindow.pack();
        Dimension dim = fWindow.getSize();
        // Sizing happens after pack so the packed size plus one pixel of height becomes the fixed
        // size once resizing is turned off.
        fWindow.setSize(dim.width, dim.height + 1);
        fWindow.setResizable(false);
        fWindow.setLocation(20, 40);
        fWindow.setVisible(true);

    }
    public void closeSaveCurve()
    {
        fWindow.dispose();
    }

    /**
     * Static nested class, so it reaches the outer state only through the saveCurve reference
     * passed to its constructor.
     */
    private static class SaveCurvePanel extends MWPanel
                                        implements ActionListener
    {
        private SaveCurve saveCurve;

        private MWCheckbox fSaveCurveObjectCheck;
        private MWCheckbox fSaveNormResidualsCheck;
        private MWLabel fCurveLabel;
        private MWLabel fNormLabel;
        private MWTextField fNormResidualsTextField;
        private ChecksListener fChecksListener;

        private SaveCurvePanel(SaveCurve saveCurveVar)
        {
            saveCurve = saveCurveVar;
            saveCurve = saveCurveVar;

            fSaveCurveObjectCheck = new MWCheckbox(fSaveCurveBundle.getString("checkbox.save_as_structure"));
            fSaveNormResidualsCheck = new MWCheckbox(fSaveCurveBundle.getString("checkbox.save_norms"));
            // Six leading spaces indent the label text, and two trailing spaces pad it from the
            // text field.
            fCurveLabel =  new MWLabel(new StringBuffer("      ").append(fSaveCurveBundle.getString("label.name_for_struct")).append("  ").toString());
            fNormLabel =  new MWLabel(new StringBuffer("      ").append(fSaveCurveBundle.getString("label.name_for_norm")).append("  ").toString());

            fNormResidualsTextField = new MWTextField(15);
            fChecksListener = new ChecksListener();

            // Both the outer class and the save Runnable read the curve name from this field.
            saveCurve.fCurveObjectTextField = new MWTextField(15);

            // Both boxes start checked, so every label and field starts enabled and the listener
            // only runs on later toggles.
            fSaveCurveObjectCheck.setState(true);
            fSaveNormResidualsCheck.setState(true);

            fSaveCurveObjectCheck.addItemListener(fChecksListener);
            fSaveNormResidualsCheck.addItemListener(fChecksListener);

            setLayout(new BorderLayout());

            MWPanel checksPanel = new MWPanel();
            GridBagLayout gbLayout = new GridBagLayout();
            checksPanel.setLayout(gbLayout);

            Insets edgeInsets = new Insets(2, 5, 8, 0);
            Insets edgeInsetsNoLeft = new Insets(2, 0, 8, 0);

            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = edgeInsets;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.gridx = 0;
            c.gridy = 0;
            // In the first row the columns get weights 25, 60 and 15. The second row leaves
            // weightx at 15, but GridBagLayout keeps each column's largest weight, so the split
            // stays 25/60/15.
            c.weightx = 25.0;
            gbLayout.setConstraints(fSaveCurveObjectCheck, c);
            checksPanel.add(fSaveCurveObjectCheck);

            c.gridx = 1;
            c.weightx = 60.0;
            c.anchor = GridBagConstraints.EAST;
            gbLayout.setConstraints(fCurveLabel, c);
            checksPanel.add(fCurveLabel);

            c.anchor = GridBagConstraints.WEST;
            c.gridx = 2;
            c.weightx = 15.0;
            // The field column has no left inset, so each text field sits directly against its
            // padded label.
            c.insets = edgeInsetsNoLeft;
            gbLayout.setConstraints(saveCurve.fCurveObjectTextField, c);
            checksPanel.add(saveCurve.fCurveObjectTextField);

            c.insets = edgeInsets;
            c.gridx = 0;
            c.gridy = 1;
            gbLayout.setConstraints(fSaveNormResidualsCheck, c);
            checksPanel.add(fSaveNormResidualsCheck);

            c.gridx = 1;
            c.anchor = GridBagConstraints.EAST;
            gbLayout.setConstraints(fNormLabel, c);
            checksPanel.add(fNormLabel);

            c.anchor = GridBagConstraints.WEST;
            c.gridx = 2;
            c.insets = edgeInsetsNoLeft;
            gbLayout.setConstraints(fNormResidualsTextField, c);
            checksPanel.add(fNormResidualsTextField);

            add(checksPanel, BorderLayout.WEST);

            MWPanel buttonsPanel = new MWPanel(new FlowLayout(FlowLayout.CENTER));
            add(buttonsPanel, BorderLayout.SOUTH);

            MWButton okButton = new MWButton(fSaveCurveBundle.getString("button.ok"));
            okButton.addActionListener(this);
            // actionPerformed dispatches on these component names, not on the localized button
            // labels.
            okButton.setName("OK");
            buttonsPanel.add(okButton);

            MWButton cancelButton = new MWButton(fSaveCurveBundle.getString("button.cancel"));
            cancelButton.addActionListener(this);
            cancelButton.setName("Cancel");
            buttonsPanel.add(cancelButton);

            // call bfitdefaultnames to get defaults for edit controls
            if (Matlab.isMatlabAvailable())
            {
                // Defaults are filled in later when MATLAB is ready, not during construction.
                Matlab.whenMatlabReady(new getdefaultnames());
            }
            else
                System.out.println("MATLAB is not available");
        }

        /**
         * A null name only prints a message, "Cancel" closes the window, and any other name,
         * including "OK", starts the save.
         */
        public void actionPerformed(ActionEvent e)
        {
            String actionName = ((Component) e.getSource()).getName();

            if (actionName == null)
              System.out.println("no name specified");
            else
            if (actionName.equals("Cancel"))
                saveCurve.fWindow.dispose();
            else
            {
              boolean setFitName = fSaveCurveObjectCheck.getState();
              boolean setNormName = fSaveNormResidualsCheck.getState();

              if (Matlab.isMatlabAvailable())
              {
                // save the fit and/or norm of residuals by calling matlab
                Matlab.whenMatlabReady(new savecurve());
              }
              else
                System.out.println("MATLAB is not available");
            }
            return;
        }

        /**
         * Expects two String outputs, first the curve name and then the norm name.
         */
        private class getdefaultnames implements Runnable
        {
            public void run()
            {
                Object[] mCmd = new Object[2];
                String fitName = null;
                String normName = null;

                try
                {
                    mCmd[0] = new String("bfitdefaultnames");
                    mCmd[1] = new String("fit");

                    Object[] out = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", mCmd, 2);

                    fitName = (String) out[0];
                    normName = (String) out[1];
                }
                catch(Exception e)
                {
                    System.out.println("call to bfitdefaultnames failed");
                }

                // After a failed call both fields are set to null.
                saveCurve.fCurveObjectTextField.setText(fitName);
                fNormResidualsTextField.setText(normName);
            }
        }

        /**
         * Each OK press queues a new instance, which reads the current checkbox states and field
         * text when it runs.
         */
        private class savecurve implements Runnable
        {
            public void run()
            {
                try
                {
                    double[] fitexists;
                    double[] normexists;
                    // Argument slots: 0 the subcommand, 1 and 2 the stored numbers, 3 and 5 the
                    // checkbox flags as 1 or 0, 4 and 6 the two names, and 7 the overwrite flag.
                    Object[] mCmd = new Object[8];
                    Object[] out;
                    boolean redo = true, overwrite = false;
                    String msg = "";

                    mCmd[0] = new String("bfitsavefit");
                    mCmd[1] = new Double(saveCurve.fData);
                    mCmd[2] = new Double(saveCurve.fFit);
                    if(fSaveCurveObjectCheck.getState()) mCmd[3] = new Integer(1);
                    else mCmd[3] = new Integer(0);
                    // The text is sent even when the field is disabled; the flag in slot 3 carries
                    // the checkbox state.
                    mCmd[4] = saveCurve.fCurveObjectTextField.getText();
                    if(fSaveNormResidualsCheck.getState()) mCmd[5] = new Integer(1);
                    else mCmd[5] = new Integer(0);
                    mCmd[6] = fNormResidualsTextField.getText();
                    // Runs once, plus once more for each time the user accepts the replace prompt,
                    // and then only with overwrite set to 1.
                    while (redo)
                    {
                        redo = false;
                        mCmd[7] = new Integer(overwrite ? 1 : 0);

                        // Expects three outputs: two numeric arrays whose first element is 1 when
                        // the named variable exists, and a message string.
                        out = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", mCmd, 3);

                        fitexists = (double[]) out[0];
                        normexists = (double[]) out[1];
                        msg = (String) out[2];

                        // A non-empty message is shown and the loop ends with the window still
                        // open.
                        if(msg.length() > 0)
                        {
                            MWAlert alert = new MWAlert(saveCurve.fWindow, "Basic Fitting", msg, 1);
                        }
                        else
                        // a variable with that name already exists
                        if ((fitexists[0] == 1) || (normexists[0] == 1))
                        {
                            /* user has already been warned about bad variable names
                               so the only message left has to do with overwriting     */
                            String sp = "";
                            int alertstyle = 2;

                            // Builds the name part of the prompt. For the same name "a" in both
                            // fields it gives " a". For the names "f" and "n" it gives "s f and
                            // n", so the prompt reads "variables f and n".
                            if (fitexists[0] == 1 && normexists[0] == 1)
                            {
                                if (saveCurve.fCurveObjectTextField.getText().equals(fNormResidualsTextField.getText()))
                                    sp = new StringBuffer(" ").append(saveCurve.fCurveObjectTextField.getText()).toString();
                                else
                                    sp = new StringBuffer("s ").append(saveCurve.fCurveObjectTextField.getText()).append(" and ").append(fNormResidualsTextField.getText()).toString();
                            }
                            else
                            if (fitexists[0] == 1)
                                sp = new StringBuffer(" ").append(saveCurve.fCurveObjectTextField.getText()).toString();
                            else
                            if (normexists[0] == 1)
                                sp = new StringBuffer(" ").append(fNormResidualsTextField.getText()).toString();
                            // msg is now non-empty, so the check below does not close the window
                            // on this pass; a later pass refreshes msg from MATLAB output.
                            msg = new StringBuffer("Do you want to replace the existing variable").append(sp).append(" ?").toString();
                            MWAlert alert = new MWAlert(saveCurve.fWindow, "Basic Fitting", msg, 3);
                            int response = alert.getReply();
                            // A reply of 1 resends the call with overwrite set. Any other reply
                            // ends the loop with the window still open.
                            if(response == 1) 
                            {
                              overwrite = true;
                              redo = true;
                            }
                        }
                        // The window closes only when MATLAB reports no message and neither name
                        // exists.
                        if (fitexists[0] == 0 && normexists[0] == 0 && msg.length() == 0)
                            saveCurve.fWindow.dispose();
                    }
                }
                catch(Exception e)
                {
                    // Any exception, including a cast of an unexpected output type, is printed
                    // here and leaves the window open.
                    System.out.println("call to bfitsavefit failed");
              }
            }
        }


        private class ChecksListener implements ItemListener
        {
            public void itemStateChanged(ItemEvent e)
            {
                Object source = e.getSource();

                // Unchecking a box disables its label and field, and checking it enables them
                // again.
                if (source == fSaveCurveObjectCheck)
                {
                    fCurveLabel.setEnabled(fSaveCurveObjectCheck.getState());
                    saveCurve.fCurveObjectTextField.setEnabled(fSaveCurveObjectCheck.getState());
                }
                else
                if (source == fSaveNormResidualsCheck)
                {
                    fNormLabel.setEnabled(fSaveNormResidualsCheck.getState());
                    fNormResidualsTextField.setEnabled(fSaveNormResidualsCheck.getState());
                }
                else    
                    System.out.println("Something weird in ChecksListeners");
            }
        }
    }
}
