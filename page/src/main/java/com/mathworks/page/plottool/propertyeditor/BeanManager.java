package com.mathworks.page.plottool.propertyeditor;

import com.mathworks.jmi.bean.UDDObject;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Reads and writes the properties of beans by name: the host's graphics objects (UDDObject),
 * whose properties are named like "LineWidth", and ordinary Java beans, whose properties are
 * found by introspection, ignoring case. An array of beans is read as one: its value is the value
 * all of them share, or null when they differ; a value written to it is written to each.
 */
public class BeanManager
{
    /**
     * Describes a property of a graphics object; its type is the class of the value it holds.
     */
    static class UDDPropertyDescriptor extends PropertyDescriptor
    {
        private final Class<?> fType;

        UDDPropertyDescriptor(String name, Class<?> type) throws IntrospectionException
        {
            super(name, null, null);
            fType = type;
        }

        public synchronized Class<?> getPropertyType()
        {
            return fType;
        }
    }

    /**
     * Returns the property of that name, or null if the bean has none.
     */
    public static PropertyDescriptor getProperty(Object bean, String name)
    {
        if (bean instanceof Object[]) {
            Object[] beans = (Object[]) bean;
            return beans.length == 0 ? null : getProperty(beans[0], name);
        }
        try {
            if (bean instanceof UDDObject) {
                Object value = ((UDDObject) bean).getPropertyValue(name);
                return value == null ? null : new UDDPropertyDescriptor(name, value.getClass());
            }
            for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (pd.getName().equalsIgnoreCase(name)) {
                    return pd;
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return null;
    }

    public static Object getPropertyValue(Object bean, PropertyDescriptor property)
    {
        if (property == null) {
            return null;
        }
        if (bean instanceof Object[]) {
            Object[] beans = (Object[]) bean;
            Object value = beans.length == 0 ? null : getPropertyValue(beans[0], property);
            for (Object b : beans) {
                if (!Objects.deepEquals(value, getPropertyValue(b, property))) {
                    return null;
                }
            }
            return value;
        }
        if (bean instanceof UDDObject) {
            return ((UDDObject) bean).getPropertyValue(property.getName());
        }
        return invoke(property.getReadMethod(), bean);
    }

    /**
     * Writes the value; an error of the bean (the host refusing the value) is thrown as it is.
     */
    public static void setPropertyValue(Object bean, PropertyDescriptor property, Object value)
    {
        if (bean instanceof Object[]) {
            for (Object b : (Object[]) bean) {
                setPropertyValue(b, property, value);
            }
        } else if (bean instanceof UDDObject) {
            ((UDDObject) bean).setPropertyValue(property.getName(), value);
        } else {
            invoke(property.getWriteMethod(), bean, value);
        }
    }

    private static Object invoke(Method method, Object bean, Object... args)
    {
        try {
            return method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause().getMessage(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
