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

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return STORE.getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        STORE.putBoolean(key, value);
    }

    public static String getStringPref(String key, String defaultValue) {
        return STORE.get(key, defaultValue);
    }

    public static void setStringPref(String key, String value) {
        STORE.put(key, value);
    }
}
