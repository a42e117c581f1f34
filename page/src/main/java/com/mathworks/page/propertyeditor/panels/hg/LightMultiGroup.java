package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWListbox;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.command.MWCommandCenter;
import com.mathworks.mwt.command.MWCommandTarget;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropertyEditor;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The Lights tab. It holds a listbox of the light objects under the parent handles, a
 * LightPropsGroup for the selected lights, and the ambient light colour. Property values are
 * cached per light handle in fLightProperties.
 */
public class LightMultiGroup extends PropEditGroup
        implements ItemListener, MWCommandTarget {

    /*
     * Runnable for initializing the LightPropsGroup with property data
     * asynchronously from the selection in the listbox.
     */
    protected class InitializePropertiesRunnable implements Runnable {
        /**
         * These handles are captured when the selection changes and used later, when MATLAB is
         * ready.
         */
        private HGHandle[] fHandles;

        public InitializePropertiesRunnable(HGHandle[] handles) {
            fHandles = handles;
        }

        public void run() {
            mtInitializeLightPanel(fHandles);
        }
    }

    private static ResourceBundle fRes =
                ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    // listbox entry shown when there are no lights
    private static final String NO_LIGHTS = fRes.getString("multilight.no_lights");

    // name of the lights tab
    public static final String TAB_LIGHTS = fRes.getString("multilight.tabname");

    // commands
    private static final int GET_LIGHT_HANDLES = 70;
    /**
     * Of these ids, only ADD_LIGHT and DEL_LIGHT are registered with the command center and
     * dispatched by doCommand.
     */
    private static final int INIT_LIGHT_PROPS  = 73;
    private static final int ADD_LIGHT         = 71;
    private static final int DEL_LIGHT         = 72;

    // tag for hidden lights created as a result of Apply
    private static final String PENDING_APPLY_LIGHT_TAG = "!Pending!Apply!";

    // Flag indicating whether a delete has been requested
    private boolean fPendingLightDelete = false;

    /**
     * Compared by reference in initialize. Starting with an empty array means the first handles
     * passed to initialize trigger a light scan.
     */
    private HGHandle[] fParentHandles;    // list of parent handles

    private MWListbox fLightListbox;      // names of light objects
    /**
     * Element i is the handle shown in listbox row i, so both must always be changed together.
     * When no lights exist, this holds a single -1 handle for the NO_LIGHTS row.
     */
    private Vector fHandleList;           // list of light object handles
    private LightPropsGroup fLightPanel;  // TWO PART:  look and position props

    private ColorComboboxWidget fAmbientLight;

    // Cache containing light handle property pairs
    private Hashtable fLightProperties;

    private MWCommandCenter fCommandCenter;

    public LightMultiGroup(PropertyEnumChoices ec) {
        fParentHandles = new HGHandle[0];

        fHandleList = new Vector();
        fLightPanel = new LightPropsGroup();
        fCommandCenter = new MWCommandCenter(this);

        // Keyed by light handle. Entries are added on first read or on change and are kept for the
        // life of the group.
        fLightProperties = new Hashtable(20);

        setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));

        // Add the handle list panel and the light property panel.
        add(getListPanel(), "West");
        add(fLightPanel, "Center");
        // fLightPanel is removed from the changer list right after it is added; propertyChanged
        // below sends light edits once per selected handle.
        getPropertyChangerList().remove(fLightPanel);

        // getAmbientLightPanel calls fLightPanel.setHandle and initialize, so fLightPanel must
        // already exist here.
        add(getAmbientLightPanel(ec), "South");
    }

    private PropEditPanel getAmbientLightPanel(PropertyEnumChoices ec) {

        // Ambient light properties
        PropEditPanel pPanel = new PropEditPanel(this);
        pPanel.setLabel(fRes.getString("multilight.group.ambient"));
        add(pPanel, "South");

        // Ambient light
        fAmbientLight = new ColorComboboxWidget("AmbientLightColor", ec);
        fAmbientLight.setPromptString(fRes.getString("multilight.prompt.AmbientLightColor"));
        pPanel.add(fAmbientLight);

        // ambient light help text box
        pPanel.add(new MWLabel(fRes.getString("multilight.help.AmbientLightColor"),
                0));

        // Make sure there's an empty handle property panel
        fLightPanel.setHandle(new HGHandle[0]);
        // A null pair loads the default light values and disables the light widgets.
        fLightPanel.initialize(null);

        return pPanel;
    }

    private MWPanel getListPanel() {
        MWPanel pPanel = new MWPanel(new BorderLayout(PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));

        MWLabel listLabel = new MWLabel(fRes.getString("multilight.list.prompt"),
                0);
        pPanel.add(listLabel, "North");

        fLightListbox = new MWListbox() {
            public Dimension getPreferredSize() {
                // preferred (and maximum) size is 16 characters wide and 18 rows high
                Dimension size = getMinimumSize();
                // The width is 16 'M' widths and the height 18 line heights, each plus 4 px. For
                // example, an 8 px 'M' and a 15 px line give 132 x 274.
                size.width = size.width * 16 + 4;
                size.height = size.height * 18 + 4;
                return size;
            }
            public Dimension getMaximumSize() {
                // The maximum equals the preferred size, so the layout never stretches the list
                // beyond it.
                return getPreferredSize();
            }
            public Dimension getMinimumSize() {
                FontMetrics metrics =
                        Toolkit.getDefaultToolkit().getFontMetrics(PropertyEditor.getDefaultFont());
                return new Dimension(metrics.charWidth('M'), metrics.getHeight());
            }
        };

        fLightListbox.setFont(getFont());
        // Multi-selection lets several lights be edited together, with their values merged, and
        // deleted in one action.
        fLightListbox.setMultiSelection(true);
        fLightListbox.setColumnCount(1);
        fLightListbox.addItemListener(this);  // listbox select
        pPanel.add(fLightListbox, "Center");

        // add and delete buttons
        MWPanel btnsPanel = new MWPanel(new VertFlowLayout(1, true));
        pPanel.add(btnsPanel, "South");

        MWButton addLight = new MWButton(fRes.getString("multilight.button.add"));
        addLight.setFont(getFont());
        fCommandCenter.addCommandSource(addLight, ADD_LIGHT);
        setCommandEnabled(ADD_LIGHT, true);
        btnsPanel.add(addLight);

        MWButton delLight = new MWButton(fRes.getString("multilight.button.del"));
        delLight.setFont(getFont());
        fCommandCenter.addCommandSource(delLight, DEL_LIGHT);
        setCommandEnabled(DEL_LIGHT, true);
        btnsPanel.add(delLight);

        return pPanel;
    }
    
    /*
     * Cache the relevant property values and set control states
     * based on those values.
     * @param info the property pairs containing values to be used to initialize the panel
     */
    public void initialize(PropertyPair info) {
	// super runs first so that getHandle returns the handles from info.
	super.initialize(info);

	// This is a reference comparison, so a new array holding the same handles still rescans the
	// lights.
	if (getHandle() != fParentHandles) { 
	    fParentHandles = getHandle();
        mtUpdateLightHandleList();
	}
    }
    
    /**
     * Handles changes that the user has detected in the current properties and
     * takes the appropriate action to have those changes made.
     */
    public void propertyChanged(PropertyPair info) {
        // The ambient colour is a parent property. It is passed on directly, without touching the
        // light cache or the light panel.
        if (info.containsProperty("AmbientLightColor")) {
            super.propertyChanged(info);
            return;
        }

        fLightPanel.initialize(info);  // update GUI with new property states

        // merge the new values with property cache values
        HGHandle[] lights = info.getHandle();
        int count = lights.length;
        for (int i = 0; i < count; i++) {
            // Each handle gets its own copy of the values, which is cached and sent.
            PropertyPair lightInfo = new PropertyPair(lights[i]);
            lightInfo.put(info);

            // put the new property pair in the hashtable for the handle
            if (fLightProperties.containsKey(lights[i])) {
                // light has prev properties
                PropertyPair props =
                    (PropertyPair)fLightProperties.get(lights[i]);

                // update the props with the provided values
                try {
                    // Merges the new values into the cached pair. If this throws, the cached pair
                    // is stored back unchanged.
                    props.put(lightInfo);
                }
                catch (Exception e) {}

                fLightProperties.put(lights[i], props);
            }
            else {
                // store the panel's properties for this handle
                fLightProperties.put(lights[i], lightInfo);
            }

            // send the light property changes back to the library
            super.propertyChanged(lightInfo);
        }
    }

    // Find the light object handles from the current parent handle list.
    private void mtUpdateLightHandleList() {
        // clear the hg handle data
        fHandleList.removeAllElements();

        // Without parents, or if findobj fails, this empty array leads to the NO_LIGHTS entry.
        double[] lights = new double[0];

        if (fParentHandles != null && fParentHandles.length > 0) {
            try { 
                // find the lights below the parent objects
                Object[] argsIn = new Object[3];
                argsIn[0] = HGHandle.getHandlesAsDouble(fParentHandles);
                argsIn[1] = "type";
                argsIn[2] = "light";

                // Calls findobj(parents, 'type', 'light') with one output, which is expected to
                // come back as double[].
                lights = (double[])MLEval.mtFeval("findobj", argsIn, 1);
            }
            catch (Exception e) {}
        }

        setLightHandles(lights);
    }

    // Generate the string entry for the light
    private String listString(HGHandle h) {
        // A handle value of 3.0005, for example, gives "light 3.0005".
        return new StringBuffer("light ").append(new Double(h.getHandle()).toString()).toString();
    }

    /*
     * Utility function for setting up the listbox and handles list.
     * The strings for the listbox are constructed as follows:
     *   [light (handle value)]  for each light found
     */
    private void setLightHandles(double[] lights) {
        fHandleList.removeAllElements();
        fLightListbox.removeAllItems();

        // add each light handle to the list
        for (int i = 0; i < lights.length; i++) {
            HGHandle child = new HGHandle(lights[i]);
            fHandleList.addElement(child);
            fLightListbox.addItem(listString(child));
        }

        // Lights exist only if real handles were added; the -1 placeholder is added after this
        // check.
        boolean thereAreLights = (fHandleList.size() > 0);

        if (thereAreLights) {
            // select the 0th handle of the list
            fLightListbox.select(0, 0);
        }
        else {
            // add NO_LIGHTS entry and disable select/delete properties
            fLightListbox.addItem(NO_LIGHTS);
            // Keeps fHandleList aligned with the listbox. The -1 handle is caught by the
            // getHandle() <= 0 test in listboxSelectionUpdate.
            fHandleList.addElement(new HGHandle(-1.0));
            fLightListbox.deselectAll();
            // With nothing selected, this clears the light panel and disables Delete.
            listboxSelectionUpdate();

            setControlsEnabled(false);
        }
    }

    /*
     * Handle list selection changes in the light objects list.
     */
    public void itemStateChanged(ItemEvent e) {
        // check for listbox selection change
        if (e.getItemSelectable() == fLightListbox) {
            listboxSelectionUpdate();
        }
    }

    // Respond to listbox selection changes
    private void listboxSelectionUpdate() {
        // update the light handle selected and update the data panels
        int[] sel = fLightListbox.getSelectedRows();
        int selCount = sel.length;
        HGHandle[] hsels = new HGHandle[selCount];
        
        for (int i = 0; i < hsels.length; i++) {
            // This relies on fHandleList row i matching listbox row i.
            hsels[i] = (HGHandle)fHandleList.elementAt(sel[i]);
        }
        
        fLightPanel.setHandle(hsels);

        // nothing is selected or only the placeholder entry is selected
        if (hsels == null || hsels.length == 0 || (hsels.length == 1 && hsels[0].getHandle() <= 0)) {
            // A selection of only the placeholder row is treated as no selection.
            fLightPanel.initialize(null);
            setCommandEnabled(DEL_LIGHT, false);
        }
        else {
            // Reading the properties is deferred until MATLAB is ready. The runnable uses the
            // handles captured now, even if the selection changes meanwhile.
            setCommandEnabled(DEL_LIGHT, true);

            // re-initialize properties for the new lights from matlab
            MLEval.whenMatlabReady(new InitializePropertiesRunnable(hsels));
        }
    }

    // Selection was made in the listbox, so update the data panels
    private void mtInitializeLightPanel(HGHandle[] handles) {
        if (handles != null && handles.length >= 1) {
            // lights are selected, so enable the panel
            if (handles.length == 1) {
                // for only one light
                fLightPanel.initialize(mtGetLightProperties(handles[0]));
                setControlsEnabled(true);
            }
            else {
                // for each selected light, collect the differing values
                PropertyPair diffVals = new PropertyPair();
                // set the values to the cached properties
                for (int i = 0; i < handles.length; i++) {
                    // Each selected light's pair is merged in turn, so all of them feed the one
                    // panel.
                    diffVals.merge(mtGetLightProperties(handles[i]));
                }

                fLightPanel.initialize(diffVals);
                setControlsEnabled(true);
            }
        }
        else {
            // no illumination objects, disable the data widgets
            fLightPanel.initialize(null);
            setControlsEnabled(false);
        }
    }
    
    // read/cache the properties for the specified handle
    private PropertyPair mtGetLightProperties(HGHandle light) {
        // A cache hit skips the MATLAB read and returns values that include earlier edits.
        if (fLightProperties.containsKey(light)) {
            // return the previous values
            return (PropertyPair)fLightProperties.get(light);
        }
        else {
            PropertyPair lightProps = new PropertyPair(light);
            // read light property cache
            try {
                // If population fails, the defaults are cached instead, so this handle is not read
                // again.
                lightProps.mtPopulate();
            }
            catch (Exception ex) {
                // set default values for the light object
                LightPropsGroup.getDefaultProperties(lightProps);
            }

            fLightProperties.put(light, lightProps);
            return lightProps;
        }
    }

    // add light command
    private void mtAddLight() {
        HGHandle child = null;

        // add light with its handle visibility properties off
        try {
            // The light is created hidden and with the pending tag. The pair sent below sets
            // HandleVisibility and Visible back to on and clears the tag.
            Object objs =
                MLEval.mtFeval("light",
                new Object[] { "HandleVisibility", "off",
                        "Visible", "off",
                        "Tag", PENDING_APPLY_LIGHT_TAG }, 1);
            // The result may be a double array or a scalar Double. Any other result leaves child
            // null, and nothing is added.
            if (objs instanceof double[]) {
                child = new HGHandle(((double[])objs)[0]);
            }
            else if (objs instanceof Double) {
                child = new HGHandle(((Double)objs).doubleValue());
            }
        }
        catch (Exception e) {
            setStatusText(fRes.getString("multilight.warning.no_light_created"));
        }

        if (child != null) {
            // remove the NO_LIGHTS placeholder
            if (fLightListbox.getItemCount() > 0 &&
                    fLightListbox.getItem(0).equals(NO_LIGHTS)) {
                // Clears the placeholder row and its -1 handle together, which keeps the two lists
                // aligned.
                fHandleList.removeAllElements();
                fLightListbox.removeAllItems();
            }

            fHandleList.addElement(child);
            fLightListbox.addItem(listString(child));

            // select the new light object
            fLightListbox.select(fLightListbox.getData().getHeight() - 1, 0);

            // set the properties on the class to be "visible"
            PropertyPair props = new PropertyPair(child);

            // set the properties so they get passed back to MATLAB to create the
            // actual light with the correct props
            props.put("HandleVisibility", "on", false);
            // These go through super.propertyChanged as ordinary property changes on the new
            // handle.
            props.put("Visible", "on", false);
            props.put("Tag", "", false);

            // update the properties
            super.propertyChanged(props);
        }
    }

    /**
     * Removes the selected rows and then asks MATLAB to delete those lights.
     */
    private void doDeleteLight() {
        // remove the selected lights from the list and request their deletion

        // find the selection
        int[] sel = fLightListbox.getSelectedRows();
        double lightHandles[] = new double[sel.length];

        // set the selection to show the default state
        fLightListbox.setSelectedIndex(0);

        // run all the deletes
        for (int i = lightHandles.length - 1; i >= 0; i--) {
            // Walking from the last selected row down keeps the lower indices in sel valid while
            // rows are removed, provided sel is ascending.
            HGHandle lightToDelete = (HGHandle)fHandleList.elementAt(sel[i]);
            lightHandles[i] = lightToDelete.getHandle();

            fLightListbox.removeItem(sel[i]);
            fHandleList.removeElementAt(sel[i]);
        }

        // check that there are still lights
        if (fHandleList.size() <= 0) {
            // Once every light is gone, this rebuilds the list with the NO_LIGHTS placeholder and
            // disables the controls.
            setLightHandles(new double[0]);
        }

        // send delete request
        propertyActionPerformed(new MLEval("delete", new Object[] { lightHandles }, 0));

        // Only this method touches the flag; it is set after the delete request is sent.
        fPendingLightDelete = true;
    }

    /** 
     * Enables or disables the delete button and panels that are governed
     * by the items listed in the listbox.
     */
    private void setControlsEnabled(boolean doEnable) {
        // delete button
        setCommandEnabled(DEL_LIGHT, doEnable);

        // widgets
        fLightPanel.setEnabled(doEnable);

        // ambient light widget
        fAmbientLight.setEnabled(doEnable);
    }

    /**
     * Notify the command center that the command's state has changed.
     */
    public void setCommandEnabled(int id, boolean isEnabled) {
        fCommandCenter.setCommandEnabled(id, isEnabled);
    }

    /**
     * Callback from the editor framework to handle command
     * actions.  This just dispatches the command.
     */
    public void doCommand(int commandID) {
        // Adding runs when MATLAB is ready, while deleting runs at once. Other ids are ignored.
        switch (commandID) {
        case ADD_LIGHT:
            MLEval.whenMatlabReady(new AddLightRunnable());
            break;
        case DEL_LIGHT:
            doDeleteLight();
            break;
        default:
            break;
        }
    }

    /**
     * Defers mtAddLight, because it calls into MATLAB.
     */
    private class AddLightRunnable implements Runnable {
        public void run() {
            mtAddLight();
        }
    }
}
