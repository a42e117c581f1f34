/*
 * Edits one axis' tick locations and labels for a set of objects in a modeless dialog. setObjects
 * has to come before launch, which reads the first object's ticks on the host thread and then, on
 * the Swing event thread, fills the table and shows the dialog. Table edits, Insert and Delete
 * turn the matching automatic checkboxes off. apply parses and sorts the rows, writes them to
 * every object on the host thread and queues a reload; fFilling stops that reload from counting as
 * a user edit.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The axes' ticks dialog for one axis: a table of the tick values and their labels (as the first
 * of the objects holds them), and whether the ticks and the labels follow the host's automatic
 * choice. Editing a value or a label turns its automatic mode off. Apply writes the ticks (in
 * increasing order; rows without a value are left out) and the labels, or the automatic modes, to
 * every object on the host thread, then shows what the host keeps; OK applies and closes.
 */
public class TicksDialog extends MJDialog {

    /**
     * Empty until setObjects is called; with no objects load returns at once, so launch shows
     * nothing.
     */
    private Object[] fObjects = new Object[0];
    /**
     * Prefix of every property name read or written, e.g. "Y" gives YTick, YTickLabel, YTickMode
     * and YTickLabelMode.
     */
    private String fAxis = "X";
    /**
     * True while fill rewrites the table, so the model listener does not treat those rows as user
     * edits.
     */
    private boolean fFilling;

    /**
     * Column 0 holds each tick value as text and column 1 its label; the model starts with no
     * rows.
     */
    private final DefaultTableModel fModel = new DefaultTableModel(new Object[] {
            PropertyEditorResources.getBundle().getString("label.ticklocations"),
            PropertyEditorResources.getBundle().getString("label.ticklabels")}, 0);
    private final JTable fTable = new JTable(fModel);
    private final JCheckBox fAutoTicks = new JCheckBox(PropertyEditorResources.getBundle().getString("label.autoticks"));
    private final JCheckBox fAutoLabels = new JCheckBox(PropertyEditorResources.getBundle().getString("label.autolabels"));

    public TicksDialog() {
        super((Frame) null, "", false);
        setName("TicksDialog");
        fTable.setName("TicksTable");
        fModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Only cell updates count here; rows added or removed raise INSERT or DELETE
                // events, and the Insert and Delete buttons clear the mode themselves.
                if (fFilling || e.getType() != TableModelEvent.UPDATE) {
                    return;
                }
                // An ALL_COLUMNS update is not tied to one column, so it turns both modes off.
                if (e.getColumn() == 0 || e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                    fAutoTicks.setSelected(false);
                }
                if (e.getColumn() == 1 || e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                    fAutoLabels.setSelected(false);
                }
            }
        });

        MJPanel modes = new MJPanel(new GridLayout(1, 2));
        modes.add(fAutoTicks);
        modes.add(fAutoLabels);

        MJPanel rowButtons = new MJPanel(new GridLayout(2, 1, 0, 5));
        rowButtons.add(button("button.insert", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ends any open cell edit so its text is in the model before the rows shift.
                stopEditing();
                // Inserts above the selected row, or appends when nothing is selected; the new row
                // is blank, and apply skips it until a value is typed.
                int row = fTable.getSelectedRow() < 0 ? fModel.getRowCount() : fTable.getSelectedRow();
                fModel.insertRow(row, new Object[] {"", ""});
                fAutoTicks.setSelected(false);
            }
        }));
        rowButtons.add(button("button.delete", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopEditing();
                int[] rows = fTable.getSelectedRows();
                // Removed from the highest index down, since getSelectedRows gives ascending
                // indices and each removal shifts the rows after it.
                for (int i = rows.length - 1; i >= 0; i--) {
                    fModel.removeRow(rows[i]);
                }
                // The tick mode is turned off only when a row was actually removed.
                if (rows.length > 0) {
                    fAutoTicks.setSelected(false);
                }
            }
        }));
        MJPanel side = new MJPanel(new BorderLayout());
        side.add(rowButtons, BorderLayout.NORTH);

        MJPanel closeButtons = new MJPanel(new GridLayout(1, 3, 5, 0));
        closeButtons.add(button("button.ok", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes only when apply accepts every value, so a refused entry keeps the dialog
                // open for correction.
                if (apply()) {
                    setVisible(false);
                }
            }
        }));
        closeButtons.add(button("button.cancel", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ends any cell edit and hides the dialog; nothing is written to the objects.
                stopEditing();
                setVisible(false);
            }
        }));
        closeButtons.add(button("button.apply", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        }));
        MJPanel south = new MJPanel(new BorderLayout());
        south.add(closeButtons, BorderLayout.EAST);

        MJPanel content = new MJPanel(new BorderLayout(5, 5));
        content.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(modes, BorderLayout.NORTH);
        MJScrollPane scroll = new MJScrollPane(fTable);
        scroll.setPreferredSize(new java.awt.Dimension(260, 200));
        content.add(scroll, BorderLayout.CENTER);
        content.add(side, BorderLayout.EAST);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
    }

    private MJButton button(String key, ActionListener l) {
        MJButton b = new MJButton(PropertyEditorResources.getBundle().getString(key));
        // Named from the part of the key after its first dot, e.g. "button.insert" gives
        // "Ticks.insert".
        b.setName("Ticks." + key.substring(key.indexOf('.') + 1));
        b.addActionListener(l);
        return b;
    }

    public void setObjects(Object[] objects) {
        // Copies the array so the caller's later changes don't alter which objects apply writes
        // to; null becomes empty.
        fObjects = objects == null ? new Object[0] : objects.clone();
    }

    /**
     * Shows the dialog for the axis ("X", "Y" or "Z") once the ticks of the objects are read.
     */
    public void launch(String axis) {
        fAxis = axis;
        // The axis letter is substituted into the title resource.
        setTitle(MessageFormat.format(PropertyEditorResources.getBundle().getString("title.ticks"), axis));
        load(true);
    }

    /** Reads the ticks on the host thread and shows them; shows the dialog when asked. */
    private void load(final boolean show) {
        if (fObjects.length == 0) {
            return;
        }
        // Only the first object is read; the table shows its ticks for every object.
        final Object object = fObjects[0];
        // Properties are read on the host thread, and the table and dialog are touched only on the
        // Swing event thread through invokeLater.
        Matlab.whenMatlabReady(new Runnable() {
            public void run() {
                final Object ticks = get(object, fAxis + "Tick");
                final Object labels = get(object, fAxis + "TickLabel");
                final boolean autoTicks = PropertyControl.isAutoMode(get(object, fAxis + "TickMode"));
                final boolean autoLabels = PropertyControl.isAutoMode(get(object, fAxis + "TickLabelMode"));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fill(ticks, labels, autoTicks, autoLabels);
                        // A reload from apply passes show as false, so it never reopens a closed
                        // dialog; a launch while visible only refreshes the table.
                        if (show && !isVisible()) {
                            setLocationRelativeTo(null);
                            setVisible(true);
                        }
                    }
                });
            }
        });
    }

    private void fill(Object ticks, Object labels, boolean autoTicks, boolean autoLabels) {
        fFilling = true;
        try {
            fModel.setRowCount(0);
            // A value of another type, or null, counts as no ticks. Rows follow the tick count, so
            // extra labels are dropped and missing ones are blank; e.g. 3 ticks with 2 labels give
            // a third row with an empty label.
            double[] values = ticks instanceof double[] ? (double[]) ticks : new double[0];
            String[] texts = labels instanceof String[] ? (String[]) labels : new String[0];
            for (int i = 0; i < values.length; i++) {
                fModel.addRow(new Object[] {format(values[i]), i < texts.length ? texts[i] : ""});
            }
            fAutoTicks.setSelected(autoTicks);
            fAutoLabels.setSelected(autoLabels);
        } finally {
            // In a finally block so an exception while filling cannot leave fFilling true and
            // silence the listener for good.
            fFilling = false;
        }
    }

    private void stopEditing() {
        // Otherwise text still in an open cell editor would not yet be in the model when it is
        // read.
        if (fTable.isEditing()) {
            fTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Writes what the dialog shows to the objects; false (after telling the user) when a value
     * is not a number.
     */
    private boolean apply() {
        stopEditing();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < fModel.getRowCount(); i++) {
            String value = String.valueOf(fModel.getValueAt(i, 0)).trim();
            Object label = fModel.getValueAt(i, 1);
            // A row with a blank value is dropped together with its label.
            if (value.isEmpty()) {
                continue;
            }
            try {
                // The first value that does not parse as a double stops apply before anything is
                // written.
                rows.add(new Object[] {Double.valueOf(value), label == null ? "" : label.toString()});
            } catch (NumberFormatException e) {
                ErrorHandler.showSimpleError(MessageFormat.format(
                        PropertyEditorResources.getBundle().getString("PropertyControl.error.parse"), value), this);
                return false;
            }
        }
        // Labels move with their values; e.g. rows (2, "b") and (1, "a") give ticks [1, 2] and
        // labels ["a", "b"]. List.sort is stable, so equal values keep their table order.
        rows.sort(new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return ((Double) a[0]).compareTo((Double) b[0]);
            }
        });
        final double[] ticks = new double[rows.size()];
        final String[] labels = new String[rows.size()];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = (Double) rows.get(i)[0];
            labels[i] = (String) rows.get(i)[1];
        }
        // Read on the event thread now, because the Runnable runs later on the host thread.
        final boolean autoTicks = fAutoTicks.isSelected();
        final boolean autoLabels = fAutoLabels.isSelected();
        // Captured so that a later setObjects does not change which objects this apply writes to.
        final Object[] objects = fObjects;
        Matlab.whenMatlabReady(new Runnable() {
            public void run() {
                for (Object object : objects) {
                    try {
                        // With the automatic mode on, only the mode is written and the tick values
                        // are left alone; the labels follow the same rule.
                        if (!autoTicks) {
                            set(object, fAxis + "Tick", ticks);
                        }
                        // Each object is written on its own: a failure is reported and the loop
                        // goes on with the next object.
                        setMode(object, fAxis + "TickMode", autoTicks);
                        if (!autoLabels) {
                            set(object, fAxis + "TickLabel", labels);
                        }
                        setMode(object, fAxis + "TickLabelMode", autoLabels);
                    } catch (RuntimeException e) {
                        ErrorHandler.showJavaException("TicksDialog.apply", e);
                    }
                }
            }
        });
        // Refreshes the table from the first object without reopening the dialog.
        load(false);
        return true;
    }

    /**
     * Finds the property by name on the object and reads its value through BeanManager.
     */
    private static Object get(Object object, String name) {
        return BeanManager.getPropertyValue(object, BeanManager.getProperty(object, name));
    }

    private static void set(Object object, String name, Object value) {
        PropertyDescriptor property = BeanManager.getProperty(object, name);
        // A property the object does not have is skipped without any message.
        if (property != null) {
            BeanManager.setPropertyValue(object, property, value);
        }
    }

    /**
     * PropertyControl.modeValue derives the new mode value from the current one and the wanted
     * auto flag.
     */
    private static void setMode(Object object, String name, boolean auto) {
        set(object, name, PropertyControl.modeValue(get(object, name), auto));
    }

    /**
     * Whole finite values print without a decimal part, e.g. 3.0 as "3", while 2.5 stays "2.5";
     * infinities and NaN print through String.valueOf.
     */
    private static String format(double d) {
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
