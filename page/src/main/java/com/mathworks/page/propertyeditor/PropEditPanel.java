package com.mathworks.page.propertyeditor;

import com.mathworks.ide.help.CSHelpTopicMapRegistry;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;

/**
 * Specialization of MWGroupbox which delegates to a property changer broker.  This is
 * used as the basis for each pane on the various object property editors.
 */
public class PropEditPanel extends MWGroupbox
{

    /**
     * Computed on the first construction from the default font; DEFAULT_HGAP and DEFAULT_VGAP are
     * 0 until then.
     */
    public static Insets DEFAULT_INSETS = null;
    public static int DEFAULT_HGAP;
    public static int DEFAULT_VGAP;

    private PropertyChangerBroker fBroker;

    public PropEditPanel()
    {
        super();
        if(DEFAULT_INSETS == null)
        {
            initInsetsHgapVgap();
        }
        FlowLayout layout = new VertFlowLayout(3, true);
        layout.setHgap(DEFAULT_HGAP);
        layout.setVgap(DEFAULT_VGAP);
        setLayout(layout);
        // Style 5 with zero margins is the unlabeled look, which setLabel(null) below applies
        // again.
        setStyle(5);
        setFont(PropertyEditor.getDefaultFont());
        setLabel(null);
        setMargins(new Insets(0, 0, 0, 0));
        // Called from the constructor, so subclass overrides run before the subclass's fields are
        // set and must not depend on them.
        String topicName = getHelpTopicKeyName();
        if(topicName != null && topicName.length() > 0)
            setHelpTopicKey(topicName);
        topicName = getHelpTopicMapName();
        if(topicName != null && topicName.length() > 0)
            CSHelpTopicMapRegistry.registerTopicMap(this, topicName);
    }

    public PropEditPanel(PropertyChangerBroker broker)
    {
        this();
        // Set after this(), so the broker is still null while the base constructor runs.
        fBroker = broker;
    }

    private static void initInsetsHgapVgap()
    {
        Font font = PropertyEditor.getDefaultFont();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics metrics = toolkit.getFontMetrics(font);
        // One third of the line height, so a 15-pixel font gives 5-pixel insets and gaps.
        int hint = metrics.getHeight() / 3;
        DEFAULT_INSETS = new Insets(hint, hint, hint, hint);
        DEFAULT_HGAP = hint;
        DEFAULT_VGAP = hint;
    }

    public void setBroker(PropertyChangerBroker broker)
    {
        fBroker = broker;
    }

    public PropertyChangerBroker getBroker()
    {
        return fBroker;
    }

    /**
     * Override setLabel so that we can change the group boxes border
     * based on if the label is set or not.
     * 
     * @param label
     *            The label to be set for this panel.
     */
    public void setLabel(String label)
    {
        // A label switches to style 0 with DEFAULT_INSETS margins; no label restores style 5 with
        // zero margins.
        super.setLabel(label);
        if(label != null)
        {
            setStyle(0);
            setMargins(DEFAULT_INSETS);
        }
        else
        {
            setMargins(new Insets(0, 0, 0, 0));
            setStyle(5);
        }
    } //setLabel

    public void setInsets(Insets newInsets)
    {
        // Changes only the margins; a later setLabel replaces them.
        super.setMargins(newInsets);
    } //setInsets

    public void setInsets(int i)
    {
        setInsets(new Insets(i, i, i, i));
    }

    public void insert(PropertyChanger _pc)
    {
        // Needs a broker; subclasses such as PropEditGroup override this to register locally.
        fBroker.insert(_pc);
    } //insert

    public Component add(Component comp)
    {
        // Each add overload registers PropertyChanger components before adding them; addSimple
        // adds without registering.
        if(comp instanceof PropertyChanger)
        {
            insert((PropertyChanger) comp);
        }
        return addSimple(comp);
    } //add

    public Component add(String key, Component comp)
    {
        if(comp instanceof PropertyChanger)
        {
            insert((PropertyChanger) comp);
        }
        return addSimple(key, comp);
    }

    public Component add(Component comp, int index)
    {
        if(comp instanceof PropertyChanger)
            insert((PropertyChanger) comp);
        return addSimple(comp, index);

    }

    public void add(Component comp, Object constraints)
    {
        if(comp instanceof PropertyChanger)
            insert((PropertyChanger) comp);
        addSimple(comp, constraints);
    }

    public void add(Component comp, Object constraints, int index)
    {
        if(comp instanceof PropertyChanger)
            insert((PropertyChanger) comp);
        addSimple(comp, constraints, index);
    }

    protected Component addSimple(Component comp)
    {
        return super.add(comp);
    }

    protected Component addSimple(String key, Component comp)
    {
        return super.add(key, comp);
    }

    protected Component addSimple(Component comp, int index)
    {
        return super.add(comp, index);
    }

    protected void addSimple(Component comp, Object constraints)
    {
        super.add(comp, constraints);
    }
    
    protected void addSimple(Component comp, Object constraints, int index)
    {
        super.add(comp, constraints, index);
    }


    /**
     * Per object property panel help mapping
     * 
     * @return the help topic for this panel, null if not applicable
     */
    public String getHelpTopicKeyName()
    {
        return null;
    }

    /**
     * Per object property panel help mapping
     * 
     * @return the help topic map name for this panel, null if not applicable
     */
    public String getHelpTopicMapName()
    {
        return null;
    }
}
