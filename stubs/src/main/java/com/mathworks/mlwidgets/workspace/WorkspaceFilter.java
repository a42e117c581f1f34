// Stand-in for the host's workspace browser: filters of the workspace's variables by their class
// ("double", "logical" ...) or by their size as the browser shows it ("1x10", "3x4").
package com.mathworks.mlwidgets.workspace;

import java.util.Arrays;
import java.util.function.Predicate;

public class WorkspaceFilter {
    private static final String[] NUMERIC = {"double", "single", "int8", "uint8", "int16", "uint16",
        "int32", "uint32", "int64", "uint64"};

    private final Predicate<String> fTest;

    private WorkspaceFilter(Predicate<String> test) {
        fTest = test;
    }

    public boolean accept(String value) {
        return value != null && fTest.test(value);
    }

    public static WorkspaceFilter getNumericFilter() {
        return new WorkspaceFilter(c -> Arrays.asList(NUMERIC).contains(c));
    }

    public static WorkspaceFilter getLogicalFilter() {
        return new WorkspaceFilter(c -> c.equals("logical"));
    }

    /** Two dimensions, each longer than one. */
    public static WorkspaceFilter get2DFilter() {
        return new WorkspaceFilter(s -> s.matches("([2-9]|\\d\\d+)x([2-9]|\\d\\d+)"));
    }

    /** One row of more than one element. */
    public static WorkspaceFilter getRowFilter() {
        return new WorkspaceFilter(s -> s.matches("1x([2-9]|\\d\\d+)"));
    }

    /** One column of more than one element. */
    public static WorkspaceFilter getColumnFilter() {
        return new WorkspaceFilter(s -> s.matches("([2-9]|\\d\\d+)x1"));
    }
}
