package com.mathworks.page.propertyeditor;

import com.mathworks.page.utils.PropertyPair;

import java.awt.Component;
import java.util.Vector;

/**
 * The property changers of a group, each under its key, in the order put. Initializing the list
 * initializes every changer but the one excluded.
 */
public class PropertyChangerList
{
    private final Vector fKeys = new Vector();
    private final Vector fChangers = new Vector();
    private PropertyChanger fExclude;

    public void put(PropertyChanger changer)
    {
        put(changer.getPropertyChangerListKey(), changer);
    }

    /** A changer put again moves to the end under its new key. */
    public synchronized void put(String key, PropertyChanger changer)
    {
        remove(changer);
        fKeys.add(key);
        fChangers.add(changer);
    }

    public synchronized void remove(PropertyChanger changer)
    {
        int index = fChangers.indexOf(changer);
        if(index >= 0)
        {
            fKeys.remove(index);
            fChangers.remove(index);
        }
    }

    public synchronized void clear()
    {
        fKeys.clear();
        fChangers.clear();
    }

    public void setExcludeItem(PropertyChanger changer)
    {
        fExclude = changer;
    }

    public void initialize(PropertyPair values)
    {
        Object[] changers = fChangers.toArray();
        for(int i = 0; i < changers.length; i++)
        {
            if(changers[i] != fExclude)
                ((PropertyChanger) changers[i]).initialize(values);
        }
    }

    /** Enables or disables the changers held under the key. */
    public synchronized void setEnabled(String key, boolean enabled)
    {
        for(int i = 0; i < fKeys.size(); i++)
        {
            if(fKeys.get(i).equals(key))
                ((Component) fChangers.get(i)).setEnabled(enabled);
        }
    }
}
