// Stand-in for the host's Swing library: an element of a saved desktop layout, whose attributes
// are read back by name.
package com.mathworks.mwswing;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleElement {
    private final Map<String, String> fAttributes;

    public SimpleElement(Map<String, String> attributes) {
        fAttributes = new LinkedHashMap<>(attributes);
    }

    /** The attribute's value, or null if the element has none of that name. */
    public String getAttribute(String name) {
        return fAttributes.get(name);
    }
}
