// Stand-in for the host's window library: a modal dialog that chooses a file to open (mode 0,
// FileDialog.LOAD) or to save (mode 1). show() waits until the user chooses or cancels; getFile()
// is then the chosen name, or null when cancelled. The host's style flags (the last argument)
// have no counterpart in the plain dialog.
package com.mathworks.mwt.dialog;

import java.awt.FileDialog;
import java.awt.Frame;

public class MWFileDialog extends FileDialog {
    public MWFileDialog(Frame parent, String title, int mode, int flags) {
        super(parent, title, mode);
    }
}
