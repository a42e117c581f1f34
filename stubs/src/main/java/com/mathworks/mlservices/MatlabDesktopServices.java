// Stand-in for the host's desktop services: the one desktop of the session.
package com.mathworks.mlservices;

import com.mathworks.widgets.desk.Desktop;

public class MatlabDesktopServices {
    private static final Desktop DESKTOP = new Desktop();

    public static Desktop getDesktop() {
        return DESKTOP;
    }
}
