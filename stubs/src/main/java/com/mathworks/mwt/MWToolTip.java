// Stand-in for the host's window library: a tip shown beside a component while the mouse rests
// on it, at the given offset from the component's corner (below it by default). Its text may be
// changed.
package com.mathworks.mwt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MWToolTip extends MouseAdapter {
    private final Component fComponent;
    private String fText;
    private final int fX;
    private final int fY;
    private Window fTip;

    public MWToolTip(Component component, String text) {
        this(component, text, 0, 0, 0, 0);
    }

    public MWToolTip(Component component, String text, int x, int y, int width, int height) {
        fComponent = component;
        fText = text;
        fX = x + width;
        fY = y + height;
        component.addMouseListener(this);
    }

    public void setText(String text) {
        fText = text;
    }

    public void mouseEntered(MouseEvent e) {
        Window owner = SwingUtilities.getWindowAncestor(fComponent);
        if (owner == null || fTip != null) {
            return;
        }
        fTip = new Window(owner);
        Label label = new Label(fText);
        label.setBackground(new Color(255, 255, 225));
        fTip.add(label);
        fTip.pack();
        Point p = fComponent.getLocationOnScreen();
        fTip.setLocation(p.x + fX, p.y + fComponent.getHeight() + fY);
        fTip.setVisible(true);
    }

    public void mouseExited(MouseEvent e) {
        if (fTip != null) {
            fTip.dispose();
            fTip = null;
        }
    }

    public void mousePressed(MouseEvent e) {
        mouseExited(e);
    }
}
