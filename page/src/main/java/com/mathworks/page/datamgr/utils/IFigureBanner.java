package com.mathworks.page.datamgr.utils;

import java.awt.Point;

/**
 * A banner at the top of a figure, placed in its parent by its vertex (its top left corner) and
 * sliding in and out by its height.
 */
public interface IFigureBanner {

    /**
     * Gets the vertex of the banner
     * @return a copy of the vertex
     */
    Point getVertex();

    /**
     * Sets the vertex of the banner; it applies at the next autoLocate
     */
    void setVertex(Point thePoint);

    /**
     * Gets the height of the banner
     */
    int getH();

    /**
     * Places the banner in its parent from its vertex
     */
    void autoLocate();
}
