// Stand-in for the host's window library: a table cell's value changed.
package com.mathworks.mwt.table;

import java.util.EventObject;

public class ValueEvent extends EventObject {
    private final int fRow;
    private final int fColumn;

    public ValueEvent(Object source, int row, int column) {
        super(source);
        fRow = row;
        fColumn = column;
    }

    public int getRow() {
        return fRow;
    }

    public int getColumn() {
        return fColumn;
    }
}
