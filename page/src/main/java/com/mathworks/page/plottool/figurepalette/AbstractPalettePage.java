package com.mathworks.page.plottool.figurepalette;

import com.mathworks.mwswing.MJPanel;

import javax.swing.Icon;

/**
 * A page of the figure palette: a panel offering items (each shown by its name and icon, with the
 * data it stands for) that act when pressed.
 */
public abstract class AbstractPalettePage extends MJPanel {

    /**
     * Adds an item to the page.
     *
     * @param name label of the item
     * @param icon icon of the item
     * @param data what the item stands for
     */
    public abstract void addItem(String name, Icon icon, Object[] data);

    /**
     * Called when one of the page's items is pressed.
     */
    protected abstract void onButtonPress();

    /**
     * Releases the page's contents when the palette lets go of it.
     */
    public void cleanup() {
        removeAll();
    }
}
