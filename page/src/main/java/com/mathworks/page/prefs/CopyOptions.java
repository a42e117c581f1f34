/*
 * Builds a preferences panel with two exclusive checkbox groups, one for the clipboard format and
 * one for the figure background, plus a separate match-screen-size checkbox. Their starting states
 * come from the CopyOptions.* keys in Prefs, and commitPrefsChanges writes them back.
 * createPrefsPanel records the newest panel in the static sThePanel. commitPrefsChanges, the three
 * getters and setMatchFigureScreen all work through that static field, so createPrefsPanel must
 * run before any of them. The format and background setters act on the instance they are called
 * on.
 */
package com.mathworks.page.prefs;

import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWExclusiveGroup;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTabPanel;
import com.mathworks.page.utils.VertFlowLayout;
import com.mathworks.services.Prefs;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/** 
 * Preferences panel for copying figures to the clipboard: clipboard
 * format, figure background color and size.
 */

public class CopyOptions extends MWPanel {
    
    /**
     * These values are stored under the CopyOptions.* preference keys, so existing numbers must
     * not change.
     */
    static final int FIG_FORMAT_BITMAP = 0;
    static final int FIG_FORMAT_METAFILE = 1;
    static final int FIG_FORMAT_PRESERVE = 2;
    
    /**
     * Background codes are stored under CopyOptions.FigureBackground. They are read and written
     * with the same if-chain pattern as the format codes.
     */
    static final int FIG_BG_TRANSPARENT = 0;
    static final int FIG_BG_WHITE = 1;
    static final int FIG_BG_PRESERVE_COLOR = 2;
    
    private MWCheckbox fClipFormatMeta;
    private MWCheckbox fClipFormatPreserve;
    private MWCheckbox fClipFormatBitmap;
    private MWCheckbox fMatchFigScreenSize;
    private MWCheckbox fPreserveColor;
    private MWCheckbox fWhiteBg;
    private MWCheckbox fTransparent;
    /**
     * fRes is static, so it is already loaded when instance fields are set up, even though it is
     * declared further down.
     */
    private MWButton fCopyFigToClip = new MWButton(fRes.getString("button.CopyToClipboard"));
    
    private MWTabPanel fCenterPanel;
    private MWPanel fSouthPanel;
    private static int fLastActivePanel;
    
    private boolean fResult;
    private double[] hDouble;    
    private double dh;
    /**
     * Holds the panel from the latest createPrefsPanel call. A CopyOptions built by calling the
     * constructor directly is not stored here.
     */
    private static CopyOptions sThePanel = null;
    /**
     * Loaded once when the class initializes. Every title, label and error message in the panel is
     * looked up in it by key.
     */
    private static ResourceBundle fRes
            = ResourceBundle.getBundle("com.mathworks.page.prefs."
            + "resources.RES_CopyOpts");
    
    public CopyOptions() {
        
        // One layout object serves both groupboxes and this panel.
        VertFlowLayout vfl = new VertFlowLayout(3,10,10);
        vfl.setMaximizeHorizontally(true);
        // The Insets order is top, left, bottom, right, so the extra 16 on the left indents the
        // checkboxes inside both groupboxes.
        Insets bbin = new Insets(8,16,8,8);
        MWGroupbox fFormatPanel = new MWGroupbox(fRes.getString("groupbox.ClipboardFormat"));
        // Exclusive groups keep a single format and a single background checked at a time.
        MWExclusiveGroup fFigFormatGroup = new MWExclusiveGroup();
        fFormatPanel.setMargins(bbin);
        fFormatPanel.setLayout(vfl);

        fClipFormatMeta = new MWCheckbox(fRes.getString("checkbox.Metafile"),false,fFigFormatGroup);
        fClipFormatPreserve = new MWCheckbox(fRes.getString("checkbox.Preserve"),false,fFigFormatGroup);
        fClipFormatBitmap = new MWCheckbox(fRes.getString("checkbox.Bitmap"),false,fFigFormatGroup);
        
        fFormatPanel.add(fClipFormatMeta);
        fFormatPanel.add(fClipFormatPreserve);
        fFormatPanel.add(fClipFormatBitmap);
        
        MWGroupbox fFigBKPanel = new MWGroupbox(fRes.getString("groupbox.FigureBKColor"));
        fFigBKPanel.setMargins(bbin);
        fFigBKPanel.setLayout(vfl);

        MWExclusiveGroup fFigBKGroup = new MWExclusiveGroup();
        fPreserveColor = new MWCheckbox(fRes.getString("checkbox.PreserveColor"),false,fFigBKGroup);
        fWhiteBg = new MWCheckbox(fRes.getString("checkbox.White"),false,fFigBKGroup);
        fTransparent = new MWCheckbox(fRes.getString("checkbox.Transparent"),false,fFigBKGroup);
                
        fFigBKPanel.add(fPreserveColor);
        fFigBKPanel.add(fWhiteBg);
        fFigBKPanel.add(fTransparent);
        
        MWPanel center = new MWPanel(new BorderLayout());
        center.setInsets(new Insets(15,5,5,5));
        center.add(fFigBKPanel,BorderLayout.NORTH);

        MWGroupbox sizePanel = new MWGroupbox(fRes.getString("groupbox.Size"));
        sizePanel.setLayout(new VertFlowLayout(3,0,0));
        // This checkbox is in no exclusive group, so it holds an independent on/off value.
        fMatchFigScreenSize = new MWCheckbox(fRes.getString("checkbox.Match"));

        // The four leading spaces indent the three info lines under the checkbox.
        MWLabel fMatchInfoL1 = new MWLabel("    " + fRes.getString("label.MatchInfo1"));
        MWLabel fMatchInfoL2 = new MWLabel("    " + fRes.getString("label.MatchInfo2"));
        MWLabel fMatchInfoL3 = new MWLabel("    " + fRes.getString("label.MatchInfo3"));

        sizePanel.add(fMatchFigScreenSize);
        MWGroupbox ixFill = new MWGroupbox("",5);
        ixFill.setLayout(new VertFlowLayout(3,0,0));
        ixFill.add(fMatchInfoL1);
        ixFill.add(fMatchInfoL2);
        ixFill.add(fMatchInfoL3);
        sizePanel.add(ixFill);
        this.setLayout(vfl);
        
        this.setInsets(new Insets(0,0,0,0));
        this.add(fFormatPanel);
        this.add(fFigBKPanel);
        this.add(sizePanel);
        // This must come last, because it sets the states of checkboxes created above.
        initializePrefsPanel();
    }

    
    /**
     * Each group's stored code picks the one checkbox to set true. The match-size box takes the
     * stored boolean directly.
     */
    public void initializePrefsPanel() {
        fCopyFigToClip.setEnabled(false);
        
        // With no stored preference the format defaults to Preserve. A stored value other than 0
        // or 2 shows as Metafile.
        int fFormat = Prefs.getIntegerPref("CopyOptions.FigureFormat",FIG_FORMAT_PRESERVE);
        if (fFormat == FIG_FORMAT_BITMAP)
            fClipFormatBitmap.setState(true);
        else if (fFormat == FIG_FORMAT_PRESERVE)
            fClipFormatPreserve.setState(true);
        else
            fClipFormatMeta.setState(true);
        
        // With no stored preference the background defaults to transparent. A stored value other
        // than 0 or 1 shows as preserve color.
        int fBackground = Prefs.getIntegerPref("CopyOptions.FigureBackground",FIG_BG_TRANSPARENT);
        if (fBackground == FIG_BG_TRANSPARENT)
            fTransparent.setState(true);
        else if (fBackground == FIG_BG_WHITE)
            fWhiteBg.setState(true);
        else
            fPreserveColor.setState(true);
        
        // Defaults to true when the preference is unset.
        boolean fMatchScreen = Prefs.getBooleanPref("CopyOptions.MatchFigureScreen",true);
        fMatchFigScreenSize.setState(fMatchScreen);
        
        
    }
    
    /**
     * Every call builds a fresh panel. Settings changed on the previous panel and not yet
     * committed are lost.
     */
    static public MWPanel createPrefsPanel() {
        
        if (sThePanel != null)
            sThePanel = null;
        sThePanel = new CopyOptions();
        return sThePanel;
    }

    /**
     * If no box in a group is checked, the last branch's value is written.
     */
    static public void commitPrefsChanges() {
        // If createPrefsPanel has never run, nothing is written.
        if (sThePanel != null) { // Should be non-null
            // The tests run bitmap, then preserve, then metafile as the fallback, the same order
            // getFigureFormat uses. The committed code therefore matches what getFigureFormat
            // reports. For example, with no box checked, 1 (metafile) is written.
            if (sThePanel.fClipFormatBitmap.getState())
                Prefs.setIntegerPref("CopyOptions.FigureFormat",FIG_FORMAT_BITMAP);
            else if (sThePanel.fClipFormatPreserve.getState())
                Prefs.setIntegerPref("CopyOptions.FigureFormat",FIG_FORMAT_PRESERVE);
            else
                Prefs.setIntegerPref("CopyOptions.FigureFormat",FIG_FORMAT_METAFILE);
            
            // The fallback is preserve color, so with no background box checked, 2 is written.
            if (sThePanel.fTransparent.getState())
                Prefs.setIntegerPref("CopyOptions.FigureBackground",FIG_BG_TRANSPARENT);
            else if (sThePanel.fWhiteBg.getState())
               Prefs.setIntegerPref("CopyOptions.FigureBackground",FIG_BG_WHITE);
            else
                Prefs.setIntegerPref("CopyOptions.FigureBackground",FIG_BG_PRESERVE_COLOR);
                
            Prefs.setBooleanPref("CopyOptions.MatchFigureScreen",sThePanel.fMatchFigScreenSize.getState());
        }
    }


    /**
     * Returns null until createPrefsPanel has been called.
     */
    static public CopyOptions getCopyOptions() {
        return sThePanel;
    }
    
    /**
     * Reads the most recent panel in sThePanel, not this instance.
     */
    public int getFigureFormat() {
        // The 0 here is always replaced, because every branch below assigns a value.
        int format=0;
        
        // sThePanel is dereferenced without a null check, so calling this before createPrefsPanel
        // throws a NullPointerException.
        if (sThePanel.fClipFormatBitmap.getState())
            format = CopyOptions.FIG_FORMAT_BITMAP;
        else if (sThePanel.fClipFormatPreserve.getState())
            format = CopyOptions.FIG_FORMAT_PRESERVE;
        else
            format = CopyOptions.FIG_FORMAT_METAFILE;

        return format;
    }
    
    /**
     * Reads sThePanel the same way. With no box checked, the result is FIG_BG_PRESERVE_COLOR (2).
     */
    public int getFigureBackground() {
        int bg = 0;
        
        if (sThePanel.fTransparent.getState())
            bg = CopyOptions.FIG_BG_TRANSPARENT;
        else if (sThePanel.fWhiteBg.getState())
            bg = CopyOptions.FIG_BG_WHITE;
        else
            bg = CopyOptions.FIG_BG_PRESERVE_COLOR;
        return bg;
    }
    
    /**
     * Reads sThePanel, so it carries the same requirement that createPrefsPanel has run.
     */
    public boolean getMatchFigureScreen() {
        return sThePanel.fMatchFigScreenSize.getState();
    }
    
    /**
     * An unknown value leaves the selection unchanged and prints a localized message to standard
     * output.
     */
    public void setFigureFormat(int format) {
        // Unlike the getters, this changes this instance. On a panel other than sThePanel,
        // getFigureFormat afterwards does not reflect the call.
        if (format == FIG_FORMAT_BITMAP)
            this.fClipFormatBitmap.setState(true);
        else if (format == FIG_FORMAT_PRESERVE)
            this.fClipFormatPreserve.setState(true);
        else if (format == FIG_FORMAT_METAFILE)
            this.fClipFormatMeta.setState(true);
        else {
            String error = new MessageFormat(fRes.getString("error.IllegalSetFigureFormatValue")).
                    format(new Object[]{new Integer(format)});
            // The message only goes to standard output. No exception is thrown, so the caller
            // cannot tell that the call was rejected.
            System.out.println(error);
        }
    }
    
    /**
     * Follows the same rules as setFigureFormat. For example, setFigureBackground(5) prints the
     * localized message and leaves the current background box checked.
     */
    public void setFigureBackground(int bk) {
        if (bk == CopyOptions.FIG_BG_TRANSPARENT)
            this.fTransparent.setState(true);
        else if (bk == CopyOptions.FIG_BG_WHITE)
            this.fWhiteBg.setState(true);
        else if (bk == CopyOptions.FIG_BG_PRESERVE_COLOR)
            this.fPreserveColor.setState(true);
        else {
            String error = new MessageFormat(fRes.getString("error.IllegalSetFigureBKValue")).
                    format(new Object[]{new Integer(bk)});
            System.out.println(error);
        }
    }
    
    public void setMatchFigureScreen(boolean on) {
        // Changes the most recent panel in sThePanel, not this instance.
        sThePanel.fMatchFigScreenSize.setState(on);
    }
}
