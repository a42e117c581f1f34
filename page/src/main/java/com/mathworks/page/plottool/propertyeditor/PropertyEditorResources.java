package com.mathworks.page.plottool.propertyeditor;

import java.util.ResourceBundle;

/**
 * The labels and messages of the plot tools' property editor, its panels and controls.
 */
public class PropertyEditorResources
{
    private static final ResourceBundle sBundle =
        ResourceBundle.getBundle("com.mathworks.page.plottool.propertyeditor.resources.RES_PropertyEditor");

    public static ResourceBundle getBundle()
    {
        return sBundle;
    }
}
