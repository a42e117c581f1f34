/*
 * Pins MatlabData's conversions between values and text: values and arrays are turned into display
 * text, and text is parsed into a double array with its error messages. The last test checks
 * element-wise equality across a set of values. Every test calls static helpers directly, except
 * the last, which also wraps single values in a MatlabData instance.
 */
package com.mathworks.page.utils;

import static org.junit.Assert.*;

import com.mathworks.jmi.types.MLArrayRef;

import org.junit.Test;

public class MatlabDataTest {

    @Test
    public void valuesBecomeText() {
        // A null value yields empty text, and a whole double such as 2.0 shows with no decimal
        // point.
        assertEquals("", MatlabData.convertToText(null));
        assertEquals("2", MatlabData.convertToText(2.0));
        // A vector is bracketed and space-separated, a one-element array prints bare like a
        // scalar, and a 2-by-3 matrix is summarized by its size and class instead of its values.
        assertEquals("[1 0.5 -Inf]", MatlabData.convertToText(new double[] {1, 0.5, Double.NEGATIVE_INFINITY}));
        assertEquals("3", MatlabData.convertToText(new double[] {3}));
        assertEquals("[2x3 double]", MatlabData.convertToText(new double[2][3]));
        // String arrays are joined with a bar, and mixed Object arrays go in braces. An MLArrayRef
        // is unwrapped to its doubles, with 1e-5 printed in exponent form.
        assertEquals("a|b", MatlabData.convertToText(new String[] {"a", "b"}));
        assertEquals("{a 1}", MatlabData.convertToText(new Object[] {"a", 1.0}));
        assertEquals("[0 1e-05]", MatlabData.convertToText(new MLArrayRef(new double[] {0, 1e-5})));
        // With a format given, 1/3 is rounded to the pattern's three decimals.
        assertEquals("0.333", MatlabData.num2str(new double[] {1 / 3.0},
                new java.text.DecimalFormat("##0.000")));
    }

    @Test
    public void textBecomesNumbers() {
        // Commas, semicolons, brackets and surrounding spaces all act as separators, so the matrix
        // text flattens to three values. Inf is accepted in any letter case.
        assertArrayEquals(new double[] {1, 2, 3}, MatlabData.str2num(" [1, 2;3] "), 0);
        assertArrayEquals(new double[] {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, 0.001},
                MatlabData.str2num("inf -Inf 1e-3"), 0);
        assertTrue(Double.isNaN(MatlabData.str2num("NaN")[0]));
        assertEquals(0, MatlabData.str2num("[]").length);
        // One bad token fails the whole parse, and the message quotes just that token, not the
        // full input.
        try {
            MatlabData.str2num("1 red 2");
            fail("text that is not a number");
        } catch (NumberFormatException e) {
            assertEquals("'red' is not a number.", e.getMessage());
        }
        try {
            MatlabData.str2num("1..2");
            fail("a malformed number");
        } catch (NumberFormatException e) {
            assertEquals("'1..2' is not a number.", e.getMessage());
        }
    }

    @Test
    public void equalityComparesArraysByElement() {
        assertTrue(MatlabData.allEqual(new Object[] {new double[] {1, 2}, new double[] {1, 2}}));
        assertFalse(MatlabData.allEqual(new Object[] {new double[] {1, 2}, new double[] {1, 3}}));
        assertFalse(MatlabData.allEqual(new Object[] {"on", "on", "off"}));
        // A one-element array still counts as a double array, and a scalar is widened to a
        // one-element array. Text gives null rather than throwing.
        MatlabData vector = new MatlabData(new double[] {4});
        assertTrue(vector.isDoubleArray());
        assertArrayEquals(new double[] {5}, new MatlabData(5.0).makeDoubleArray(), 0);
        assertNull(new MatlabData("on").makeDoubleArray());
    }
}
