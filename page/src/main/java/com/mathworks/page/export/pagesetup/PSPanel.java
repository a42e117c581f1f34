package com.mathworks.page.export.pagesetup;

import com.mathworks.mwt.MWPanel;

/**
 * A tab of the page setup dialog. It shows the dialog's settings and writes the user's choices
 * back to the dialog's options.
 */
public abstract class PSPanel extends MWPanel {

    public abstract void updateGUI(PageSetupDialog psd);

    public abstract void updateOptions(PageSetupDialog psd);
}
