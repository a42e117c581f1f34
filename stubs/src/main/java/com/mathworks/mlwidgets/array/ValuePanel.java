// Stand-in for the host's variable editor: the panel that shows a variable's table, scrolling.
package com.mathworks.mlwidgets.array;

import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;

import java.awt.BorderLayout;

public class ValuePanel extends MJPanel {
    private final ArrayTable fArrayTable;

    public ValuePanel(ArrayTable table) {
        super(new BorderLayout());
        fArrayTable = table;
        add(new MJScrollPane(table), BorderLayout.CENTER);
    }
}
