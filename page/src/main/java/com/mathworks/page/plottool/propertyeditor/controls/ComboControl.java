package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.beans.EnumPair;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.util.CategoricalVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

/**
 * A combo box of choices, each a label (with an icon where given) and the value the property
 * takes. An editable combo also takes a number typed in, checked against its rules for empty,
 * negative and NaN entries. Selected objects with different values show an empty combo.
 */
public class ComboControl extends PropertyControl
{
    /** Its items are the labels of the choices. */
    protected JComboBox<String> fCombo = new JComboBox<String>();
    protected String[] fLabels = new String[0];
    protected Object[] fValues = new Object[0];
    protected Icon[] fIcons = new Icon[0];
    /** The text shown before the user's entry. */
    protected String fPrevText = "";

    private boolean fCanBeEmpty = true;
    private boolean fCanBeNegative = true;
    private boolean fCanBeNAN = true;

    public ComboControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        fCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean isSelected, boolean hasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
                int i = Arrays.asList(fLabels).indexOf(value);
                setIcon(i >= 0 && i < fIcons.length ? fIcons[i] : null);
                return this;
            }
        });
        // Moving through the open list with the keys chooses nothing until Enter.
        fCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        fCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An edited entry is also selected, which fires "comboBoxChanged" first.
                if ("comboBoxChanged".equals(e.getActionCommand())) {
                    fireEditingStopped();
                }
            }
        });
        add(fCombo, BorderLayout.CENTER);
    }

    public ComboControl(String propertyName, CellEditorListener listener, EnumPair[] choices,
                        String objectDescription)
    {
        this(propertyName, listener, choices, null, objectDescription);
    }

    public ComboControl(String propertyName, CellEditorListener listener, EnumPair[] choices, String[] icons,
                        String objectDescription)
    {
        this(propertyName, listener, objectDescription);
        String[] labels = new String[choices.length];
        Object[] values = new Object[choices.length];
        fIcons = new Icon[choices.length];
        for (int i = 0; i < choices.length; i++) {
            labels[i] = choices[i].getName();
            values[i] = choices[i].getValue();
            fIcons[i] = icons == null ? null : loadIcon(icons[i]);
        }
        setOptions(labels, values);
    }

    /**
     * Sets the choices: their labels and the values the property takes.
     */
    public void setOptions(String[] labels, Object[] values)
    {
        fLabels = labels.clone();
        fValues = values.clone();
        fUpdating = true;
        try {
            fCombo.removeAllItems();
            for (String label : fLabels) {
                fCombo.addItem(label);
            }
            setDisplayedValue(fValue);
        } finally {
            fUpdating = false;
        }
    }

    public void setEditable(boolean editable)
    {
        fCombo.setEditable(editable);
    }

    public void setMaximumRowCount(int count)
    {
        fCombo.setMaximumRowCount(count);
    }

    public void setCanBeEmpty(boolean canBeEmpty)
    {
        fCanBeEmpty = canBeEmpty;
    }

    public void setCanBeNegative(boolean canBeNegative)
    {
        fCanBeNegative = canBeNegative;
    }

    public void setCanBeNAN(boolean canBeNAN)
    {
        fCanBeNAN = canBeNAN;
    }

    public void setDisplayedValue(Object value)
    {
        boolean updating = fUpdating;
        fUpdating = true;
        try {
            int index = indexOfValue(value);
            if (index >= 0) {
                fCombo.setSelectedIndex(index);
            } else if (value == null || value == MIXED_VALUES || !fCombo.isEditable()) {
                fCombo.setSelectedIndex(-1);
            } else {
                fCombo.setSelectedItem(format(value));
            }
            Object shown = fCombo.getSelectedItem();
            fPrevText = shown == null ? "" : shown.toString();
        } finally {
            fUpdating = updating;
        }
    }

    /**
     * The value of the chosen label; for an editable combo, otherwise the number typed in.
     */
    public Object getDisplayedValue()
    {
        Object item = fCombo.getSelectedItem();
        int index = Arrays.asList(fLabels).indexOf(item);
        if (index >= 0) {
            return fValues[index];
        }
        if (!fCombo.isEditable() || item == null) {
            return null;
        }
        String text = item.toString().trim();
        if (text.isEmpty()) {
            if (!fCanBeEmpty) {
                errorAndCleanup(text, "PropertyControl.error.empty");
                return null;
            }
            return new double[0];
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            errorAndCleanup(text, "PropertyControl.error.parse");
            return null;
        }
        if (Double.isNaN(value) && !fCanBeNAN) {
            errorAndCleanup(text, "PropertyControl.error.parse");
            return null;
        }
        if (value < 0 && !fCanBeNegative) {
            errorAndCleanup(text, "PropertyControl.error.negative");
            return null;
        }
        return Double.valueOf(value);
    }

    /**
     * Tells the user the entry is refused and shows the objects' value again.
     */
    protected void errorAndCleanup(String text, String resourceKey)
    {
        ErrorHandler.showSimpleError(MessageFormat.format(PropertyEditorResources.getBundle().getString(resourceKey), text),
                getTopLevelAncestor());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setDisplayedValue(fValue);
            }
        });
    }

    /**
     * The index of the choice showing this value: the same value, the same number, or (for a
     * label or category of the object) the same label.
     */
    protected int indexOfValue(Object value)
    {
        for (int i = 0; i < fValues.length; i++) {
            if (Objects.deepEquals(fValues[i], value)
                || (value instanceof Number && fValues[i] instanceof Number
                    && ((Number) value).doubleValue() == ((Number) fValues[i]).doubleValue())
                || (value instanceof CategoricalVariable && fValues[i] instanceof Number
                    && ((CategoricalVariable) value).getValue() == ((Number) fValues[i]).intValue())
                || ((value instanceof String || value instanceof CategoricalVariable)
                    && fLabels[i].equalsIgnoreCase(value.toString()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The text of a value that is not one of the choices.
     */
    protected String format(Object value)
    {
        if (value instanceof double[]) {
            StringBuilder s = new StringBuilder();
            for (double d : (double[]) value) {
                s.append(s.length() > 0 ? " " : "").append(d);
            }
            return s.toString();
        }
        return String.valueOf(value);
    }
}
