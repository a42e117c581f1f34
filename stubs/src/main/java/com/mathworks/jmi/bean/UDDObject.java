// Stand-in for the host's graphics objects: a bean of named properties with a type ("figure",
// "axes", "surface" ...), a parent and children, and listeners on property changes.
package com.mathworks.jmi.bean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UDDObject {
    private final String fType;
    private final UDDObject fParent;
    private final List<UDDObject> fChildren = new CopyOnWriteArrayList<>();
    private final Map<String, Object> fProperties = new ConcurrentHashMap<>();
    private final PropertyChangeSupport fListeners = new PropertyChangeSupport(this);

    /** Creates an object of the type as the last child of the parent (null for none). */
    public UDDObject(String type, UDDObject parent) {
        fType = type;
        fParent = parent;
        if (parent != null) {
            parent.fChildren.add(this);
        }
    }

    public String getType() {
        return fType;
    }

    public UDDObject getParent() {
        return fParent;
    }

    public UDDObject[] getChildren() {
        return fChildren.toArray(new UDDObject[0]);
    }

    public Object getPropertyValue(String name) {
        return fProperties.get(name);
    }

    /** Sets the property and tells the listeners of that property. */
    public void setPropertyValue(String name, Object value) {
        Object old = fProperties.put(name, value);
        fListeners.firePropertyChange(name, old, value);
    }

    /** The names of the properties the object holds, in alphabetical order. */
    public String[] getPropertyNames() {
        return new TreeSet<>(fProperties.keySet()).toArray(new String[0]);
    }

    public void addObjectPropertyChangeListener(String name, PropertyChangeListener listener) {
        fListeners.addPropertyChangeListener(name, listener);
    }

    public void removeObjectPropertyChangeListener(String name, PropertyChangeListener listener) {
        fListeners.removePropertyChangeListener(name, listener);
    }
}
