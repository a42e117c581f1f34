/*
 * Builds the property editor panel for axes objects: a left grid with the title text, background
 * and axis colors, X/Y/Z grid toggles and the box control, beside a tabbed pane holding one
 * scrollable tab per axis plus a font tab. setObject passes the selection to this panel and to
 * every sub-panel in fSubPanels. When MATLAB is available, it then queues a task for MATLAB idle
 * time that asks MATLAB for each axes' Title and X/Y/Z label text handles and hands those to the
 * text sub-panels. Many controls change their type or their true/false values on
 * PropertyEditor.isHGUsingMATLABClasses(). The Z tab and Z grid toggle can be hidden and restored,
 * which relies on the Z panel sitting at index 2 of both fSubPanels and the tabbed pane.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.jmi.Matlab;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTabbedPane;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.BooleanControl;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ColorControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.FontComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.LimitsControl;
import com.mathworks.page.plottool.propertyeditor.controls.PropertyControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;
import com.mathworks.util.PlatformInfo;
import com.mathworks.widgets.FormPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

public class AxesPropPanel extends PropertyPanel
{
	/**
	 * Holds the X, Y and Z axis panels followed by the font panel, in that order;
	 * setShowZAxisControls reads index 2 as the Z panel, and setObject forwards the selection to
	 * every entry.
	 */
	protected final Vector fSubPanels        = new Vector();
	/**
	 * Receives the axes' Title text objects from doTextSubPanelSetup rather than the axes
	 * themselves, so the title control edits the text objects directly.
	 */
	protected final TextObjectPanel    fTitleSubPanel;
	/**
	 * One dialog shared by all three axis panels; each ticks button loads it with that panel's
	 * objects and its own axis letter before launching it.
	 */
	protected final TicksDialog        ticksDlg = new TicksDialog();
	protected final MJTabbedPane fTabbedPane;
	/**
	 * Kept so setShowZAxisControls can hide the Z grid toggle together with the Z tab.
	 */
	protected final BooleanControl fZGridCtrl;

    // Used to build the names of the axes property panels.
    private final String OBJ_NAME = "Axes";

    // Lets the layout shrink the component vertically down to nothing.
    public static void zeroMinHeight(JComponent c)
    {
	// Only the height is cleared; the minimum width is written back unchanged.
	Dimension d = c.getMinimumSize();
	d.height = 0;
	c.setMinimumSize(d);
    }

	/**
	 * Places the grid panel at column 0 with horizontal weight 0.3 and the tabbed pane at column 1
	 * with weight 0.7 spanning two rows, so the tabs take most of the extra width.
	 */
	public AxesPropPanel()
	{
        setLayout(new GridBagLayout());

		fTitleSubPanel = new TextObjectPanel();
        // The listener is fTitleSubPanel, not this panel, so edits to the String property are
        // applied to the Title text objects supplied later by doTextSubPanelSetup.
        TextControl titleControl = new TextControl("String",
                                                   fTitleSubPanel,
                                                   true,
                                                   "Axes.Title");
        titleControl.setToolTipText("Title");
        titleControl.setWidth(90);

        // Make sure the scrollbar is not attached
        // to the text pane.  Add the text to the JScrollPane instead.
        JScrollPane titlePane = new JScrollPane(titleControl.fText);
        // Only the scroll pane wrapping the text field is added to the sub-panel; titleControl
        // itself is never added to any container here.
        fTitleSubPanel.add(titlePane);

        // Add a minimum size to the fTitleSubPanel to override
        // gridbag constraints
        fTitleSubPanel.setMinimumSize(new Dimension(20,titleControl.getPreferredSize().height));

        ColorControl colorControl = new ColorControl("Color", this, ColorPicker.NO_OPTIONS, ColorPicker.FILL_ICON, PropertyEditorResources.getBundle().getString("ColorControl.caption.background"),
        "Axes");

        // Edits XColor, YColor and ZColor together as one color.
        AxesColorControl axisColorControl = new AxesColorControl("AxisColor", this, "Axes");

        PropertyControl boxControl;
        // With MATLAB classes, Box is a combo box sized by the prototype value "back"; otherwise
        // it is a checkbox that writes 1 when checked and 0 when unchecked.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            boxControl = new CategoricalVariableComboControl("Box",
                                                             this,
                                                             "Axes");
            ((CategoricalVariableComboControl)boxControl).setPrototypeDisplayValue("back");
        } else {
            boxControl = new BooleanControl("Box",
                                            this,
                                            PropertyEditorResources.getBundle().getString("label.box"),
                                            "Axes");
            ((BooleanControl)boxControl).setTrueValue(1);
            ((BooleanControl)boxControl).setFalseValue(0);
        }

        BooleanControl xGridControl = new BooleanControl("XGrid", this, PropertyEditorResources.getBundle().getString("axis.X"), "Axes");
        BooleanControl yGridControl = new BooleanControl("YGrid", this, PropertyEditorResources.getBundle().getString("axis.Y"), "Axes");
        BooleanControl zGridControl = new BooleanControl("ZGrid", this, PropertyEditorResources.getBundle().getString("axis.Z"), "Axes");

        // The grid toggles write Boolean true/false with MATLAB classes and the integers 1/0
        // otherwise.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            zGridControl.setTrueValue(true);
            zGridControl.setFalseValue(false);

            yGridControl.setTrueValue(true);
            yGridControl.setFalseValue(false);

            xGridControl.setTrueValue(true);
            xGridControl.setFalseValue(false);
        } else {
            zGridControl.setTrueValue(1);
            zGridControl.setFalseValue(0);

            yGridControl.setTrueValue(1);
            yGridControl.setFalseValue(0);

            xGridControl.setTrueValue(1);
            xGridControl.setFalseValue(0);
        }

		fZGridCtrl = zGridControl;

        fTabbedPane = new MJTabbedPane();
        fTabbedPane.setName("AxesTabs");

        // Set up the axis panels
        AxisPanel xAxisPanel = new AxisPanel("X");
        AxisPanel yAxisPanel = new AxisPanel("Y");
        AxisPanel zAxisPanel = new AxisPanel("Z");
        FontPanel fontPanel = new FontPanel();

        // Insertion order sets the indexes: X is 0, Y is 1, Z is 2 and the font panel is 3,
        // matching the order the tabs are added below.
        fSubPanels.addElement(xAxisPanel);
	    fSubPanels.addElement(yAxisPanel);
	    fSubPanels.addElement(zAxisPanel);
		fSubPanels.addElement(fontPanel);

		// Set up the scroll panes
        MJScrollPane xScrollPane = new MJScrollPane(xAxisPanel);
        xScrollPane.setVerticalScrollBarPolicy(MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        xScrollPane.setHorizontalScrollBarPolicy(MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MJScrollPane yScrollPane = new MJScrollPane(yAxisPanel);
        yScrollPane.setVerticalScrollBarPolicy(MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        yScrollPane.setHorizontalScrollBarPolicy(MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MJScrollPane zScrollPane = new MJScrollPane(zAxisPanel);
        zScrollPane.setVerticalScrollBarPolicy(MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        zScrollPane.setHorizontalScrollBarPolicy(MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Each axis tab title comes from formatting the label.axis pattern with the localized axis
		// letter as its argument.
		fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), PropertyEditorResources.getBundle().getString("axis.X")),
                           xScrollPane);
		fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), PropertyEditorResources.getBundle().getString("axis.Y")),
                           yScrollPane);
		fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), PropertyEditorResources.getBundle().getString("axis.Z")),
                           zScrollPane);
		// The font tab is added directly, without a scroll pane.
		fTabbedPane.addTab(PropertyEditorResources.getBundle().getString("tab.font"), fontPanel);

        AxesPropPanel.protectSizeFromGridBag(colorControl);
        AxesPropPanel.protectSizeFromGridBag(axisColorControl);
        AxesPropPanel.protectSizeFromGridBag(boxControl);
        AxesPropPanel.protectSizeFromGridBag(xGridControl);
        AxesPropPanel.protectSizeFromGridBag(yGridControl);
        AxesPropPanel.protectSizeFromGridBag(zGridControl);

        // Set up the grid panel
        final GridBagConstraints labelConstraints = PropertyPanel.createLabelGBC();
        final GridBagConstraints controlConstraints = PropertyPanel.createControlGBC();
		MJPanel gridPanel = new MJPanel(new GridBagLayout());
        int currentRow = 0;

        // Title control
        controlConstraints.gridy = currentRow;
        labelConstraints.gridy = currentRow;
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        controlConstraints.anchor = GridBagConstraints.NORTHWEST;
        controlConstraints.fill = GridBagConstraints.BOTH;
        controlConstraints.weightx = 1.0;
        // The title row is the only row given weight, so it absorbs all extra space in the grid
        // panel.
        controlConstraints.weighty = 1.0;

        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.title")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(fTitleSubPanel, controlConstraints);

        currentRow++;
        controlConstraints.gridy = currentRow;
        labelConstraints.gridy = currentRow;

        // Color controls
        labelConstraints.anchor = GridBagConstraints.WEST;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0.0;
        controlConstraints.weighty = 0.0;

        // One row of two cells with a 5-pixel horizontal gap between the background and axis color
        // controls.
        MJPanel colorsPanel = new MJPanel(new GridLayout(1, 2, 5, 0));
        colorsPanel.add(colorControl);
        colorsPanel.add(axisColorControl);

        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.colors")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(colorsPanel, controlConstraints);

        currentRow++;
        controlConstraints.gridy = currentRow;
        labelConstraints.gridy = currentRow;

        // Grid controls
        MJPanel gridControlsPanel = new MJPanel(new GridLayout(1, 3, 0, 0));

		gridControlsPanel.add(xGridControl);
		gridControlsPanel.add(yGridControl);
		gridControlsPanel.add(zGridControl);

        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.grid")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(gridControlsPanel, controlConstraints);

        currentRow++;
        controlConstraints.gridy = currentRow;
        labelConstraints.gridy = currentRow;

        // Box control
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            labelConstraints.gridx = 0;
            gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.box")), labelConstraints);
        }
        controlConstraints.gridx = 1;
        gridPanel.add(boxControl, controlConstraints);

        // Fresh constraints with zero insets place the grid panel at the top-left cell of this
        // panel.
        GridBagConstraints leftConstraints = new GridBagConstraints();
        leftConstraints.insets = new Insets(0,0,0,0);
        leftConstraints.gridx = 0;
        leftConstraints.gridy = 0;
        leftConstraints.fill = GridBagConstraints.BOTH;
        leftConstraints.weightx = 0.3;
        leftConstraints.weighty = 1.0;

        add(gridPanel, leftConstraints);

		GridBagConstraints tabsConstraints = new GridBagConstraints();
        // On Macintosh no gap is left between the grid panel and the tabs; elsewhere a 5-pixel
        // left inset separates them.
        if(PlatformInfo.isMacintosh()) {
            tabsConstraints.insets = new Insets(0,0,0,0);
        } else {
            tabsConstraints.insets = new Insets(0,5,0,0);
        }
        tabsConstraints.gridx = 1;
        tabsConstraints.gridy = 0;
        tabsConstraints.fill = GridBagConstraints.BOTH;
		tabsConstraints.weightx = 0.7;
		tabsConstraints.gridheight = 2;
		add(fTabbedPane, tabsConstraints);

		// The button panel goes in column 5, to the right of the tabs.
		GridBagConstraints buttonConstraints = PropertyPanel.createButtonGBC();
		buttonConstraints.gridx = 5;
		add(createButtonPanel(), buttonConstraints);
    }

    /**
     * Calls must alternate with the current tab state: true always inserts a tab at index 2, and
     * false always removes whatever tab is at index 2.
     */
    public void setShowZAxisControls(boolean showIt)
    {
        if (showIt)
        {
            // The component to reinsert is the scroll pane that encloses the Z axis panel, found
            // by walking up from fSubPanels entry 2.
            fTabbedPane.insertTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), PropertyEditorResources.getBundle().getString("axis.Z")),
                                  null, SwingUtilities.getAncestorOfClass(JScrollPane.class, (Component)fSubPanels.get(2)), null, 2);
        }
        else
        {
            fTabbedPane.removeTabAt(2);
        }
        fZGridCtrl.setVisible(showIt);
    }

    /**
     * A one-cell grid layout makes its single child fill the whole panel, and the border is
     * removed.
     */
    class TextObjectPanel extends PropertyPanel {
        public TextObjectPanel() {
            super();
            setLayout(new GridLayout(1, 1));
            setBorder(null);
        }
    }

    /**
     * Sets the new object as the object for this panel
     */
    public void setObject(Object newObj)
	{
		// The superclass handles the panel's own controls, and the loop then pushes the same
		// selection to each axis panel and the font panel.
		super.setObject(newObj);
		for(int i=0;i<fSubPanels.size(); i++)
			((PropertyPanel)fSubPanels.get(i)).setObject(newObj);

        // Only do the text object setting if we have a live MATLAB connection, and
        // schedule when MATLAB is idle.
        if (Matlab.isMatlabAvailable()) {
            // The task reads fObjects when it runs, so it uses the selection current at MATLAB
            // idle time; without MATLAB, the text sub-panels keep their previous objects.
            Matlab.whenMatlabIdle(doTextSubPanelSetup);
        }
    }

    /*
     * The TextObjectPanels contain the editable string controls for the
     * Title and <Axis>Label properties.  Only the Axes are passed in, so a call
     * to MATLAB is needed to turn each Axes into its Text objects.
     */
    private Runnable doTextSubPanelSetup = new Runnable() {
        // With no selection, the title panel and every axis label panel are cleared; otherwise
        // their text objects are gathered per axes and distributed.
        public void run() {

            if (fObjects == null)
            {
                // No axes.
                fTitleSubPanel.setObject(null);

                // Notify the all axes panels (x, y, and z) of our new selection
                for (int i = 0; i < fSubPanels.size(); i++)
                {
                    PropertyPanel pp = (PropertyPanel)fSubPanels.get(i);
                    if (pp instanceof AxisPanel)
                    {
                        ((AxisPanel)pp).fLabelSubPanel.setObject(null);
                    }
                }
            }
            else
            {
                // Axes selected.
                Vector titles =  new Vector();
                Vector xLabels = new Vector();
                Vector yLabels = new Vector();
                Vector zLabels = new Vector();

                // Only objects whose Java class name starts with "axes" or
                // "matlab_graphics_axis_Axes" contribute; any other object is skipped.
                for (int i = 0; i < fObjects.length; i++)
                {
                    String objClassName = fObjects[i].getClass().getName();
                    if (objClassName.startsWith("axes") ||
                        objClassName.startsWith("matlab_graphics_axis_Axes"))
                    {
                        // The four lookups share one try, so a failure part way leaves the vectors
                        // with different lengths: if Title succeeds and XLabel throws, titles
                        // gains an entry while the X, Y and Z label vectors do not.
                        try
                        {
                            // get() the Title and [XYZ]Label properties of each object
                            // and resolve them to their text objects.
                            titles.add(getTextObjectFromAxes("Title", fObjects[i]));
                            xLabels.add(getTextObjectFromAxes("XLabel", fObjects[i]));
                            yLabels.add(getTextObjectFromAxes("YLabel", fObjects[i]));
                            zLabels.add(getTextObjectFromAxes("ZLabel", fObjects[i]));
                        }
                        catch (Exception e)
                        {
                            ErrorHandler.showJavaException("AxesPropPanel.doTextSubPanelSetup", e);
                        }
                    }
                }

                // Notify the title control of its new text objects
                fTitleSubPanel.setObject(titles.toArray());

                // Notify the all axes panels (x, y, and z) of our new selection
                for (int i = 0; i < fSubPanels.size(); i++)
                {
                    PropertyPanel pp = (PropertyPanel)fSubPanels.get(i);
                    if (pp instanceof AxisPanel)
                    {
                        AxisPanel ap = (AxisPanel)pp;
                        String axisName = ap.getAxis();

                        // Each axis panel receives only the label objects for its own axis letter.
                        if (axisName.equals("X"))
                        {
                            ap.fLabelSubPanel.setObject(xLabels.toArray());
                        }
                        else if (axisName.equals("Y"))
                        {
                            ap.fLabelSubPanel.setObject(yLabels.toArray());
                        }
                        else if (axisName.equals("Z"))
                        {
                            ap.fLabelSubPanel.setObject(zLabels.toArray());
                        }
                    }
                }
            }
        }
    };

    // Returns the first handle of the given text property of the axes, or null if there is none.
    private Object getTextObjectFromAxes(String propName, Object axes) throws Exception
    {
        // Returns null when the handle lookup does not yield an Object array or yields an empty
        // one.
        Object textObject = null;
        // Both MATLAB calls pass one argument array and ask for one output; the first fetches the
        // property value and the second converts it to handles.
        Object propValue = Matlab.mtFeval("get", new Object[] {axes, propName}, 1);
        Object handles = Matlab.mtFeval("javaGetHandles", new Object[] {propValue}, 1);
        if (handles instanceof Object[])
        {
            Object[] handleArray = (Object[])handles;
            if (handleArray.length > 0)
            {
                textObject = handleArray[0];
            }
        }
        return textObject;
    }

    /**
     * Lays out the grid up to three times so the first row ends up with the taller of two
     * weightings: once with only the top component taking vertical weight, and once with every
     * other component taking it. For example, if the first pass gives row 0 a height of 60 pixels
     * and the second gives 40, a third pass restores the first weighting. fTopComponent must be
     * set before any layout runs, because applyConstraintWeights uses it on every pass.
     */
    private class AxesGridBagLayout extends GridBagLayout
    {
        // Failsafe algorithm.  must figure out what changes are needed for the first row, then apply them.
        public void arrangeGrid(Container container)
        {
            // figure out the size of the first row

            applyConstraintWeights(container, 1.0, 0);
            super.arrangeGrid(container);
            // getLayoutDimensions()[1] holds the row heights from the last arrangeGrid, so index 0
            // is the first row's height after the pass just run.
            int prefHeight = getFirstRowHeight();

            applyConstraintWeights(container, 0, 1.0);
            super.arrangeGrid(container);

            // if the latter pass is smaller, use the former pass.
            if (getFirstRowHeight() < prefHeight)
            {
                applyConstraintWeights(container, 1.0, 0);
                super.arrangeGrid(container);
            }
        }

        /**
         * Set by AxisPanel to its label text panel, the component whose row this layout protects.
         */
        public Component fTopComponent;

        private int getFirstRowHeight()
        {
            return getLayoutDimensions()[1][0];
        }

        private GridBagConstraints[] getAllConstraints(Container container)
        {
            Component[] components = container.getComponents();
            GridBagConstraints[] constraints = new GridBagConstraints[components.length];
            for (int i = 0; i < components.length; i++)
            {
                // GridBagLayout.getConstraints returns a copy, so changes to these objects take
                // effect only after they are written back with setConstraints.
                constraints[i] = getConstraints(components[i]);
            }

            return constraints;
        }

        private void applyConstraintWeights(Container container, double top, double other)
        {
            Component[] components = container.getComponents();
            GridBagConstraints[] constraints = getAllConstraints(container);

            for (int i = 0; i < constraints.length; i++)
            {
                // Every component, including the top one, first gets the other weight; the top
                // component is then overridden below.
                constraints[i].weighty = other;
                setConstraints(components[i], constraints[i]);
            }

            // The top component's minimum size is reset to 20 by 30 pixels on every pass.
            fTopComponent.setMinimumSize(new Dimension(20, 30));

            GridBagConstraints topConstraint = getConstraints(fTopComponent);
            topConstraint.weighty = top;
            setConstraints(fTopComponent, topConstraint);
        }
    }

	/**
	 * Lays out one axis in four rows: the label text area with the ticks button, the limits with
	 * the auto-mode toggle, the scale combo, and the reverse-direction toggle.
	 */
	class AxisPanel extends PropertyPanel
	{
        protected TextObjectPanel fLabelSubPanel;
	    private String fAxis;
		public AxisPanel(String axis)
		{
			fAxis = axis;
            final AxesGridBagLayout layout = new AxesGridBagLayout();
			this.setLayout(layout);

            // set the name of the axes properties panel
            this.setName(OBJ_NAME + fAxis + "AxisPanel");

			String axisStr = PropertyEditorResources.getBundle().getString("axis." + axis);
			// Property names are built from the axis letter, so "X" gives XLabel, XLim, XLimMode,
			// XScale and XDir.
			String labelStr = axis + "Label";
            fLabelSubPanel = new TextObjectPanel();
            fLabelSubPanel.setName(axis + "Panel");

            TextControl labelControl = new TextControl("String",
                                                       fLabelSubPanel,
                                                       true,
                                                       "Axes." + labelStr);
            // The label text area shows three rows.
            labelControl.setRows(3);
            labelControl.setToolTipText(labelStr);
            fLabelSubPanel.add(labelControl);

			String limStr = axis + "Lim";
			LimitsControl limCtrl = new LimitsControl(limStr, this, "Axes");

			String limModeStr = limStr + "Mode";
			BooleanControl limModeCtrl = new BooleanControl(limModeStr, this, PropertyEditorResources.getBundle().getString("label.auto"), "Axes");
            if (PropertyEditor.isHGUsingMATLABClasses()) {
                // In the MATLAB-classes mode the auto checkbox writes 0 when checked and 1 when
                // unchecked; otherwise it writes 1 when checked and 0 when unchecked.
                limModeCtrl.setTrueValue(new Integer(0));
                limModeCtrl.setFalseValue(new Integer(1));
            } else {
                limModeCtrl.setTrueValue(new Integer(1));
                limModeCtrl.setFalseValue(new Integer(0));
            }

			String scaleStr = axis + "Scale";
			// The scale combo maps the linear entry to 0 and the log entry to 1.
			ComboControl scaleCtrl = new ComboControl(scaleStr, this, new EnumPair[] {new EnumPair(PropertyEditorResources.getBundle().getString("value.linear"), 0),
                                                                                   new EnumPair(PropertyEditorResources.getBundle().getString("value.log"), 1)},  "Axes");

			String dirStr = axis + "Dir";
			BooleanControl dirCtrl = new BooleanControl(dirStr, this, PropertyEditorResources.getBundle().getString("label.reverse"), "Axes");
			// The reverse checkbox writes 1 when checked and 0 when unchecked.
			dirCtrl.setFalseValue(new Integer(0));
			dirCtrl.setTrueValue(new Integer(1));

            MJButton tickButton = new MJButton(PropertyEditorResources.getBundle().getString("button.ticks"));
            tickButton.setName("Axes." + axis + "Ticks");
            tickButton.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.ticks"));
            tickButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The dialog is loaded with this axis panel's current objects at click time,
                    // then launched for this panel's axis letter.
                    ticksDlg.setObjects(fObjects);
                    ticksDlg.launch(fAxis);
                }
            });

            // Narrow the ticks button margins depending on the platform.
            Insets in = tickButton.getMargin();
            if (PlatformInfo.isWindows()) {
                // On Windows the left and right margins shrink by 10 pixels each, on Macintosh by
                // 14, and other platforms keep the default margin.
                tickButton.setMargin(new Insets(in.top, in.left - 10, in.bottom, in.right - 10));
            }
            else if (PlatformInfo.isMacintosh()) {
                tickButton.setMargin(new Insets(in.top, in.left - 14, in.bottom, in.right - 14));
            }

            // The limits and scale controls share one width: the limits control's preferred width
            // minus 10, so a preferred width of 120 gives both 110.
            int limWidth = limCtrl.getPreferredSize().width - 10;
			// The label control's width is set small; its row's BOTH fill supplies the actual
			// width.
			labelControl.setWidth(10);
			limCtrl.setWidth(limWidth);
			scaleCtrl.setWidth(limWidth);

            this.setBorder(BorderFactory.createEmptyBorder(6,6,4,0));

            final GridBagConstraints labelConstraints = PropertyPanel.createLabelGBC();
            final GridBagConstraints controlConstraints = PropertyPanel.createControlGBC();

            labelConstraints.insets = new Insets(0,0,0,0);
            // Controls get VERT_SPACE above and below, 4 pixels on the left and 3 on the right.
            controlConstraints.insets = new Insets(VERT_SPACE, 4,
                                                   VERT_SPACE, 3);

            // Do X, Y or Z label control
            controlConstraints.gridy = 0;
            labelConstraints.gridy = 0;
            labelConstraints.anchor = GridBagConstraints.NORTHWEST;
            controlConstraints.fill = GridBagConstraints.BOTH;
            controlConstraints.weightx = 1.0;
            controlConstraints.weighty = 1.0;
            controlConstraints.anchor = GridBagConstraints.WEST;

            labelConstraints.gridx = 0;
            final MJLabel axisLabelCtrl = new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axislabel"), axisStr));
            this.add(axisLabelCtrl,
                        labelConstraints);

            controlConstraints.gridx = 1;
            this.add(fLabelSubPanel, controlConstraints);
            // The label sub-panel is the only row-0 control given vertical weight, which is why
            // the layout treats it as the top component.
            layout.fTopComponent = fLabelSubPanel;
            protectSizeFromGridBag(axisLabelCtrl);

            controlConstraints.gridy = 1;
            labelConstraints.gridy = 1;

            // Do limit control
			labelConstraints.anchor = GridBagConstraints.WEST;
            controlConstraints.fill = GridBagConstraints.HORIZONTAL;
            // From here on, controls carry no vertical weight, leaving the extra height to the
            // label row as AxesGridBagLayout decides.
            controlConstraints.weighty = 0.0;

            labelConstraints.gridx = 0;
            this.add(new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axislimits"), axisStr)),
                        labelConstraints);
			controlConstraints.gridx = 1;
			this.add(limCtrl, controlConstraints);

            controlConstraints.gridy = 2;
            labelConstraints.gridy = 2;
            // Do the scale control
            labelConstraints.gridx = 0;
            final MJLabel axisScaleCtrl = new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axisscale"), axisStr));
            zeroMinHeight(axisScaleCtrl);
            this.add(axisScaleCtrl, labelConstraints);

            controlConstraints.gridx = 1;
            zeroMinHeight(scaleCtrl);
            this.add(scaleCtrl, controlConstraints);

            // Add the ticks button

            controlConstraints.gridx = 2;
            controlConstraints.weightx = 0.0;
            controlConstraints.fill = GridBagConstraints.NONE;

			controlConstraints.gridy = 0;
            zeroMinHeight(tickButton);
            this.add(tickButton, controlConstraints);

            // Add the auto mode control
            controlConstraints.insets = new Insets(VERT_SPACE, HORIZ_SPACE-3,
                                                   VERT_SPACE, HORIZ_SPACE-3);
			controlConstraints.gridy = 1;
            zeroMinHeight(limModeCtrl);
            this.add(limModeCtrl, controlConstraints);

            // add dir control
			controlConstraints.gridy = 3;
			controlConstraints.gridx = 1;
            zeroMinHeight(dirCtrl);
            this.add(dirCtrl, controlConstraints);
		}

        public String getAxis() {
            return fAxis;
        }

	}

	/**
	 * Lays out the font name, size, weight and angle controls as one form pinned to the top of the
	 * tab.
	 */
	class FontPanel extends PropertyPanel
	{
		public FontPanel()
		{
			this.setLayout(new BorderLayout());
            // set the name of the font properties panel
            this.setName(OBJ_NAME + "FontPanel");

            ComboControl fontNameControl;
            // The MATLAB-classes mode uses FontComboControl for the font name; otherwise
            // FontFamilyControl is used.
            if (PropertyEditor.isHGUsingMATLABClasses()) {
                fontNameControl = new FontComboControl("FontName", this, "Axes");
            } else {
                fontNameControl = new FontFamilyControl("FontName", this, "Axes");
            }

            ComboControl fontSizeControl = new FontSizeControl("FontSize", this, "Axes");
			ComboControl fontWeightControl = new FontWeightControl("FontWeight", this, "Axes");
			ComboControl fontAngleControl = new FontAngleControl("FontAngle", this, "Axes");

			// Measure the weight and angle controls, and use the larger of the two widths.
            int fontWidth = Math.max(fontWeightControl.getPreferredSize().width,
                                      fontAngleControl.getPreferredSize().width);

			// Apply the width to the controls.
            fontNameControl.setWidth(80);
			fontWeightControl.setWidth(fontWidth);
			fontAngleControl.setWidth(fontWidth);
            fontSizeControl.setWidth(fontWidth);

			FormPanel fontPanel = new FormPanel();
			fontPanel.setBorder(BorderFactory.createEmptyBorder(6,6,4,4));

			fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontname"), fontNameControl, 1);
			fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontsize"), fontSizeControl, 0);
			fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontweight"), fontWeightControl, 0);
			fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontangle"), fontAngleControl, 0);

            // Keep the font form at the top of the tab.
            add(fontPanel, BorderLayout.NORTH);
		}
	}

	/**
	 * Shows one color for the X, Y and Z axis colors and writes the chosen color to all three.
	 */
	class AxesColorControl extends ColorControl
	{
	    /**
	     * Tracks which color property is being written, so an error message can name it.
	     */
	    private String fPropName;

	    public AxesColorControl(String columnName, CellEditorListener listener, String objectType)
	    {
	        // The superclass is bound to the XColor column whatever columnName is passed in;
	        // initialize and applyChanges handle YColor and ZColor themselves.
	        super("XColor", listener, ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                  PropertyEditorResources.getBundle().getString("ColorControl.caption.foreground"), objectType);
            fColor.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axescolor"));
	    }

	    // Shows the color only if X, Y and Z have the same color; otherwise
	    // the value is set to null.
        public void initialize(Object bean, String property)
        {
            // Reads all three axis colors from the bean.
            PropertyDescriptor xColorPD = BeanManager.getProperty(bean, "XColor");
            PropertyDescriptor yColorPD = BeanManager.getProperty(bean, "YColor");
            PropertyDescriptor zColorPD = BeanManager.getProperty(bean, "ZColor");
            final Object valueX = BeanManager.getPropertyValue(bean, xColorPD);
            final Object valueY = BeanManager.getPropertyValue(bean, yColorPD);
            final Object valueZ = BeanManager.getPropertyValue(bean, zColorPD);

            // deepEquals compares arrays element by element, so X and Y both black but Z grey
            // gives null and the control shows no single color.
            final Object toSet = (Objects.deepEquals(valueX, valueY) && Objects.deepEquals(valueX, valueZ)) ? valueX : null;
            // The value is set directly on the event dispatch thread; otherwise it is queued
            // there.
            if (SwingUtilities.isEventDispatchThread()) {
                setValue(toSet);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setValue(toSet);
                    }
                });

            }

            // call the general initialize in ColorControl.
            initialize();
        }

	    /**
	     * Applies the displayed color to the X, Y and Z color properties of each bean.
	     *
	     * @param   beans   the beans to update
	     */
	    public void applyChanges(Object[] beans)
	    {
            final Object[] finalBeans = beans;
            // The displayed color is read on the calling thread before the work is queued, so
            // every bean gets the value shown when applyChanges was called.
            final Object newValue = getDisplayedValue();
            try {
                Matlab.whenMatlabReady(new Runnable() {
                    public void run() {
                        // For each bean the colors are written in X, Y, Z order, and fPropName is
                        // updated before each write so an error message names the property being
                        // written.
                        for (int i = 0; i < finalBeans.length; i++)
                        {
                            PropertyDescriptor xPD = BeanManager.getProperty(finalBeans[i], "XColor");
                            PropertyDescriptor yPD = BeanManager.getProperty(finalBeans[i], "YColor");
                            PropertyDescriptor zPD = BeanManager.getProperty(finalBeans[i], "ZColor");

                            fPropName = "XColor";
                            BeanManager.setPropertyValue(finalBeans[i], xPD, newValue);
                            fPropName = "YColor";
                            BeanManager.setPropertyValue(finalBeans[i], yPD, newValue);
                            fPropName = "ZColor";
                            BeanManager.setPropertyValue(finalBeans[i], zPD, newValue);
                        }
                    }
                });
            } catch (Exception e) {
                // need to access cause to see if there is a meaningful error message to give.
                final Throwable throwable = e.getCause();

                // If the cause is a runtime exception, report it instead.
                if (throwable instanceof RuntimeException) {
                    ErrorHandler.showJavaException("BeanManager.setPropertyValue (\"" + fPropName + "\")", (Exception) throwable);
                }
                else {
                    ErrorHandler.showJavaException("BeanManager.setPropertyValue (\"" + fPropName + "\")", e);
                }
            }
	    }
	}
}
