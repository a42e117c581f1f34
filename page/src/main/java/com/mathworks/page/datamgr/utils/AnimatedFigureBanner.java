package com.mathworks.page.datamgr.utils;

import com.mathworks.mwswing.MJPanel;
import com.mathworks.util.PlatformInfo;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Class which manages the behaviour of an animated banner 
 */

public class AnimatedFigureBanner {

    /** Object which is being animated */ 
    public IFigureBanner fHostPanel;

    /** Current increment of animation */
    public int fIncrement = 1;

    /** Timer for animation */
    public Timer fAnimationTimer;  
    
    /**
     * Creates a new <code>AnimatedFigureBanner</code> instance.
     *
     */
    public AnimatedFigureBanner(MJPanel thePanel) { 
        // Intel Mac hosts get the MJPanel-based banner and all others get the AWT Panel one. Both
        // follow the same vertex and datum rules.
        if(PlatformInfo.isIntelMac()) {
            fHostPanel = new JFigureBanner(thePanel);
        }
        else {
            fHostPanel = new FigureBanner(thePanel);
        }
        // A javax.swing.Timer fires on the event dispatch thread, so animate runs there. It moves
        // 2 pixels every 10 ms.
        fAnimationTimer = new Timer(10, new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    animate();
                }});    
    }

    /**
     * Gets the banner being animated.
     * @return IFigureBanner object to animate
     */
    public IFigureBanner getHostPanel(){
        return fHostPanel;
    }

    /**
     * Animate the banner
     */
    private void animate() {
        // Both banners return a new Point, so changes take effect only through setVertex.
        Point thePoint = fHostPanel.getVertex();
        int newY = Math.max(-fHostPanel.getH(), Math.min(0, thePoint.y + fIncrement));

        // y must stay between -getH() and 0: a step is cut short at that bound, and a step that
        // cannot move any more stops the timer. E.g. with height 5, opening goes -5, -3, -1, 0,
        // and the next step stops it.
        if (newY == thePoint.y) {
            fAnimationTimer.stop();
        }
        else {
            thePoint.y = newY;
            fHostPanel.setVertex(thePoint);
            fHostPanel.autoLocate();
        }
    }

    /** 
     * Animate the opening of the banner on the event dispatch thread.
     * The vertex y starts at minus the banner height and increases to zero.
     */
    public void open() {
        if (SwingUtilities.isEventDispatchThread()) { 
            utOpen();
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        utOpen();
                    }
                });      
        }
    }
    
    private void utOpen() {
        Point thePoint = fHostPanel.getVertex();
        if (thePoint.y >= 0) {
            return; // already open
        }
        // Reopening always restarts from fully hidden, even in the middle of a close.
        thePoint.y = -fHostPanel.getH(); // banner starts just above the top
        fHostPanel.setVertex(thePoint);
        fIncrement = 2;  // set increment to open
        fHostPanel.autoLocate();

        // Open and close share one timer and only flip fIncrement, so a running timer just
        // continues in the new direction.
        if (!fAnimationTimer.isRunning()) {
            fAnimationTimer.start();
        }
    }


    /** 
     * Animate the closing of the banner.
     * The vertex y decreases until the banner is above the top.
     */
    public void close() {
        if (fHostPanel.getVertex().y < -fHostPanel.getH()) {
            return; // already closed
        }
        // Each tick moves up 2 until y would drop below -getH().
        fIncrement = -2;

        if (!fAnimationTimer.isRunning()) {
            fAnimationTimer.start();
        }
    }
    
    /**
     * Hides the banner above the parent's top without animating. The position applies at the next
     * autoLocate.
     */
    public void addPaneltoFigure() {
        Point thePoint = fHostPanel.getVertex();
        thePoint.y = -fHostPanel.getH();
        fHostPanel.setVertex(thePoint);
    }
}
