package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import javax.swing.event.CellEditorListener;

/**
 * A positive number that goes with a mode property (setModePropertyName): an editable combo whose
 * one choice is "auto". It shows "auto" while the objects' mode is automatic, and the number
 * otherwise. Choosing "auto" sets the mode to automatic; a number typed in is written with the
 * mode set to manual.
 */
public class MixedComboControl extends ComboControl
{
    /** The value of the choice "auto". */
    private static final Object AUTO = new Object() {
        public String toString() {
            return "auto";
        }
    };

    private String fModePropertyName;
    private Object[] fModeObjects = new Object[0];
    private final PropertyChangeListener fModeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            refresh();
        }
    };

    public MixedComboControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setEditable(true);
        setCanBeEmpty(false);
        setCanBeNegative(false);
        setCanBeNAN(false);
        setOptions(new String[] {PropertyEditorResources.getBundle().getString("value.auto")}, new Object[] {AUTO});
    }

    public void setModePropertyName(String modePropertyName)
    {
        fModePropertyName = modePropertyName;
    }

    /**
     * "auto" while the object's mode is automatic, else the number.
     */
    protected Object read(Object object)
    {
        PropertyDescriptor mode = BeanManager.getProperty(object, fModePropertyName);
        if (mode != null && isAutoMode(BeanManager.getPropertyValue(object, mode))) {
            return AUTO;
        }
        return super.read(object);
    }

    public void setPropertyOnMATLABThread(Object[] objects, Object newValue)
    {
        if (newValue != AUTO) {
            super.setPropertyOnMATLABThread(objects, newValue);
        }
        for (Object object : objects) {
            try {
                PropertyDescriptor mode = BeanManager.getProperty(object, fModePropertyName);
                if (mode != null) {
                    BeanManager.setPropertyValue(object, mode,
                            modeValue(BeanManager.getPropertyValue(object, mode), newValue == AUTO));
                }
            } catch (RuntimeException e) {
                ErrorHandler.showJavaException("BeanManager.setPropertyValue (\"" + fModePropertyName + "\")", e);
            }
        }
    }

    /**
     * Follows the mode property as well as the number.
     */
    public void addPropertyControlListeners(Object[] objects)
    {
        super.addPropertyControlListeners(objects);
        fModeObjects = objects.clone();
        for (Object o : fModeObjects) {
            if (o instanceof UDDObject) {
                ((UDDObject) o).addObjectPropertyChangeListener(fModePropertyName, fModeListener);
            }
        }
    }

    public void clearPropertyControlListeners()
    {
        super.clearPropertyControlListeners();
        for (Object o : fModeObjects) {
            if (o instanceof UDDObject) {
                ((UDDObject) o).removeObjectPropertyChangeListener(fModePropertyName, fModeListener);
            }
        }
        fModeObjects = new Object[0];
    }
}
