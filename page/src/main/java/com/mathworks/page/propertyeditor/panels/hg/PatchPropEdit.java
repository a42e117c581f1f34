package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.PropertyEnumChoices;

/**
 * This class represents the property editor panel for patches.
 * 
 * @see com.mathworks.page.propertyeditor.PropEditPanel
 * @see com.mathworks.page.propertyeditor.PropEditGroup
 */
public class PatchPropEdit extends SurfacePropEdit
{

    public PatchPropEdit(PropertyEnumChoices choices)
    {
        super(choices);
    }

    /**
     * Supplies the patch Data group in place of the one SurfacePropEdit.getDataPanel returns.
     */
    public PropEditGroup getDataPanel(PropertyEnumChoices choices)
    {
        return new PatchDataGroup(choices);
    }
}
