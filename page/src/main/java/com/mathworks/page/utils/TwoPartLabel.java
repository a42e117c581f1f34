package com.mathworks.page.utils;

import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;

import java.awt.Component;

/** A row that shows a line of text under the controls of the rows around it. */
public class TwoPartLabel extends TwoPartWidget {
    private final MWPanel fPrompt = new MWPanel(null);
    private final MWLabel fLabel;

    public TwoPartLabel(String text) {
        fLabel = new MWLabel(text);
        fillPanel();
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public Component getWidget() {
        return fLabel;
    }
}
