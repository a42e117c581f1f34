package com.mathworks.page.prefs;

/**
 * Told by COFigureRegistry when the copy-options state of a figure changes.
 */
public interface COListener {
    void COChanged(int state);
}
