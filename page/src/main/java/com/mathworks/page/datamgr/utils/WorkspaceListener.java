package com.mathworks.page.datamgr.utils;

import com.mathworks.hg.util.Callback;

/**
 * Tells the host's data manager that workspace variables have changed, so that what shows
 * them (linked plots, brushing) is brought up to date. One shared instance; the host listens to
 * its callback.
 */
public class WorkspaceListener {

    private static WorkspaceListener sInstance = null;

    private Callback fCallback = new Callback();

    public static synchronized WorkspaceListener getInstance() {
        if (sInstance == null)
            sInstance = new WorkspaceListener();

        return sInstance;
    }

    public Callback getCallback() {
        return fCallback;
    }
}
