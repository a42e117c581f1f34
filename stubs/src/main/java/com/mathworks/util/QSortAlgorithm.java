// Stand-in for the host's utilities: sorts an array of strings in place.
package com.mathworks.util;

import java.util.Arrays;

public class QSortAlgorithm {
    public void sort(String[] strings) {
        Arrays.sort(strings);
    }
}
