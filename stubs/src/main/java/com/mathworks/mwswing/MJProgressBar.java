// Stand-in for the host's window library: a Swing progress bar.
package com.mathworks.mwswing;

import javax.swing.JProgressBar;

public class MJProgressBar extends JProgressBar {
}
