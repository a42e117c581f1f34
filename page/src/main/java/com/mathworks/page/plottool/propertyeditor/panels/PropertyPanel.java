package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.hg.types.HGDouble;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mlservices.MLInspectorServices;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.FontUtils;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.FontComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;
import com.mathworks.page.plottool.propertyeditor.controls.RadioControl;
import com.mathworks.page.plottool.propertyeditor.controls.SliderControl;
import com.mathworks.util.PlatformInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Base class for a bean panel.  Bean panels are used to edit the properties of plot 
 * "beans."  This class manages the property change listeners and provides common
 * methods used by all bean panels.
 */
public class PropertyPanel extends MJPanel implements IPropertyPanel, Customizer, CellEditorListener
{

    protected Object fObjects[];
    protected Vector<PropertyControl> fControls = new Vector<PropertyControl>();
    protected Matlab fMatlab;

    protected PropertyEditor fPropertyEditor = null;
    // Common buttons across all Property Panels
    protected MJButton fOptionsBtn, fRefreshBtn;
    protected ButtonPanel fOptionsBtnPanel;

    /**
     * {@inheritDoc}
     */
    public void setObject(Object object)
    {
        //Customizer interface
        try {
            //If the object is an Object[]
            fObjects = (Object[]) object;
        } catch (ClassCastException cce) {
            // The object is not an Object[], so we create one
            fObjects =  new Object[] {object};
        }
        //Clear property change listeners
        clearPropertyControlListeners();
        //Return if object array is empty
        if (fObjects == null || fObjects.length == 0) {
            // Listeners were already cleared above, so with no objects the controls stay detached
            // and keep whatever they last displayed.
            return;
        }
        //Add property change listenersfor new fObjects array
        addPropertyControlListeners(fObjects);
        //Allow each control to initialize itself from the fobject array
        for (PropertyControl control: fControls) {
          // Listeners are attached before initialization, and each control reads only its own
          // property from the whole selection.
          control.initialize(fObjects, control.getPropertyName());
        }
    }

    /**
     * Returns the <code>PropertyEditor</code> that contains container for this panel
     *
     * @return the container
     */
    public PropertyEditor getPropertyEditor()
    {
        return fPropertyEditor;
    }

    /**
     * Sets the <code>PropertyEditor</code> that contains container for this panel
     */
    public void setPropertyEditor(PropertyEditor editor)
    {
        fPropertyEditor = editor;
        // Rebuilds the buttons because their visibility depends on the editor's settings; does
        // nothing before createButtonPanel.
        doButtonLayout();
    }
    
    /**
     * {@inheritDoc}
     */
    public void editingStopped(ChangeEvent changeEvent)
    {
        PropertyControl control = null;

        // Property controls fire changeevents when edited.  The changeevent
        // contains a reference to the PropertyControl.
        if ((changeEvent.getSource() instanceof PropertyControl)) {
            // Only events from a PropertyControl are applied; events from any other source are
            // ignored.
            control = (PropertyControl) changeEvent.getSource();
        }

        // The PropertyControl has the responsibility to update the constituent
        // graphics objects with its values.
        if (control != null) {
            // The control writes its value to every object in the current selection.
            control.applyChanges(fObjects);
        }
    }

    /**
    * {@inheritDoc}
    */
    public void editingCanceled(ChangeEvent changeEvent)
    {
    }

    /**
     * Add a change listener to each of the PropertyControl components owned by this bean
     * panel.
     *
     * @param objects  the array of objects to which this panel applies. 
     */
    public void addPropertyControlListeners(Object[] objects)
    {
        for (PropertyControl control: fControls) {
            // Only controls registered at this moment are wired; a control registered later gets
            // no listeners until the next setObject.
            control.addPropertyControlListeners(objects);
        }
    }

    public void addCellEditorListener(CellEditorListener cellEditorListener)
    {
        for (PropertyControl control: fControls) {
            // As with property listeners, only controls already registered receive the listener.
            control.addCellEditorListener(cellEditorListener);
        }
    }

    /**
     * Remove the property change listerners from all PropertyControl objects.
     */
    public void clearPropertyControlListeners()
    {
        for (PropertyControl control: fControls) {
            control.clearPropertyControlListeners();
        }
    }

    /**
     * Adds a control to the list of property controls used to built this panel and assigned
     * to handle interactions with the MATLAB objects.  
     *
     * @param   control   the control to add
     */
    public void registerControl(PropertyControl control)
    {
        if (control != null) {
            // Null is ignored, but duplicates are not, so a control registered twice is
            // initialized and notified twice.
            fControls.add(control);
        }
    }

    // Provide common functionality used by all property panels as well as common
    // layout preferences.  Methods below add factory methods for GBC objects and
    // buttons.

    // Note: Use of these methods is NOT mandatory; panel developers are free to
    // create their own layouts and their own buttons if needed; just use these
    // when convenient and appropriate to get a consistent look and feel.

    // layout constants.
    public static int VERT_SPACE = 3;   // default vert spacing between components
    public static int HORIZ_SPACE = 2;  // default horiz spacing between components
    public static int LG_VERT_SPACE = 10;  // large vert spacing
    public static int LG_HORIZ_SPACE = 15; // large horiz spacing

    public PropertyPanel()
    {
        super();
        // Each panel gets its own Matlab instance, used for refresh calls.
        fMatlab = new Matlab();
        // Leave a blank space on left
        setBorder(BorderFactory.createEmptyBorder(5, 4, 5, 0));
        // Set the Name
        String fullname = getClass().getName();
        int index = fullname.lastIndexOf('.');
        // Gives the panel its simple class name, e.g. "a.b.LinePropPanel" becomes "LinePropPanel".
        // With no dot, lastIndexOf is -1 and the full name is kept. createButton derives button
        // names from this value.
        setName(fullname.substring(index + 1, fullname.length()));
    }

    // Creates GridBagConstraints to be used when creating property labels
    protected static GridBagConstraints createLabelGBC() 
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(VERT_SPACE, HORIZ_SPACE, VERT_SPACE, HORIZ_SPACE);
        gbc.anchor = GridBagConstraints.WEST;
        // Labels take no extra width; spare horizontal space goes to controls built with
        // createControlGBC.
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        return gbc;
    }

    // Creates GridBagConstraints to be used when creating property controls
    protected static GridBagConstraints createControlGBC() 
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(VERT_SPACE, HORIZ_SPACE, VERT_SPACE, HORIZ_SPACE);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        // Controls absorb spare width and stretch to fill their cell.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        return gbc;
    }

    // Creates a GridBagConstraints object to use with an invisible "bottom" component -
    // that is, a component that is used to allow left-alignment of property panels that
    // have additional vertical space at their bottom.
    protected static GridBagConstraints createBottomSpacerGBC() 
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // RELATIVE places the spacer after the last row, and full weight in both directions takes
        // up leftover space so real rows stay packed at the top and left.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        return gbc;
    }
    
    // Creates a GridBagConstraints object to use with an invisible "right" component -
    // that is, a component that is used to allow top-alignment of property panels that
    // have additional space available to its right
    protected static GridBagConstraints createRightSpacerGBC() 
    {
        GridBagConstraints gbc = createBottomSpacerGBC();
        // Same spacer, moved to row 0 after the last column so it takes the leftover width
        // instead.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        return gbc;
    }

    // Creates a GridBagConstraints object to use with separators at the left hand side
    protected static GridBagConstraints createSeparatorGBC()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Only a top inset, so a separator marks a large gap above a new group and sits flush
        // left.
        gbc.insets = new Insets(LG_VERT_SPACE, 0, 0, 0);
        return gbc;
    }

    // Creates a GridBagConstraints object to use with buttons in the right hand side
    protected static GridBagConstraints createButtonGBC()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        // Spans every row so the button column sits beside the whole form, pinned to the top
        // right.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;  // Uniform width
        gbc.weightx = 0;
        gbc.weighty = 1;  // Put extra vertical space at the bottom

        gbc.insets = new Insets(0, 3, 0, 1);
        return gbc;
    }

    // Creates the "additional buttons panel", which holds the Inspector button
    // Button is assumed to be the first added button
    protected MJPanel createButtonPanel() {
        // The default has only the Inspector button.
        return createButtonPanel(false);
    }

    protected MJPanel createButtonPanel(boolean showRefreshButton)
    {
        fOptionsBtn = createButton(PropertyEditorResources.getBundle().getString("button.inspector"), "InspectorButton");
        
        // Keep the button from being realigned horizontally by a GridBagLayout.
        protectSizeFromGridBag(fOptionsBtn);
     
        fOptionsBtn.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.inspector"));
        fOptionsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Two-stage deferral: first off the current event, then until MATLAB is
                        // idle. fObjects is read when the inner run executes, so the inspector
                        // shows the selection current at that moment, not at the click.
                        Matlab.whenMatlabIdle(new Runnable() {
                            public void run() {
                                //Invoke the Object Browser for the given fObjects array
                                MLInspectorServices.inspectObjectArray(fObjects);
                            }
                        });
                    }
                });
            }
        });

        // Add refresh data button (not always present)
        fRefreshBtn = null;
        // The field is reset first, so calling this again without the refresh option drops any
        // earlier refresh button from the layout.
        if(showRefreshButton) {
            fRefreshBtn = createButton(PropertyEditorResources.getBundle().getString("button.refreshdata"), "RefreshButton");
            fRefreshBtn.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.refreshdata"));
            fRefreshBtn.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        // Set the pointer to wait state, will listen
                        // for completion to restore it again
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        // Ask plottoolfunc to refresh the data of the edited objects
                        fMatlab.feval("plottoolfunc", new Object[]{"doRefreshData", fObjects }, 0, fRefreshLsnr);
                    }
                });
        }
            
        // Each call builds a new ButtonPanel, so additional buttons added to a previous one are
        // not carried over.
        fOptionsBtnPanel = new ButtonPanel();
        // Runs only after both the buttons and the panel exist; the early return in doButtonLayout
        // relies on fOptionsBtn being set by this method.
        doButtonLayout();

        return fOptionsBtnPanel;
    }

    /**
     * (re)Lay out the bottom panel based on internal state and whether certain buttons should
     * appear or not. Modifies fOptionsBtnPanel. It assumes the buttons are already created.
     */
    protected void doButtonLayout() {
        // fOptionsBtn is null until createButtonPanel has run, and then fOptionsBtnPanel is null
        // too, so there is nothing to lay out yet.
        if (fOptionsBtn == null) {
            return;
        }
        // Clears only the inner button grid (see ButtonPanel.removeAll), so the grid stays in
        // place and can be refilled.
        fOptionsBtnPanel.removeAll();
        
        // With no PropertyEditor attached, both standard buttons are shown by default.
        if(fPropertyEditor == null || fPropertyEditor.isShowInspectorButton()) {
            fOptionsBtnPanel.add(fOptionsBtn);
        }
        if((fRefreshBtn != null) &&
           (fPropertyEditor == null || fPropertyEditor.isShowRefreshDataButton())) {
            fOptionsBtnPanel.add(fRefreshBtn);
        }

        // Layout additional buttons plugins added
        Vector<MJButton> abuttons = fOptionsBtnPanel.getAdditionalButtons();
        // Additional buttons are kept in their own list and re-added after the standard ones, so
        // the order is always inspector, refresh, then additions.
        for(MJButton abutton: abuttons) {
            fOptionsBtnPanel.add(abutton);
        }
        fOptionsBtnPanel.validate();
    }

    /**
     * See if the button should be shown or not and layout button bar.
     *
     * @param show - should we show the button or not
     */
    public void setShowInspectorButton(boolean show){
        doButtonLayout();
    }
    /**
     * See if the button should be shown or not and layout button bar.
     *
     * @param show - should we show the button or not
     */
    public void setShowRefreshDataButton(boolean show){
        doButtonLayout();
    }

    protected MJButton createButton(String text, String compName)
    {
        String pname = getName();
        MJButton pbtn = new MJButton(text); 
        pbtn.setDefaultCapable(false);
        // The panel name must contain "PropPanel", or indexOf returns -1 and substring throws. For
        // example a panel named "LinePropPanel" with compName "InspectorButton" yields
        // "LineInspectorButton".
        pbtn.setName(pname.substring(0, pname.indexOf("PropPanel"))+compName);
        // Narrow the horizontal margins on Windows
        Insets margin = pbtn.getMargin();
        if (PlatformInfo.isWindows()) {
            // On Windows each side margin is reduced by 3 from the look-and-feel default.
            margin = new Insets(margin.top, margin.left-3, margin.bottom, margin.right-3);
            pbtn.setMargin(margin);
        }
        return pbtn;
    }

    /**
     * add and removeAll are redirected to the inner grid, so callers that fill or clear this panel
     * touch only the buttons.
     */
    static class ButtonPanel extends MJPanel {
     
        MJPanel innerPanel;
        Vector<MJButton> fAdditionalButtons = new Vector<MJButton>();
        
        public ButtonPanel() {
            super();
            setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
            setLayout(new BorderLayout());
            // Create an inner 3x1 panel. This gives us 3 rows to lay out our 1-column
            // buttons.
            innerPanel = new MJPanel(new GridLayout(3, 1, 5, 5));
            // This two-argument add is not overridden, so the grid itself goes into this panel's
            // east slot, which keeps the buttons right-aligned at their preferred width. The grid
            // has 3 rows; with GridLayout a fourth button starts a second column.
            add(innerPanel, BorderLayout.EAST);
        }

        public Vector<MJButton> getAdditionalButtons() {
            return fAdditionalButtons;
        }
    
        /**
         * The button is recorded for later relayouts and also shown at once, without waiting for
         * doButtonLayout.
         */
        public void addAdditionalButton(MJButton button) {
            fAdditionalButtons.add(button);
            innerPanel.add(button);
        }

        public Component add(Component comp) {
            return innerPanel.add(comp);
        }
        public void removeAll() {
            innerPanel.removeAll();            
        }
    }

    /**
     * Add a addition button to the button panel that contains the common buttons.
     * The buttons are added vertically.
     *
     * @param button - component to be added.
     */
    public void addAdditionalButton(MJButton button){
        // Requires createButtonPanel to have been called first, since fOptionsBtnPanel is created
        // there.
        fOptionsBtnPanel.addAdditionalButton(button);
    }

    /**
     * Set by field initialization, so it exists before any refresh button can fire.
     */
    private MatlabListener fRefreshLsnr = new MatlabListener() {
            public void matlabEvent(MatlabEvent event) {
                // Restore the default cursor
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };

    /**
     * Call this method on any component that is to be added to a gridbag using
     * a fill that isn't horizontal in order to keep certain elements (and
     * especially buttons) from being re-aligned weirdly. It sets the minimum
     * size of the component to its preferred size.
     * 
     * @param comp
     *            the component to protect
     */
    public static void protectSizeFromGridBag(JComponent comp) {
        // Fixes the minimum at the preferred size of this moment; later changes to the preferred
        // size do not update it.
        comp.setMinimumSize(comp.getPreferredSize());
    }

    // Factory for creating the font control panels
    protected MJPanel createFontPanel(CellEditorListener listener, String colorPropName, String mapValKey)
    {
        // Two different version depending on matlab classes
        ComboControl fontControl = null;
  
        // Chooses between a full font combo and the family list built from system plus HG fonts.
        if (PropertyEditor.isHGUsingMATLABClasses ()) {
            // Font control will have a full list in a combobox
            fontControl = new FontComboControl("FontName", listener, mapValKey);
        } else {
            // Family combo control lists the system fonts plus the HG fonts
            fontControl = new FontFamilyControl("FontName", listener, mapValKey);
        }
        return createFontPanel(listener, colorPropName, mapValKey, fontControl);
    }

    // Factory for creating the font control panels - others specify their own control components.
    public static MJPanel createFontPanel(CellEditorListener listener, String colorPropName, String mapValKey, ComboControl fontControl, ComboControl weightControl, ComboControl angleControl)
    {
        // Following are always created the same way
        ComboControl sizec = new FontSizeControl("FontSize", listener, mapValKey);
        
        ColorControl colorc = null;
        // Without a color property name no color control is made, and the weight/angle pair moves
        // to column 0 in the layout below.
        if (colorPropName != null) {
            colorc = new ColorControl(colorPropName, listener, ColorPicker.NO_OPTIONS, 
                                      ColorPicker.TEXT_ICON, 
                                      (PropertyEditorResources.getBundle().getString("ColorControl.caption.textcolor")), 
                                      mapValKey);
        }
        sizec.setWidth(70);
        
        // Ensure none of these eat up any space they don't need on their own.
        // They must be aligned with other components in GridBagLayout; see javadoc.
        protectSizeFromGridBag(fontControl);
        protectSizeFromGridBag(sizec);
        protectSizeFromGridBag(weightControl);
        protectSizeFromGridBag(angleControl);
        
        // The weight  and angle controls are next to each other in one cell.
        MJPanel weightsPane = new MJPanel(new GridLayout(1,2,HORIZ_SPACE, VERT_SPACE));
        weightsPane.add(weightControl);	
        weightsPane.add(angleControl); 
        
        // create the panel to hold these
        // They should look like this:
        //   Row0 fntPop fntPop fntSiz
        //   Row1 fntCol fntWei fntWei
        MJPanel fontPanel = new MJPanel(new GridBagLayout());
        
        // Place and add the controls to the panel
        GridBagConstraints gbc = createControlGBC();
        
        // Font popup and weights pane span two cells
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        
        // Size and color controls take one cell and keep their own size
        GridBagConstraints gbc1 = createControlGBC();
        gbc1.gridwidth = 1;
        // NONE with zero weight keeps size and color at their own width, so only the two-cell
        // items grow.
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.weightx = 0.0;
        gbc1.gridy = 0;
        
        // font family is on the top left, size on the top right
        gbc.gridy = 0;
        gbc.gridx = 0;
        fontPanel.add(fontControl, gbc);
        
        gbc1.gridx = 2;
        fontPanel.add(sizec, gbc1);
        
        gbc1.gridy = 1;
        gbc.gridy = 1;
        
        // Font weight and angle are on the next row, after the font color
        // when it is present
        if (colorPropName != null) {
            // With color present, row 1 is color in column 0 and the weight/angle pair in columns
            // 1-2, under the font popup and size.
            gbc1.gridx = 0;
            fontPanel.add(colorc, gbc1);
		
            // Weights pane is in the next cell
            gbc.gridx = 1;
            fontPanel.add(weightsPane, gbc);
        }
        else {
            // Without color, the weight/angle pair fills columns 0-1, directly below the font
            // popup.
            gbc.gridx = 0;
            fontPanel.add(weightsPane, gbc);
        }
            
        return fontPanel;
    }

    // Factory for creating the font control panels - others specify their own control components.
    public static MJPanel createFontPanel(CellEditorListener listener, String colorPropName, String mapValKey, ComboControl fontControl)
    {
        
        if (PropertyEditor.isHGUsingMATLABClasses ()) {
            // Have have weights and slant combos that use categorical variable
            // to allow for the list of values to change
            return createMCOSFontPanel(listener, colorPropName, mapValKey, fontControl);
        } else {
            // Non-MCOS based fonts that use static list of attributes
            return createNonMCOSFontPanel(listener, colorPropName, mapValKey, fontControl);
        }
    }

    // Factory for creating the MCOS font control panels for MCOS
    public static MJPanel createMCOSFontPanel(CellEditorListener listener, String colorPropName, String mapValKey,
                                          ComboControl fontControl)
    {
        ComboControl weightControl = new CategoricalVariableComboControl("FontWeight", listener, mapValKey);
        ComboControl angleControl = new CategoricalVariableComboControl("FontAngle", listener, mapValKey);

        return createFontPanel(listener, colorPropName, mapValKey, fontControl, weightControl, angleControl); 
    }

    // Factory for creating the font control panels for non-MCOS with its font weight and slant controls
    public static MJPanel createNonMCOSFontPanel(CellEditorListener listener, String colorPropName, String mapValKey,
                                          ComboControl fontControl)
    {
        ComboControl weightControl = new FontWeightControl("FontWeight", listener, mapValKey);
        ComboControl angleControl = new FontAngleControl("FontAngle", listener, mapValKey);

        return createFontPanel(listener, colorPropName, mapValKey, fontControl, weightControl, angleControl); 
    }

    // Predefined combo box control objects for handling enumerated properties

    public static class SizeControl extends ComboControl {
        public SizeControl(String propertyName, CellEditorListener l, String mapVal) {
            this(propertyName, l, mapVal, new EnumPair[] {
                       new EnumPair("0.5", 0.5),
                           new EnumPair("1.0", 1.0),
                           new EnumPair("2.0", 2.0),
                           new EnumPair("3.0", 3.0),
                           new EnumPair("4.0", 4.0),
                           new EnumPair("6.0", 6.0),
                           new EnumPair("8.0", 8.0),
                           new EnumPair("10.0", 10.0),
                           new EnumPair("15.0", 15.0),
                           new EnumPair("20.0", 20.0),
                           new EnumPair("25.0", 25.0),
                           new EnumPair("30.0", 30.0)});
        }
        public SizeControl(String propertyName, CellEditorListener l, String mapVal, EnumPair[] pts) {
            super(propertyName, l, pts, mapVal);
            // The size must be present, non-negative and not NaN. The field is editable, so values
            // outside the presets can be typed.
            setCanBeEmpty(false);
            setCanBeNegative(false);
            setCanBeNAN(false);
            setEditable(true);
            // Twelve rows match the twelve preset sizes, so the whole list shows without
            // scrolling.
            setMaximumRowCount(12);
            setWidth(PlatformInfo.isMacintosh() ? 80 : 70);
        }

        /**
         * This is a NUMBER TEXT BOX control and therefore we needed to override the
         * setDisplayedValue() so it can handle HGDouble to Double mapping.
         * @param dispVal The object to be displayed.
         */
        public void setDisplayedValue(Object dispVal)
        {
            // HGDouble is unwrapped to a plain Double so the combo shows an ordinary number.
            if (dispVal instanceof HGDouble) {
                super.setDisplayedValue(new Double(((HGDouble)dispVal).getValue()));
            } else {
                super.setDisplayedValue(dispVal);
            }
        }

        /**
         * Returns the selected item
         *
         * @return   the selected item, or null if it is empty, not a number or not positive
         *
         * Override to return an HGDouble is the property type is HGDouble.
         * Otherwise pass along to superclass method which produces a Double.
         */
        public Object getDisplayedValue()
        {
            // For HGDouble properties the text is checked in this order: empty, NaN, unparseable,
            // not positive. Each failure reports through errorAndCleanup and returns null. For
            // example "0" and "-0" fail with the negative message, "abc" with the parse message,
            // and "2.5" yields HGDouble(2.5).
            if (getPropertyType() == HGDouble.class) {
                String selected = (String) fCombo.getSelectedItem();
                if (selected.isEmpty()) {
                    errorAndCleanup(selected, "PropertyControl.error.empty");    
                    return null;
                }
                // Double.valueOf accepts "NaN", and NaN <= 0 is false, so without this check a NaN
                // would get past the positivity test below and be returned as an HGDouble.
                if (selected.equalsIgnoreCase("nan")) {
                    errorAndCleanup(selected, "PropertyControl.error.parse");    
                    return null;
                }
                double value;
                try {
                    value = Double.valueOf(selected);
                } catch (NumberFormatException nfe) {
                    errorAndCleanup(selected, "PropertyControl.error.parse");    
                    return null;
                }
                
                if (value <= 0) {
                    errorAndCleanup(selected,"PropertyControl.error.negative");
                    return null;
                }
                return new HGDouble(value);
            }
            return super.getDisplayedValue();
        }
        

    }
    
    public static class LineStyleControl extends ComboControl {
        public LineStyleControl(String propertyName, CellEditorListener l, String mapVal) {
            // The fifth entry, no line, has no icon (null in the icon array).
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("linestyle.solid"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("linestyle.dashed"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("linestyle.dotted"), 2),
                    new EnumPair(PropertyEditorResources.getBundle().getString("linestyle.dashdot"), 3),
                    new EnumPair(PropertyEditorResources.getBundle().getString("linestyle.noline"), 4)},
                    new String[] {"linestyle-solid.gif",
                                  "linestyle-dash.gif",
                                  "linestyle-dot.gif",
                                  "linestyle-dashdot.gif", null}, 
                  mapVal);
            setWidth(PlatformInfo.isMacintosh() ? 80 : 70);        
        }
    }

    /**
     * For now, this control is set to be NON EDITABLE.
     */
    public static class MarkerStyleControl extends ComboControl {
        public MarkerStyleControl(String propertyName, CellEditorListener l, String mapVal) {
            // The stored values do not follow list order. The icon array is matched by position,
            // e.g. the second entry, circle, uses marker-circle.gif, and "none" has no icon.
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.none"), 13),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.circle"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.square"), 5),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.x"), 4),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.point"), 3),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.plus"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.asterisk"), 2),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.diamond"), 6),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.triangle"), 7),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.pyramid"), 8),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.left"), 10),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.right"), 9),
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.ptstar5"), 11), 
                    new EnumPair(PropertyEditorResources.getBundle().getString("marker.ptstar6"), 12)},
                    new String[] {null, "marker-circle.gif",
                                        "marker-square.gif",
                                        "marker-x.gif",
                                        "marker-point.gif",
                                        "marker-plus.gif",
                                        "marker-asterisk.gif",
                                        "marker-diamond.gif",
                                        "marker-triangle.gif", 
                                        "marker-pyramid.gif",
                                        "marker-left.gif",
                                        "marker-right.gif",
                                        "marker-pentoid.gif",
                                        "marker-hexoid.gif"},
                    mapVal);
            setEditable(false);
            // Fourteen rows show every marker entry at once.
            setMaximumRowCount(14);
            setWidth(PlatformInfo.isMacintosh() ? 80 : 70);        
        }
    }

    public static class ArrowheadControl extends ComboControl {
        public ArrowheadControl(String propertyName, CellEditorListener l, String mapVal) {
            // Values are not in list order. The sixteen entries match the sixteen visible rows set
            // below.
            super(propertyName, l, new EnumPair[] {
                new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.none"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.plain"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.vback1"), 3),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.vback2"), 4),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.vback3"), 5),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.cback1"), 6),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.cback2"), 7),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.cback3"), 8),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.diamond"), 11),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.star4"), 9),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.rectangle"), 10),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.ellipse"), 2),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.rose"), 12),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.hypocycloid"), 13),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.astroid"), 14),
                    new EnumPair(PropertyEditorResources.getBundle().getString("arrowhead.deltoid"), 15)},
                    mapVal);
            setEditable(false);
            setMaximumRowCount(16);
        }
    }


    public static class AlphaControl extends SliderControl {
        public AlphaControl(String propertyName, CellEditorListener l, String mapVal) {
            // The slider runs 0..100 and the multiplier scales it to 0.0..1.0, e.g. 50 becomes
            // 0.5.
            super(propertyName, l, 0, 100, mapVal);
            setMultiplier(0.01f);
        }
    }

    public static class FontFamilyControl extends ComboControl {
        // Available fonts, built once and shared by all instances
        protected static volatile String availableFonts[] = null;
    
        // HG font names added to the available fonts on platforms other than Mac
        // when they are not already in the system font list.
        protected static String[] hgFonts = { 
            "AvantGarde",
                "Bookman",
                "Courier",
                "Helvetica",
                "Helvetica-Narrow",
                "MS Sans Serif",
                "New Century Schoolbook",
                "Palatino",
                "Symbol",
                "Times",
                "ZapfChancery",
                "ZapfDingbats"
                };

        public FontFamilyControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, mapVal);
            setEditable(false);
            
            //set font names from system dynamically.
            synchronized(this){
                // The first construction that finds the list empty builds it. Later instances
                // reuse the shared array through the volatile field.
                if (availableFonts == null){
                    List fontNames = FontUtils.getFontNames();
                    Vector ffonts = new Vector(fontNames);
                    
                    // On platforms other than Mac, add the HG fonts missing
                    // from the system font list
                    if (!PlatformInfo.isMacintosh()) {
                        for (String f: hgFonts) {
                            // Names already reported by the system are not added again, so no font
                            // appears twice.
                            if (!ffonts.contains(f))
                                ffonts.add(f);
                        }
                    }

                    availableFonts = new String[ffonts.size()];
                    ffonts.copyInto(availableFonts);
                    // Sorted after merging, so HG names fall among the system names
                    // alphabetically.
                    Arrays.sort(availableFonts);
                }
            }
            // The same array serves as both labels and values, so the stored property is the font
            // name itself.
            setOptions(availableFonts, availableFonts);
        }
    }

    public static class FontWeightControl extends ComboControl {
        public FontWeightControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.light"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.normal"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.demi"), 2),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.bold"), 3)}, mapVal);
            setEditable(false);
            // Visible rows equal the number of entries, so the list never scrolls; the same holds
            // for the angle, units and interpreter controls.
            setMaximumRowCount(4);
        }
    }

    public static class FontAngleControl extends ComboControl {
        public FontAngleControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.normal"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.italic"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.oblique"), 2)}, mapVal);
            setEditable(false);
            setMaximumRowCount(3);
        }
    }

    public static class FontUnitsControl extends ComboControl {
        public FontUnitsControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.inches"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.centimeters"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.normalized"), 2),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.points"), 3),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.pixels"), 4)}, mapVal);
            setEditable(false);
            setMaximumRowCount(5);
        }
    }


    public static class FontSizeControl extends SizeControl {
        public FontSizeControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, mapVal, new EnumPair[] {
                    new EnumPair("5.0", 5.0),
                           new EnumPair("6.0", 6.0),
                           new EnumPair("7.0", 7.0),
                           new EnumPair("8.0", 8.0),
                           new EnumPair("9.0", 9.0),
                           new EnumPair("10.0", 10.0),
                           new EnumPair("11.0", 11.0),
                           new EnumPair("12.0", 12.0),
                           new EnumPair("14.0", 14.0),
                           new EnumPair("16.0", 16.0),
                           new EnumPair("20.0", 20.0),
                           new EnumPair("24.0", 24.0),
                           new EnumPair("30.0", 30.0)
                    });
            // Thirteen rows match the thirteen preset font sizes.
            setMaximumRowCount(13);
            // Fixed at 70 on every platform, replacing the Macintosh width set by SizeControl; the
            // HGDouble validation is inherited.
            setWidth(70);
        }
    }

    public static class InterpreterControl extends ComboControl {
        public InterpreterControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, new EnumPair[] {
                new EnumPair(PropertyEditorResources.getBundle().getString("value.tex"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.latex"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.none"), 2)}, mapVal);
            setEditable(false);
            setMaximumRowCount(3);
        }
    }


    public static class AlignmentControl extends RadioControl {
        public AlignmentControl(String propertyName, CellEditorListener l, String mapVal) {
            super(propertyName, l, new EnumPair[] {
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.left"), 0),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.center"), 1),
                    new EnumPair(PropertyEditorResources.getBundle().getString("value.right"), 2)},
                    new String[] {"align-left.gif",
                                  "align-center.gif",
                                  "align-right.gif"}, 0, mapVal);
            // Minimum size equals preferred size so a GridBagLayout cannot squeeze the radio
            // buttons.
            setMinimumSize(new Dimension(getPreferredSize().width, getPreferredSize().height));
        }
    }

 
}
