package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.utils.MinGridLayout;
import com.mathworks.page.utils.PropertyEnumChoices;

/**
 * The style of faces, edges and markers side by side: the face group and the edge (mesh) group
 * above, the marker group below.
 */
public class FaceEdgeMarkerStyleGroup extends PropEditGroup {

    public FaceEdgeMarkerStyleGroup(PropertyEnumChoices choices) {
        setLayout(new MinGridLayout(2));
        add(new FacePropsGroup(choices));
        add(new MeshPropsGroup(choices));
        add(new MarkerPropsGroup(choices));
    }
}
