/*
 * Holds reflection helpers that read private instance or static fields by name, searching up the
 * class hierarchy. It also has a depth-first search for a component of a given class. It also
 * shows a single shared borderless popup whose text fades in and then out. The popup fakes
 * see-through by painting a screenshot of what lies behind it.
 */
package com.mathworks.page.datamgr.utils;

import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.ReflectPermission;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.Timer;

public class DMUtils {

    /**
     * Tries the object's own class, then each superclass, until a declared field with that name is
     * found. It makes the field accessible and returns its value, or null when the field is absent
     * or cannot be read; the last lookup error is printed.
     */
    public static Object getPropertyValue(Object obj, String property) {

        new ReflectPermission("Utils", "suppressAccessChecks");

        Class cls = obj.getClass();
        Field f = null;
        String errorString = null;
        try {
            f = cls.getDeclaredField(property);
        } catch (Exception exc) {
            errorString = exc.toString();
            f = null;
        }
        while ((cls != null) && (f == null)) {

            cls = cls.getSuperclass();
            try {
                f = cls.getDeclaredField(property);
            } catch (Exception exc) {
                errorString = exc.toString();
                f = null;
            }
        }

        if (f == null) {
            if (errorString != null) {
                System.out.println(errorString);
            }
            return null;
        }
        f.setAccessible(true);
        try {
            return f.get(obj);
        } catch (Exception exc) {
            return null;
        }
    }
    /**
     * Same superclass walk as getPropertyValue, starting from a class loaded by name; an unknown
     * class name yields null.
     */
    public static Object getStaticPropertyValue(String cName, String property) {
        new ReflectPermission("Utils", "suppressAccessChecks");

        Class cls = null;
        try {
            cls = Class.forName(cName);
        } catch (Exception exc) {
            return null;
        }
        Field f = null;
        try {

            f = cls.getDeclaredField(property);
        } catch (Exception exc) {
            f = null;
        }
        while ((cls != null) && (f == null)) {

            cls = cls.getSuperclass();
            try {
                f = cls.getDeclaredField(property);
            } catch (Exception exc) {
               f = null;
            }
        }

        if (f == null) {
            return null;
        }
        f.setAccessible(true);
        try {
            return f.get(cls);
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * Depth-first, in component order: a matching direct child wins before its subtree is
     * searched, and the first match found anywhere is returned. The result is cast to JComponent,
     * so the sought class must be a JComponent type.
     */
    public static JComponent searchForObject(Container cont, Class seekedClass) {
        Component[] comps;

        comps = cont.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (seekedClass.isInstance(comps[i])) {
                return (JComponent)comps[i];
            }
            if (comps[i]  instanceof  Container) {
                 JComponent retComp = searchForObject((Container)comps[i], seekedClass);
                 if (retComp != null) {
                     if (seekedClass.isInstance(retComp)) {
                         return retComp;
                     }
                 }
            }
        }
        return null;
    }

    /**
     * One dialog is created lazily and reused for every showFadingDialog call.
     */
    public static  FadingDialog  fFadingDialog;

    static public  FadingDialog createFadingDialog() {
        if (fFadingDialog != null) {
            return fFadingDialog;
        }
        fFadingDialog = new FadingDialog();
        return fFadingDialog;
    }


    public static void showFadingDialog(String str, int x, int y) {

        FadingDialog d = createFadingDialog();
        d.setText(str);
        d.setLocation(x, y);
        d.makeVisible();
    }



    /**
     * fTranparency serves as the alpha for painting the screenshot backdrop and as the inverse of
     * the text alpha. At 1 only the captured screen shows; at 0 the backdrop is invisible and the
     * text is fully opaque.
     */
    static class FadingDialog extends JWindow {

        public float    fTranparency = (float)0.0;
        public Timer    fTimer;
        public FadingPanel fMainPanel;

        public FadingDialog() {

            fMainPanel = new FadingPanel();
            getContentPane().add(fMainPanel);

            this.addMouseListener(new MouseAdapter(){
                public void mouseExited(MouseEvent e){
                    setVisible(false);
                }
            });

            // Ticks every 20 ms. Over ticks 1–12 the value falls linearly from 1 to 0 (tick 6
            // gives 0.5 and a text alpha of 127). It then holds until tick 55. After that each
            // tick moves it 3% of the way back toward 1, reaching 0.9 after 76 more ticks, about
            // 2.6 s after the start, when the timer stops and hides the window.
            fTimer = new Timer(20, new ActionListener() {
                 public void actionPerformed(ActionEvent evt) {
                     fElapsedTime += 1;
                     if (fElapsedTime <= 12) {
                         fTranparency = (float)1.0 - fElapsedTime/(float)12;

                     } else if (fElapsedTime > 55) {
                         fTranparency = (float)0.03 + fTranparency * (float)0.97;
                     }
                     int alphaIndex = (int)(255 - fTranparency*255);
                     fMainPanel.fLabel.setForeground(new Color(0, 0, 0, alphaIndex));
                     getToolkit().sync();
                     repaint();

                     if (fElapsedTime > 55 && fTranparency >= 0.9) {
                         fTimer.stop();
                         setVisible(false);
                     }
                 }
            });
            pack();
        }

        public  void setText(String text) {
            fMainPanel.setText(text);
            pack();
        }
        /**
         * Counts timer ticks, not milliseconds; fade resets it to zero.
         */
        public float fElapsedTime = (float)0.0;
        public void fade() {
            fTranparency = (float)1.0;
            repaint();
            fElapsedTime = (float)0.0;
            fTimer.start();
        }

        /**
         * A running fade is stopped and the window hidden before the new screenshot is taken, so
         * the capture shows the screen without this popup on it.
         */
        public void makeVisible() {
            if (fTimer.isRunning()) {
                fTimer.stop();
            }
            if (isVisible()) {
                setVisible(false);
            }
            fMainPanel.capture();
            fTranparency = (float)1.0;
            setVisible(true);
            fade();
        }
        private  class FadingPanel extends MJPanel {

            public Image captureImage = null;
            public Image backImage = null;
            Graphics backImgGraphics;
            public MJLabel   fLabel;

            public  FadingPanel() {

                setBackground(Color.white);

                fLabel = new MJLabel();
                add(fLabel);
                setBorder(BorderFactory.createEmptyBorder(5,15,5,15));
                capture();
            }

            public void setText(String str) {
                fLabel.setText(str);
            }

            /**
             * The back buffer is sized on first paint. The part of the full-screen capture under
             * the panel's screen position is copied into it, then drawn with the current alpha
             * over the white background and label.
             */
            public void paintComponent(Graphics g) {

                final Graphics2D graphics2D = (Graphics2D)g.create();
                super.paintComponent(graphics2D);
                if (backImage == null) {
                    backImage = createImage(this.getWidth(), this.getHeight());
                    backImgGraphics = backImage.getGraphics();
                }

                Point p = getLocationOnScreen();

                graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fTranparency));

                // copy the screen area behind this panel into the back buffer
                backImgGraphics.drawImage(captureImage, 0, 0, this.getWidth(), this.getHeight(),
                                          p.x, p.y, p.x+this.getWidth(), p.y + this.getHeight(), null);

                graphics2D.drawImage(backImage, 0, 0, null);
                graphics2D.dispose();
            }

            /**
             * Grabs the whole primary screen and drops the back buffer so the next paint rebuilds
             * it. If no Robot can be created, the previous capture is kept.
             */
            public void capture() {
                Robot robot;

                Dimension  d  = Toolkit.getDefaultToolkit().getScreenSize();
                backImage = null;
                try {
                    robot = new Robot();
                    captureImage = robot.createScreenCapture(new Rectangle(0, 0, d.width, d.height));
                } catch (AWTException e) {
                    System.out.println("robot excepton occurred");
                }
            }
        }
    }
}
