package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;

/**
 * A panel that edits the properties of the selected plot objects through its property controls.
 * A control registers itself with the panel that listens to it.
 */
public interface IPropertyPanel
{
    /**
     * Sets the objects to edit: an array of objects, or one object.
     */
    void setObject(Object object);

    PropertyEditor getPropertyEditor();

    void setPropertyEditor(PropertyEditor editor);

    void registerControl(PropertyControl control);
}
