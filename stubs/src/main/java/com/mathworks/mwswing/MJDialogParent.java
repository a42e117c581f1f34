// Stand-in for the host's window library: the parent of a dialog that belongs to no window. It
// is in no window, so the dialog gets the shared owner frame and opens in the middle of the
// screen.
package com.mathworks.mwswing;

import java.awt.Component;

public class MJDialogParent extends Component {
}
