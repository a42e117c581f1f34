package com.mathworks.page.utils;

import com.mathworks.hg.types.HGHandle;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The properties of a set of graphics handles, each with the values it may take (an empty list
 * for a property that is not enumerated). mtPopulate reads them from the host.
 */
public class PropertyEnumChoices extends Hashtable {
    private HGHandle[] fHandle;

    public PropertyEnumChoices() {
    }

    public PropertyEnumChoices(HGHandle[] handles) {
        fHandle = handles;
    }

    public HGHandle[] getHandle() {
        return fHandle;
    }

    /**
     * Reads the properties of the handles with the host's set; with several handles, only the
     * properties they all have are kept, with the first one's values.
     */
    public void mtPopulate() throws Exception {
        Object answer = MLEval.mtFeval("set", new Object[] {HGHandle.getHandlesAsDouble(fHandle)}, 1);
        Object[] all = fHandle.length == 1 ? new Object[] {answer} : (Object[]) answer;
        clear();
        putAll((Map) all[0]);
        for (int i = 1; i < all.length; i++) {
            for (Iterator names = keySet().iterator(); names.hasNext();) {
                if (!((Map) all[i]).containsKey(names.next())) {
                    names.remove();
                }
            }
        }
    }

    /** The values the property may take; none for a property that is not held. */
    public Object[] getOptionValues(String property) {
        Object[] values = (Object[]) get(property);
        return values == null ? new String[0] : values;
    }

    public String[] getPropertyList() {
        return (String[]) keySet().toArray(new String[0]);
    }

    public boolean containsProperty(String property) {
        return containsKey(property);
    }
}
