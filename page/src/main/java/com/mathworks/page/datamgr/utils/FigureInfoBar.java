/*
 * Builds a closeable banner about data brushing and linked plots and inserts it at the top of a
 * figure's panel container. The static addInfoBar entry point runs the build on the Swing event
 * thread and creates a fresh FigureInfoBar for each call. That instance assembles the bar lazily
 * from localized strings, icons and hyperlinks, then wraps it in a platform-specific banner panel.
 * Closing the bar removes that banner, revalidates and repaints the figure, and sets the
 * "GeneralFigureInfoBar" preference to false. getDialogItems exposes the same preference key to
 * the confirmation-dialog preferences panel.
 */
package com.mathworks.page.datamgr.utils;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mlservices.MLHelpServices;
import com.mathworks.mlwidgets.prefs.ConfirmationDialogPrefsPanel;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.services.Prefs;
import com.mathworks.util.PlatformInfo;
import com.mathworks.widgets.CloseableMessageBar;
import com.mathworks.widgets.HyperlinkLabel;
import com.mathworks.widgets.HyperlinkLabel.HyperlinkItem;

import java.awt.Color;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 *
 * FigureInfoBar creates a closeable info bar about data brushing and
 * linked plots and inserts it at the top of a figure.
 *
 */
public class FigureInfoBar{
    private FigurePeer fPeer;
    /**
     * Set by utAddInfoBar and read by the close listener, which removes exactly this object from
     * the figure container, so the two must refer to the same panel.
     */
    private Container fHostPanel;
    private static final String resStr = "com.mathworks.page.datamgr.resources.RES_LinkedPlots";
    private static final String key = "FigureInfoBar.";
    /**
     * Loaded once at class initialization; every string in the bar is looked up here under the
     * "FigureInfoBar." prefix.
     */
    private static ResourceBundle resources = ResourceBundle.getBundle(resStr);
    private JComponent fCloseableMessageBar = null;

    /**
     * Instantiates FigureInfoBar, saves the FigurePeer.
     *
     * @param figPeer The figure peer at which the InfoBar is inserted at.
     */
    public FigureInfoBar(FigurePeer figPeer) {
        fPeer = figPeer;
    }

    /**
     * Off the event thread the work is queued with invokeLater, so the bar may not exist yet when
     * this returns. Nothing checks for an existing bar, so each call adds another one.
     */
    public static void addInfoBar(final FigurePeer figPeer) {
        if( SwingUtilities.isEventDispatchThread()) {
            utAddInfoBar( figPeer );
        } else {
            SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        utAddInfoBar( figPeer );
                    }
                } );
        }
    }
    /**
     * Uses the same "GeneralFigureInfoBar" key that the close action sets to false, which lets the
     * preferences panel show and change that setting.
     */
    public static ConfirmationDialogPrefsPanel.DialogItem[] getDialogItems(){
        return new ConfirmationDialogPrefsPanel.DialogItem[]{
            new ConfirmationDialogPrefsPanel.DialogItem(
                                         resources.getString(key + "Figure_notify_linkbrush"),
                                         "GeneralFigureInfoBar",
                                         resources.getString(key + "Figure"),
                                         true)};
    }

    /**
     * Must run on the event thread because it changes Swing components; addInfoBar guarantees
     * this.
     */
    private static void utAddInfoBar( FigurePeer figPeer ) {
        final FigureInfoBar finfo = new FigureInfoBar(figPeer);
        JComponent bar = finfo.getBar();
        bar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        // Intel Macs get a JFigureBanner and other platforms a FigureBanner; both wrap the same
        // bar component.
        if (PlatformInfo.isIntelMac()) {
            finfo.fHostPanel = new JFigureBanner(bar);
        } else {
            finfo.fHostPanel = new FigureBanner(bar);
        }

        // Index 0 puts the banner first in the container, ahead of the figure content. The
        // validateFigure call then lays it out.
        figPeer.getFigurePanelContainer().add(finfo.fHostPanel, 0);
        figPeer.validateFigure();
    }

    private JComponent getBar()  {
        // Built only on the first call; later calls return the same component.
        if(fCloseableMessageBar == null){
            JLabel brushIcon = new MJLabel(new ImageIcon(FigureInfoBar.class.getResource("/com/mathworks/page/datamgr/resources/tool_data_brush.png")));
            brushIcon.setBackground(Color.white);
            JLabel linkIcon = new MJLabel(new ImageIcon(FigureInfoBar.class.getResource("/com/mathworks/page/datamgr/resources/tool_plot_linked.png")));
            linkIcon.setBackground(Color.white);

            JLabel twoToolMsgLabel = new MJLabel(resources.getString(key + "Msg"));
            twoToolMsgLabel.setBackground(SystemColor.text);
            HyperlinkItem brushHyperLink = new HyperlinkItem(resources.getString(key + "Brush"),
                  new DocHyperLinkListener("data_brushing_csh"),
                    "FigureInfoBar:brushLink",
                    resources.getString(key + "brushAccLink"));
            HyperlinkItem linkHyperLink = new HyperlinkItem(resources.getString(key + "Linked"),
                   new DocHyperLinkListener("data_linking_csh"),
                    "FigureInfoBar:linkLink",
                    resources.getString(key + "linkAccLink"));
            HyperlinkItem infoHyperLink = new HyperlinkItem(
                            resources.getString("FigureInfoBar.VideoLabel"),
                               new VideoLinkListener("LinkedPlotsAndDataBrushing"),
                               "FigureInfoBar:VideoLink",
                               resources.getString("FigureInfoBar.infolinkVideo"));
            MJPanel panel = new MJPanel();
            panel.add(twoToolMsgLabel);
            // The placeholders are filled in array order, so {0} is the brushing link and {1} the
            // linking link.
            HyperlinkLabel twoToolLinkLabel = new HyperlinkLabel(
                "{0} & {1}", new HyperlinkItem[]{brushHyperLink, linkHyperLink});
            twoToolLinkLabel.setBackground(SystemColor.text);
            panel.add(twoToolLinkLabel);
            panel.add(brushIcon);
            panel.add(linkIcon);
            HyperlinkLabel infoLink = new HyperlinkLabel(
                            "   {0}", new HyperlinkItem[]{infoHyperLink});
            infoLink.setBackground(SystemColor.text);
            panel.add(infoLink);
            // Negative insets pull the panel contents tighter against the message bar's edges.
            panel.setBorder(BorderFactory.createEmptyBorder(-3, -4, -3, 0));
            fCloseableMessageBar = new CloseableMessageBar(
                    panel,
                    new ImageIcon(FigureInfoBar.class.getResource("/com/mathworks/page/datamgr/resources/icon_info_16.gif")),
                    new ActionListener() {
                        // The steps run in order: remove the host panel, revalidate, repaint the
                        // container so the vacated area is redrawn, and then record the preference
                        // as false.
                        public void actionPerformed(ActionEvent e) {
                                 fPeer.getFigurePanelContainer().remove(fHostPanel);
                                 fPeer.validateFigure();
                                 fPeer.getFigurePanelContainer().repaint();
                                 Prefs.setBooleanPref("GeneralFigureInfoBar", false);
                        }
                    }).getBar();
        }
        return fCloseableMessageBar;
    }

    private class VideoLinkListener implements ActionListener {
        private String fVideoKey;
        public VideoLinkListener(String str){
            fVideoKey = str;
        }
        public void actionPerformed(ActionEvent ae) {
            // Sends a command string to MATLAB. For example, the key "LinkedPlotsAndDataBrushing"
            // yields playbackdemo('LinkedPlotsAndDataBrushing'). Output goes to the console, and
            // there is no listener for completion.
            new Matlab().evalConsoleOutput("playbackdemo('" + fVideoKey + "')", (MatlabListener) null);
        }
    };

    private class DocHyperLinkListener implements ActionListener {
        private String fMapKey;
        public DocHyperLinkListener(String str){
            fMapKey = str;
        }
        public void actionPerformed(ActionEvent ae) {
            // Opens the help topic named by fMapKey, such as "data_brushing_csh", using the map
            // file resolved for the "matlab" product and the "data_analysis" area.
            MLHelpServices.displayTopic(
                    MLHelpServices.getMapfileName("matlab", "data_analysis"), fMapKey);
        }
    };
}
