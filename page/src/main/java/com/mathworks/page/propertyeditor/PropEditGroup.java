package com.mathworks.page.propertyeditor;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyPair;

import java.awt.Insets;

/**
 * Group that uses a PropertyChangerList to manage a set of
 * property changers.
 *
 */
public abstract class PropEditGroup extends PropEditPanel implements PropertyChangerBroker
{
    private static final int POPULATE_PROP_PAIR = 21;

    private HGHandle[] fHandle;

    /**
     * Inner class responsible for getting the PropertyPair via a
     * mtPopulate() call and initializing all of the PropertyChangers
     * on the list.  This is passed to whenMatlabReady.
     * 
     */
    private class InitializeRunnable implements Runnable
    {
        /**
         * The handle is resolved when this runs, so a broker set after queuing can still supply
         * it.
         */
        public void run()
        {
            PropertyPair values = new PropertyPair(getHandle());
            try
            {
                // Population must finish before initialize; if either throws, its message goes to
                // the broker's status line.
                values.mtPopulate();
                initialize(values);
            }
            catch(Exception e)
            {
                if(getBroker() != null)
                    setStatusText(String.valueOf(e.getMessage()));
            }
        }
    }

    private PropertyChangerList fPropChangers = new PropertyChangerList();

    public PropEditGroup()
    {
        super();
        setInsets(new Insets(0, 0, 0, 0));
    }

    public PropEditGroup(PropertyChangerBroker broker)
    {
        super(broker);
        setInsets(new Insets(0, 0, 0, 0));
    } //PropEditGroup

    public PropEditGroup(HGHandle[] handles)
    {
        this();
        setHandle(handles);
    }

    public PropEditGroup(PropertyChanger broker, HGHandle[] handles)
    {
        this();
        setHandle(handles);
    }

    public PropEditGroup(PropertyChanger broker)
    {
        this();
    }

    /**
     * Delegate to the PropertyChangerList to initialize all of its
     * PropertyChangers.
     */
    public void initialize()
    {
        // Initialization is deferred until MATLAB is ready, so this returns before the changers
        // are updated.
        MLEval.whenMatlabReady(new InitializeRunnable());
    }

    public void initialize(PropertyPair values)
    {
        fPropChangers.initialize(values);
    } //initialize

    public void setHandle(HGHandle handle_)
    {
        setHandle(new HGHandle[]
        {handle_});
    } //setHandle

    public void setHandle(HGHandle[] handles)
    {
        fHandle = handles;
    }

    public HGHandle[] getHandle()
    {
        // Handles set on this group take precedence, and the broker's are used only when none are
        // set; the result is null if neither exists.
        return ((fHandle == null && getBroker() != null) ? getBroker().getHandle() : fHandle);
    }

    /**
     * Relay the invocation of this method to the property changer broker interface.
     * 
     * @param statusText
     *            The status text to be set.
     */
    public void setStatusText(String statusText)
    {
        // Needs a broker: with none set, this throws NullPointerException, as do setStatusText()
        // and setCommandEnabled.
        getBroker().setStatusText(statusText);
    }

    public void setStatusText()
    {
        getBroker().setStatusText();
    }

    public void propertyActionPerformed(MLEval eval)
    {
        // With a broker, the broker evaluates; without one, the group evaluates directly.
        if(getBroker() != null)
        {
            getBroker().propertyActionPerformed(eval);
            return;
        }
        eval.eval();
    }

    public void propertyActionPerformed(MLEval eval, PropertyPair values)
    {
        if(getBroker() != null)
        {
            getBroker().propertyActionPerformed(eval, values);
            return;
        }
        // Evaluate first, then re-initialize, so the changers show the values after the action.
        eval.eval();
        initialize(values);
    }

    public void propertyChanged(PropertyPair values)
    {
        if(this.getBroker() != null)
        {
            this.getBroker().propertyChanged(values);
            return;
        }
        // Without a broker, the values are written straight to the objects.
        values.setProperties();
    }

    public String getPropertyChangerListKey()
    {
        // Uses the runtime class name, so each subclass gets its own key.
        return getClass().getName();
    }

    public boolean updatePanel()
    {
        return true;
    }

    protected boolean closePanel()
    {
        return true;
    }

    protected void applySettings()
    {
    }

    public void setCommandEnabled(int command_id, boolean en)
    {
        getBroker().setCommandEnabled(command_id, en);
    }

    public void putPropertyChanger(PropertyChanger comp)
    {
        fPropChangers.put(comp);
    } //putPropertyChanger

    public void putPropertyChanger(String key, PropertyChanger comp)
    {
        fPropChangers.put(key, comp);
    }

    public void insert(PropertyChanger _pc)
    {
        // Stores the changer first, then makes this group its broker, so the changer's actions
        // route through this group.
        putPropertyChanger(_pc);
        _pc.setBroker(this);
    } //insert

    protected PropertyChangerList getPropertyChangerList()
    {
        return fPropChangers;
    } //getPropertyChangerList

    protected void clearPropertyChangerList()
    {
        fPropChangers.clear();
    } //clearPropertyChangerList

} //class
