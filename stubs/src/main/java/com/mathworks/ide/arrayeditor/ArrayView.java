// Stand-in for the host's variable editor: a table of the numbers of an array (a vector or a
// matrix) the user can edit. Each edited cell tells the value listeners; the edited array is read
// back as a new reference.
package com.mathworks.ide.arrayeditor;

import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.table.ValueEvent;
import com.mathworks.mwt.table.ValueListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ArrayView extends JPanel {
    private final List<ValueListener> fListeners = new CopyOnWriteArrayList<>();
    private final JTable fTable = new JTable();
    private final JScrollPane fScroll = new JScrollPane(fTable);
    private double[][] fData = new double[0][0];
    private boolean fVector;

    public ArrayView() {
        super(new BorderLayout());
        add(fScroll, BorderLayout.CENTER);
    }

    public void setPreferredTableSize(int rows, int columns) {
        fTable.setPreferredScrollableViewportSize(new Dimension(columns * 75, rows * fTable.getRowHeight()));
    }

    public void addValueListener(ValueListener listener) {
        fListeners.add(listener);
    }

    /** Shows the numbers of a double vector or matrix. */
    public void setVariableRef(MLArrayRef ref) {
        Object data = ref.getData();
        fVector = data instanceof double[];
        fData = fVector ? new double[][] {((double[]) data).clone()} : copy((double[][]) data);
        fTable.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return fData.length;
            }

            public int getColumnCount() {
                return fData.length == 0 ? 0 : fData[0].length;
            }

            public Object getValueAt(int row, int column) {
                return fData[row][column];
            }

            public boolean isCellEditable(int row, int column) {
                return true;
            }

            public Class<?> getColumnClass(int column) {
                return Double.class;
            }

            public void setValueAt(Object value, int row, int column) {
                fData[row][column] = ((Number) value).doubleValue();
                ValueEvent event = new ValueEvent(ArrayView.this, row, column);
                for (ValueListener l : fListeners) {
                    l.valueChanged(event);
                }
            }
        });
    }

    /** The array as edited, in the shape it was given. */
    public MLArrayRef getVariableRef() {
        return new MLArrayRef(fVector ? fData[0].clone() : copy(fData));
    }

    private static double[][] copy(double[][] data) {
        double[][] copy = new double[data.length][];
        for (int i = 0; i < data.length; i++) {
            copy[i] = data[i].clone();
        }
        return copy;
    }
}
