// Stand-in for the host's spreadsheet library: colors the cells of a table that are marked in a
// matrix of flags (row by column) with one color.
package com.mathworks.widgets.spreadsheet.color;

import java.awt.Color;

public class SingleColorTableModel {
    private final Color fColor;
    private boolean[][] fIndexes;

    public SingleColorTableModel(Color color, boolean[][] indexes) {
        fColor = color;
        fIndexes = indexes;
    }

    public void setIndexes(boolean[][] indexes) {
        fIndexes = indexes;
    }

    /** The color of the cell, or null when it is not marked. */
    public Color getColor(int row, int column) {
        boolean[][] marks = fIndexes;
        if (row < marks.length && column < marks[row].length && marks[row][column]) {
            return fColor;
        }
        return null;
    }
}
