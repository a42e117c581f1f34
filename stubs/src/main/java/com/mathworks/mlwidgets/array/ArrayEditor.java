// Stand-in for the host's variable editor: the desktop client ("Array Editor" group) that shows
// one workspace variable in a table, with a tool bar whose undo and redo go through the
// variable's undo history.
package com.mathworks.mlwidgets.array;

import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJToolBar;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.DTClientProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingUtilities;

public class ArrayEditor extends DTClientBase {
    private final String fVarName;
    private final MatlabArrayTableModel fModel;
    private final ValuePanel fValuePanel;

    public ArrayEditor(String varName) {
        fVarName = varName;
        fModel = new MatlabArrayTableModel(varName);
        fValuePanel = new ValuePanel(new ArrayTable(fModel));
        fValuePanel.setPreferredSize(new Dimension(420, 300));
        add(fValuePanel, BorderLayout.CENTER);
        MJToolBar toolBar = new MJToolBar();
        MJButton undo = new MJButton("Undo");
        undo.addActionListener(e -> {
            if (fModel.getUndoManager().canUndo()) {
                fModel.getUndoManager().undo();
            }
        });
        MJButton redo = new MJButton("Redo");
        redo.addActionListener(e -> {
            if (fModel.getUndoManager().canRedo()) {
                fModel.getUndoManager().redo();
            }
        });
        toolBar.add(undo);
        toolBar.add(redo);
        putClientProperty(DTClientProperty.TOOL_BAR, toolBar);
    }

    /** Shows the variable's values again after the host changed it. */
    public void refresh() {
        SwingUtilities.invokeLater(fModel::refresh);
    }
}
