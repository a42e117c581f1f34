package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJProgressBar;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyDescriptor;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ProgressBarUI;

/**
 * This is a statically managed class that displays waitbar messages in a frame.
 */
public class WaitBar extends MJFrame {

    /**
     * Only one wait bar exists at a time; open() returns early while this is set.
     */
    private static WaitBar sInstance = null;
   
    private Object fFigure;
    private MJLabel fMessageLabel;
    private MJProgressBar fProgressBar;
    private Timer fTimer;
    private String[] fMessages;
    private int[] fValues;
    private int fCurrentMessagePosition;

    /**
     * Launch the wait bar panel.
     * 
     * @param x Initial x position on screen (in java)
     * @param y Initial y position on screen (in java)
     * @param figure Figure the wait bar is open on.
     */
    private WaitBar(final int x, final int y, final Object figure) {
        super(PropertyEditorResources.getBundle().getString("waitbar.title"));

        this.setAlwaysOnTop(true);

        MJPanel pnlWaitBar = new MJPanel(new BorderLayout(5, 5));
        pnlWaitBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        //Build the content pane
        fMessageLabel = new MJLabel(PropertyEditorResources.getBundle().getString("waitbar.title"));//NON-NLS
        fMessageLabel.setHorizontalAlignment(MJLabel.CENTER);
        pnlWaitBar.add(fMessageLabel, BorderLayout.NORTH);
        fMessageLabel.setFont(fMessageLabel.getFont().deriveFont(13.0F));

        fProgressBar = new MJProgressBar();
        
        fProgressBar.setValue(0);
        MJPanel subWaitBar = new MJPanel(new BorderLayout(5, 5));
        subWaitBar.add(fProgressBar, BorderLayout.NORTH);
        pnlWaitBar.add(subWaitBar, BorderLayout.CENTER);
        fProgressBar.setPreferredSize(new Dimension((int) (fProgressBar.getPreferredSize().width * 2.2),
                (int) (fProgressBar.getPreferredSize().height * 1.1)));
        fProgressBar.setForeground(Color.red);

        // temporarily switch to the Metal look and feel to install a Metal progress bar UI
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {}
        fProgressBar.setUI((ProgressBarUI)UIManager.getUI(fProgressBar));
        try {
            // Restore right after getUI so components created later in the application do not also
            // pick up Metal; if either switch fails, the bar keeps whatever UI the current look
            // and feel supplies.
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception e) {}
        this.add(pnlWaitBar, BorderLayout.CENTER);
        
        pack();
        setLocation(x - getWidth() / 2, y - getHeight() / 2);

        fMessages = new String[] {PropertyEditorResources.getBundle().getString("waitbar.msg1"),
            PropertyEditorResources.getBundle().getString("waitbar.msg2"),
            PropertyEditorResources.getBundle().getString("waitbar.msg3"),
            PropertyEditorResources.getBundle().getString("waitbar.msg4"),
            PropertyEditorResources.getBundle().getString("waitbar.msg5")};
        // Progress values paired by index with fMessages, so both arrays must stay the same
        // length; the values rise toward 95 and never reach 100.
        fValues = new int[] {21, 45, 67, 90, 95};

        // Fires every 800 ms on the event thread: the five steps appear at 0.8, 1.6, 2.4, 3.2 and
        // 4.0 s, and the sixth tick stops the timer, leaving the bar at 95 until close().
        fTimer = new Timer(800, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (fCurrentMessagePosition < fValues.length) {
                    postStatus(fValues[fCurrentMessagePosition], fMessages[fCurrentMessagePosition]);
                    fCurrentMessagePosition++;
                }
                else {
                    stop();
                }
            }
        });

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                clear();
            }
        });
        fFigure = figure;
    }

    /**
     * Stop the timer
     */
    public void stop() {
        fTimer.stop();
    }

    /**
     * Start the timer and display the form.
     */
    public void start() {
        // Reset so a restart replays the messages from the first one.
        fCurrentMessagePosition = 0;
        this.setVisible(true);
        fTimer.start();
    }

    private void postStatus(int value, String string) {
        fProgressBar.setValue(value);
        fMessageLabel.setText(string);
    }

    /**
     * Open a waitbar using the specified inputs.
     * 
     * @param position Position in pixels relative to the screen with the bottom
     * corner as the origin.
     * @param fig handle to figure waitbar is open on.
     */
    public static void open(double[] position, final Object fig) {
        //If a wait bar is already open no need to open a new one.
        if (sInstance != null)
            return;

        //Disable the close function for the figure if it has one
        PropertyDescriptor closeProperty = BeanManager.getProperty(fig, "CloseRequestFcn");
        Object propValue = BeanManager.getPropertyValue(fig, closeProperty);
        // Only the default "closereq" is blanked; a custom close function is left alone, and
        // clear() restores only a blank one.
        if (propValue.equals("closereq")) {
            closeProperty = BeanManager.getProperty(fig, "CloseRequestFcn");
            BeanManager.setPropertyValue(fig, closeProperty, "");
        }

        //Figure out where to plot the center of the waitbar.
        Rectangle screen = MJUtilities.getScreenBounds();
        // position is [left bottom width height] with a bottom-left origin. Java's origin is
        // top-left, so y is flipped. E.g. screen height 1000 and [100 200 400 300] give x = 100 +
        // 200 = 300 and y = 1000 - (200 + 150) = 650.
        final int x = (int) (position[0] + (position[2] / 2));
        final int y = (int) (screen.height - (position[1] + (position[3] / 2)));

        // Swing components must be built on the event thread; the figure property change above
        // runs on the caller's thread.
        if (SwingUtilities.isEventDispatchThread()) utOpen(x, y, fig);
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    utOpen(x, y, fig);
                }
            });
        }
    }

    private void clear() {
        // Without MATLAB nothing is restored and the figure keeps its blank close function.
        if (Matlab.isMatlabAvailable()) {
            //restore native close function.
            Matlab.whenMatlabReady(new Runnable() {
                public void run() {
                    PropertyDescriptor closeProperty;
                    if (fFigure != null) {
                        closeProperty = BeanManager.getProperty(fFigure, "CloseRequestFcn");
                        Object propValue = BeanManager.getPropertyValue(fFigure, closeProperty);
                        // Restore only if still blank, so a close function set while the bar was
                        // up is kept.
                        if (propValue.equals(""))
                            BeanManager.setPropertyValue(fFigure, BeanManager.getProperty(fFigure, "CloseRequestFcn"),
                                    "closereq");
                    }
                    // Cleared so a second clear() (window closing, then close()) does nothing.
                    fFigure = null;
                }
            });
        }
    }

    /**
     * Utility method to create the wait bar and start it.
     * @param x X position in Java coordinates
     * @param y Y position in Java coordinates
     * @param fig Figure the waitbar is to appear on (to control the close function)
     */
    static void utOpen(int x, int y, Object fig) {
        // Two opens off the event thread both queue a creation before either has run.
        if (sInstance != null) return;
        sInstance = new WaitBar(x, y, fig);
        sInstance.start();
    }

    public static void close() {
        if (sInstance == null) {
            // An open() off the event thread may still have the creation queued there: close
            // after it.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        close();
                    }
                });
            }
            return;
        }
        
        final WaitBar bar = sInstance;
        sInstance = null;
        bar.clear();
        bar.stop();
        // Disposing must happen on the event thread.
        if (SwingUtilities.isEventDispatchThread()) { 
            bar.dispose();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    bar.dispose();
                }
            });
        }

        
    }

}
