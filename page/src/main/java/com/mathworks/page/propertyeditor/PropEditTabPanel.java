/*
 * Builds a tabbed property editor in two stages. The constructor fills each tab slot named by
 * getTabNames with a LoadingPanel placeholder, except the default slot, which gets the group from
 * mtGetDefaultTab. It then populates property values, initializes that group, and queues
 * CreateNonDefaultTabsRunnable through MLEval.whenMatlabReady. The runnable registers the other
 * tabs and the optional info group as property changers, initializes them from the same values and
 * swaps them into their placeholders by tab name. Subclasses supply the tab names and the default
 * tab, and may add further tabs, move the default index or drop the info tab.
 */
package com.mathworks.page.propertyeditor;

import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.GObjectInfoGroup;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * Principal panel used by all property editing panels.  It just delegates
 * to the MWTabPanel.
 * 
 */

public abstract class PropEditTabPanel extends PropEditGroup
{

    /**
     * A runnable which is passed to whenMatlabReady to construct
     * the non-default tabs for this panel.
     * 
     */
    private class CreateNonDefaultTabsRunnable implements Runnable
    {
        private PropertyEnumChoices fChoices;
        private PropertyPair fValues;
        /**
         * This is the default group, which the constructor has already initialized.
         */
        private PropertyChanger fExclude;

        public CreateNonDefaultTabsRunnable(PropertyEnumChoices choices,
                PropertyPair values, PropertyChanger exclude)
        {
            fChoices = choices;
            fValues = values;
            fExclude = exclude;
        }

        public void run()
        {
            Component[] tabs = mtGetNonDefaultTabs(fChoices);
            for (int i = 0; i < tabs.length; i++)
            {
                // insert registers each changer in this group's list and makes this group its
                // broker, so it has to happen before initialize(fValues) below for the new tabs to
                // receive values.
                if (tabs[i] instanceof PropertyChanger)
                    insert((PropertyChanger) tabs[i]);
            }
            GObjectInfoGroup infoGroup = null;
            if (hasInfoPanel())
            {
                infoGroup = new GObjectInfoGroup(fChoices);
                insert(infoGroup);
            }
            // The already initialized default group is marked as the exclude item for this one
            // initialize call only, and the mark is cleared right after.
            getPropertyChangerList().setExcludeItem(fExclude);
            initialize(fValues);
            getPropertyChangerList().setExcludeItem(null);
            String[] tabNames = getTabNames();
            // j walks the tab names while skipping the default slot, which already holds its
            // group. For example, with names {A, B, C}, default index 1 and two tabs: tabs[0] goes
            // to A, then at i == 1 j jumps to 2, so tabs[1] goes to C. The tabs array must
            // therefore have no more than names.length - 1 entries.
            int defaultIndex = getDefaultTabNameIndex();
            int j = 0;
            for (int i = 0; i < tabs.length; i++)
            {
                if (i == defaultIndex)
                    j++;
                addPanel(tabNames[j], tabs[i]);
                j++;
            }
            // TAB_INFO is the same key the constructor used for the info placeholder, so the group
            // replaces that placeholder.
            if (infoGroup != null)
                addPanel(TAB_INFO, infoGroup);
            // Lays the outer panel out again now that the placeholder contents have been replaced.
            PropEditTabPanel.this.validate();
        } // run
    }
    // CreateNonDefaultTabsRunnable

    /**
     * A simple container for a message panel while loading, which
     * allows the contents to be replaced after loading completes
     *
     */
    private static class LoadingPanel extends MWPanel
    {
        private PropEditTabPanel owner;

        public LoadingPanel(PropEditTabPanel owner)
        {
            super(new BorderLayout(0, 0));
            this.owner = owner;
            MWLabel loadingLabel = new MWLabel("Loading panel...");
            super.add(loadingLabel, BorderLayout.CENTER);
        }

        /**
         * All contents are replaced by whatever panel is added
         * 
         * @param comp
         *            The component which will replace the contents
         *            of this panel.
         * 
         * @return The component which was added to this panel.
         * 
         */
        public Component add(Component comp)
        {
            // The two-argument add called next is not overridden here, so it does not recurse into
            // this method.
            this.removeAll();
            this.add(comp, BorderLayout.CENTER);
            return comp;
        }
    }

    // LoadingPanel

    public static final String TAB_INFO = GObjectInfoGroup.TAB_INFO;

    /**
     * Computed lazily by getDefaultSize and then shared by every instance.
     */
    public static Dimension PANEL_SIZE = null;

    private MWTabPanel fTabPanel;

    public PropEditTabPanel()
    {
        // Builds only the empty tab panel; no tabs are added and nothing is populated.
        startup();
    }

    public PropEditTabPanel(PropertyEnumChoices enums)
    {
        startup();
        // With no choices given, debug choices are used, so the rest of the constructor always has
        // non-null enums.
        if(enums == null)
        {
            enums = debug_EnumChoices();
        }
        // Runs before the tab names are read, so subclasses can prepare from the choices first.
        preCreateFcn(enums);
        String[] allTabNames = getTabNames();
        int defaultIndex = getDefaultTabNameIndex();
        // Placeholders fill every slot except the default one, so the tab order matches
        // getTabNames while the real panels are still being created.
        for(int i = 0; i < defaultIndex; i++)
        {
            fTabPanel.addPanel(allTabNames[i], new LoadingPanel(this));
        }
        PropEditGroup group = mtGetDefaultTab(enums);
        fTabPanel.addPanel(allTabNames[defaultIndex], group);
        // Registers the default group as a changer of this panel and makes this panel its broker.
        insert(group);
        for(int i = defaultIndex + 1; i < allTabNames.length; i++)
        {
            fTabPanel.addPanel(allTabNames[i], new LoadingPanel(this));
        }
        if(hasInfoPanel())
        {
            addPanel(TAB_INFO, new LoadingPanel(this));
        }
        // If population fails, the failure goes to the editor, which shows its message in place of
        // the panel; only the message panel itself takes debug values and goes on.
        PropertyPair values = new PropertyPair(enums.getHandle());
        try
        {
            values.mtPopulate();
        }
        catch(Exception e)
        {
            if(!(this instanceof PropEditNullTabPanel))
                throw new IllegalStateException(e.getMessage());
            values = debug_PropertyPair();
        }
        // The default tab is shown first, while the other slots still hold placeholders.
        fTabPanel.selectPanel(defaultIndex);
        // Later getHandle calls, such as the one in debug_PropertyPair, return the handle of the
        // populated values.
        setHandle(values.getHandle());
        // Any exception from the default group's initialization is swallowed, so the constructor
        // still goes on to queue the remaining tabs.
        try
        {
            group.initialize(values);
        }
        catch(Exception e)
        {
            // ok
        }
        // With one tab and no info tab there are no placeholders to fill, so nothing is queued.
        if((allTabNames.length > 1) || hasInfoPanel())
            MLEval.whenMatlabReady(new CreateNonDefaultTabsRunnable(
                    enums, values, group));
    }

    // Constructor

    private void startup()
    {
        // The preferred, minimum and maximum sizes all return the same shared Dimension, so layout
        // gives the tab panel a fixed size no matter which tabs are loaded.
        fTabPanel = new MWTabPanel()
        {
            public Dimension getPreferredSize()
            {
                return PropEditTabPanel.getDefaultSize();
            }

            public Dimension getMaximumSize()
            {
                return PropEditTabPanel.getDefaultSize();
            }

            public Dimension getMinimumSize()
            {
                return PropEditTabPanel.getDefaultSize();
            }

        };
        fTabPanel.setFont(PropertyEditor.getDefaultFont());
        fTabPanel.setOrientation(1);
        // Both constructors call startup first because every later tab operation goes through
        // fTabPanel.
        add(fTabPanel);
    }

    protected abstract String[] getTabNames();

    /**
     * The value must be a valid index into getTabNames; the constructor uses it directly as an
     * array index.
     */
    protected int getDefaultTabNameIndex()
    {
        return 0;
    }

    protected void preCreateFcn(PropertyEnumChoices choices)
    {
    }

    /**
     * returns the panel for the tab initially chosen by getDefaultTabNameIndex().
     * 
     * @param choices
     *            The enum choices for this object.
     * 
     */
    protected abstract PropEditGroup mtGetDefaultTab(
            PropertyEnumChoices choices);

    /**
     * By default an info tab placeholder is created in the constructor and a GObjectInfoGroup is
     * filled in later.
     */
    protected boolean hasInfoPanel()
    {
        return true;
    }

    /**
     * Called from the runnable queued by the constructor to create the
     * other tabs.
     * 
     * @param choices
     *            The choices for this object.
     * 
     * @return The array of tabs for this panel.
     * 
     */
    protected Component[] mtGetNonDefaultTabs(
            PropertyEnumChoices choices)
    {
        // Returns no tabs by default. Tabs that are returned are matched, in order, to the
        // non-default tab names.
        return new Component[0];
    }

    /**
     * Returns the size of the panel, computed once from the default
     * font metrics, gaps and insets.
     * 
     * @return The size of the preferred size of this panel.
     */
    public static Dimension getDefaultSize()
    {
        if(PANEL_SIZE == null)
        {
            FontMetrics met = Toolkit.getDefaultToolkit().getFontMetrics(
                    PropertyEditor.getDefaultFont());
            // For example, with an 'M' width of 8, a font height of 15 and gaps of 5: the width is
            // 432 + 45 + 42 + 16 = 535 and the height is 195 + 80 + 65 = 340.
            int width = (54 * met.charWidth('M'))
                    + (PropEditPanel.DEFAULT_HGAP * 9)
                    + (2 * (met.getHeight() + 6)) + 16;
            int height = (13 * met.getHeight())
                    + (PropEditPanel.DEFAULT_VGAP * 16) + 65;
            PANEL_SIZE = new Dimension(width, height);
        }
        return PANEL_SIZE;
    } // getDefaultSize

    /**
     * @return a String[] containing each panel's name.
     */
    public String[] getPanelNames()
    {
        // Names are read from the tab panel in tab order, so they include placeholder tabs that
        // have not finished loading yet.
        int kidCount = fTabPanel.getPanelCount();
        String[] kidNames = new String[kidCount];
        for(int i = 0; i < kidCount; i++)
        {
            kidNames[i] = fTabPanel.getPanelName(i);
        }
        return kidNames;
    }

    protected MWTabPanel getTabPanel()
    {
        return fTabPanel;
    }

    public void initialize(PropertyPair values)
    {
        // A null value set is replaced by debug values before the changer list sees it. The
        // runnable's initialize(fValues) call also comes through this override.
        if(values == null)
            values = debug_PropertyPair();
        super.initialize(values);
    }

    /**
     * The key must match the name under which a placeholder was added; otherwise the component
     * gets a new tab of its own.
     */
    private void addPanel(String key, Component comp)
    {
        try
        {
            // If the key does not lead to a LoadingPanel, the exception raised here sends the
            // component to a new tab instead.
            LoadingPanel panel = (LoadingPanel) fTabPanel.getPanel(key);
            panel.add(comp);
        }
        catch(Exception e)
        {
            fTabPanel.addPanel(key, comp);
        }
        comp.repaint();
    }

    public boolean getHasScrollbar()
    {
        return fTabPanel.getHasScrollbar();
    }

    public void selectPanel(int panelNumber)
    {
        fTabPanel.selectPanel(panelNumber);
    } //selectPanel

    public void selectPanel(String panelName)
    {
        fTabPanel.selectPanel(panelName);
    } //selectPanel

    public void setHasScrollbar(boolean hasScrollbar)
    {
        fTabPanel.setHasScrollbar(hasScrollbar);
    }

    public int getSelectedIndex()
    {
        return fTabPanel.getSelectedIndex();
    }

    public Component getSelectedPanel()
    {
        return fTabPanel.getSelectedPanel();
    }

    public Component getPanel(String name)
    {
        return fTabPanel.getPanel(name);
    }

    /**
     * Derived from the class name. For example, a.b.hg.LinePropEdit becomes a.b.hg.line, giving
     * type Line and package hg, so the result is Line. a.b.pkg.AreaPropEdit gives pkg.Area. A
     * class name without the PropEdit suffix is not lowercased, so a.b.pkg.Foo gives pkg.Foo.
     */
    public String getObjectType()
    {
        String className = this.getClass().getName();
        if(className.endsWith("PropEdit"))
            className = className.substring(0, className.length() - 8)
                    .toLowerCase();
        int i = className.lastIndexOf(".");
        String type = new StringBuffer().append(
                className.substring(i + 1, i + 2).toUpperCase()).append(
                className.substring(i + 2)).toString();
        String path = className.substring(0, i);
        String pack = path.substring(path.lastIndexOf(".") + 1);
        if(pack.equals("hg"))
            return type;
        else
            return new StringBuffer().append(pack).append(".").append(
                    type).toString();
    } // getObjectType

    public String getHelpTopicKeyName()
    {
        // The PropEditPanel constructor reads this value and sets it as the help topic key.
        return "objectmain";//  topics the same for all object panels
    } //getHelpTopicKeyName

    public String getHelpTopicMapName()
    {
        // For example, a.b.hg.LinePropEdit becomes hg_line. Unlike getObjectType, the name is not
        // capitalized. The PropEditPanel constructor registers the result as this panel's topic
        // map.
        String className = this.getClass().getName();
        if(className.endsWith("PropEdit"))
            className = className.substring(0, className.length() - 8)
                    .toLowerCase();
        int i = className.lastIndexOf(".");
        String name = className.substring(i + 1);
        String path = className.substring(0, i);
        String pack = path.substring(path.lastIndexOf(".") + 1);
        return new StringBuffer().append(pack).append("_")
                .append(name).toString();
    } //getHelpTopicMapName

    /*
     * GARBAGE DATA
     * Constructs fake information for use in debugging.
     */
    protected PropertyEnumChoices debug_EnumChoices()
    {
        // Maps each property name to its listed choices, using an empty array where a property has
        // no listed choices.
        PropertyEnumChoices prop_enums = new PropertyEnumChoices();
        prop_enums.put("ButtonDownFcn", new String[]
        {});
        prop_enums.put("Clipping", new String[]
        {"on", "off"});
        prop_enums.put("Children", new String[]
        {});
        prop_enums.put("CreateFcn", new String[]
        {});
        prop_enums.put("DeleteFcn", new String[]
        {});
        prop_enums.put("BusyAction", new String[]
        {"queue", "cancel"});
        prop_enums.put("HandleVisibility", new String[]
        {"on", "callback", "off"});
        prop_enums.put("HitTest", new String[]
        {"on", "off"});
        prop_enums.put("Interruptible", new String[]
        {"on", "off"});
        prop_enums.put("Parent", new String[]
        {});
        prop_enums.put("Selected", new String[]
        {"on", "off"});
        prop_enums.put("SelectionHighlight", new String[]
        {"on", "off"});
        prop_enums.put("Tag", new String[]
        {});
        prop_enums.put("UIContextMenu", new String[]
        {});
        prop_enums.put("UserData", new String[]
        {});
        prop_enums.put("Visible", new String[]
        {"on", "off"});
        return prop_enums;
    } // debug_EnumChoices

    protected PropertyPair debug_PropertyPair()
    {
        // Uses whatever handle getHandle returns at the time of the call, and sets a value for
        // every key in debug_EnumChoices.
        PropertyPair prop_values = new PropertyPair(getHandle());
        prop_values.put("ButtonDownFcn", "");
        prop_values.put("Clipping", "on");
        prop_values.put("Children", new double[]
        {});
        prop_values.put("CreateFcn", "");
        prop_values.put("DeleteFcn", "");
        prop_values.put("BusyAction", "queue");
        prop_values.put("HandleVisibility", "on");
        prop_values.put("HitTest", "on");
        prop_values.put("Interruptible", "on");
        prop_values.put("Parent", new double[]
        {});
        prop_values.put("Selected", "off");
        prop_values.put("SelectionHighlight", "on");
        prop_values.put("Tag", "");
        prop_values.put("UIContextMenu", new double[]
        {});
        prop_values.put("UserData", new double[]
        {});
        prop_values.put("Visible", "on");
        return prop_values;
    } //debug_PropertyPair

} //class
