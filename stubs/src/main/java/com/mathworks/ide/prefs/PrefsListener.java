// Stand-in for the host's preferences window: told which page the user selects.
package com.mathworks.ide.prefs;

public interface PrefsListener {
    /** The page's panel and name, each time a page is selected. */
    void PrefSelected(Object panel, String name);
}
