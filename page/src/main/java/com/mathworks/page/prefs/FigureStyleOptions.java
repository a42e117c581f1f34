/*
 * Builds the preferences page of figure copy styling options (text size, bold and black-and-white
 * text, line width and style, uicontrols and axes), fills it from Prefs, and writes it back
 * through the static commitPrefsChanges, which acts on the panel held in sThePanel. Checkbox
 * listeners keep dependent fields enabled in step with their master boxes, and preset buttons fill
 * the controls with fixed values while pushing format, background and screen-size settings into
 * CopyOptions or Prefs. Apply and Restore call the MATLAB function jpropeditutils on the tracked
 * figure, and a COFigureRegistry entry per figure records whether styles were applied. Work that
 * needs MATLAB is queued with Matlab.whenMatlabReady, so loading prefs and finding the current
 * figure happen after the constructor returns.
 */
package com.mathworks.page.prefs;

import com.mathworks.ide.prefs.PrefsDialog;
import com.mathworks.ide.prefs.PrefsListener;
import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCanvas;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWExclusiveGroup;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.utils.VertFlowLayout;
import com.mathworks.services.Prefs;
import com.mathworks.util.PlatformInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * COChanged, FigureRemoved, CurrentFigureChanged and PrefSelected near the end of the class are
 * the callbacks through which the figure registry and the preferences dialog reach this panel.
 */
public class FigureStyleOptions extends MWPanel implements COListener, PrefsListener {

//////////////////////////////
private class ChecksListener implements ItemListener {
//////////////////////////////

	public void itemStateChanged(ItemEvent e) {

		// Dispatches by identity on the five checkboxes that register this listener:
		// fTextSizeChange, fTextSizeChangeTo, fTextSizeIncrease, fLinesWidthCustom and
		// fLinesStyleChange.
		Object source = e.getSource();

		if (source == fTextSizeChange) {
			// The two size choices follow the master box, and each edit field with its unit label
			// is enabled only when its choice is both enabled and selected; unchecking the master
			// greys out both rows but keeps which choice is selected.
			fTextSizeChangeTo.setEnabled(fTextSizeChange.getState());

			// Example: master checked and ChangeTo selected gives an enabled ChangeTo field and
			// points label, while the Increase field and percent label stay disabled.
			boolean dEnable = false;
			if (fTextSizeChangeTo.isEnabled() == true)
				if ( fTextSizeChangeTo.getState() == true)
					dEnable = true;

			fTextSizeChangeEdit.setEnabled(dEnable);
			fTextSizeIncreasePoints.setEnabled(dEnable);
			fTextSizeIncreasePoints.repaint();

			fTextSizeIncrease.setEnabled(fTextSizeChange.getState());

			dEnable = false;
			if (fTextSizeIncrease.isEnabled() == true)
				if ( fTextSizeIncrease.getState() == true)
					dEnable = true;

			fTextSizeIncreaseEdit.setEnabled(dEnable);
			fTextSizeIncreasePercent.setEnabled(dEnable);

			fTextSizeIncreasePercent.repaint();

		} else if (source == fTextSizeChangeTo || source == fTextSizeIncrease) {

			// The two choices share an exclusive group, so selecting one deselects the other; both
			// rows are therefore refreshed from their current states, whichever box fired.
			fTextSizeChangeEdit.setEnabled(fTextSizeChangeTo.getState());
			fTextSizeIncreasePoints.setEnabled(fTextSizeChangeTo.getState());
			fTextSizeIncreasePoints.repaint();

			fTextSizeIncreaseEdit.setEnabled(fTextSizeIncrease.getState());
			fTextSizeIncreasePercent.setEnabled(fTextSizeIncrease.getState());
			fTextSizeIncreasePercent.repaint();

		} else if (source == fLinesWidthCustom) {
			// The custom width field and its points label follow the custom width checkbox
			// directly.
			fLinesWidthCustomEdit.setEnabled(fLinesWidthCustom.getState());
			fLinesWidthCustomPoints.setEnabled(fLinesWidthCustom.getState());
			fLinesWidthCustomPoints.repaint();

		} else if (source == fLinesStyleChange) {
			// Both line style choices are enabled only while change style is checked; their
			// selection is kept when they are disabled.
			fLinesStyleBW.setEnabled(fLinesStyleChange.getState());
			fLinesStyleBWStyle.setEnabled(fLinesStyleChange.getState());

		} else {
			// Any other source only logs a localized message and changes no control.
			System.out.println(fRes.getString("error.InvalidCheckListenerValue"));
		}

	}

}

/////////////////////////////////////////

    private static final int	TEXT_SIZE_CHANGE = 0;
    /**
     * Integer codes stored under CopyOptions.TextSizeChangePref; on load, any stored value other
     * than TEXT_SIZE_CHANGE selects the increase choice.
     */
    private static final int	TEXT_SIZE_INCREASE = 1;
    /**
     * Integer codes stored under CopyOptions.LinesStylePref; on load, any value other than
     * LINE_STYLE_BW selects the black-and-white styles choice.
     */
    private static final int    LINE_STYLE_BW = 0;
    private static final int    LINE_STYLE_BW_STYLE = 1;

// Text
    private MWCheckbox fShowUicontrols;
    private MWCheckbox fTextFontStyleBold;
    private MWCheckbox fTextFontColorBW;
    /**
     * fTextSizeChange is the master box; fTextSizeChangeTo and fTextSizeIncrease are mutually
     * exclusive choices under it, and their edit fields hold numbers as text that is parsed only
     * when committing.
     */
    private MWCheckbox fTextSizeChange;
    private MWCheckbox fTextSizeChangeTo;
    private MWCheckbox fTextSizeIncrease;
    private MWTextField fTextSizeChangeEdit;
    private MWTextField fTextSizeIncreaseEdit;

// Lines
    private MWCheckbox fLinesWidthCustom;
    /**
     * fLinesStyleBW and fLinesStyleBWStyle are mutually exclusive choices that are enabled only
     * while fLinesStyleChange is checked.
     */
    private MWTextField fLinesWidthCustomEdit;
    private MWCheckbox fLinesStyleChange;
    private MWCheckbox fLinesStyleBW;
    private MWCheckbox fLinesStyleBWStyle;

// Axes
    private MWCheckbox fLockAxesAndTicks;


//static labels
    private MWLabel fTextSizeIncreasePoints;
    /**
     * Unit labels beside the edit fields; each is enabled and repainted together with its field.
     */
    private MWLabel fTextSizeIncreasePercent;
    private MWLabel fLinesWidthCustomPoints;

    /**
     * Last loaded or successfully committed text of each edit field; commitPrefsChanges writes
     * these back when the current text does not parse as a number, so the stored pref keeps its
     * previous value.
     */
    private String	fOldTextSizeChangeTo;
    private String	fOldTextSizeIncrease;
    private String	fOldLinesWidthCustom;

    private boolean fResult;

	/**
	 * Preset buttons; SmallButton gives each one a fixed pixel size.
	 */
	private SmallButton fWebDefaults;
	private SmallButton fWordDefaults;
	private SmallButton fPPDefaults;
	private SmallButton fMATLABDefaults;
    /**
     * Apply and Restore are enabled from the registry state of the tracked figure, in
     * getCurrentFigure, COChanged and FigureRemoved.
     */
    private MWButton fApplyToFig;
    private MWButton fRestoreFig;
	private MWButton fCopyFigToClip;

	/**
	 * Registry entry of the tracked figure; replaced when the current figure changes or the
	 * tracked one is removed.
	 */
	private COFigureRegistry fCOFigReg;
	private PrefsDialog fPrefsDialog;
    /**
     * Fetched again on every preset press; while it is null the setCO helpers write Prefs
     * directly, and Apply commits CopyOptions only when it is non-null.
     */
    private CopyOptions fCopyOptions;
    /**
     * Last object reported to PrefSelected, starting as this panel; the closing listener compares
     * it with sThePanel before unregistering the template listener.
     */
    private Object fPrefSelected;

	private class ButtonsListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {

		// Refreshed before the preset values are set, because the setCO helpers below choose
		// between the CopyOptions object and Prefs by whether it is null.
		fCopyOptions = CopyOptions.getCopyOptions();

			boolean result = true;

			// Each preset sets figure format and background, then sets states and enabled flags of
			// the text and line controls explicitly so they match the preset.
			if (event.getSource() == fWordDefaults) {   // Word settings
				setCOFigureFormat(CopyOptions.FIG_FORMAT_PRESERVE);
				setCOFigureBackgroundColor(CopyOptions.FIG_BG_WHITE);

				// fWordDefaults: preserved format, white background, no bold, no black-and-white
				// text, no size change and no custom width.
				fTextFontStyleBold.setState(false);
				fTextFontColorBW.setState(false);

				fTextSizeChange.setState(false);
				// The size choices are disabled but keep their selection, so the previous choice
				// returns when the master is checked again.
				fTextSizeIncrease.setEnabled(false);

				fTextSizeIncreaseEdit.setEnabled(false);
				fTextSizeIncreasePercent.setEnabled(false);
				fTextSizeIncreasePercent.repaint();

				fTextSizeChangeEdit.setEnabled(false);
				fTextSizeChangeTo.setEnabled(false);

				fTextSizeIncreasePoints.setEnabled(false);
				fTextSizeIncreasePoints.repaint();

				fLinesWidthCustom.setState(false);
				fLinesWidthCustomEdit.setEnabled(false);
				fLinesWidthCustomPoints.setEnabled(false);
				fLinesWidthCustomPoints.repaint();

			} else if (event.getSource() == fPPDefaults) {  	// PowerPoint setttings
				setCOFigureFormat(CopyOptions.FIG_FORMAT_PRESERVE);
				setCOFigureBackgroundColor(CopyOptions.FIG_BG_TRANSPARENT);

				fTextFontStyleBold.setState(true);
				fTextFontColorBW.setState(false);

				fTextSizeChange.setState(true);

				// The value is the percentage shown next to the field, so 140 means text 1.4 times
				// its original size.
				fTextSizeIncreaseEdit.setText("140");

				// Selecting increase deselects ChangeTo in the exclusive group; the ChangeTo box
				// stays enabled so the user can switch, but its field and points label are
				// disabled.
				fTextSizeIncrease.setState(true);
				fTextSizeIncrease.setEnabled(true);
				fTextSizeIncreasePoints.setEnabled(false);
				fTextSizeIncreasePoints.repaint();

				fTextSizeIncreaseEdit.setEnabled(true);
				fTextSizeIncreasePercent.setEnabled(true);

				fTextSizeChangeEdit.setEnabled(false);
				fTextSizeChangeTo.setEnabled(true);

				fTextSizeIncreasePercent.repaint();


				// Width is entered as text and reaches Prefs only when committed, where it must
				// parse as a number.
				fLinesWidthCustom.setState(true);
				fLinesWidthCustomEdit.setEnabled(true);
				fLinesWidthCustomEdit.setText("2");

				fLinesWidthCustomPoints.setEnabled(true);
				fLinesWidthCustomPoints.repaint();



			} else if (event.getSource() == fWebDefaults) { // Web setting
				// fWebDefaults: bitmap format with the figure colour kept; the text and line
				// controls get the same states as the fWordDefaults preset.
				setCOFigureFormat(CopyOptions.FIG_FORMAT_BITMAP);
				setCOFigureBackgroundColor(CopyOptions.FIG_BG_PRESERVE_COLOR);

				fTextFontStyleBold.setState(false);
				fTextFontColorBW.setState(false);

				fTextSizeChange.setState(false);
				fTextSizeIncrease.setEnabled(false);

				fTextSizeIncreasePoints.setEnabled(false);
				fTextSizeIncreasePoints.repaint();

				fTextSizeIncreaseEdit.setEnabled(false);
				fTextSizeIncreasePercent.setEnabled(false);

				fTextSizeChangeEdit.setEnabled(false);
				fTextSizeChangeTo.setEnabled(false);

				fTextSizeIncreasePercent.repaint();

				fLinesWidthCustom.setState(false);
				fLinesWidthCustomEdit.setEnabled(false);
				fLinesWidthCustomPoints.setEnabled(false);

				fLinesWidthCustomPoints.repaint();

			} else if (event.getSource() == fMATLABDefaults) { // MATLAB default
				// fMATLABDefaults uses the same format, background and control states as the
				// fWordDefaults preset.
				setCOFigureFormat(CopyOptions.FIG_FORMAT_PRESERVE);
				setCOFigureBackgroundColor(CopyOptions.FIG_BG_WHITE);

				fTextFontStyleBold.setState(false);
				fTextFontColorBW.setState(false);

				fTextSizeChange.setState(false);
				fTextSizeIncrease.setEnabled(false);

				fTextSizeIncreaseEdit.setEnabled(false);
				fTextSizeIncreasePoints.setEnabled(false);
				fTextSizeIncreasePoints.repaint();

				fTextSizeIncreasePercent.setEnabled(false);

				fTextSizeChangeEdit.setEnabled(false);
				fTextSizeChangeTo.setEnabled(false);

				fTextSizeIncreasePercent.repaint();

				fLinesWidthCustom.setState(false);
				fLinesWidthCustomEdit.setEnabled(false);
				fLinesWidthCustomPoints.setEnabled(false);

				fLinesWidthCustomPoints.repaint();

			} else {
				// Any other source, including fCopyFigToClip, which shares this listener, leaves
				// result false so the shared resets below are skipped.
				result = false;
				System.out.println(fRes.getString("error.InvalidButtonListenerOption"));
			}

			// Settings every preset shares: uicontrols shown, axes and tick labels not locked, no
			// screen size match, and no line style change with both style choices disabled.
			if (result == true) {   // reset the options shared by all presets
				fShowUicontrols.setState(true);
				fLockAxesAndTicks.setState(false);
				setCOMatchScreenSize(false);

				fLinesStyleChange.setState(false);
				fLinesStyleBW.setEnabled(false);
				fLinesStyleBWStyle.setEnabled(false);

			}



		}

	}

	/////////////////////////////////
	private class init implements Runnable {
	/////////////////////////////////

		public void run() {
			// Runs on the MATLAB side once it is ready; testTrigger false makes getCurrentFigure
			// register with the current figure's entry even if the handle is unchanged, and only
			// then are the controls filled from Prefs.
			getCurrentFigure(false);
			initializePrefsPanel();
		}
	}

	/////////////////////////////////////////////////
	private static class SmallButton extends MWButton {
	/////////////////////////////////////////////////

		private FigureStyleOptions owner;
		private int fwidth;
		private int fheight;

		/**
		 * Keeps the given width and height for getPreferredSize, which ignores the label text.
		 */
		SmallButton(FigureStyleOptions owner, String text, int w, int h) {
			super(text);
      	 	this.owner = owner;
      	 	fwidth = w;
      	 	fheight = h;

		}

		public Dimension getPreferredSize() {
			// Two pixels are added to the height, so a button made with height 22 prefers 24.
			return new Dimension(fwidth, fheight + 2);
		}

	}


	/////////////////////////////////////////////
	private class applyexpopts implements Runnable {
	/////////////////////////////////////////////

		public void run() {

			// When the tracked figure is already in the applied state, it is restored first, so
			// the export options are applied to the restored figure.
			if (fRestoreEnableState) {
				try {
					Matlab.mtFevalConsoleOutput("jpropeditutils",
		                          	new Object[] {"jrestorefig", fCurrentFigure},
		                          	0);
				} catch (Exception ee) {
					System.out.println(fRes.getString("error.CallToRestoreFigFailed"));
				}
			}

			// Failures of either MATLAB call are only logged; the APPLIED trigger below runs
			// regardless of them.
			try {
				Matlab.mtFevalConsoleOutput("jpropeditutils",
		                          	new Object[] {"japplyexpopts", fCurrentFigure},
		                          	0);
			} catch (Exception ee) {
				System.out.println(fRes.getString("error.CallToJapplyexportFailed"));
			}

			// Reports APPLIED to the figure's registry entry, whose state getCurrentFigure and
			// FigureRemoved later read to choose the button states.
			fCOFigReg.COFigRegTrigger(COFigureRegistry.APPLIED);
		}
	}


	////////////////////////////////////
	public class COFigRegListener implements ActionListener {
	////////////////////////////////////

		public void actionPerformed(ActionEvent e) {

			// Both preference sets are committed before the apply is queued, so the MATLAB call
			// runs after the new values are stored.
			if (e.getSource() == fApplyToFig) {
				if (fCopyOptions != null)
					CopyOptions.commitPrefsChanges();
				FigureStyleOptions.commitPrefsChanges();

				if (Matlab.isMatlabAvailable()) {
					Matlab.whenMatlabReady(new applyexpopts());
				} else {
					System.out.println(fRes.getString("error.MATLABNotAvailable"));
				}


			} else if (e.getSource() == fRestoreFig) {
				try {
					// Restore calls MATLAB directly through fMatlab on the calling thread rather
					// than queuing; RESTORED is reported only when the call returns without an
					// exception.
					fMatlab.feval("jpropeditutils",
		                          	new Object[] {"jrestorefig", fCurrentFigure});
					fCOFigReg.COFigRegTrigger(COFigureRegistry.RESTORED);
				} catch (Exception ee) {
					System.out.println(fRes.getString("error.CallToRestoreFigFailed"));
				}
			}
		}
	}




	/////////////////////////////////////////
	private class figPrefsSelected implements Runnable {
	/////////////////////////////////////////

		private String Action;
		private Object JO;

		/**
		 * Action is passed as the first argument to figcopytemplatelistener; run also uses it to
		 * choose the follow-up step.
		 */
		public figPrefsSelected(String s, Object O)
		{
			Action = s;
			JO = O;
		}


		public void run() {

			try {
				// Runs once MATLAB is ready; the follow-up step below runs whether or not the call
				// failed.
				Matlab.mtFeval("figcopytemplatelistener", new Object[] {Action, JO},
				0);

			} catch (Exception ee) {
				// Unlike the other errors, this message is built from plain text and the exception
				// message rather than the resource bundle.
				System.out.println("call to figcopytemplatelistener('" + Action + "') failed");
				System.out.println(ee.getMessage());
			}

			// On "add" the current figure is re-read with testTrigger true; any other action
			// removes this panel's obsolete registry listeners.
			if (Action.equals("add")) {
				getCurrentFigure(true);
			} else {
				COFigureRegistry.removeObsoleteListeners(FigureStyleOptions.this);
			}
		}
	}

	///////////////////////////////////////////
	private class currentFigChanged implements Runnable {
	///////////////////////////////////


		public void run() {
			// testTrigger true makes getCurrentFigure return early when the current figure handle
			// has not changed.
			getCurrentFigure(true);
		}
	}
	////////////////////////////////////////////////////
	public static class PrefsClosingListener extends WindowAdapter {
	/////////////////////////////////////////////////

		private FigureStyleOptions owner;

		/**
		 * Unregisters the template listener only when the last selected page is the panel held in
		 * sThePanel, and only through a queued MATLAB call.
		 */
		public void windowClosing(WindowEvent e) {
			if (owner.fPrefSelected.equals(sThePanel)) {
				if (Matlab.isMatlabAvailable()) {
					Matlab.whenMatlabReady(owner.new figPrefsSelected("remove", owner.fPrefSelected));
				} else {
					System.out.println(fRes.getString("error.MATLABNotAvailable"));
				}
			}
		}

		/**
		 * Holds the panel whose fPrefSelected and figPrefsSelected task the closing handler uses.
		 */
		public PrefsClosingListener(FigureStyleOptions owner) {
			this.owner = owner;
		}
	}




	/**
	 * Mirrors whether Restore is enabled; applyexpopts reads it to decide whether to restore
	 * before applying.
	 */
	private boolean		fRestoreEnableState;
	/**
	 * Instance used for the direct restore call; the other MATLAB calls use static methods.
	 */
	private Matlab		fMatlab;
	/**
	 * One-element array holding the tracked figure handle, 0.0 when none; the array itself is
	 * passed to jpropeditutils.
	 */
	private double []	fCurrentFigure;
    /**
     * Working copy of the handle read in getCurrentFigure, set to 0 when no figure exists and then
     * copied into fCurrentFigure.
     */
    private double      dh;


	/**
	 * Created by field initializers, which run before the constructor body that attaches them to
	 * the controls.
	 */
	private ChecksListener 		fChecksListener = new ChecksListener();
	private ButtonsListener 	fButtonsListener = new ButtonsListener();
	private COFigRegListener 	fCOFigRegListener = new COFigRegListener();

	/**
	 * Most recently created panel; the static commit and getter act only on this one.
	 */
	private static FigureStyleOptions sThePanel = null;
	/**
	 * Loaded when the class initializes; a missing bundle makes class initialization fail, so no
	 * panel can be built.
	 */
	private static ResourceBundle fRes = ResourceBundle.getBundle("com.mathworks.page.prefs.resources.RES_FigCTOpts");

	/**
	 * Builds the three option groups and two button rows, then registers with the preferences
	 * dialog and queues init, which loads Prefs into the controls.
	 */
	public FigureStyleOptions() {
		fOldTextSizeChangeTo = new String();
		fOldTextSizeIncrease = new String();
		fOldLinesWidthCustom = new String();
        fRestoreEnableState = false;
        // No figure is tracked until init runs getCurrentFigure.
        fCurrentFigure = new double[1];
        fCurrentFigure[0] = 0.0;

        VertFlowLayout overall = new VertFlowLayout(3, 10, 0);
        overall.setMaximizeHorizontally(true);

        FlowLayout rows = new VertFlowLayout();
        // A negative vertical gap pulls the ChangeTo and Increase rows closer together.
        rows.setVgap(-6);



        MWLabel settings = new MWLabel(fRes.getString("label.SettingsFor"));

		// Widths and height are pixels passed to SmallButton.
		fWebDefaults = new SmallButton(this, fRes.getString("button.Web"), 40, 22);
		fWordDefaults = new SmallButton(this, fRes.getString("button.Word"), 45, 22);
		fPPDefaults = new SmallButton(this, fRes.getString("button.PowerPoint"), 75, 22);
		fMATLABDefaults = new SmallButton(this, fRes.getString("button.RestoreDefaults"), 105, 22);

		fApplyToFig = new MWButton(fRes.getString("button.ApplyToFigure"));
		fRestoreFig = new MWButton(fRes.getString("button.RestoreFigure"));
		fCopyFigToClip = new MWButton(fRes.getString("button.CopyToClipboard"));

		fWordDefaults.addActionListener(fButtonsListener);
		fPPDefaults.addActionListener(fButtonsListener);
		fWebDefaults.addActionListener(fButtonsListener);
		fMATLABDefaults.addActionListener(fButtonsListener);
		fApplyToFig.addActionListener(fCOFigRegListener);
		fRestoreFig.addActionListener(fCOFigRegListener);
		fCopyFigToClip.addActionListener(fButtonsListener);


	// ------------------ Text ---------------------------------------
		MWGroupbox linetext = new MWGroupbox(fRes.getString("groupbox.Text"));
		Insets tempInsets = linetext.getMargins();
        // Top and bottom margins are halved with integer division: a top of 10 becomes 5, and a
        // top of 7 becomes 7 - 3 = 4.
        linetext.setMargins(new Insets(tempInsets.top - (tempInsets.top/2), tempInsets.left,
        		tempInsets.bottom - (tempInsets.bottom/2), tempInsets.right));

        linetext.setLayout(new VertFlowLayout(3, 0, 1));

		// text font size option
		fTextSizeChange = new MWCheckbox(fRes.getString("checkbox.ChangeFontSize"));
		fTextSizeChange.addItemListener(fChecksListener);
		linetext.add(fTextSizeChange);


		// Exclusive group, so at most one of ChangeTo and Increase is selected at a time.
		MWExclusiveGroup MWtextSizeGroup = new MWExclusiveGroup();

		fTextSizeChangeTo = new MWCheckbox(fRes.getString("checkbox.ChangeFontSizeTo"), false, MWtextSizeGroup);
        fTextSizeChangeTo.addItemListener(fChecksListener);

		fTextSizeChangeEdit = new MWTextField(4);
        fTextSizeChangeEdit.setFont(new Font("Dialog", Font.PLAIN, 10));
        fTextSizeChangeEdit.setBottomMargin(0);

		fTextSizeIncrease = new MWCheckbox(fRes.getString("checkbox.IncreaseFontSizeTo"), false, MWtextSizeGroup);
        fTextSizeIncrease.addItemListener(fChecksListener);

		fTextSizeIncreaseEdit = new MWTextField(4);
        fTextSizeIncreaseEdit.setFont(new Font("Dialog", Font.PLAIN, 10));
        fTextSizeIncreaseEdit.setBottomMargin(0);


		fTextSizeIncreasePercent = new MWLabel(fRes.getString("checkbox.PercentOfOriginal"));
		fTextSizeIncreasePoints = new MWLabel(fRes.getString("label.Points"));

		Container changeToRow = new MWPanel(new FlowLayout());
		Container increaseRow = new MWPanel(new FlowLayout());

		// Ten-pixel-wide canvases indent the two size rows under the master checkbox.
		MWCanvas changeToIndent = new MWCanvas(10,1);
		MWCanvas increaseIndent = new MWCanvas(10,1);

		MWCanvas spacer = new MWCanvas(10,1);

		changeToRow.add(changeToIndent);
		changeToRow.add(fTextSizeChangeTo);
		changeToRow.add(fTextSizeChangeEdit);
		changeToRow.add(fTextSizeIncreasePoints);
		increaseRow.add(increaseIndent);
		increaseRow.add(fTextSizeIncrease);
		increaseRow.add(fTextSizeIncreaseEdit);
		increaseRow.add(fTextSizeIncreasePercent);

		Container sizeRows = new MWPanel(rows);
		sizeRows.add(changeToRow);
		sizeRows.add(increaseRow);

		linetext.add(sizeRows);

		// text color option
        fTextFontColorBW= new MWCheckbox(fRes.getString("checkbox.BlackAndWhite"));
		linetext.add(fTextFontColorBW);


		// text weight option
		fTextFontStyleBold = new MWCheckbox(fRes.getString("checkbox.Bold"));
		linetext.add(fTextFontStyleBold);


	// ----------------------------- Lines -------------------------------------------------------

		MWGroupbox line = new MWGroupbox(fRes.getString("groupbox.Lines"));
	    line.setLayout(new VertFlowLayout(3, 0, -7));
		tempInsets = line.getMargins();
        line.setMargins(new Insets(tempInsets.top - (tempInsets.top/2), tempInsets.left,
        		tempInsets.bottom - (tempInsets.bottom/2), tempInsets.right));

		// lines width option
		fLinesWidthCustom = new MWCheckbox(fRes.getString("checkbox.CustomWidth"));
		fLinesWidthCustom.addItemListener(fChecksListener);

		fLinesWidthCustomEdit = new MWTextField(4);
		fLinesWidthCustomEdit.setFont(new Font("Dialog", Font.PLAIN, 10));
        fLinesWidthCustomEdit.setBottomMargin(0);

		fLinesWidthCustomPoints = new MWLabel(fRes.getString("label.Points"));

		Container widthRow = new MWPanel(new FlowLayout());
		widthRow.setLayout(new FlowLayout());
		widthRow.add(fLinesWidthCustom);
		widthRow.add(fLinesWidthCustomEdit);
		widthRow.add(fLinesWidthCustomPoints);

		line.add(widthRow);

		// lines style option
		Container styleChangeRow = new MWPanel(new FlowLayout());

		// Exclusive group for the two line style choices.
		MWExclusiveGroup MWlineStyleGroup = new MWExclusiveGroup();

		fLinesStyleChange = new MWCheckbox(fRes.getString("checkbox.ChangeStyle"));
		fLinesStyleChange.addItemListener(fChecksListener);
		styleChangeRow.add(fLinesStyleChange);

		line.add(styleChangeRow);

		// These two boxes have no item listener; only fLinesStyleChange and the presets change
		// their enabled state.
		fLinesStyleBW = new MWCheckbox(fRes.getString("checkbox.BlackOrWhite"), false, MWlineStyleGroup);
		fLinesStyleBWStyle = new MWCheckbox(fRes.getString("checkbox.BWStyles"), false, MWlineStyleGroup);

		Container styleRow = new MWPanel(new FlowLayout());

		MWCanvas spacer2 = new MWCanvas(10, 1);

		styleRow.add(spacer2);
		styleRow.add(fLinesStyleBW);
		styleRow.add(fLinesStyleBWStyle);
		line.add(styleRow);



	// --------------------------------- uicontrols and axes ---------------------------------------------
		MWGroupbox uicontrols = new MWGroupbox(fRes.getString("groupbox.UicontrolsAndAxes"));
		tempInsets = uicontrols.getMargins();
        uicontrols.setMargins(new Insets(tempInsets.top - (tempInsets.top/2), tempInsets.left,
        		tempInsets.bottom - (tempInsets.bottom/2), tempInsets.right));
        uicontrols.setLayout(new VertFlowLayout(3, 0, 0));

		// uicontrols option
		fShowUicontrols = new MWCheckbox(fRes.getString("checkbox.ShowUicontrols"));
		// fShowUicontrols and fLockAxesAndTicks have no listeners; they are read only when
		// committing.
		uicontrols.add(fShowUicontrols);

		// axes option
		fLockAxesAndTicks = new MWCheckbox(fRes.getString("checkbox.LockAxes"));
		uicontrols.add(fLockAxesAndTicks);

	// ---------------------------------------------------------------------------------------------------


		// the result pane

		Container resultPanel = new MWPanel(new FlowLayout(FlowLayout.LEFT));
		// resultPanel holds the preset buttons and resultPanel2 holds Apply and Restore, which are
		// added as the last row.
		Container resultPanel2 = new MWPanel(new FlowLayout(FlowLayout.LEFT));
		resultPanel.add(settings);

		resultPanel.add(fWordDefaults);
		resultPanel.add(fPPDefaults);
		resultPanel.add(spacer);
		resultPanel.add(fMATLABDefaults);

		resultPanel2.add(fApplyToFig);
		resultPanel2.add(fRestoreFig);


// pack all together
		setLayout(overall);

        setInsets(new Insets(0, 0, 0, 0));
    	add(resultPanel);

    	// The note about copy options is shown only on Windows.
    	if (PlatformInfo.isWindows())
			add(new MWLabel("  " + fRes.getString("label.SettingsChangeCopyOptions")));

		add(linetext);
		add(line);
		add(uicontrols);
		add(resultPanel2);



		fMatlab = new Matlab();

		// When no dialog exists, no selection or closing listener is registered, so PrefSelected
		// and the closing handler never run for this panel.
		fPrefsDialog = PrefsDialog.getPrefsDialog();
		// The panel counts as the selected page until PrefSelected reports otherwise.
		fPrefSelected = this;

		if (fPrefsDialog != null) {
			fPrefsDialog.addPrefsDialogItemListener(this);
			fPrefsDialog.addWindowListenerToFrame(new PrefsClosingListener(this));
		}

		// Until init runs, the controls keep their constructor states and are not yet filled from
		// Prefs.
		if (Matlab.isMatlabAvailable()) {
			Matlab.whenMatlabReady(new init());
		} else {
			System.out.println(fRes.getString("error.MATLABNotAvailable"));
		}


	} // end of constructor



//-------------------------------------------------------
	private void getCurrentFigure(boolean testTrigger) {
	//-------------------------------------------------------

		double[] currentFigure;

		// Reads the root object's CurrentFigure property; an exception or an empty result both
		// mean no figure.
		try {
			currentFigure = (double[]) Matlab.mtGet(0.0, "CurrentFigure");
		} catch (Exception ee) {
			currentFigure = null;
		}

		// No figure: Apply and Restore are disabled and the tracked handle becomes 0.
		if (currentFigure == null || currentFigure.length == 0) {
			dh = 0;
			fApplyToFig.setEnabled(false);
			fRestoreFig.setEnabled(false);
			fRestoreEnableState = false;
		} else {

			// With testTrigger true an unchanged handle returns early and nothing is
			// re-registered; with false the entry is always fetched. Example: tracking 3.0 with
			// current 3.0 and testTrigger true returns at once, while current 4.0 switches to the
			// entry for 4.0.
			if ((currentFigure[0] != fCurrentFigure[0]) || (testTrigger == false)) {

			dh = currentFigure[0];

			// An entry is obtained for the handle and this panel is added as its listener each
			// time this branch runs.
			fCOFigReg = COFigureRegistry.CreateCOFigRegEntry(dh);
			fCOFigReg.addCOFigRegListener(FigureStyleOptions.this);

			// Not applied: Apply on and Restore off; applied: Restore on, with Apply left in its
			// previous state.
			if (fCOFigReg.getState() != COFigureRegistry.APPLIED) {
				fApplyToFig.setEnabled(true);
				fRestoreFig.setEnabled(false);
				fRestoreEnableState = false;
			} else {
				fRestoreFig.setEnabled(true);
				fRestoreEnableState = true;
			}
		} else {
			return;

		}
        }

		// Stores the handle read, or 0 when there is no figure.
		fCurrentFigure[0] = dh;

	}



	//--------------------------------------------------------------------------------------
	public void initializePrefsPanel() {
	//--------------------------------------------------------------------------------------

		int i;
		String temp;

		boolean dEnable = false;
		// The copy-to-clipboard button starts disabled.
		fCopyFigToClip.setEnabled(false);

	// text options

		temp = Prefs.getBooleanPref("CopyOptions.TextBold", false)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		// Each boolean pref is turned into "true" or "false" and compared back, so the box ends up
		// matching the pref, which defaults to false.
		fTextFontStyleBold.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

		temp = Prefs.getBooleanPref("CopyOptions.TextBW", false)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fTextFontColorBW.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

		temp = Prefs.getBooleanPref("CopyOptions.TextSizeChange", false)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fTextSizeChange.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

		if (fTextSizeChange.getState() == true)
			dEnable = true;

		// The size choices are enabled only when the master box is checked.
		fTextSizeChangeTo.setEnabled(dEnable);
		fTextSizeIncrease.setEnabled(dEnable);

		// Defaults to TEXT_SIZE_CHANGE; only the selected choice is set, and the exclusive group
		// clears the other.
		i = Prefs.getIntegerPref("CopyOptions.TextSizeChangePref", TEXT_SIZE_CHANGE);
		if (i == TEXT_SIZE_CHANGE)
			fTextSizeChangeTo.setState(true);
		else
			fTextSizeIncrease.setState(true);

		// text Size change to
		dEnable = false;
		// Same enabling rule as in ChecksListener: a field and its label are enabled only when
		// their choice is enabled and selected.
		if (fTextSizeChangeTo.isEnabled() == true)
			if ( fTextSizeChangeTo.getState() == true)    // check which box is selected
				dEnable = true;

		// text Size change to
		fTextSizeChangeEdit.setEnabled(dEnable);
		fTextSizeIncreasePoints.setEnabled(dEnable);
		fTextSizeIncreasePoints.repaint();

		// text Size increase
		dEnable = false;
		if (fTextSizeIncrease.isEnabled() == true)
			if ( fTextSizeIncrease.getState() == true) // check which box is selected
				dEnable = true;

		fTextSizeIncreaseEdit.setEnabled(dEnable);
		fTextSizeIncreasePercent.setEnabled(dEnable);
		fTextSizeIncreasePercent.repaint();

		// text size edit boxes

		temp = Prefs.getStringPref("CopyOptions.TextSizeChangeTo", "20");
		// The loaded text, "20" and "140" by default, is kept as the fallback commitPrefsChanges
		// uses when the field does not parse.
		fOldTextSizeChangeTo = new String(temp);
		fTextSizeChangeEdit.setText(temp);

		temp = Prefs.getStringPref("CopyOptions.TextSizeIncrease", "140");
		fOldTextSizeIncrease = new String(temp);
		fTextSizeIncreaseEdit.setText(temp);


	//line options

		// line width option

		temp = Prefs.getBooleanPref("CopyOptions.LinesWidthCustom", false)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fLinesWidthCustom.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);


		dEnable = false;
		if (fLinesWidthCustom.getState() == true)
			dEnable = true;

		// The width field and its label are enabled only while custom width is checked.
		fLinesWidthCustomEdit.setEnabled(dEnable);
		fLinesWidthCustomPoints.setEnabled(dEnable);

		// line width edit box
		temp = Prefs.getStringPref("CopyOptions.LinesWidth", "2");
		// The loaded width, "2" by default, is kept as the fallback for an unparsable entry.
		fOldLinesWidthCustom = new String(temp);
		fLinesWidthCustomEdit.setText(temp);

		// line style option

		temp = Prefs.getBooleanPref("CopyOptions.LinesStyleChange", false)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fLinesStyleChange.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

		dEnable = false;
		if (fLinesStyleChange.getState() == true)
			dEnable = true;

		// Style choices are enabled only while change style is checked; the stored code then picks
		// which one is selected.
		fLinesStyleBW.setEnabled(dEnable);
		fLinesStyleBWStyle.setEnabled(dEnable);

		i = Prefs.getIntegerPref("CopyOptions.LinesStylePref", LINE_STYLE_BW);
		if (i == LINE_STYLE_BW)
			fLinesStyleBW.setState(true);
		else
			fLinesStyleBWStyle.setState(true);

		// These two prefs default to true, unlike the other boolean options, which default to
		// false.
		temp = Prefs.getBooleanPref("CopyOptions.LockAxesAndTickLabels", true)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fLockAxesAndTicks.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

		temp = Prefs.getBooleanPref("CopyOptions.ShowUiControls", true)
			? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		fShowUicontrols.setState(temp.equals(Boolean.TRUE.toString()) ? true : false);

	}


    /**
     * Each call builds a new panel and replaces sThePanel; earlier panels keep their listeners,
     * but the static commit reads only the newest.
     */
    public static MWPanel createPrefsPanel() {
    //---------------------------------------

    	if (sThePanel != null) {
            sThePanel = null;
        }

        sThePanel = new FigureStyleOptions();

        return sThePanel;
    }



    /**
     * Writes each control of sThePanel to Prefs and does nothing when no panel has been created.
     */
    public static void commitPrefsChanges() {
    //-------------------------------------

		double  d;

    	if (sThePanel != null) {

	/////////////////////// text options ////////////////////////

			// text font weight
			sThePanel.fTextFontStyleBold.getState();
			Prefs.setBooleanPref("CopyOptions.TextBold",
				(sThePanel.fTextFontStyleBold.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));

			// text font colour
			Prefs.setBooleanPref("CopyOptions.TextBW",
				(sThePanel.fTextFontColorBW.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));

			// text font size
			Prefs.setBooleanPref("CopyOptions.TextSizeChange",
				(sThePanel.fTextSizeChange.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));

			// Any state other than ChangeTo selected stores TEXT_SIZE_INCREASE.
			if (sThePanel.fTextSizeChangeTo.getState() == true) {
				Prefs.setIntegerPref("CopyOptions.TextSizeChangePref", TEXT_SIZE_CHANGE);
			} else {
				Prefs.setIntegerPref("CopyOptions.TextSizeChangePref", TEXT_SIZE_INCREASE);
			}

			// The text is stored only if it parses as a Double: "12.5" is stored as typed and
			// becomes the new fallback, while "abc" throws and the previous fallback text is
			// written instead.
			try {
				d = (new Double(sThePanel.fTextSizeChangeEdit.getText()).doubleValue());
				// check if valid string
				Prefs.setStringPref("CopyOptions.TextSizeChangeTo", sThePanel.fTextSizeChangeEdit.getText());
				sThePanel.fOldTextSizeChangeTo = sThePanel.fTextSizeChangeEdit.getText();

			} catch (Exception e) {
				Prefs.setStringPref("CopyOptions.TextSizeChangeTo", sThePanel.fOldTextSizeChangeTo);
			}

			try {
				d = (new Double(sThePanel.fTextSizeIncreaseEdit.getText()).doubleValue());
				// check if valid string
				Prefs.setStringPref("CopyOptions.TextSizeIncrease", sThePanel.fTextSizeIncreaseEdit.getText());
				sThePanel.fOldTextSizeIncrease = sThePanel.fTextSizeIncreaseEdit.getText();

			} catch (Exception e) {
				Prefs.setStringPref("CopyOptions.TextSizeIncrease", sThePanel.fOldTextSizeIncrease);
			}


	////////////////////// lines options //////////////////////////////

			// line width
			Prefs.setBooleanPref("CopyOptions.LinesWidthCustom",
				(sThePanel.fLinesWidthCustom.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));

			// Same parse check for the line width: text that does not parse leaves the last good
			// width in Prefs.
			try {
				d = (new Double(sThePanel.fLinesWidthCustomEdit.getText()).doubleValue());
				// check if valid string
				Prefs.setStringPref("CopyOptions.LinesWidth", sThePanel.fLinesWidthCustomEdit.getText());
				sThePanel.fOldLinesWidthCustom = sThePanel.fLinesWidthCustomEdit.getText();

			} catch (Exception e) {
				Prefs.setStringPref("CopyOptions.LinesWidth", sThePanel.fOldLinesWidthCustom);
			}

			// line style
			Prefs.setBooleanPref("CopyOptions.LinesStyleChange",
				(sThePanel.fLinesStyleChange.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));
			// Any state other than fLinesStyleBW selected stores LINE_STYLE_BW_STYLE.
			if (sThePanel.fLinesStyleBW.getState() == true) {
				Prefs.setIntegerPref("CopyOptions.LinesStylePref", LINE_STYLE_BW);
			} else {
				Prefs.setIntegerPref("CopyOptions.LinesStylePref", LINE_STYLE_BW_STYLE);
			}

	/////////////////////////////// Uicontrols and axes ////////////////////////////////////

			// axes

			Prefs.setBooleanPref("CopyOptions.LockAxesAndTickLabels",
				(sThePanel.fLockAxesAndTicks.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));

			// uicontrols
			Prefs.setBooleanPref("CopyOptions.ShowUiControls",
				(sThePanel.fShowUicontrols.getState() ? Boolean.TRUE.booleanValue() :  Boolean.FALSE.booleanValue()));


      	} // end if sThePanel != null
    }


    //----------------------------------------
    // used to get access the sThePanel object
    //----------------------------------------
    public static FigureStyleOptions getFigureStyleOptions() {
    //------------------------------------------------------

        return sThePanel;
    }

	/**
	 * With no CopyOptions object the value goes straight to Prefs; otherwise it is set on the
	 * object, which Apply commits.
	 */
	private void setCOFigureFormat(int format) {
	//------------------------------------------
		if (fCopyOptions == null) {
			Prefs.setIntegerPref("CopyOptions.FigureFormat", format);
		} else {
			fCopyOptions.setFigureFormat(format);
		}
	}

	/**
	 * Same choice between Prefs and the CopyOptions object as for the figure format.
	 */
	private void setCOFigureBackgroundColor(int color) {
	//--------------------------------------------------
		if (fCopyOptions == null) {
			Prefs.setIntegerPref("CopyOptions.FigureBackground", color);
		} else {
			fCopyOptions.setFigureBackground(color);
		}
	}

	/**
	 * Same choice between Prefs and the CopyOptions object as for the figure format.
	 */
	private void setCOMatchScreenSize(boolean size) {
	//--------------------------------------------
		if (fCopyOptions == null) {
			Prefs.setBooleanPref("CopyOptions.MatchFigureScreen", size);
		} else {
			fCopyOptions.setMatchFigureScreen(size);
		}
	}

	/**
	 * APPLIED enables Restore; any other tag enables Apply and disables Restore.
	 */
	public void COChanged(int tag) {
	//------------------------------

		if (tag == COFigureRegistry.APPLIED) {
			fRestoreFig.setEnabled(true);
			fRestoreEnableState = true;
		} else {
			fApplyToFig.setEnabled(true);
			fRestoreFig.setEnabled(false);
			fRestoreEnableState = false;
		}
	}

	/**
	 * Records the selected object; the queued call gets "add" when this panel is the one selected
	 * and "remove" otherwise, and always passes this panel, not the selected object.
	 */
	public void PrefSelected(Object O, String name) {
	//--------------------------------------------

		String Action;


		fPrefSelected = O;

		if (O.equals(this))
			Action = new String("add");
		else
			Action = new String("remove");


		if (Matlab.isMatlabAvailable()) {
			Matlab.whenMatlabReady(new figPrefsSelected(Action, this));
		} else {
			System.out.println(fRes.getString("error.MATLABNotAvailable"));
		}
	}


	public void FigureRemoved(double f, double f1, double f2) {

		// A removed figure with no registry entry is ignored.
		COFigureRegistry entry = COFigureRegistry.GetCOFigRegEntry(f);

		if (entry == null)
			return;

	// remove listeners attached to this figure regardless of which one is selected
		entry.removeCOFigRegListener(FigureStyleOptions.this);


		// Buttons change only when the removed figure is the tracked one; 0.0 as the new current
		// figure means no figure is left.
		if (f1 == f) {
	// the removed figure is the one selected, update the buttons
            if (f2 == 0.0) {
			// no current figure is left
                fApplyToFig.setEnabled(false);
                fRestoreFig.setEnabled(false);
                fRestoreEnableState = false;
            } else {
    	// associate the new current figure with a COFigRegEntry
    	// and add the listener to it
                fCOFigReg = COFigureRegistry.CreateCOFigRegEntry(f2);
                fCOFigReg.addCOFigRegListener(FigureStyleOptions.this);
				if (fCOFigReg.getState() != COFigureRegistry.APPLIED) {
					fApplyToFig.setEnabled(true);
   					fRestoreFig.setEnabled(false);
    				fRestoreEnableState = false;
				} else {
   					fRestoreFig.setEnabled(true);
				    fRestoreEnableState = true;
				}
            }


        // The tracked handle becomes the new current figure, 0.0 when none, and changes only in
        // this branch.
        fCurrentFigure[0] = f2;
		}

	}

	/**
	 * Queued, so getCurrentFigure runs when MATLAB is ready, and it then ignores an unchanged
	 * handle.
	 */
	public void CurrentFigureChanged() {
	//---------------------------------

        if (Matlab.isMatlabAvailable()) {
        	Matlab.whenMatlabReady(new currentFigChanged());
        } else {
			System.out.println(fRes.getString("error.MATLABNotAvailable"));
		}

	}

}
