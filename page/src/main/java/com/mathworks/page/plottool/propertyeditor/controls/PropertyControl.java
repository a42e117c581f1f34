package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.panels.IPropertyPanel;
import com.mathworks.util.CategoricalVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.net.URL;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Base class of the property controls: a component bound to one property of the selected
 * objects. It shows the value the objects share, or MIXED_VALUES when they differ; it follows
 * changes made to the objects from outside while it listens to them; and when the user edits it,
 * it tells its cell-editor listeners (the panel), which call applyChanges to write the new value
 * to every selected object on the host thread.
 *
 * A control registers itself with the panel that listens to it.
 */
public abstract class PropertyControl extends MJPanel
{
    /** Shown when the selected objects hold different values. */
    public static final Object MIXED_VALUES = new Object() {
        public String toString() {
            return "";
        }
    };

    private static final String ICON_PATH = "/com/mathworks/page/plottool/propertyeditor/resources/";

    protected String fPropertyName;
    protected String fObjectDescription;
    /** The value read from the objects: their common value, MIXED_VALUES, or null for none. */
    protected Object fValue;
    protected Class<?> fPropertyType;
    /** True while a value is being shown, so that showing it is not taken for an edit. */
    protected boolean fUpdating;
    /** True while the property is not read from the objects (see setIgnoreGet). */
    private boolean fIgnoreGet;
    /** The tool tip that appendToolTipText adds to. */
    private String fToolTip;

    private final Vector<CellEditorListener> fEditorListeners = new Vector<CellEditorListener>();
    private Object[] fListenedObjects = new Object[0];
    private final PropertyChangeListener fObjectListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            refresh();
        }
    };

    public PropertyControl()
    {
        super(new BorderLayout());
    }

    public PropertyControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        this();
        fPropertyName = propertyName;
        fObjectDescription = objectDescription;
        setName(objectDescription + "." + propertyName);
        if (listener != null) {
            addCellEditorListener(listener);
        }
        if (listener instanceof IPropertyPanel) {
            ((IPropertyPanel) listener).registerControl(this);
        }
    }

    public String getPropertyName()
    {
        return fPropertyName;
    }

    /**
     * The type of the property, as the first of the objects holds it when last read.
     */
    public Class<?> getPropertyType()
    {
        return fPropertyType;
    }

    /**
     * Reads the property from the objects (an array of objects or one object) and shows it.
     */
    public void initialize(Object objects, String propertyName)
    {
        fPropertyName = propertyName;
        Object[] objs = objects instanceof Object[] ? (Object[]) objects : new Object[] {objects};
        PropertyDescriptor property = BeanManager.getProperty(objs, propertyName);
        fPropertyType = property == null ? null : property.getPropertyType();
        final Object value = readValue(objs);
        onEdt(new Runnable() {
            public void run() {
                setValue(value);
            }
        });
        initialize();
    }

    /**
     * Shows the value last set, on the event thread.
     */
    public void initialize()
    {
        onEdt(new Runnable() {
            public void run() {
                fUpdating = true;
                try {
                    setDisplayedValue(fValue);
                } finally {
                    fUpdating = false;
                }
            }
        });
    }

    /**
     * Sets the value the control holds for the objects; initialize() shows it.
     */
    public void setValue(Object value)
    {
        fValue = value;
    }

    /**
     * The value the objects share, MIXED_VALUES when they differ, null when they have none.
     */
    protected Object readValue(Object[] objects)
    {
        if (fIgnoreGet) {
            return fValue;
        }
        if (objects.length == 0) {
            return null;
        }
        Object value = read(objects[0]);
        for (Object o : objects) {
            if (!Objects.deepEquals(value, read(o))) {
                return MIXED_VALUES;
            }
        }
        return value;
    }

    protected Object read(Object object)
    {
        return BeanManager.getPropertyValue(object, BeanManager.getProperty(object, fPropertyName));
    }

    /**
     * Shows a value: one of the objects' values, MIXED_VALUES or null.
     */
    public abstract void setDisplayedValue(Object value);

    /**
     * The value the user chose, or null when there is none to write (a bad entry has then been
     * reported).
     */
    public abstract Object getDisplayedValue();

    /**
     * Writes the value shown to every object, on the host thread.
     */
    public void applyChanges(final Object[] objects)
    {
        final Object newValue = getDisplayedValue();
        if (newValue == null || objects == null || objects.length == 0) {
            return;
        }
        Matlab.whenMatlabReady(new Runnable() {
            public void run() {
                setPropertyOnMATLABThread(objects, newValue);
            }
        });
    }

    /**
     * Writes the value to each object in the form that object holds. A value the host refuses is
     * reported, and the control shows the objects' values again.
     */
    public void setPropertyOnMATLABThread(Object[] objects, Object newValue)
    {
        for (Object object : objects) {
            try {
                PropertyDescriptor property = BeanManager.getProperty(object, fPropertyName);
                if (property == null) {
                    throw new IllegalArgumentException("There is no " + fPropertyName + " property on "
                            + (object instanceof UDDObject ? ((UDDObject) object).getType() : object) + ".");
                }
                BeanManager.setPropertyValue(object, property,
                        toPropertyValue(BeanManager.getPropertyValue(object, property), newValue));
            } catch (RuntimeException e) {
                ErrorHandler.showJavaException("BeanManager.setPropertyValue (\"" + fPropertyName + "\")", e);
                refresh();
            }
        }
    }

    /**
     * The value to write to an object that now holds current: a label chosen for a categorical
     * property becomes that category.
     */
    protected Object toPropertyValue(Object current, Object newValue)
    {
        if (current instanceof CategoricalVariable && newValue instanceof Number) {
            return new CategoricalVariable(((CategoricalVariable) current).getLabels(), ((Number) newValue).intValue());
        }
        if (current instanceof CategoricalVariable && newValue instanceof String) {
            String[] labels = ((CategoricalVariable) current).getLabels();
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].equalsIgnoreCase((String) newValue)) {
                    return new CategoricalVariable(labels, i);
                }
            }
        }
        return newValue;
    }

    /**
     * Listens to the property on each of the objects, and follows its changes.
     */
    public void addPropertyControlListeners(Object[] objects)
    {
        clearPropertyControlListeners();
        fListenedObjects = objects.clone();
        for (Object o : fListenedObjects) {
            if (o instanceof UDDObject) {
                ((UDDObject) o).addObjectPropertyChangeListener(fPropertyName, fObjectListener);
            }
        }
    }

    public void clearPropertyControlListeners()
    {
        for (Object o : fListenedObjects) {
            if (o instanceof UDDObject) {
                ((UDDObject) o).removeObjectPropertyChangeListener(fPropertyName, fObjectListener);
            }
        }
        fListenedObjects = new Object[0];
    }

    /**
     * Reads and shows again the value of the objects listened to.
     */
    protected void refresh()
    {
        final Object[] objects = fListenedObjects;
        if (objects.length == 0) {
            return;
        }
        final Object value = readValue(objects);
        onEdt(new Runnable() {
            public void run() {
                setValue(value);
                initialize();
            }
        });
    }

    public void addCellEditorListener(CellEditorListener listener)
    {
        fEditorListeners.add(listener);
    }

    /**
     * Tells the listeners that the user has edited the control.
     */
    protected void fireEditingStopped()
    {
        if (fUpdating) {
            return;
        }
        ChangeEvent event = new ChangeEvent(this);
        for (CellEditorListener l : new Vector<CellEditorListener>(fEditorListeners)) {
            l.editingStopped(event);
        }
    }

    public void setWidth(int width)
    {
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }

    public void setMinimumWidth(int width)
    {
        setMinimumSize(new Dimension(width, getMinimumSize().height));
    }

    /**
     * Enables or disables the components the user edits the value with.
     */
    public void setEditorEnabled(boolean enabled)
    {
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }

    /**
     * Shows the tool tip the control had, followed by the text, over the control and its parts.
     */
    public void appendToolTipText(String text)
    {
        if (fToolTip == null) {
            fToolTip = getToolTipText() == null ? "" : getToolTipText();
        }
        String tip = (fToolTip + text).trim();
        setToolTipText(tip.isEmpty() ? null : tip);
        for (Component c : getComponents()) {
            if (c instanceof JComponent) {
                ((JComponent) c).setToolTipText(getToolTipText());
            }
        }
    }

    /**
     * While ignoring, the control no longer reads its property from the objects and keeps the
     * value it holds; with clear, that value is dropped and nothing is shown.
     */
    public void setIgnoreGet(boolean ignore, boolean clear)
    {
        fIgnoreGet = ignore;
        if (ignore && clear) {
            onEdt(new Runnable() {
                public void run() {
                    setValue(null);
                    initialize();
                }
            });
        }
    }

    /**
     * Whether a mode property's value (a category or name "auto", or 1 where the objects hold the
     * numbers of their choices) is the automatic mode.
     */
    public static boolean isAutoMode(Object mode)
    {
        if (mode instanceof Number) {
            return ((Number) mode).intValue() == 1;
        }
        return mode != null && mode.toString().equalsIgnoreCase("auto");
    }

    /**
     * The automatic or manual mode in the form of a mode property that now holds current.
     */
    public static Object modeValue(Object current, boolean auto)
    {
        String name = auto ? "auto" : "manual";
        if (current instanceof CategoricalVariable) {
            CategoricalVariable c = (CategoricalVariable) current;
            return new CategoricalVariable(c.getLabels(), c.findValueByLabel(name));
        }
        if (current instanceof Number) {
            return auto ? 1 : 0;
        }
        return name;
    }

    protected static Icon loadIcon(String name)
    {
        URL url = name == null ? null : PropertyControl.class.getResource(ICON_PATH + name);
        return url == null ? null : new ImageIcon(url);
    }

    protected static void onEdt(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
