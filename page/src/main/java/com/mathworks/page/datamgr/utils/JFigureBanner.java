package com.mathworks.page.datamgr.utils;

import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

/**
 * Same placement rules as FigureBanner, but on an MJPanel and with no repaint after relocating.
 */
public class JFigureBanner extends MJPanel implements IFigureBanner{ 
    int fX = 0; // top left x of the banner 
    int fY = 0; // top left y
    int fHeight; 
    int fHorizontalDatum = 2; // 2: left, 4: right

/**
     * Creates a new <code>JFigureBanner</code> instance.
     * @param theComponent to host in the banner
     */
public JFigureBanner(Component theComponent) {
        super(new BorderLayout(5, 5));
        setBackground(Color.white);
        this.add(theComponent, BorderLayout.NORTH);
        // The height is fixed here and sets how far the animation slides.
        fHeight = theComponent.getPreferredSize().height;


    }

    /**
     * Gets the vertex of the banner
     * @return Point the vertex of the panel
     */
public Point getVertex(){
        // A copy, so callers must call setVertex to apply changes.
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
            // Overrides Component.setBounds(x, y, width, height), so layout calls are discarded.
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
        if (fHorizontalDatum == 2) {
            // super.setBounds avoids recursion. With datum 4, fX acts as the width measured in
            // from the right edge.
            super.setBounds(fX, fY, getParent().getWidth() - fX, fHeight);
        }
        else if (fHorizontalDatum == 4) {
            super.setBounds(getParent().getWidth() - fX, fY, fX, fHeight);
        }
        
           
    }
}
