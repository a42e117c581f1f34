package com.mathworks.page.utils;

import com.mathworks.jmi.types.MLArrayRef;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Conversions between the host's values and the text the widgets show and read: numbers, vectors,
 * matrices, strings, cell arrays and array references. A value can also be wrapped to ask what
 * kind it is.
 */
public class MatlabData {
    private static final DecimalFormat PLAIN = new DecimalFormat("0.####",
            DecimalFormatSymbols.getInstance(Locale.ROOT));

    private final Object fValue;

    public MatlabData(Object value) {
        fValue = value;
    }

    public boolean isString() {
        return fValue instanceof String;
    }

    public boolean isDouble() {
        return fValue instanceof Double;
    }

    public boolean isDoubleArray() {
        return fValue instanceof double[];
    }

    /** The value as a vector: a number gives one element; anything else null. */
    public double[] makeDoubleArray() {
        if (fValue instanceof double[]) {
            return (double[]) fValue;
        }
        return fValue instanceof Double ? new double[] {((Double) fValue).doubleValue()} : null;
    }

    /**
     * The text of a value: a number as num2str writes it, a vector in brackets ("[1 0.5 0]"), a
     * matrix by its size ("[3x4 double]"), a string as it is, a list of strings joined by "|", a
     * cell array in braces, an array reference by its data; null gives "".
     */
    public static String convertToText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof MLArrayRef) {
            return convertToText(((MLArrayRef) value).getData());
        }
        if (value instanceof Number) {
            return num2str(((Number) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }
        if (value instanceof int[]) {
            return convertToText(Arrays.stream((int[]) value).asDoubleStream().toArray());
        }
        if (value instanceof double[]) {
            double[] v = (double[]) value;
            return v.length == 1 ? num2str(v[0]) : "[" + num2str(v) + "]";
        }
        if (value instanceof double[][]) {
            double[][] m = (double[][]) value;
            return "[" + m.length + "x" + (m.length == 0 ? 0 : m[0].length) + " double]";
        }
        if (value instanceof String[]) {
            return String.join("|", (String[]) value);
        }
        if (value instanceof Object[]) {
            StringBuffer text = new StringBuffer("{");
            Object[] cell = (Object[]) value;
            for (int i = 0; i < cell.length; i++) {
                text.append(i > 0 ? " " : "").append(convertToText(cell[i]));
            }
            return text.append("}").toString();
        }
        if (value instanceof Map) {
            return "[1x1 struct]";
        }
        return value.toString();
    }

    /** A number as the host writes it: whole numbers without decimals, others to four places. */
    public static String num2str(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Inf" : "-Inf";
        }
        double size = Math.abs(value);
        if (size != 0 && (size < 1e-4 || size >= 1e10)) {
            return String.format(Locale.ROOT, "%.4e", value).replaceAll("\\.?0+e", "e");
        }
        synchronized (PLAIN) {
            return PLAIN.format(value);
        }
    }

    /** The numbers of a vector separated by spaces. */
    public static String num2str(double[] values) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            text.append(i > 0 ? " " : "").append(num2str(values[i]));
        }
        return text.toString();
    }

    public static String num2str(double[] values, DecimalFormat format) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            text.append(i > 0 ? " " : "").append(format.format(values[i]));
        }
        return text.toString();
    }

    /**
     * The numbers in a text, separated by spaces, commas or semicolons, in optional brackets; Inf,
     * -Inf and NaN are read too. An empty text or "[]" gives no numbers.
     *
     * @throws NumberFormatException naming the first part that is not a number
     */
    public static double[] str2num(String text) throws NumberFormatException {
        String s = text.trim();
        if (s.startsWith("[") && s.endsWith("]")) {
            s = s.substring(1, s.length() - 1).trim();
        }
        if (s.length() == 0) {
            return new double[0];
        }
        String[] parts = s.split("[\\s,;]+");
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (p.equalsIgnoreCase("Inf") || p.equalsIgnoreCase("+Inf")) {
                values[i] = Double.POSITIVE_INFINITY;
            } else if (p.equalsIgnoreCase("-Inf")) {
                values[i] = Double.NEGATIVE_INFINITY;
            } else if (p.equalsIgnoreCase("NaN")) {
                values[i] = Double.NaN;
            } else {
                try {
                    if (!p.matches("[-+0-9.eE]+")) {
                        throw new NumberFormatException();
                    }
                    values[i] = Double.parseDouble(p);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException("'" + p + "' is not a number.");
                }
            }
        }
        return values;
    }

    /** Whether all the values are equal, arrays compared element by element. */
    public static boolean allEqual(Object[] values) {
        for (int i = 1; i < values.length; i++) {
            if (!Arrays.deepEquals(new Object[] {values[0]}, new Object[] {values[i]})) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(double[] a, double[] b) {
        return Arrays.equals(a, b);
    }
}
