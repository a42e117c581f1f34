// Stand-in for the host's preference panels: the panel listing the host's optional messages and
// confirmations, each shown or not by a boolean preference.
package com.mathworks.mlwidgets.prefs;

public class ConfirmationDialogPrefsPanel {

    /** One message of the panel: its label, its preference key, its group, and its default. */
    public static class DialogItem {
        private final String fLabel;
        private final String fPrefKey;
        private final String fGroup;
        private final boolean fDefault;

        public DialogItem(String label, String prefKey, String group, boolean defaultValue) {
            fLabel = label;
            fPrefKey = prefKey;
            fGroup = group;
            fDefault = defaultValue;
        }
    }
}
