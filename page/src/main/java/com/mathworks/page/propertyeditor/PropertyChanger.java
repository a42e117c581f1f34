package com.mathworks.page.propertyeditor;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyPair;

/**
 * Anything in a property editor that shows properties of graphics objects and changes them: a
 * widget, a group of widgets, an editor. It is initialized from the objects' values and passes the
 * changes the user makes, and the status it reports, to its broker.
 */
public interface PropertyChanger
{
    /** Reads the values afresh from the objects. */
    public void initialize();

    public void initialize(PropertyPair values);

    public void setBroker(PropertyChangerBroker broker);

    public PropertyChangerBroker getBroker();

    public void setHandle(HGHandle handle);

    public void setHandle(HGHandle[] handles);

    public HGHandle[] getHandle();

    public void setStatusText(String statusText);

    /** Shows the status line's default text. */
    public void setStatusText();

    public void setCommandEnabled(int commandId, boolean enabled);

    /** The user changed the properties in the pair. */
    public void propertyChanged(PropertyPair values);

    /** The user asked for a host request. */
    public void propertyActionPerformed(MLEval eval);

    /** The user asked for a host request, after which the values in the pair hold. */
    public void propertyActionPerformed(MLEval eval, PropertyPair values);

    /** The key under which a list of changers holds this one. */
    public String getPropertyChangerListKey();
}
