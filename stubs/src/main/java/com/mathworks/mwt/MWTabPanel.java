// Stand-in for the host's window library: a panel of tabbed pages.
package com.mathworks.mwt;

public class MWTabPanel extends MWPanel {
}
