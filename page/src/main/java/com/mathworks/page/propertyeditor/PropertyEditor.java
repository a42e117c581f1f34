package com.mathworks.page.propertyeditor;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWStatusBar;
import com.mathworks.mwt.command.MWCommandCenter;
import com.mathworks.mwt.command.MWCommandTarget;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyActionQueue;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * The property editor window: a frame that shows one edit panel at a time, with OK, Cancel and
 * Apply buttons and a status line. The panels added to it report to it; the changes they pass on
 * wait in the action queue until Apply or OK sends them to the host (or to the editor's own
 * broker, when it has one), and Cancel drops them. edit opens an editor on graphics objects with
 * the tab panel of their type.
 */
public class PropertyEditor implements PropertyChangerBroker, MWCommandTarget
{
    public static final int CANCEL = 2;
    public static final int OK = 3;
    public static final int APPLY = 4;

    /**
     * Tab panels are named after the object type, the inverse of PropEditTabPanel.getObjectType:
     * "text" uses panels.hg.TextPropEdit, "pkg.name" uses panels.pkg.NamePropEdit or else
     * pkg.NamePropEdit (so "basicfit.constline" finds basicfit.ConstlinePropEdit).
     */
    private static final String[] PANEL_PACKAGES = {"com.mathworks.page.propertyeditor.panels.",
        "com.mathworks.page."};

    private static ResourceBundle fRes = ResourceBundle
            .getBundle("com.mathworks.page.propertyeditor.resources.RES_PropertyEditor");

    private static Font sDefaultFont;

    /** The editor edit reuses when it is not asked for a new window. */
    private static PropertyEditor sEditor;

    protected PropertyActionQueue fActionQueue = new PropertyActionQueue();

    private final MWFrame fFrame;
    private final MWCommandCenter fCommandCenter = new MWCommandCenter(this, APPLY);
    private final CardLayout fCards = new CardLayout();
    private final MWPanel fCardPanel = new MWPanel(fCards);
    private final Hashtable fPanels = new Hashtable();
    private MWStatusBar fStatusBar;
    private PropEditGroup fSelected;
    private PropertyChangerBroker fBroker;
    private HGHandle[] fHandle;

    public PropertyEditor()
    {
        fFrame = new MWFrame(fRes.getString("frame.title"));
        fFrame.setFont(getDefaultFont());
        MWPanel panel = new MWPanel();
        panel.setInsets(new Insets(5, 5, 5, 5));
        fFrame.add(panel, BorderLayout.CENTER);
        fFrame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                doCommand(CANCEL);
            }
        });
        makeControls(panel);
    }

    /**
     * Lays out the window's panel: the edit panels above the action buttons. A subclass that
     * lays it out otherwise overrides this; it runs from the constructor.
     */
    protected void makeControls(MWPanel panel)
    {
        panel.setLayout(new BorderLayout(5, 5));
        panel.add(fCardPanel, BorderLayout.CENTER);
        panel.add(ActionButtonPanel(), BorderLayout.SOUTH);
    }

    /** The status line and the OK, Cancel and Apply buttons; Apply waits for a change. */
    protected MWPanel ActionButtonPanel()
    {
        MWPanel panel = new MWPanel(new BorderLayout(5, 5));
        fStatusBar = new MWStatusBar();
        panel.add(fStatusBar, BorderLayout.CENTER);
        MWPanel buttons = new MWPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        panel.add(buttons, BorderLayout.EAST);
        buttons.add(makeButton("button.ok", OK));
        buttons.add(makeButton("button.cancel", CANCEL));
        buttons.add(makeButton("button.apply", APPLY));
        setCommandEnabled(APPLY, false);
        return panel;
    }

    private MWButton makeButton(String key, int command)
    {
        MWButton button = new MWButton(fRes.getString(key));
        fCommandCenter.addCommandSource(button, command);
        setCommandEnabled(command, true);
        return button;
    }

    public static Font getDefaultFont()
    {
        if(sDefaultFont == null)
            sDefaultFont = new Font("Dialog", Font.PLAIN, 12);
        return sDefaultFont;
    }

    public MWFrame getFrame()
    {
        return fFrame;
    }

    public void setTitle(String title)
    {
        fFrame.setTitle(title);
    }

    /** Adds a panel under the name, reporting to this editor; the first one added is shown. */
    public void addPanel(String name, PropEditGroup panel)
    {
        insert(panel);
        fPanels.put(name, panel);
        fCardPanel.add(panel, name);
        if(fSelected == null)
            selectPanel(name);
    }

    public void selectPanel(String name)
    {
        PropEditGroup panel = (PropEditGroup) fPanels.get(name);
        if(panel != null)
        {
            fSelected = panel;
            fCards.show(fCardPanel, name);
        }
    }

    public PropEditGroup getSelectedPanel()
    {
        return fSelected;
    }

    /**
     * Opens an editor on the objects, with the tab panel of their type (PropEditNullTabPanel, with
     * a message, when there is none or their types differ) and its tab of the given name chosen.
     * The panel is built on the host thread; the window is filled on the event thread.
     *
     * @param handles the objects to edit
     * @param show whether to show the window and bring it to the front
     * @param newWindow whether to open a new window rather than reuse the last one opened
     * @param panelName the tab to choose, or null for the panel's own first choice
     * @return the editor
     */
    public static PropertyEditor edit(final HGHandle[] handles, final boolean show, boolean newWindow,
            final String panelName)
    {
        if(newWindow || sEditor == null)
            sEditor = new PropertyEditor();
        final PropertyEditor editor = sEditor;
        editor.setHandle(handles);
        MLEval.whenMatlabReady(new Runnable()
        {
            public void run()
            {
                final PropEditTabPanel panel = mtMakePanel(handles);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        editor.showPanel(panel, show, panelName);
                    }
                });
            }
        });
        return editor;
    }

    private static PropEditTabPanel mtMakePanel(HGHandle[] handles)
    {
        PropertyEnumChoices choices = new PropertyEnumChoices(handles);
        String message;
        try
        {
            Object types = MLEval.mtFeval("get", new Object[] {HGHandle.getHandlesAsDouble(handles), "Type"}, 1);
            String type = types instanceof String ? (String) types : (String) ((Object[]) types)[0];
            for(int i = 1; types instanceof Object[] && i < ((Object[]) types).length; i++)
            {
                if(!type.equals(((Object[]) types)[i]))
                    type = null;
            }
            choices.mtPopulate();
            if(type == null)
            {
                message = fRes.getString("nullpanel.message.mixed_types");
            }
            else
            {
                int dot = type.lastIndexOf('.');
                String pack = dot < 0 ? "hg" : type.substring(0, dot);
                String name = type.substring(dot + 1);
                name = pack + "." + name.substring(0, 1).toUpperCase() + name.substring(1) + "PropEdit";
                message = fRes.getString("nullpanel.message.no_panel") + type;
                for(int i = 0; i < PANEL_PACKAGES.length; i++)
                {
                    try
                    {
                        return (PropEditTabPanel) Class.forName(PANEL_PACKAGES[i] + name)
                                .getConstructor(new Class[] {PropertyEnumChoices.class})
                                .newInstance(new Object[] {choices});
                    }
                    catch(ClassNotFoundException e)
                    {
                        // try the next package
                    }
                }
            }
        }
        catch(InvocationTargetException e)
        {
            message = String.valueOf(e.getCause());
        }
        catch(Exception e)
        {
            message = String.valueOf(e.getMessage());
        }
        PropEditNullTabPanel panel = new PropEditNullTabPanel(choices);
        panel.setText(message);
        return panel;
    }

    private void showPanel(PropEditTabPanel panel, boolean show, String panelName)
    {
        fCardPanel.removeAll();
        fPanels.clear();
        fSelected = null;
        fActionQueue.clearPendingChanges();
        setCommandEnabled(APPLY, false);
        addPanel(panel.getObjectType(), panel);
        if(panelName != null)
            panel.selectPanel(panelName);
        String type = panel.getObjectType();
        setTitle(type.length() == 0 ? fRes.getString("frame.title")
                : fRes.getString("frame.title") + " - " + type);
        setStatusText();
        fFrame.pack();
        if(show)
        {
            fFrame.setVisible(true);
            fFrame.toFront();
        }
    }

    public void doCommand(int command)
    {
        switch(command)
        {
            case OK:
                doApply();
                close();
                break;
            case CANCEL:
                fActionQueue.clearPendingChanges();
                close();
                break;
            case APPLY:
                doApply();
                break;
            default:
                break;
        }
    }

    private void close()
    {
        fFrame.dispose();
        if(sEditor == this)
            sEditor = null;
    }

    /**
     * Sends the pending changes to the host (or hands them to the broker), then reads the shown
     * panel afresh from the objects.
     */
    protected void doApply()
    {
        if(fBroker == null)
            fActionQueue.applyPendingChanges(this, fRes.getString("message.changes_applied"));
        else
            fActionQueue.dispatchActions(fBroker);
        setCommandEnabled(APPLY, false);
        if(getSelectedPanel() != null)
            getSelectedPanel().initialize();
    }

    public void insert(PropertyChanger changer)
    {
        changer.setBroker(this);
    }

    public void initialize()
    {
        if(getSelectedPanel() != null)
            getSelectedPanel().initialize();
    }

    /** Shows the values in the pair in the shown panel, on the host thread. */
    public void initialize(final PropertyPair values)
    {
        MLEval.whenMatlabReady(new Runnable()
        {
            public void run()
            {
                if(getSelectedPanel() != null)
                    getSelectedPanel().initialize(values);
            }
        });
    }

    public void setBroker(PropertyChangerBroker broker)
    {
        fBroker = broker;
    }

    public PropertyChangerBroker getBroker()
    {
        return fBroker;
    }

    public void setHandle(HGHandle handle)
    {
        setHandle(new HGHandle[] {handle});
    }

    public void setHandle(HGHandle[] handles)
    {
        fHandle = handles;
    }

    public HGHandle[] getHandle()
    {
        if(fHandle == null && fBroker != null)
            return fBroker.getHandle();
        return fHandle;
    }

    /** Shows the text on one line; an empty text shows the ready text. */
    public void setStatusText(String statusText)
    {
        fStatusBar.setText(statusText.length() == 0 ? MWStatusBar.READY_STRING
                : statusText.replace('\n', ' ').replace('\r', ' '));
    }

    public void setStatusText()
    {
        setStatusText("");
    }

    public void setCommandEnabled(int commandId, boolean enabled)
    {
        fCommandCenter.setCommandEnabled(commandId, enabled);
    }

    /** Queues the change until Apply or OK and shows its values in the panel. */
    public void propertyChanged(PropertyPair values)
    {
        fActionQueue.propertyChanged(values);
        setCommandEnabled(APPLY, true);
        initialize(values);
    }

    public void propertyActionPerformed(MLEval eval)
    {
        fActionQueue.propertyActionPerformed(eval);
        setCommandEnabled(APPLY, true);
    }

    public void propertyActionPerformed(MLEval eval, PropertyPair values)
    {
        propertyActionPerformed(eval);
        initialize(values);
    }

    public String getPropertyChangerListKey()
    {
        return "Property editor";
    }
}
