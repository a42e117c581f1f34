package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.hg.types.HGDouble;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import javax.swing.event.CellEditorListener;

/**
 * A text field (a text area, for rich text of several lines) holding the property as text. An
 * entry is taken when the user presses Enter in a field or leaves the control, and is read back
 * into the property's type: text, a number, or a vector or matrix of numbers written as
 * "[1 2;3 4]". Selected objects with different values show an empty field.
 */
public class TextControl extends PropertyControl
{
    public JTextComponent fText;
    /** The text shown before the user's entry. */
    protected String fPrevText = "";

    public TextControl()
    {
        super();
        createText(false);
    }

    public TextControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        this(propertyName, listener, false, objectDescription);
    }

    public TextControl(String propertyName, CellEditorListener listener, boolean rich, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        createText(rich);
    }

    private void createText(boolean rich)
    {
        if (rich) {
            fText = new JTextArea(2, 10);
        } else {
            JTextField field = new JTextField(8);
            field.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    textEntered();
                }
            });
            fText = field;
        }
        fText.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                textEntered();
            }
        });
        add(fText, BorderLayout.CENTER);
    }

    /**
     * The number of lines a rich text control shows.
     */
    public void setRows(int rows)
    {
        if (fText instanceof JTextArea) {
            ((JTextArea) fText).setRows(rows);
        }
    }

    private void textEntered()
    {
        if (!fText.getText().equals(fPrevText)) {
            fireEditingStopped();
        }
    }

    public void setDisplayedValue(Object value)
    {
        String text;
        if (value instanceof double[][]) {
            StringBuilder s = new StringBuilder("[");
            for (double[] row : (double[][]) value) {
                s.append(s.length() > 1 ? ";" : "").append(format(row));
            }
            text = s.append(']').toString();
        } else if (value instanceof double[]) {
            text = "[" + format((double[]) value) + "]";
        } else if (value instanceof String[]) {
            text = String.join("\n", (String[]) value);
        } else {
            text = value == null ? "" : value.toString();
        }
        fText.setText(text);
        fPrevText = text;
    }

    /**
     * The text read into the type of the property, or null (after telling the user) when it does
     * not read as one.
     */
    public Object getDisplayedValue()
    {
        String text = fText.getText();
        Class<?> type = getPropertyType();
        try {
            if (type == String[].class) {
                return text.split("\n", -1);
            }
            if (type == Double.class || type == Integer.class) {
                return Double.valueOf(text.trim());
            }
            if (type == HGDouble.class) {
                return new HGDouble(Double.parseDouble(text.trim()));
            }
            if (type == double[].class || type == double[][].class) {
                double[][] matrix = parseMatrix(text);
                if (type == double[][].class) {
                    return matrix;
                }
                if (matrix.length > 1) {
                    throw new NumberFormatException(text);
                }
                return matrix.length == 0 ? new double[0] : matrix[0];
            }
        } catch (NumberFormatException e) {
            errorAndCleanup(text, "PropertyControl.error.parse");
            return null;
        }
        return text;
    }

    /**
     * Tells the user the entry is refused and shows the text from before it.
     */
    protected void errorAndCleanup(String text, String resourceKey)
    {
        ErrorHandler.showSimpleError(MessageFormat.format(PropertyEditorResources.getBundle().getString(resourceKey), text),
                getTopLevelAncestor());
        fText.setText(fPrevText);
        fText.requestFocus();
    }

    private static String format(double[] row)
    {
        StringBuilder s = new StringBuilder();
        for (double d : row) {
            s.append(s.length() > 0 ? " " : "").append(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d));
        }
        return s.toString();
    }

    /**
     * Rows split by ";" or new lines, numbers by spaces or commas; brackets are optional. All rows
     * must be equally long.
     */
    private static double[][] parseMatrix(String text)
    {
        String body = text.trim();
        if (body.startsWith("[") && body.endsWith("]")) {
            body = body.substring(1, body.length() - 1);
        }
        List<double[]> rows = new ArrayList<double[]>();
        for (String row : body.split("[;\n]")) {
            if (row.trim().isEmpty()) {
                continue;
            }
            String[] numbers = row.trim().split("[\\s,]+");
            double[] values = new double[numbers.length];
            for (int i = 0; i < numbers.length; i++) {
                values[i] = Double.parseDouble(numbers[i]);
            }
            if (!rows.isEmpty() && rows.get(0).length != values.length) {
                throw new NumberFormatException(text);
            }
            rows.add(values);
        }
        return rows.toArray(new double[0][]);
    }
}
