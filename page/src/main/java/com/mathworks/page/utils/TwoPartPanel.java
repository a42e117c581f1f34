package com.mathworks.page.utils;

import com.mathworks.mwt.MWPanel;

import java.awt.Component;

/** A row whose control part is a panel the caller fills, lined up with the controls around it. */
public class TwoPartPanel extends TwoPartWidget {
    private final MWPanel fPrompt = new MWPanel(null);
    private final MWPanel fPanel = new MWPanel();

    public TwoPartPanel() {
        fillPanel();
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public Component getWidget() {
        return fPanel;
    }
}
