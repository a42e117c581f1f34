// Stand-in for the host's help system: remembers which map of help topics a component's help keys
// belong to.
package com.mathworks.ide.help;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class CSHelpTopicMapRegistry {
    private static final Map<Component, String> MAPS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void registerTopicMap(Component component, String mapName) {
        MAPS.put(component, mapName);
    }
}
