// Stand-in for the host's preference service: named values kept in the user's preference store,
// read back with a default when unset.
package com.mathworks.services;

import java.util.prefs.Preferences;

public class Prefs {
    private static final Preferences STORE = Preferences.userRoot().node("page");

    public static int getIntegerPref(String key, int defaultValue) {
        return STORE.getInt(key, defaultValue);
    }

    public static void setIntegerPref(String key, int value) {
        STORE.putInt(key, value);
    }
}
