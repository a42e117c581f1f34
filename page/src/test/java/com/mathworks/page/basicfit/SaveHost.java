/*
 * Serves the save dialogs' host calls from Matlab.WORKSPACE, which each new SaveHost clears before
 * defining basicfitdatastat. calls keeps a copy of every request and last() returns the newest.
 */
package com.mathworks.page.basicfit;

import com.mathworks.jmi.Matlab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's save sub-commands for the tests: default names, and saving into the workspace that
 * reports names that exist unless told to overwrite, or answers with an error message.
 */
class SaveHost {
    final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a message set by the test is seen by the callback.
     */
    volatile String error = "";

    SaveHost() {
        Matlab.WORKSPACE.clear();
        Matlab.define("basicfitdatastat", this::call);
    }

    private Object call(Object[] a, int nargout) {
        calls.add(a.clone());
        if (a[0].equals("bfitdefaultnames")) {
            return new Object[] {a[1] + "A", a[1] + "B"};
        }
        // bfitsavefit carries one more number, so for
        // {"bfitsavefit",7.0,2.0,1,"myfit",1,"mynorm",0} the flags are a[3] and a[5], the names
        // a[4] and a[6] and the overwrite flag a[7].
        int at = a[0].equals("bfitsavefit") ? 3 : 2;
        String[] names = {(String) a[at + 1], (String) a[at + 3]};
        boolean[] wanted = {(Integer) a[at] == 1, (Integer) a[at + 2] == 1};
        boolean overwrite = (Integer) a[at + 4] == 1;
        // One-element arrays, one per name, set to 1 when that name blocks the save.
        double[][] exists = {{0}, {0}};
        for (int i = 0; i < 2; i++) {
            if (wanted[i] && !overwrite && Matlab.WORKSPACE.containsKey(names[i])) {
                exists[i][0] = 1;
            }
        }
        // All or nothing: no name is written on an error or when any name is reported, and each
        // stored value, such as "bfitsavefit of 7.0", tells which command and figure wrote it.
        if (error.isEmpty() && exists[0][0] == 0 && exists[1][0] == 0) {
            for (int i = 0; i < 2; i++) {
                if (wanted[i]) {
                    Matlab.WORKSPACE.put(names[i], a[0] + " of " + a[1]);
                }
            }
        }
        return new Object[] {exists[0], exists[1], error};
    }

    Object[] last() {
        return calls.get(calls.size() - 1);
    }
}
