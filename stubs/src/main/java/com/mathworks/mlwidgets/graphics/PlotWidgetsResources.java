// Stand-in for the host's graphics widgets: the labels of its table of plot commands.
package com.mathworks.mlwidgets.graphics;

import java.util.ResourceBundle;

public class PlotWidgetsResources {
    private static final ResourceBundle sBundle =
        ResourceBundle.getBundle("com.mathworks.mlwidgets.graphics.resources.RES_PlotWidgets");

    public static ResourceBundle getBundle() {
        return sBundle;
    }
}
