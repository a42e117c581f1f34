/*
 * Shows a small frame where the user chooses whether to save a fit structure, norms of residuals,
 * or both into the MATLAB workspace, and under which names. The constructor builds the inner
 * panel, sizes, places and shows the frame. The panel then asks MATLAB for default names once
 * MATLAB is ready. OK queues a save call to basicfitdatastat. If a target variable already exists,
 * the user is asked to confirm and the call is repeated with an overwrite flag. The frame is
 * disposed on Cancel or on a save that reports no error and no existing variable.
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
import com.mathworks.mwt.window.MWWindowActivater;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
import java.util.ResourceBundle;

public class SaveCurve extends MWPanel {

    private Matlab fMatlab;

    private MWFrame fWindow;

    /**
     * fData and fFit are passed unchanged to the save call as the second and third arguments.
     */
    private double fData;

    private double fFit;

    /**
     * Assigned by the inner panel's constructor, so it stays null until this constructor has added
     * the panel; showSave and both background tasks read it.
     */
    private MWTextField fCurveObjectTextField;

    private static ResourceBundle fSaveCurveBundle = ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_BasicFit");

    /**
     * Raises the already open frame and puts the caret in the curve-name field.
     */
    public void showSave() {
        fWindow.toFront();
        fWindow.requestFocus();
        fCurveObjectTextField.requestFocus();
    }

    /**
     * Returns true whenever the frame is not showing, which includes after dispose by OK, Cancel
     * or closeSaveCurve.
     */
    public boolean notVisible() {
        if (fWindow.isVisible()) {
            return false;
        } else {
            return true;
        }
    }

    public SaveCurve(double theData, double theFit) {
        // Uses the default anchor point (20, 40).
        this(theData, theFit, 20, 40);
    }

    public SaveCurve(double theData, double theFit, int x, int y) {
        fData = theData;
        fFit = theFit;
        fWindow = new MWFrame(fSaveCurveBundle.getString("frame.save_to_workspace"));
        fWindow.addWindowListener(new MWWindowActivater(fWindow));
        fMatlab = new Matlab();
        setInsets(new Insets(5, 5, 5, 8));
        setLayout(new BorderLayout());
        add(new SaveCurvePanel(this));
        fWindow.add(this, BorderLayout.CENTER);
        fWindow.pack();
        // dim keeps the packed size; the placement below uses it rather than the one-pixel-taller
        // size that is set next.
        Dimension dim = fWindow.getSize();
        fWindow.setSize(dim.width, dim.height + 1);
        fWindow.setResizable(false);
        // Subtracting the packed height treats y as the desired bottom edge: for example, y = 400
        // with height 120 asks placeOnScreen for a top at 280.
        Point loc = MWUtils.placeOnScreen(x, y - dim.height, dim);
        fWindow.setLocation(loc.x, loc.y);
        fWindow.setVisible(true);
    }

    public void closeSaveCurve() {
        fWindow.dispose();
    }

    private static class SaveCurvePanel extends MWPanel implements ActionListener {
        private SaveCurve saveCurve;

        private MWCheckbox fSaveCurveObjectCheck;

        private MWCheckbox fSaveNormResidualsCheck;

        private MWLabel fCurveLabel;

        private MWLabel fNormLabel;

        private MWTextField fNormResidualsTextField;

        private MWButton fOKButton;

        private ChecksListener fChecksListener;

        /**
         * Runs once MATLAB is ready. It asks basicfitdatastat for two outputs, the structure name
         * and the norm name, and fills both text fields. If the call or the casts throw, the
         * fields are still set, with null.
         */
        private class getdefaultnames implements Runnable {
            public void run() {
                String defaultName = null;
                String defaultNormName = null;
                try {
                    Object args[] = new Object[2];
                    args[0] = new String("bfitdefaultnames");
                    args[1] = new String("fit");
                    Object results[] = (Object[]) Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 2);
                    defaultName = (String) results[0];
                    defaultNormName = (String) results[1];
                } catch (Exception e) {
                    System.out.println("call to bfitdefaultnames failed");
                }
                saveCurve.fCurveObjectTextField.setText(defaultName);
                fNormResidualsTextField.setText(defaultNormName);
            }
        }

        /**
         * Performs the save. It calls basicfitdatastat with the checkbox choices and names, checks
         * which targets already exist, and repeats the call with overwrite set to 1 only after the
         * user confirms.
         */
        private class savecurve implements Runnable {
            public void run() {
                boolean again = true;
                int overwrite = 0; // overwrite=0 - all new
                double saved[];    // saved[0] == 1 - variable already exists
                double savedNorms[];

                String message;
                int choice;
                try {
                    // Slots: 0 command, 1 data, 2 fit, 3 structure flag (1 or 0), 4 structure
                    // name, 5 norm flag, 6 norm name, 7 overwrite flag, which is refilled on each
                    // pass.
                    Object args[] = new Object[8];
                    Object results[];
                    String name = new String();

                    args[0] = new String("bfitsavefit");
                    args[1] = new Double(saveCurve.fData);
                    args[2] = new Double(saveCurve.fFit);
                    if (fSaveCurveObjectCheck.getState()) {
                        args[3] = new Integer(1);
                    } else {
                        args[3] = new Integer(0);
                    }
                    // Both names are read once, before the loop, so a confirmed retry saves under
                    // the same names.
                    args[4] = saveCurve.fCurveObjectTextField.getText();
                    if (fSaveNormResidualsCheck.getState()) {
                        args[5] = new Integer(1);
                    } else {
                        args[5] = new Integer(0);
                    }
                    args[6] = fNormResidualsTextField.getText();

                    while (again) {
                        again = false;
                        args[7] = new Integer(overwrite);
                        results = (Object[])
                                Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 3);
                        saved = (double[]) results[0];
                        savedNorms = (double[]) results[1];
                        message = (String) results[2]; /* error message if error occured in bfitsavefit
														* message = "" implies no error occured
														*/
                        if (message.length() > 0) { /* bring up dialog box containing error message */
                            // With an error message the loop does not repeat, and the dispose test
                            // below fails, so the frame stays open.
                            MWAlert errBox = new MWAlert(saveCurve.fWindow, "Basic Fitting", message,
                                    1);
                        } else { /* no error occured in bfitsavefit */
                            if ((saved[0] == 1.0) || (savedNorms[0] == 1.0)) /* i.e. if any variables already exist */
                            {
                                choice = 4; // indicate variables exist
                                if ((saved[0] == 1.0) && (savedNorms[0] == 1.0)) {
                                    // When both targets exist, the prompt names one variable if
                                    // the names match, otherwise both in plural form: "fit1" and
                                    // "fit1" give "variable fit1 ?", while "fit1" and "nr" give
                                    // "variables fit1 and nr ?".
                                    if (saveCurve.fCurveObjectTextField.getText().equals(
                                            fNormResidualsTextField.getText())) {
                                        name = new StringBuffer(" ").append(
                                                saveCurve.fCurveObjectTextField.getText()).toString();
                                    } else {
                                        name = new StringBuffer("s ").append(
                                                saveCurve.fCurveObjectTextField.getText())
                                                .append(" and ")
                                                .append(fNormResidualsTextField.getText()).toString();
                                    }
                                } else { /* only one variable already exists */
                                    // Exactly one target exists here, so only its name goes into
                                    // the prompt.
                                    if (saved[0] == 1.0) {
                                        name = new StringBuffer(" ").append(
                                                saveCurve.fCurveObjectTextField.getText()).toString();
                                    } else if (savedNorms[0] == 1.0) {
                                        name = new StringBuffer(" ").append(
                                                fNormResidualsTextField.getText()).toString();
                                    }
                                }
                                MWAlert failure = new MWAlert(
                                        saveCurve.fWindow,
                                        "Basic Fitting",
                                        new StringBuffer(
                                                "Do you want to replace the existing variable").append(name).append(" ?")
                                                .toString(), 3);
                                // Only reply 1 counts as consent. Any other reply keeps overwrite
                                // at 0, ends the loop and leaves the window open.
                                choice = failure.getReply();

                                if (choice == 1) {
                                    again = true;
                                    overwrite = 1; // overwrite existing variables
                                } else {
                                    overwrite = 0;
                                }
                            }
                        }
                        // Checked after every pass. After a declined prompt the existence flags
                        // are still 1.0, so the frame stays open.
                        if ((saved[0] == 0.0) && (savedNorms[0] == 0.0)
                                && (message.length() == 0)) {
                            // Everything saved successfully, dispose of the window

                            saveCurve.fWindow.dispose();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast of the results, ends the save with a
                    // console message and leaves the frame open.
                    System.out.println("call to bfitsavefit failed");
                }
            }
        }

        /**
         * Keeps each label and text field enabled in step with its checkbox, and disables OK only
         * while both boxes are unchecked. For example, unchecking the structure box alone leaves
         * OK enabled, and then unchecking the norm box disables it.
         */
        private class ChecksListener implements ItemListener {
            public void itemStateChanged(ItemEvent ie) {
                Object src = ie.getSource();
                if (src == fSaveCurveObjectCheck) {
                    fCurveLabel.setEnabled(fSaveCurveObjectCheck.getState());
                    saveCurve.fCurveObjectTextField.setEnabled(
                            fSaveCurveObjectCheck.getState());
                } else if (src == fSaveNormResidualsCheck) {
                    fNormLabel.setEnabled(fSaveNormResidualsCheck.getState());
                    fNormResidualsTextField.setEnabled(
                            fSaveNormResidualsCheck.getState());
                } else {
                    System.out.println("Something weird in ChecksListeners");
                }

                /* don't enable the OK button if neither of the two main check-boxes is
				* clicked. */

                if (!fSaveCurveObjectCheck.getState() && !fSaveNormResidualsCheck.getState()) {
                    fOKButton.setEnabled(false);
                } else {
                    fOKButton.setEnabled(true);
                }
            }
        }

        /**
         * Builds the two rows of checkbox, label and name field with OK and Cancel below, then
         * requests default names. The outer curve field must be created before the grid
         * constraints below refer to it.
         */
        private SaveCurvePanel(SaveCurve basic) {
            saveCurve = basic;
            saveCurve = basic;

            fSaveCurveObjectCheck = new MWCheckbox(
                    fSaveCurveBundle.getString("checkbox.save_as_structure"));
            fSaveNormResidualsCheck = new MWCheckbox(
                    fSaveCurveBundle.getString("checkbox.save_norms"));

            fCurveLabel = new MWLabel(new StringBuffer("      ")
                    .append(fSaveCurveBundle.getString("label.name_for_struct"))
                    .append("  ").toString());
            fNormLabel = new MWLabel(new StringBuffer("      ")
                    .append(fSaveCurveBundle.getString("label.name_for_norm"))
                    .append("  ").toString());

            fNormResidualsTextField = new MWTextField(15);

            fOKButton = new MWButton(fSaveCurveBundle.getString("button.ok"));
            fChecksListener = new ChecksListener();

            // the curve name field belongs to the outer SaveCurve

            basic.fCurveObjectTextField = new MWTextField(15);

            // Both boxes start checked, which matches the labels, fields and OK button all being
            // enabled at creation.
            fSaveCurveObjectCheck.setState(true);
            fSaveNormResidualsCheck.setState(true);

            fSaveCurveObjectCheck.addItemListener(fChecksListener);
            fSaveNormResidualsCheck.addItemListener(fChecksListener);

            this.setLayout(new BorderLayout());
            Container basicLeftPanel = new MWPanel();
            GridBagLayout gridbag = new GridBagLayout();
            basicLeftPanel.setLayout(gridbag);

            // make insets for two different of layout

            Insets LeftInsides = new Insets(2, 5, 8, 0);
            Insets RightInsides = new Insets(2, 0, 8, 0);
            // One constraints object is reused and changed cell by cell, so any field not reset
            // carries over. Row two keeps weightx 15 from the name field; since GridBagLayout uses
            // the largest weight in each column, the columns still weigh 25, 60 and 15.
            GridBagConstraints left = new GridBagConstraints();

            // Left Panel begins here.
            left.anchor = GridBagConstraints.WEST;
            left.insets = LeftInsides;
            left.gridwidth = 1;
            left.gridheight = 1;
            left.gridx = 0;
            left.gridy = 0;
            left.weightx = 25;

            gridbag.setConstraints(fSaveCurveObjectCheck, left);
            basicLeftPanel.add(fSaveCurveObjectCheck);

            left.gridx = 1;
            left.weightx = 60;
            left.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(fCurveLabel, left);
            basicLeftPanel.add(fCurveLabel);

            left.anchor = GridBagConstraints.WEST;
            left.gridx = 2;
            left.weightx = 15;
            left.insets = RightInsides;
            gridbag.setConstraints(basic.fCurveObjectTextField, left);
            basicLeftPanel.add(basic.fCurveObjectTextField);

            left.insets = LeftInsides;
            left.gridx = 0;
            left.gridy = 1;
            gridbag.setConstraints(fSaveNormResidualsCheck, left);
            basicLeftPanel.add(fSaveNormResidualsCheck);

            left.gridx = 1;
            left.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(fNormLabel, left);
            basicLeftPanel.add(fNormLabel);

            left.anchor = GridBagConstraints.WEST;
            left.gridx = 2;
            left.insets = RightInsides;
            gridbag.setConstraints(fNormResidualsTextField, left);
            basicLeftPanel.add(fNormResidualsTextField);

            this.add(basicLeftPanel, BorderLayout.WEST);

            // The following puts in a panel with the OK and Cancel buttons below the fields

            Container okCancelPanel = new MWPanel(new FlowLayout(FlowLayout.CENTER));
            this.add(okCancelPanel, BorderLayout.SOUTH);

            fOKButton.addActionListener(this);
            // The button names are what actionPerformed tests to tell OK from Cancel.
            fOKButton.setName("OK");
            okCancelPanel.add(fOKButton);
            MWButton cancelButton = new MWButton(
                    fSaveCurveBundle.getString("button.cancel"));
            cancelButton.addActionListener(this);
            cancelButton.setName("Cancel");
            okCancelPanel.add(cancelButton);

            // Without MATLAB no default names are requested, and the name fields stay empty.
            if (Matlab.isMatlabAvailable()) {
                Matlab.whenMatlabReady(new getdefaultnames());
            } else {
                System.out.println("MATLAB is not available");
            }
        }

        /**
         * Dispatches on the source component's name: with no name it prints and returns, "Cancel"
         * disposes the frame, and any other name (OK) queues the save task.
         */
        public void actionPerformed(ActionEvent event) {
            String name = ((Component) event.getSource()).getName();
            if (name == null) {
                System.out.println("no name specified");
                return;
            }
            if (name.equals("Cancel")) {
                saveCurve.fWindow.dispose();
                return;
            }
            fSaveCurveObjectCheck.getState();
            fSaveNormResidualsCheck.getState();

            // The save runs only through whenMatlabReady; without MATLAB nothing is saved and the
            // frame stays open.
            if (Matlab.isMatlabAvailable()) {
                Matlab.whenMatlabReady(new savecurve());
            } else {
                System.out.println("MATLAB is not available");
            }
        }
    }
}
