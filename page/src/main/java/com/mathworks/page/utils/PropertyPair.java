package com.mathworks.page.utils;

import com.mathworks.hg.types.HGHandle;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Property names and values for a set of graphics handles. A property whose values differ from
 * handle to handle is multiple: it keeps one value per handle. The values are read from the host
 * with mtPopulate and written to it with setProperties; pairs of other handles can be merged in.
 */
public class PropertyPair {

    /** The values of a multiple property, one per handle. */
    private static class Multiple {
        private final Object[] fValues;

        Multiple(Object[] values) {
            fValues = values;
        }
    }

    private HGHandle[] fHandle;
    private Map fValues = new LinkedHashMap();

    public PropertyPair() {
        this(new HGHandle[0]);
    }

    public PropertyPair(HGHandle handle) {
        this(new HGHandle[] {handle});
    }

    public PropertyPair(HGHandle[] handles) {
        fHandle = handles;
    }

    public PropertyPair(HGHandle[] handles, String property, Object value) {
        this(handles);
        put(property, value);
    }

    public PropertyPair(HGHandle[] handles, String[] properties, Object[] values) {
        this(handles);
        for (int i = 0; i < properties.length; i++) {
            put(properties[i], values[i]);
        }
    }

    public HGHandle[] getHandle() {
        return fHandle;
    }

    public void setHandle(HGHandle handle) {
        fHandle = new HGHandle[] {handle};
    }

    /** Whether the pair holds the same handles, in the same order. */
    public boolean isHandlesEqual(HGHandle[] handles) {
        if (handles.length != fHandle.length) {
            return false;
        }
        for (int i = 0; i < handles.length; i++) {
            if (!handles[i].equals(fHandle[i])) {
                return false;
            }
        }
        return true;
    }

    /** Sets one value for every handle. */
    public void put(String property, Object value) {
        put(property, value, false);
    }

    /** With multiple, the value is an Object[] of one value per handle. */
    public void put(String property, Object value, boolean multiple) {
        fValues.put(property, multiple ? new Multiple((Object[]) value) : value);
    }

    /** Copies every property of the other pair into this one, replacing values it had. */
    public void put(PropertyPair values) {
        fValues.putAll(values.fValues);
    }

    /**
     * Adds the other pair's handles after this pair's. A property both pairs hold keeps one value
     * if all the values are equal and becomes multiple otherwise; a property only one of them
     * holds is dropped, as the objects do not share it. A pair without handles takes the other's
     * handles and values as they are.
     */
    public void merge(PropertyPair other) {
        if (fHandle.length == 0) {
            fHandle = (HGHandle[]) other.fHandle.clone();
            fValues = new LinkedHashMap(other.fValues);
            return;
        }
        Map merged = new LinkedHashMap();
        for (Iterator i = fValues.keySet().iterator(); i.hasNext();) {
            String property = (String) i.next();
            if (!other.fValues.containsKey(property)) {
                continue;
            }
            Object[] mine = valuesPerHandle(property);
            Object[] theirs = other.valuesPerHandle(property);
            Object[] all = new Object[mine.length + theirs.length];
            System.arraycopy(mine, 0, all, 0, mine.length);
            System.arraycopy(theirs, 0, all, mine.length, theirs.length);
            merged.put(property, MatlabData.allEqual(all) ? all[0] : new Multiple(all));
        }
        HGHandle[] handles = new HGHandle[fHandle.length + other.fHandle.length];
        System.arraycopy(fHandle, 0, handles, 0, fHandle.length);
        System.arraycopy(other.fHandle, 0, handles, fHandle.length, other.fHandle.length);
        fHandle = handles;
        fValues = merged;
    }

    private Object[] valuesPerHandle(String property) {
        Object value = fValues.get(property);
        if (value instanceof Multiple) {
            return ((Multiple) value).fValues;
        }
        Object[] values = new Object[Math.max(1, fHandle.length)];
        for (int i = 0; i < values.length; i++) {
            values[i] = value;
        }
        return values;
    }

    public boolean containsProperty(String property) {
        return fValues.containsKey(property);
    }

    /**
     * Whether the property's values differ from handle to handle.
     *
     * @throws IllegalArgumentException if the pair does not hold the property
     */
    public boolean isMultiple(String property) {
        if (!fValues.containsKey(property)) {
            throw new IllegalArgumentException("No property " + property);
        }
        return fValues.get(property) instanceof Multiple;
    }

    /** The property's value; for a multiple property, the first handle's. */
    public Object getValue(String property) {
        return getValue(property, false);
    }

    /** With multiple, an Object[] of one value per handle; otherwise one value. */
    public Object getValue(String property, boolean multiple) {
        if (multiple) {
            return valuesPerHandle(property);
        }
        Object value = fValues.get(property);
        return value instanceof Multiple ? ((Multiple) value).fValues[0] : value;
    }

    /** Reads every property of the handles from the host, replacing the values held. */
    public void mtPopulate() throws Exception {
        Object answer = MLEval.mtFeval("get", new Object[] {HGHandle.getHandlesAsDouble(fHandle)}, 1);
        Object[] all = fHandle.length == 1 ? new Object[] {answer} : (Object[]) answer;
        PropertyPair merged = new PropertyPair();
        for (int i = 0; i < fHandle.length; i++) {
            PropertyPair one = new PropertyPair(fHandle[i]);
            one.fValues.putAll((Map) all[i]);
            merged.merge(one);
        }
        fValues = merged.fValues;
    }

    /** Reads one property of the handles from the host, replacing the values held. */
    public void mtPopulate(String property) throws Exception {
        Object answer = MLEval.mtFeval("get", new Object[] {HGHandle.getHandlesAsDouble(fHandle), property}, 1);
        Object[] all = fHandle.length == 1 ? new Object[] {answer} : (Object[]) answer;
        fValues = new LinkedHashMap();
        fValues.put(property, MatlabData.allEqual(all) ? all[0] : new Multiple(all));
    }

    /** Sends one host set on all the handles for every property that has one value. */
    public void setProperties() {
        Vector args = new Vector();
        args.add(HGHandle.getHandlesAsDouble(fHandle));
        for (Iterator i = fValues.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (!(entry.getValue() instanceof Multiple)) {
                args.add(entry.getKey());
                args.add(entry.getValue());
            }
        }
        if (fHandle.length > 0 && args.size() > 1) {
            new MLEval("set", args.toArray(), 0).eval();
        }
    }
}
