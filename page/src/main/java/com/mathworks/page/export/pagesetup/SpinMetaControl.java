/*
 * Provides a labeled numeric field made of a text box and a small up/down spinner that edit one
 * double value, fValue. The spinner holds a scaled integer, the value times fIncrement rounded by
 * roundVal, so each click changes the value by 1/fIncrement. Typing, Enter, focus loss and spinner
 * clicks all pass through parsing and validation before fValue changes, and each change is
 * reported to listeners as an ActionEvent whose command is SPINCHANGED. setUnits picks the scale
 * and the number of decimals shown, and it needs the spinner built by the constructor first.
 */
package com.mathworks.page.export.pagesetup;

import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWSpinner;
import com.mathworks.mwt.MWTextField;
import com.mathworks.mwt.decorations.Decorations;
import com.mathworks.page.types.UnitPos;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class SpinMetaControl
    extends MWPanel
    implements ActionListener, FocusListener, AdjustmentListener, KeyListener
{

    private static final Insets INSETS = new Insets(2, 2, 2, 2);
    /**
     * Width of the edit box in columns.
     */
    private static final int EDITBOX_SIZE = 6;

    /**
     * Action command on every event that processActionEvent sends, so a shared listener can tell
     * these events apart.
     */
    static final String SPINCHANGED = "SpinValueChanged";

    private MWLabel   fSpinLabel;

    private MWTextField fEditbox;
    private MWSpinner  fSpin;
    /**
     * Current value in display units; the spinner holds this times fIncrement.
     */
    private double    fValue;
    private int       fMin,
                      fMax;
    /**
     * Scale between the value and the spinner's integer: 10 means one click moves the value by
     * 0.1, 100 by 0.01, 1 by a whole unit.
     */
    private double    fIncrement;
    private int       fUnits;
    /**
     * Name given to the edit box and returned by getTextName.
     */
    private String    fTag;
    /**
     * Chain of listeners built with AWTEventMulticaster; null while none are registered.
     */
    private ActionListener fActionListener;

    /**
     * One per control, so a pattern applied by one control (in setUnits or the constructor)
     * changes the formatting of that control alone.
     */
    private DecimalFormat fDecimalFormat;

    {
        // Runs before every constructor body, so the format exists before SpinnerText or setUnits
        // use it; the US locale keeps '.' as the decimal separator, matching what Double parsing
        // accepts.
        fDecimalFormat = (DecimalFormat) NumberFormat.getInstance(new java.util.Locale("en", "US"));
        if (fDecimalFormat == null)
            fDecimalFormat = (DecimalFormat) NumberFormat.getInstance();
        fDecimalFormat.applyPattern("###0.00");
    }

    /**
     * Holds the edit box and spinner side by side inside a bevel frame, and creates both into the
     * outer control's fields.
     */
    private static class SpinnerText extends MWPanel {
        private SpinMetaControl spinMetaControl;

        // MiniSpinner class: just like MWSpinner except able to
        // give correct height
        private static class MiniSpinner extends MWSpinner {

            private SpinnerText spinnerText;
            private Dimension fPrefSize;
            
            /**
             * Makes the spinner exactly as tall as the edit box and two thirds as wide, e.g.
             * height 18 gives width 12; one Dimension is reused on each call.
             */
            public Dimension getPreferredSize() {
                if (fPrefSize == null)
                    fPrefSize = new Dimension();
                fPrefSize.height = spinnerText.spinMetaControl.fEditbox.getPreferredSize().height;
                fPrefSize.width = 2*fPrefSize.height/3;
                return fPrefSize;
            }

            MiniSpinner(SpinnerText s) {
                super();
                spinnerText = s;
                
            }
        }

        SpinnerText(SpinMetaControl smc, String tag, int min, int max) {
            super();
            spinMetaControl = smc;

            setLayout(new BorderLayout());
            // Starts with the raw value text ("1.0" by default); formatting with the decimal
            // pattern only happens on the first set.
            smc.fEditbox = new MWTextField(String.valueOf(smc.fValue),
                                          EDITBOX_SIZE);
            smc.fEditbox.setBevelOn(false);
            smc.fEditbox.setName(tag);
            smc.fEditbox.addActionListener(smc);
            smc.fEditbox.addFocusListener(smc);
            smc.fEditbox.addKeyListener(smc);

            smc.fSpin = new MiniSpinner(this);
            smc.fSpin.setOrientation(0);
            // The bounds apply to the scaled integer, not to the value: with fIncrement 10, bounds
            // 0..100 allow values 0.0 to 10.0.
            smc.fSpin.setMinimum(min);
            smc.fSpin.setMaximum(max);
            smc.fSpin.setUnitIncrement(1);
            smc.fSpin.setValue(smc.roundVal(smc.fValue, smc.fIncrement)); // Show integer value
            smc.fSpin.addAdjustmentListener(smc);

            add(smc.fSpin, BorderLayout.EAST);
            add(smc.fEditbox, BorderLayout.CENTER);
            // The overridden setFont also sets the edit box font, so the edit box must already
            // exist here.
            setFont(new Font("Dialog", Font.PLAIN, 10));
        }

        // Propagate the font to the edit box as well.
        public void setFont(Font font) {
            super.setFont(font);
            spinMetaControl.fEditbox.setFont(font);
        }

        public void paint(Graphics g) {
            int w = getSize().width;
            int h = getSize().height;
            super.paint(g);
            // Drawn after the children so the frame sits over them; the 2-pixel INSETS keep the
            // children clear of it.
            Decorations.drawBevelFrame(g, 0, 0, w, h);
        }

        public Insets getInsets() {
            return INSETS;
        }
    }

    /**
     * Accepts every value; setSpinValue, spinValidateAndSet and keyPressed all ask it before
     * changing fValue.
     */
    boolean validateSpinValue(double spinValue) {
        return true;
    }

    double getSpinValue() {
        return fValue;
    }

    /**
     * Stores a valid value, notifies listeners, then moves the spinner and rewrites the edit box;
     * listeners therefore run while the edit box still shows the old text. An invalid value leaves
     * fValue alone, restores its text and selects it for retyping.
     */
    boolean setSpinValue(double spinValue) {
        if ( validateSpinValue(spinValue) ) {
            fValue = spinValue;
            processActionEvent();

            // Round to nearest integer-value
            fSpin.setValue(roundVal(spinValue, fIncrement));

            // Update edit box.
            String res = fDecimalFormat.format(spinValue).toString();
            fEditbox.setText(res);
            return true;
        }
        else { // Replace bad value with old value and select it:
            String res = fDecimalFormat.format(fValue).toString();
            fEditbox.setText(res);
            fEditbox.requestFocus();
            fEditbox.selectAll();
            return false;
        }
    }

    /**
     * Chooses scale and decimals by code: 0 and 1 give steps of 0.01 with two decimals, 2 gives
     * steps of 0.1 with three decimals, 3 and 4 give whole steps with no decimals, and any other
     * code changes nothing but fUnits. The spinner is rescaled now; the edit box keeps its text
     * until the next set.
     */
    void setUnits(int uflag) {
        new UnitPos();
        fUnits = uflag;
        if (uflag == 0) {
            fIncrement = 100.0;
            fDecimalFormat.applyPattern("###0.00");
            fSpin.setValue(roundVal(fValue, fIncrement));
        }
        else if (uflag == 1) {
            fIncrement = 100.0;
            fDecimalFormat.applyPattern("###0.00");
            fSpin.setValue(roundVal(fValue, fIncrement));
        }
        else if (uflag == 3 || uflag == 4) {
            fIncrement = 1.0;    // treat like integer
            fDecimalFormat.applyPattern("###0");
            fSpin.setValue(roundVal(fValue, fIncrement));
        }
        else if (uflag == 2) {
            fIncrement = 10.0;
            fDecimalFormat.applyPattern("###0.000");
            fSpin.setValue(roundVal(fValue, fIncrement));
        }
    }

    /**
     * Enables or disables only the edit box and spinner; the label and this panel are left as they
     * are.
     */
    public void setEnabled(boolean enable) {
        fEditbox.setEnabled(enable);
        fSpin.setEnabled(enable);
    }
    
    String getText() {
        return fEditbox.getText();
    }

    String getTextName() {
        return fTag;
    }

    /**
     * Rounds half away from zero after scaling: 1.234 at 100 gives 123.4 + 0.5 = 123, and -0.056
     * at 100 gives -5.6 - 0.5 = -6.
     */
    private int roundVal(double val, double mult)
    {
        int ival;

        if (val >= 0) {
            ival = (int)(.5+ val*mult);
        }
        else {
            ival = (int)(-.5 + val*mult);
        }
        return ival;
    }
    public void actionPerformed(ActionEvent e) {
        spinValidateAndSet(fEditbox.getText());
    }

    public void focusLost(FocusEvent fe) {
        spinValidateAndSet(fEditbox.getText());
    }

    public void focusGained(FocusEvent fe) {
        fEditbox.selectAll();
    }

    public void adjustmentValueChanged(AdjustmentEvent ae) {
        // E.g. a click from 10 to 11 with fIncrement 10 gives 1.1.
        double newvalue = ae.getValue()/fIncrement;  // Undo the spinner's scaling
        setSpinValue(newvalue);
    }

    /**
     * Parses committed text; on failure it beeps and drops the last character, so "12x" becomes
     * "12", while a remainder that is empty or only "-", "." or "-." is replaced by the formatted
     * current value.
     */
    private void spinValidateAndSet(String text){
        try {
            // Don't allow 'd' or 'f' to evaluate to infinity,etc.:
            if (text.indexOf("d") > 0 || text.indexOf("f") > 0) {
                throw new NumberFormatException();
            }
    
            Double value = new Double(text);
            if (validateSpinValue(value)) {
                setSpinValue(value.doubleValue());
                if (value.doubleValue() != fValue) {
                    fValue = value.doubleValue();
                    processActionEvent();
                }
            }
            else {
                throw new NumberFormatException();
            }
        }
        catch(NumberFormatException nfe){
            // Guards the empty string, which parses as an error but has no last character to drop.
            String trimmed = text.length() > 0 ? text.substring(0, text.length() - 1) : "";
            String res = "";
            if (trimmed.length() == 0) {
                res = fDecimalFormat.format(fValue).toString();
            } else if (trimmed.equals("-") || trimmed.equals(".") || trimmed.equals("-.")) {
                res = fDecimalFormat.format(fValue).toString();
            } else {
                res = trimmed;
            }

            Toolkit.getDefaultToolkit().beep();
            fEditbox.setText(res);
            fEditbox.selectAll();
        }    
    }

    /**
     * Checks the field text on every key press; text that cannot parse is trimmed of its last
     * character and the key is consumed, and valid text updates fValue and notifies listeners
     * without reformatting the box.
     */
    public void keyPressed(KeyEvent ke) {
        MWTextField tf = (MWTextField)ke.getSource();
        String text = tf.getText();
        if(text.equals("") || text.equals(".")) {
            return; // let user enter a '-' sign probably for negative spin vals
        }

        //return if user is typing a partial integer which is a valid value
        if(text.equals("-") || text.equals("-.")) {
            // A bare sign is accepted as a partial entry when -1 would be valid; otherwise it is
            // checked as -1 so the catch below trims it.
            if (this.validateSpinValue(-1)) 
                return; //1 is unit
            else
                text = "-1";
        }
            
        try {
            // Don't allow 'd' or 'f' to evaluate to infinity,etc.:
            if (text.indexOf("d") > 0 || text.indexOf("f") > 0) {
                throw new NumberFormatException();
            }
    
            Double value = new Double(text);
            if (validateSpinValue(value)) {
                if (value.doubleValue() != fValue) {
                    fValue = value.doubleValue();
                    processActionEvent();
                }
            }
            else {
                throw new NumberFormatException();
            }
        }
        catch(NumberFormatException nfe){
            // The text is never empty here, because empty text returned earlier.
            String trimmed = text.substring(0, text.length() - 1);
            String res = "";
            if (trimmed.length() == 0) {
                res = fDecimalFormat.format(fValue).toString();
            } else if (trimmed.equals("-") || trimmed.equals(".") || trimmed.equals("-.")) {
                res = fDecimalFormat.format(fValue).toString();
            } else {
                res = trimmed;
            }

            Toolkit.getDefaultToolkit().beep();
            tf.setText(res);
            ke.consume(); // Don't append last character
            tf.selectAll();
        }    
    }

    public void keyReleased(KeyEvent ke){}
    public void keyTyped(KeyEvent ke){}

    /**
     * Listeners are called in the multicaster's order on each change.
     */
    public void addActionListener(ActionListener l) {
        fActionListener = AWTEventMulticaster.add(fActionListener, l);
    }

    public void removeActionListener(ActionListener l) {
        fActionListener = AWTEventMulticaster.remove(fActionListener, l);
    }

    /**
     * Sends an event from this control; does nothing when no listener is registered.
     */
    public void processActionEvent() {
        if (fActionListener != null) {
            fActionListener.actionPerformed(new ActionEvent(this,
                                                            ActionEvent.ACTION_PERFORMED,
                                                            SPINCHANGED));
        }
    }

    SpinMetaControl(String text, int imin, int imax, String name) {
        super();
        setLayout(new BorderLayout());
        fValue = 1.0;
        // Default scale of 10 gives steps of 0.1, so the spinner starts at 10 for the value 1.0;
        // both values must be set before SpinnerText reads them.
        fIncrement = 10.0;
        fMax = imax;
        fMin = imin;
        fUnits = 0;
        fTag = name;

        fDecimalFormat.applyPattern("###0.00");  // set decimal output format.

        fSpinLabel = new MWLabel(text);

        SpinnerText sText = new SpinnerText(this, name, imin, imax);

        // Right-aligns the field group with a 5-pixel left gap, keeping the label on the west edge
        // and the field on the east.
        FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
        fl.setHgap(0);
        MWPanel pl = new MWPanel(fl);
        pl.setInsets(new Insets(0,5,0,0));
        pl.add(sText);

        add(fSpinLabel, BorderLayout.WEST);
        add(pl, BorderLayout.EAST);
    }
}
