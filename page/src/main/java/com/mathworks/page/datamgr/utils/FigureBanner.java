package com.mathworks.page.datamgr.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Class FigureBanner
 * A panel hosting a component at its top, which places itself in its parent
 * according to its vertex and horizontal datum.
 */
public class FigureBanner extends Panel implements IFigureBanner{ 
    int fX = 0; // top left x of the banner 
    int fY = 0; // top left y
    int fHeight; 
    /**
     * Any other value makes autoLocate leave the bounds unchanged.
     */
    int fHorizontalDatum = 2; // 2: left, 4: right

/**
     * Creates a new <code>FigureBanner</code> instance.
     * @param theComponent to host in the banner
     */
public FigureBanner(JComponent theComponent) {
        super(new BorderLayout(5, 5));
        setBackground(Color.white);
        this.add(theComponent, BorderLayout.NORTH);
        // The height is fixed at the preferred height at construction. It is also the distance the
        // animation travels.
        fHeight = theComponent.getPreferredSize().height;


    }

    /**
     * Gets the vertex of the banner
     * @return Point the vertex of the panel
     */
public Point getVertex(){
        // A copy each call, so editing the result never moves the banner.
        return new Point(fX, fY);
    }

    /**
     * Gets the height of the panel
     * @return height of the banner
     */
    public int getH(){
        return fHeight;
    }

    /**
     * Sets the vertex of the banner
     * @param thePoint: vertex
     */
    public void setVertex(Point thePoint){
        fX = thePoint.x;
        fY = thePoint.y;
    }

    /**
     * Sets the horizontal datum of the object, 2 (left) or 4 (right)
     */
    public void setHorizontalDatum(int theDatum) {
        fHorizontalDatum = theDatum;
    }

    /**
     * Ignores the given bounds and locates the panel from its vertex and horizontal datum
     */
    public void setBounds(int x, int y, int width, int height) {
            // Overrides Component.setBounds(x, y, width, height), so layout managers cannot place
            // the banner and their values are discarded.
            autoLocate();
    }

   /**
     * Autolocates the panel on the parent top left or right depending on the horizontal datum.
     * Does nothing if there is no parent.
     */
    public void autoLocate() {
         if (getParent() == null) {
                    return;
                }
        // super.setBounds avoids recursing into the override. E.g. parent width 400, fX 100: datum
        // 2 gives x 100, width 300; datum 4 gives x 300, width 100.
        if (fHorizontalDatum == 2) {
            super.setBounds(fX, fY, getParent().getWidth() - fX, fHeight);
        }
        else if (fHorizontalDatum == 4) {
            super.setBounds(getParent().getWidth() - fX, fY, fX, fHeight);
        }
        repaint();
           
    }
}
