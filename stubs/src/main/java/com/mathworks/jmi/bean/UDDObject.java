// Stand-in for the host's graphics objects: a bean of named properties with a type ("figure",
// "axes", "surface" ...), a parent and children, and listeners on property changes. Each object
// has a handle, by which the host's functions find it: the root is 0, figures take the lowest
// free whole number, other objects numbers with a fraction. An enumerated property also holds the
// values it may take. An object tells its event listeners (UDDListener) when a child is added
// ("ObjectChildAdded") or removed ("ObjectChildRemoved"), and when it is deleted
// ("ObjectBeingDestroyed"); a deleted object is no longer valid.
package com.mathworks.jmi.bean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UDDObject {
    private static final Map<Double, UDDObject> HANDLES = new ConcurrentHashMap<>();
    private static double sNextHandle = 100.0001;

    /** The root of all graphics objects, handle 0; its CurrentFigure is the current figure. */
    public static final UDDObject ROOT = new UDDObject("root", null);

    private final double fHandle;
    private final String fType;
    private final UDDObject fParent;
    private final List<UDDObject> fChildren = new CopyOnWriteArrayList<>();
    private final Map<String, Object> fProperties = new ConcurrentHashMap<>();
    private final Map<String, String[]> fPossibleValues = new ConcurrentHashMap<>();
    private final PropertyChangeSupport fListeners = new PropertyChangeSupport(this);
    private final List<UDDListener> fEventListeners = new CopyOnWriteArrayList<>();

    /** Creates an object of the type as the last child of the parent (null for none). */
    public UDDObject(String type, UDDObject parent) {
        fType = type;
        fParent = parent;
        synchronized (HANDLES) {
            double h = 0;
            if (type.equals("figure")) {
                for (h = 1; HANDLES.containsKey(h); h++) {
                }
            } else if (!type.equals("root")) {
                h = sNextHandle++;
            }
            fHandle = h;
            HANDLES.put(h, this);
        }
        if (parent != null) {
            parent.fChildren.add(this);
            parent.fireEvent("ObjectChildAdded", this);
        }
    }

    /**
     * Creates an object of the type as the host does: of the bean class the host has for that
     * type (a class named after it, such as "axes"), or else a plain object.
     */
    public static UDDObject create(String type, UDDObject parent) {
        try {
            return (UDDObject) Class.forName(type).getConstructor(UDDObject.class).newInstance(parent);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return new UDDObject(type, parent);
        }
    }

    /** The object of a handle, or null if there is none. */
    public static UDDObject fromHandle(double handle) {
        return HANDLES.get(handle);
    }

    public double getHandle() {
        return fHandle;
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

    /** The values an enumerated property may take; empty for any other property. */
    public String[] getPossibleValues(String name) {
        return fPossibleValues.getOrDefault(name, new String[0]).clone();
    }

    public void setPossibleValues(String name, String[] values) {
        fPossibleValues.put(name, values.clone());
    }

    public void addObjectPropertyChangeListener(String name, PropertyChangeListener listener) {
        fListeners.addPropertyChangeListener(name, listener);
    }

    /** Listens to changes of every property of the object. */
    public void addObjectPropertyChangeListener(PropertyChangeListener listener) {
        fListeners.addPropertyChangeListener(listener);
    }

    public void removeObjectPropertyChangeListener(String name, PropertyChangeListener listener) {
        fListeners.removePropertyChangeListener(name, listener);
    }

    /** Whether the object still exists: it has not been deleted. */
    public boolean isValid() {
        return HANDLES.get(fHandle) == this;
    }

    /**
     * Deletes the object and its children, as the host's delete does: each is told that it is
     * being destroyed, leaves its parent, and its handle no longer finds it.
     */
    public void delete() {
        for (UDDObject child : getChildren()) {
            child.delete();
        }
        fireEvent("ObjectBeingDestroyed", this);
        HANDLES.remove(fHandle, this);
        if (fParent != null) {
            fParent.fChildren.remove(this);
            fParent.fireEvent("ObjectChildRemoved", this);
        }
    }

    void addEventListener(UDDListener listener) {
        fEventListeners.add(listener);
    }

    void removeEventListener(UDDListener listener) {
        fEventListeners.remove(listener);
    }

    private void fireEvent(String event, UDDObject about) {
        for (UDDListener l : fEventListeners) {
            l.eventFired(event, about);
        }
    }

    public String toString() {
        return fType + " " + fHandle;
    }
}
