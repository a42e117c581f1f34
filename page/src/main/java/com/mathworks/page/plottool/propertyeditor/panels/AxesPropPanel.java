/*
 * Builds the property-editor panel for graphics axes. The left column holds the title text, the
 * background and axis colors, the X/Y/Z grid toggles and the box toggle; the right side holds a
 * tabbed area with one tab per axis and a font tab. setObject passes the selected object or
 * objects to this panel and to every subpanel in fSubPanels. It then queues doTextSubPanelSetup,
 * which asks MATLAB for each axes' Title, XLabel, YLabel and ZLabel text objects and hands them to
 * the title and axis-label subpanels. When HG uses MATLAB classes, a Reset listener reruns that
 * setup, and toggling an axis's Auto limit mode makes AutoModeListener read the limits back. Axes
 * that show datetime or duration data get their ticks, scale, limit-mode and "More..." controls
 * disabled.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.beans.EnumPair;
import com.mathworks.hg.types.HGPoint;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabWorker;
import com.mathworks.mlwidgets.graphics.ColorPicker;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTabbedPane;
import com.mathworks.mwswing.MJUtilities;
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
import com.mathworks.util.Log;
import com.mathworks.util.PlatformInfo;
import com.mathworks.util.QueueEvent;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

/**
 * Property panel displaying axes panel.
 */
public class AxesPropPanel extends PropertyPanel {
    // Subpanels which need to have their object set (axis panels and font panel)
    protected final Vector<PropertyPanel> fSubPanels = new Vector<PropertyPanel>();

    // Title text subpanel
    protected final TextObjectPanel fTitleSubPanel;
    /**
     * Rich, LaTeX-aware editor for the title's "String" property; its text area lives in a scroll
     * pane inside fTitleSubPanel.
     */
    private TextControl fTitleTF;

    // Dialog launched by the ticks buttons
    protected final TicksDialog fTicksDlg = new TicksDialog();

    /**
     * Tabs are added in the order X, Y, Z, Font, so the Z tab sits at index 2, which
     * setShowZAxisControls relies on.
     */
    protected final MJTabbedPane fTabbedPane;

    /**
     * Z grid control, which can be hidden if the target object isn't 3D
     */
    protected final BooleanControl fZGridCtrl;

    /**
     * The X and Y panels are kept as fields so setDatetimeDurationWidgetsEnabled can update them;
     * the Z panel is reached only through fSubPanels.
     */
    AxisPanel xAxisPanel, yAxisPanel;

    // reset listener
    private Object fAxesResetListener;

    /**
     * Object description passed to every control this panel creates.
     */
    private final String OBJ_NAME = "Axes";

    public AxesPropPanel() {
        // Layout definitions
        setLayout(new GridBagLayout());

        // Title edit subpanel, with the text field inside a scroll pane
        fTitleSubPanel = new TextObjectPanel();
        // The title control reports edits to fTitleSubPanel rather than to this panel, so it edits
        // the title text object, not the axes.
        fTitleTF = new LatexEnabledTextControl("String", fTitleSubPanel, true, "Axes.Title");
        fTitleTF.setToolTipText("Title");
        fTitleTF.setWidth(90);
        // Only the control's inner fText component goes into the scroll pane, so a long title
        // scrolls instead of widening the panel.
        JScrollPane titlePane = new JScrollPane(fTitleTF.fText);
        fTitleSubPanel.add(titlePane);
        // Sized after the text component is added; setObject repeats this once the title content
        // may have changed.
        setTitleTextSize();

        // Axes subpanels
        ColorControl bgColorCtrl = new ColorControl("Color", this,
                ColorPicker.NO_OPTIONS, ColorPicker.FILL_ICON,
                PropertyEditorResources.getBundle().getString("ColorControl.caption.background"), OBJ_NAME);

        //need a customized ColorControl to set another propertyName
        ColorControl axisColorCtrl = new AxesColorControl("AxisColor", this, OBJ_NAME);

        BooleanControl boxCtrl = new BooleanControl("Box", this,
                PropertyEditorResources.getBundle().getString("label.box"), OBJ_NAME);
        // With MATLAB classes the Box property takes true/false; otherwise it takes the numbers
        // 1/0. The grid toggles below follow the same rule.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            boxCtrl.setTrueValue(true);
            boxCtrl.setFalseValue(false);
        } else {
            boxCtrl.setTrueValue(1);
            boxCtrl.setFalseValue(0);
        }

        BooleanControl xGridCtrl = new BooleanControl("XGrid", this, "X",
                OBJ_NAME);
        BooleanControl yGridCtrl = new BooleanControl("YGrid", this, "Y",
                OBJ_NAME);
        BooleanControl zGridCtrl = new BooleanControl("ZGrid", this, "Z",
                OBJ_NAME);
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            zGridCtrl.setTrueValue(true);
            zGridCtrl.setFalseValue(false);
            yGridCtrl.setTrueValue(true);
            yGridCtrl.setFalseValue(false);
            xGridCtrl.setTrueValue(true);
            xGridCtrl.setFalseValue(false);
        } else {
            zGridCtrl.setTrueValue(1);
            zGridCtrl.setFalseValue(0);
            yGridCtrl.setTrueValue(1);
            yGridCtrl.setFalseValue(0);
            xGridCtrl.setTrueValue(1);
            xGridCtrl.setFalseValue(0);
        }
        // Kept so setShowZAxisControls can hide the Z toggle together with the Z tab.
        fZGridCtrl = zGridCtrl;

        fTabbedPane = new MJTabbedPane();
        fTabbedPane.setName("AxesTabs");
        xAxisPanel = new AxisPanel("X");
        yAxisPanel = new AxisPanel("Y");
        AxisPanel zAxisPanel = new AxisPanel("Z");
        FontPanel fontPanel = new FontPanel();

        // The insertion order matters: setShowZAxisControls looks up the Z panel with
        // fSubPanels.get(2).
        fSubPanels.addElement(xAxisPanel);
        fSubPanels.addElement(yAxisPanel);
        fSubPanels.addElement(zAxisPanel);
        fSubPanels.addElement(fontPanel);

        // Put axes panels in scroll panes
        MJScrollPane xScrollPane;

        // Each axis panel scrolls vertically only, so its width always follows the tab width.
        xScrollPane = new MJScrollPane(xAxisPanel);
        xScrollPane.setVerticalScrollBarPolicy
                (MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        xScrollPane.setHorizontalScrollBarPolicy
                (MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MJScrollPane yScrollPane = new MJScrollPane(yAxisPanel);
        yScrollPane.setVerticalScrollBarPolicy
                (MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        yScrollPane.setHorizontalScrollBarPolicy
                (MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MJScrollPane zScrollPane = new MJScrollPane(zAxisPanel);
        zScrollPane.setVerticalScrollBarPolicy
                (MJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        zScrollPane.setHorizontalScrollBarPolicy
                (MJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), "X"), xScrollPane);
        fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), "Y"), yScrollPane);
        fTabbedPane.addTab(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), "Z"), zScrollPane);
        fTabbedPane.addTab(PropertyEditorResources.getBundle().getString("tab.font"), fontPanel);

        // Have all the controls match the label sizes.
        protectSizeFromGridBag(bgColorCtrl);
        protectSizeFromGridBag(axisColorCtrl);
        protectSizeFromGridBag(boxCtrl);
        protectSizeFromGridBag(xGridCtrl);
        protectSizeFromGridBag(yGridCtrl);
        protectSizeFromGridBag(zGridCtrl);

        // The two constraint objects are reused row by row, so every field changed for one row
        // carries over to the next unless it is reset.
        GridBagConstraints labelConstraints = createLabelGBC();
        GridBagConstraints controlConstraints = createControlGBC();


        MJPanel gridPanel = new MJPanel(new GridBagLayout());
        // The left grid has rows 0 title, 1 colors, 2 grid and 3 box, each with its label in
        // column 0 and its control in column 1.
        controlConstraints.gridy = 0;
        labelConstraints.gridy = 0;
        // Title
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        controlConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The title row fills its cell and takes all extra width and height; the colors row resets
        // fill and weights so later rows keep their natural size.
        controlConstraints.fill = GridBagConstraints.BOTH;
        controlConstraints.weightx = 1.0;
        controlConstraints.weighty = 1.0;
        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.title")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(fTitleSubPanel, controlConstraints);

        // Colors
        controlConstraints.gridy = 1;
        labelConstraints.gridy = 1;
        labelConstraints.anchor = GridBagConstraints.WEST;
        controlConstraints.fill = GridBagConstraints.NONE;
        controlConstraints.weightx = 0.0;
        controlConstraints.weighty = 0.0;

        // The background and axis color controls sit side by side with a 5-pixel gap.
        MJPanel colorsPanel = new MJPanel(new GridLayout(1, 2, 5, 0));
        colorsPanel.add(bgColorCtrl);
        colorsPanel.add(axisColorCtrl);
        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.colors")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(colorsPanel, controlConstraints);

        // Grid
        controlConstraints.gridy = 2;
        labelConstraints.gridy = 2;
        MJPanel gridControlsPanel = new MJPanel(new GridLayout(1, 3, 0, 0));
        gridControlsPanel.add(xGridCtrl);
        gridControlsPanel.add(yGridCtrl);
        gridControlsPanel.add(zGridCtrl);
        labelConstraints.gridx = 0;
        gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.grid")), labelConstraints);
        controlConstraints.gridx = 1;
        gridPanel.add(gridControlsPanel, controlConstraints);

        // Box
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            // With MATLAB classes a separate Box label is placed in column 0. Otherwise row 3
            // holds only the box control in column 1.
            controlConstraints.gridy = 3;
            labelConstraints.gridy = 3;
            labelConstraints.gridx = 0;
            gridPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.box")), labelConstraints);
        }
        controlConstraints.gridy = 3;
        labelConstraints.gridy = 3;
        controlConstraints.gridx = 1;
        gridPanel.add(boxCtrl, controlConstraints);

        // Lay out gridPanel (containing title and colours etc..) to the left of
        // fTabbedPane (the axis and font tabs).
        GridBagConstraints leftConstraints = new GridBagConstraints();
        leftConstraints.insets = new Insets(0, 0, 0, 0);
        leftConstraints.gridx = 0;
        leftConstraints.gridy = 0;
        leftConstraints.fill = GridBagConstraints.BOTH;
        // Extra width is split 0.3 to the left grid and 0.7 to the tabs. For example, 100 spare
        // pixels give 30 to the left and 70 to the tabs.
        leftConstraints.weightx = 0.3;
        leftConstraints.weighty = 1.0;
        add(gridPanel, leftConstraints);

        GridBagConstraints tabsConstraints = new GridBagConstraints();
        // On the Mac no left gap is left between gridPanel and the tabs. Elsewhere the gap is 5
        // pixels.
        if (PlatformInfo.isMacintosh()) {
            tabsConstraints.insets = new Insets(0, 0, 0, 0);
        } else {
            tabsConstraints.insets = new Insets(0, 5, 0, 0);
        }
        tabsConstraints.gridx = 1;
        tabsConstraints.gridy = 0;
        tabsConstraints.fill = GridBagConstraints.BOTH;
        tabsConstraints.weightx = 0.7;
        // The tabs span two rows so they reach past the single row holding gridPanel.
        tabsConstraints.gridheight = 2;
        add(fTabbedPane, tabsConstraints);

        GridBagConstraints buttonConstraints = createButtonGBC();
        // The inherited button panel goes in column 5, to the right of the tabs.
        buttonConstraints.gridx = 5;
        add(createButtonPanel(), buttonConstraints);
    }

    /**
     * Size the title subpanel from the preferred size of the title text control.
     */
    private void setTitleTextSize() {
        // The minimum keeps a 20-pixel width with the control's full preferred height, so the
        // title row can narrow but never clips the text vertically.
        fTitleSubPanel.setMinimumSize(new Dimension(20, fTitleTF.getPreferredSize().height));
        fTitleSubPanel.setPreferredSize(fTitleTF.getPreferredSize());
    }

    /**
     * Show or hide the z axis tab and grid control as appropriate.
     */
    public void setShowZAxisControls(boolean showZControls) {
        // The Z panel stays inside its scroll pane after its tab is removed, so getAncestorOfClass
        // still finds that scroll pane to re-insert it at index 2.
        if (showZControls) {
            fTabbedPane.insertTab(
                    MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axis"), "Z"),
                    null, SwingUtilities.getAncestorOfClass(JScrollPane.class, fSubPanels.get(2)), null, 2);
        } else {
            // Index 2 is the Z tab only while the tab order is X, Y, Z, Font.
            fTabbedPane.removeTabAt(2);
        }
        fZGridCtrl.setVisible(showZControls);
    }

    /**
     * Borderless panel holding a single component in a one-cell grid layout.
     */
    private static class TextObjectPanel extends PropertyPanel {
        /**
         * A one-cell grid makes the single child fill the whole panel. The null border lets it
         * line up with neighbouring controls.
         */
        private TextObjectPanel() {
            setLayout(new GridLayout(1, 1));
            setBorder(null);
        }
    }

    /**
     * Order matters here. The base panel and the subpanels receive the object first, and only then
     * is doTextSubPanelSetup queued, because it reads fObjects when it runs.
     */
    public void setObject(Object toSet) {
        super.setObject(toSet);
        // Runs on the calling thread because it makes blocking MATLAB calls. It moves its widget
        // changes to the event dispatch thread itself.
        setDatetimeDurationWidgetsEnabled(toSet);

        // Set subpanel objects
        for (PropertyPanel panel : fSubPanels) {
            panel.setObject(toSet);
        }

        // Update TextObject panels on MATLABThread and when object reset.
        if (Matlab.isMatlabAvailable()) {
            // The text setup runs later, once MATLAB is idle, not during this call.
            Matlab.whenMatlabIdle(doTextSubPanelSetup);
            // The previous objects' listener is deleted first, so listeners do not pile up.
            if (fAxesResetListener != null) {
                try {
                    // The handle is deleted with zero outputs requested; any failure is ignored so
                    // a stale handle does not stop the new listener from being added.
                    Matlab.mtFeval("delete", new Object[]{fAxesResetListener}, 0);
                } catch (Exception e) { /* do nothing */ }
            }
            // Holds null when HG does not use MATLAB classes or registration failed, so the delete
            // above is skipped next time.
            fAxesResetListener = addResetListener(toSet, doTextSubPanelSetup);
        }

        // The title may now hold different text, so the title subpanel is resized again.
        setTitleTextSize();
    }

    // Disable "More..." button and panel when datetime/duration line on
    // current axes.
    private void setDatetimeDurationWidgetsEnabled(Object obj) {
        // Each check asks MATLAB whether any selected axes has datetime or duration data on that
        // axis.
        final boolean xDatetimeDuration = isDateTimeDurationLine(obj, "XTimePlotData");
        final boolean yDatetimeDuration = isDateTimeDurationLine(obj, "YTimePlotData");
        // Limit-mode reads are switched before the event-thread block runs, so the next refresh
        // already sees the new setting.
        xAxisPanel.ignoreLimModeGet(xDatetimeDuration);
        yAxisPanel.ignoreLimModeGet(yDatetimeDuration);
        final String toolTipStr;
        final boolean morePropertyState;
        // If either axis is affected, the inherited options button is disabled and its tooltip
        // gains the datetime/duration note. Otherwise the button is enabled with the plain
        // inspector tooltip.
        if (xDatetimeDuration || yDatetimeDuration) {
            morePropertyState = false;
            toolTipStr = PropertyEditorResources.getBundle().getString("tooltip.inspector") + " " +
                    PropertyEditorResources.getBundle().getString("tooltip.DatetimeDurationDisabled");
        } else {
            morePropertyState = true;
            toolTipStr = PropertyEditorResources.getBundle().getString("tooltip.inspector");
        }
        // The values are computed first and captured as finals, so the event-thread block only
        // applies them.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
            public void run() {
                fOptionsBtn.setEnabled(morePropertyState);
                fOptionsBtn.setToolTipText(toolTipStr);
                xAxisPanel.setDatetimeDurationEnabled(xDatetimeDuration);
                yAxisPanel.setDatetimeDurationEnabled(yDatetimeDuration);
            }
        });
    }

    /**
     * Returns true as soon as any object reports such lines for the given property. A single
     * object is wrapped in a one-element array. Any exception, including a null obj reaching the
     * loop, makes the method log and return false.
     */
    protected boolean isDateTimeDurationLine(Object obj, String property) {
        Object[] objs;
        try {
            objs = (Object[]) obj;
        } catch (ClassCastException e) {
            objs = new Object[]{obj};
        }
        try {
            for (Object o : objs) {
                // The MATLAB helper returns a boolean array, and only its first element is read.
                boolean[] result = (boolean[]) Matlab.mtFeval(
                        "matlab.graphics.internal.plottools.hasDatetimeDurationLines",
                        new Object[]{o, property}, 1);
                if (result[0]) return true;
            }
            return false;
        } catch (Exception e) {
            Log.log("Matlab.mtFeval 'hasDatetimeDurationLines' called failed.");
            return false;
        }
    }

    /**
     * Registers doRunnable for the object's "Reset" event through plottoolfunc and returns
     * MATLAB's listener handle so the caller can delete it later. It returns null when HG does not
     * use MATLAB classes or when the call throws.
     */
    public static Object addResetListener(Object obj, Runnable doRunnable) {
        // addEventListener only available with MCOS b/g.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            try {
                // An array of objects is passed as an Object[] so that one listener call covers
                // all of them.
                if (obj instanceof Object[]) {
                    return Matlab.mtFeval("plottoolfunc",
                            new Object[]{"addEventListener", (Object[]) obj, "Reset", doRunnable}, 1);
                } else {
                    return Matlab.mtFeval("plottoolfunc",
                            new Object[]{"addEventListener", obj, "Reset", doRunnable}, 1);
                }
            } catch (Exception e) { /* do nothing */ }
        }
        return null;
    }

    /**
     * Refreshes the title and axis-label subpanels from the current fObjects. With no objects it
     * clears them. Otherwise it collects one Title and one X/Y/Z label per axes and gives each
     * collection to the matching subpanel.
     */
    private Runnable doTextSubPanelSetup = new Runnable() {
        public void run() {
            if (fObjects == null) {
                // No objects: clear the TextObjectPanels
                fTitleSubPanel.setObject(null);
                for (PropertyPanel panel : fSubPanels) {
                    if (panel instanceof AxisPanel) {
                        ((AxisPanel) panel).getTextObjectPanel().setObject(null);
                    }
                }
            } else {
                Vector titles = new Vector();
                Vector xAxisLabels = new Vector();
                Vector yAxisLabels = new Vector();
                Vector zAxisLabels = new Vector();

                // Only objects whose class name starts with "axes" or "matlab_graphics_axis_Axes"
                // are queried; all others add nothing to the four lists.
                for (Object fObject : fObjects) {
                    String className = fObject.getClass().getName();
                    // also match for the new mcos called axes
                    if (className.startsWith("axes") || className.startsWith("matlab_graphics_axis_Axes")) {
                        try {
                            // An entry may be null when MATLAB returns no handle for that text
                            // object.
                            titles.add(getTextObjectFromAxes("Title", fObject));
                            xAxisLabels.add(getTextObjectFromAxes("XLabel", fObject));
                            yAxisLabels.add(getTextObjectFromAxes("YLabel", fObject));
                            zAxisLabels.add(getTextObjectFromAxes("ZLabel", fObject));
                        } catch (Exception e) {
                            // A failing axes is reported and the loop moves on to the next one.
                            ErrorHandler.showJavaException("AxesPropPanel.doTextSubPanelSetup", e);
                        }
                    }
                }

                // The title subpanel edits every collected title at once, one array element per
                // axes.
                fTitleSubPanel.setObject(titles.toArray());

                // Update AxisPanel controls
                for (PropertyPanel panel : fSubPanels) {
                    if (panel instanceof AxisPanel) {
                        AxisPanel axisPanel = (AxisPanel) panel;
                        String axis = axisPanel.getAxis();

                        // The label list is chosen by the panel's axis letter; only "X", "Y" and
                        // "Z" are matched.
                        if (axis.equals("X")) {
                            axisPanel.getTextObjectPanel().setObject(xAxisLabels.toArray());
                        } else if (axis.equals("Y")) {
                            axisPanel.getTextObjectPanel().setObject(yAxisLabels.toArray());
                        } else if (axis.equals("Z")) {
                            axisPanel.getTextObjectPanel().setObject(zAxisLabels.toArray());
                        }
                    }
                }
            }
        }
    };

    /**
     * Reads the named text property from the axes, turns the result into Java handles with
     * javaGetHandles, and returns the first handle. It returns null when the result is not an
     * array or the array is empty. MATLAB call failures propagate to the caller.
     */
    private static Object getTextObjectFromAxes(String textObjName, Object fObject) throws Exception {
        Object textObjAsStruct = Matlab.mtFeval("get", new Object[]{fObject, textObjName}, 1);
        Object textObjAsObject = Matlab.mtFeval("javaGetHandles",
                new Object[]{textObjAsStruct},
                1);

        Object retObj = null;
        if (textObjAsObject instanceof java.lang.Object[]) {
            java.lang.Object[] returnArray = (java.lang.Object[]) textObjAsObject;
            if (returnArray.length > 0) {
                retObj = returnArray[0];
            }
        }
        return retObj;
    }

    /**
     * Tab content for one axis. It has four rows: the label text, the limits with an Auto toggle,
     * the scale, and the reverse toggle, plus a Ticks button. Every property name is built from
     * the axis letter.
     */
    private class AxisPanel extends PropertyPanel {

        protected TextObjectPanel fLabelSubPanel;
        private String fAxis;
        private ComboControl fScaleCntrl;
        private MJButton fTicksBtn;
        private BooleanControl fLimModeCntrl;

        private AxisPanel(String axis) {
            // The custom layout gives the label row its extra height first; fTopComponent is set
            // further down.
            AxesGridBagLayout gridBagLayout = new AxesGridBagLayout();
            fAxis = axis;
            setLayout(gridBagLayout);
            setName("Axes" + axis + "AxisPanel");
            String axisLabel;
            axisLabel = axis;

            // For axis "X" the names become "XLabel", "XLim", "XLimMode", "XScale" and "XDir".
            String labelName = axis + "Label";

            // the label panel
            fLabelSubPanel = new TextObjectPanel();
            fLabelSubPanel.setName(axis + "Panel");
            // The label control reports to fLabelSubPanel, which doTextSubPanelSetup points at the
            // axes' label text objects.
            TextControl labelCntrl = new LatexEnabledTextControl("String", fLabelSubPanel, true, "Axes." + labelName);
            labelCntrl.setRows(3);
            labelCntrl.setToolTipText(labelName);
            fLabelSubPanel.add(labelCntrl);

            // the lim panel
            String limName = axis + "Lim";
            LimitsControl limCntrl = new LimitsControl(limName, this, OBJ_NAME);
            // LimMode selection: Auto or Manual.  Check selected when Auto.
            String limModeName = limName + "Mode";
            fLimModeCntrl = new BooleanControl(limModeName, this,
                    PropertyEditorResources.getBundle().getString("label.auto"), OBJ_NAME);
            // With MATLAB classes a checked Auto box maps to 0, and only in this mode does
            // AutoModeListener refresh the displayed limits when the box changes. Otherwise
            // checked maps to 1.
            if (PropertyEditor.isHGUsingMATLABClasses()) {
                fLimModeCntrl.setTrueValue(0);
                fLimModeCntrl.setFalseValue(1);
                fLimModeCntrl.addPropertyChangeListener("chkBoxSelected", new AutoModeListener(axis, limCntrl, this));
            } else {
                fLimModeCntrl.setTrueValue(1);
                fLimModeCntrl.setFalseValue(0);
            }

            String scaleCtrlName = axis + "Scale";

            // special handling of scale control as its state is different
            // for both b/g's
            if (PropertyEditor.isHGUsingMATLABClasses()) {
                fScaleCntrl = createMCOSAxisScaleControl(scaleCtrlName);
            } else {
                fScaleCntrl = new ComboControl(scaleCtrlName, this, new EnumPair[]{
                        new EnumPair(PropertyEditorResources.getBundle().getString("value.linear"), 0),
                        new EnumPair(PropertyEditorResources.getBundle().getString("value.log"), 1),
                }, OBJ_NAME);
            }

            String reverseCtrlName = axis + "Dir";
            BooleanControl reverseCtrl = new BooleanControl(reverseCtrlName, this,
                    PropertyEditorResources.getBundle().getString("label.reverse"),
                    OBJ_NAME);
            // Unlike the other toggles, the reverse toggle uses 0/1 in both modes.
            reverseCtrl.setFalseValue(new Integer(0));
            reverseCtrl.setTrueValue(new Integer(1));

            // Ticks button
            fTicksBtn = new MJButton(PropertyEditorResources.getBundle().getString("button.ticks"));
            fTicksBtn.setName(OBJ_NAME + "." + axis + "Ticks");
            fTicksBtn.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.ticks"));
            // One ticks dialog is shared by all axis panels. It gets the current objects each
            // time, then opens for this panel's axis.
            fTicksBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fTicksDlg.setObjects(fObjects);
                    fTicksDlg.launch(fAxis);
                }
            });

            Insets inset = fTicksBtn.getMargin();
            // Button side margins shrink by 10 pixels on Windows and 14 on the Mac; other
            // platforms keep the default.
            if (PlatformInfo.isWindows()) {
                fTicksBtn.setMargin(new Insets(inset.top, inset.left - 10,
                        inset.bottom, inset.right - 10));
            } else if(PlatformInfo.isMacintosh()) {
                fTicksBtn.setMargin(new Insets(inset.top, inset.left - 14, inset
                        .bottom, inset.right - 14));
            }

            // Set column widths
            int colWidth = limCntrl.getPreferredSize().width - 10;
            labelCntrl.setWidth(10);
            limCntrl.setWidth(colWidth);
            fScaleCntrl.setWidth(colWidth);

            setBorder(BorderFactory.createEmptyBorder(6, 6, 4, 0));

            GridBagConstraints labelConstraints = PropertyPanel.createLabelGBC();
            GridBagConstraints controlConstraints = PropertyPanel.createControlGBC();
            labelConstraints.insets = new Insets(0, 0, 0, 0);
            // Controls get VERT_SPACE above and below, 4 pixels on the left and 3 on the right;
            // labels get no insets.
            controlConstraints.insets = new Insets(VERT_SPACE, 4, VERT_SPACE, 3);

            // Axis label: first row, takes the extra vertical space.
            controlConstraints.gridy = 0;
            labelConstraints.gridy = 0;
            labelConstraints.anchor = GridBagConstraints.NORTHWEST;
            // The label text row fills both ways and takes all weight; the rows below set weighty
            // back to 0.
            controlConstraints.fill = GridBagConstraints.BOTH;
            controlConstraints.weightx = 1.0;
            controlConstraints.weighty = 1.0;
            controlConstraints.anchor = GridBagConstraints.WEST;

            labelConstraints.gridx = 0;
            MJLabel axisLabelLabel = new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axislabel"), axisLabel));
            add(axisLabelLabel, labelConstraints);

            controlConstraints.gridx = 1;
            add(fLabelSubPanel, controlConstraints);
            // This must be set before the first layout pass, because AxesGridBagLayout reads
            // fTopComponent on every pass.
            gridBagLayout.fTopComponent = fLabelSubPanel;

            protectSizeFromGridBag(axisLabelLabel);

            // lim
            controlConstraints.gridy = 1;
            labelConstraints.gridy = 1;
            labelConstraints.anchor = GridBagConstraints.WEST;
            controlConstraints.fill = GridBagConstraints.HORIZONTAL;
            controlConstraints.weighty = 0.0;
            labelConstraints.gridx = 0;
            MJLabel limitsLabel = new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axislimits"), axisLabel));
            add(limitsLabel, labelConstraints);

            controlConstraints.gridx = 1;
            add(limCntrl, controlConstraints);

            // scale
            controlConstraints.gridy = 2;
            labelConstraints.gridy = 2;
            labelConstraints.gridx = 0;
            MJLabel axisScaleLabel = new MJLabel(MessageFormat.format(PropertyEditorResources.getBundle().getString("label.axisscale"), axisLabel));
            // A zero minimum height lets the custom layout collapse this row when height runs
            // short; the same applies to the other rows below.
            zeroMinHeight(axisScaleLabel);
            add(axisScaleLabel, labelConstraints);

            controlConstraints.gridx = 1;
            zeroMinHeight(fScaleCntrl);
            add(fScaleCntrl, controlConstraints);

            // ticks button: first row, in the column right of the controls
            controlConstraints.gridx = 2; // put in column "right of" labels and controls
            controlConstraints.weightx = 0.0;
            controlConstraints.fill = GridBagConstraints.NONE;
            controlConstraints.gridy = 0;
            zeroMinHeight(fTicksBtn);
            add(fTicksBtn, controlConstraints);

            // Auto checkbox: right of the limits control
            controlConstraints.insets = new Insets(VERT_SPACE, HORIZ_SPACE - 3, VERT_SPACE, HORIZ_SPACE - 3);
            controlConstraints.gridy = 1;
            zeroMinHeight(fLimModeCntrl);
            add(fLimModeCntrl, controlConstraints);

            // reverse
            controlConstraints.gridy = 3;
            // Column 1 is restored so the reverse toggle lines up under the scale control.
            controlConstraints.gridx = 1;
            zeroMinHeight(reverseCtrl);
            add(reverseCtrl, controlConstraints);
        }

        /**
         * For datetime/duration data, disables the ticks button, the Auto toggle and the scale
         * combo, and adds the disabled note to their tooltips. Otherwise it re-enables them,
         * resets the ticks tooltip and passes an empty suffix to the other two.
         */
        private void setDatetimeDurationEnabled(boolean isDatetimeDuration) {
            fTicksBtn.setEnabled(!isDatetimeDuration);
            fLimModeCntrl.setEditorEnabled(!isDatetimeDuration);
            fScaleCntrl.setEditorEnabled(!isDatetimeDuration);
            if (isDatetimeDuration) {
                fTicksBtn.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.ticks") + " " +
                        PropertyEditorResources.getBundle().getString("tooltip.DatetimeDurationDisabled"));
                fLimModeCntrl.appendToolTipText(" " + PropertyEditorResources.getBundle().getString("tooltip.DatetimeDurationDisabled"));
                fScaleCntrl.appendToolTipText(" " + PropertyEditorResources.getBundle().getString("tooltip.DatetimeDurationDisabled"));
            } else {
                fTicksBtn.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.ticks"));
                fLimModeCntrl.appendToolTipText("");
                fScaleCntrl.appendToolTipText("");
            }
        }

        private void ignoreLimModeGet(boolean ignore) {
            // Passes the flag on to the limit-mode control; setDatetimeDurationWidgetsEnabled sets
            // it for each axis before the widgets change.
            fLimModeCntrl.setIgnoreGet(ignore, true);
        }

        private TextObjectPanel getTextObjectPanel() {
            return fLabelSubPanel;
        }

        protected ComboControl createMCOSAxisScaleControl(String scaleCtrlName) {
            // Uses the localized linear label as the combo's prototype display value.
            CategoricalVariableComboControl scaleCntrl = new CategoricalVariableComboControl(scaleCtrlName, this, OBJ_NAME);
            scaleCntrl.setPrototypeDisplayValue(PropertyEditorResources.getBundle().getString("value.linear"));
            return scaleCntrl;
        }

        public String getAxis() {
            return fAxis;
        }
    }

    /**
     * Font tab. The four font controls bind to FontName, FontSize, FontWeight and FontAngle of the
     * axes and are laid out as labelled rows at the top of the panel.
     */
    private class FontPanel extends PropertyPanel {

        private FontPanel() {
            setLayout(new BorderLayout());
            setName("AxesFontPanel");
            ComboControl fontNameControl;
            ComboControl fontSizeControl;
            ComboControl fontWeightControl;
            ComboControl fontAngleControl;
            // Each mode uses its own control types. Without MATLAB classes, the size, weight and
            // angle controls share the wider of the weight and angle widths; for example, widths
            // of 70 and 85 give all three 85.
            if(PropertyEditor.isHGUsingMATLABClasses()) {
                fontNameControl = new FontComboControl("FontName", this, OBJ_NAME);
                fontSizeControl = new FontSizeControl("FontSize", this, OBJ_NAME);
                fontWeightControl = new CategoricalVariableComboControl("FontWeight", this, OBJ_NAME);
                fontAngleControl  = new CategoricalVariableComboControl("FontAngle", this, OBJ_NAME);
            } else {
                fontNameControl  = new FontFamilyControl("FontName", this, OBJ_NAME);
                fontSizeControl = new FontSizeControl("FontSize", this, OBJ_NAME);
                fontWeightControl = new FontWeightControl("FontWeight", this, OBJ_NAME);
                fontAngleControl = new FontAngleControl("FontAngle", this, OBJ_NAME);

                int maxWidth = Math.max(fontWeightControl.getPreferredSize().width, fontAngleControl.getPreferredSize().width);
                fontNameControl.setWidth(80);
                fontWeightControl.setWidth(maxWidth);
                fontAngleControl.setWidth(maxWidth);
                fontSizeControl.setWidth(maxWidth);
            }

            FormPanel fontPanel = new FormPanel();
            fontPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 4, 4));

            fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontname"), fontNameControl, 1);
            fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontsize"), fontSizeControl, 0);

            fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontweight"), fontWeightControl, 0);
            fontPanel.addRow(PropertyEditorResources.getBundle().getString("label.fontangle"), fontAngleControl, 0);
            add(fontPanel, BorderLayout.NORTH);
        }
    }

    /**
     * One color swatch that stands for XColor, YColor and ZColor together. It shows a single color
     * only when all three agree, and writes the chosen color to all three.
     */
    class AxesColorControl extends ColorControl {

        private String fPropName;

        /**
         * The control is created for XColor; initialize and applyChanges extend it to YColor and
         * ZColor.
         */
        public AxesColorControl(String fieldName, CellEditorListener panel, String objectDescription) {
            super("XColor", panel,
                    ColorPicker.NO_OPTIONS, ColorPicker.LINE_ICON,
                    PropertyEditorResources.getBundle().getString("ColorControl.caption.foreground"), objectDescription);
            fColor.setToolTipText(PropertyEditorResources.getBundle().getString("tooltip.axescolor"));
        }

        /**
         * Reads the three axis colors and displays one of them or null. setValue runs on the event
         * dispatch thread, directly or queued, and the inherited initialize() then sets up the
         * displayed color.
         */
        public void initialize(Object obj, String propName) {
            final PropertyDescriptor xColorPD = BeanManager.getProperty(obj, "XColor");
            final PropertyDescriptor yColorPD = BeanManager.getProperty(obj, "YColor");
            final PropertyDescriptor zColorPD = BeanManager.getProperty(obj, "ZColor");

            Object xColor = BeanManager.getPropertyValue(obj, xColorPD);
            Object yColor = BeanManager.getPropertyValue(obj, yColorPD);
            Object zColor = BeanManager.getPropertyValue(obj, zColorPD);

            final Object toSet;
            // One color is shown only when the X, Y and Z colors are equal. Otherwise null is
            // shown.
            if (Objects.deepEquals(xColor, yColor) && Objects.deepEquals(xColor, zColor)) {
                toSet = xColor;
            } else {
                toSet = null;
            }

            if (SwingUtilities.isEventDispatchThread()) {
                setValue(toSet);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setValue(toSet);
                    }
                });
            }
            initialize(); // Set initial color display value
        }

        /**
         * Writes the displayed color to XColor, YColor and ZColor of each object once MATLAB is
         * ready. fPropName records which property is being set for the error text.
         */
        public void applyChanges(final Object[] objs) {
            final Object newValue = getDisplayedValue();

            try {
                Matlab.whenMatlabReady(new Runnable() {
                    public void run() {
                        for (Object obj : objs) {
                            final PropertyDescriptor xColorPD = BeanManager.getProperty(obj, "XColor");
                            final PropertyDescriptor yColorPD = BeanManager.getProperty(obj, "YColor");
                            final PropertyDescriptor zColorPD = BeanManager.getProperty(obj, "ZColor");
                            fPropName = "XColor";
                            BeanManager.setPropertyValue(obj, xColorPD, newValue);
                            fPropName = "YColor";
                            BeanManager.setPropertyValue(obj, yColorPD, newValue);
                            fPropName = "ZColor";
                            BeanManager.setPropertyValue(obj, zColorPD, newValue);
                        }

                    }
                });
            } catch (Exception e) {
                // A RuntimeException cause is reported in place of its wrapper. The message names
                // the property last recorded in fPropName.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    ErrorHandler.showJavaException(
                            "BeanManager.setPropertyValue (\"" + fPropName + "\")", (java.lang.Exception) cause);
                } else {
                    ErrorHandler.showJavaException(
                            "BeanManager.setPropertyValue (\"" + fPropName + "\")", e);
                }
            }
        }

    }

    /**
     * Custom GridBagLayout, which allocates extra height to the top
     * component first, and the other components only after the top component
     * has taken all it needs.
     */
    private class AxesGridBagLayout extends GridBagLayout {

        /**
         * The label sub-panel, set by AxisPanel; every layout pass dereferences it.
         */
        private Component fTopComponent;


        /**
         * Lays the grid out twice: first with all extra height on the top row, then with it spread
         * over the other rows. If the second pass leaves the top row shorter, the first pass is
         * redone. The top row thus always ends at the larger of the two heights; for example, 150
         * from the first pass and 90 from the second keep 150.
         */
        public void arrangeGrid(Container container) {
            applyConstraintWeights(container, 1.0, 0.0);
            super.arrangeGrid(container);

            int topRowHeight = getFirstRowHeight();

            applyConstraintWeights(container, 0.0, 1.0);
            super.arrangeGrid(container);

            if (getFirstRowHeight() < topRowHeight) {
                applyConstraintWeights(container, 1.0, 0.0);
                super.arrangeGrid(container);
            }
        }


        private int getFirstRowHeight() {
            // Index [1] holds row heights, and element 0 is the top row.
            return getLayoutDimensions()[1][0];
        }


        /**
         * getConstraints returns a copy for each component, so these copies must be written back
         * with setConstraints to take effect.
         */
        private GridBagConstraints[] getAllConstraints(Container container) {
            Component[] components = container.getComponents();
            GridBagConstraints[] allConstraints = new GridBagConstraints[components.length];
            for (int i = 0; i < components.length; i++) {
                Component component = components[i];
                allConstraints[i] = getConstraints(component);
            }
            return allConstraints;
        }


        /**
         * Sets weighty to weight on every component, then overrides the top component with
         * topWeight. The top component's minimum is reset to 20x30 on each pass.
         */
        private void applyConstraintWeights(Container container, double topWeight, double weight) {
            Component[] components = container.getComponents();
            GridBagConstraints[] allConstraints = getAllConstraints(container);

            for (int i = 0; i < allConstraints.length; i++) {
                GridBagConstraints constraints = allConstraints[i];
                constraints.weighty = weight;
                setConstraints(components[i], constraints);
            }

            fTopComponent.setMinimumSize(new Dimension(20, 30));

            GridBagConstraints constraints = getConstraints(fTopComponent);
            constraints.weighty = topWeight;
            setConstraints(fTopComponent, constraints);
        }
    }

    /**
     * Keeps the current minimum width and only zeroes the height.
     */
    public static void zeroMinHeight(JComponent component) {
        // Set the minimum height to zero so GridBagLayout may shrink the
        // component's row completely.
        Dimension dim = component.getMinimumSize();
        dim.height = 0;
        component.setMinimumSize(dim);
    }

    /**
     * Runs when an Auto limit toggle changes. It reads the axis limits of every selected axes on
     * the MATLAB thread and shows them in the limits control on the event dispatch thread.
     */
    private class AutoModeListener extends MatlabWorker implements PropertyChangeListener {
        String axis;
        LimitsControl limCntrl;
        AxisPanel axPanel;

        public AutoModeListener(String axis, LimitsControl lim, AxisPanel ap) {
            this.axis = axis;
            this.limCntrl = lim;
            this.axPanel = ap;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Events whose value did not change are ignored, so no MATLAB round trip is made for
            // them.
            if (evt.getNewValue().equals(evt.getOldValue())) {
                return;
            }
            updateLimits();
        }

        private void updateLimits() {
            // The worker is started from a posted queue event rather than directly inside the
            // listener.
            QueueEvent.postQueueEvent(new QueueEvent() {
                public void dispatch() {
                    AutoModeListener.this.start();
                }
            });
        }

        /**
         * Each axes adds one point to the set, with the low limit as X and the high limit as Y;
         * for example, XLim [0 10] gives (0, 10). Objects whose class name does not match the axes
         * prefixes are skipped, and a failed read is reported without stopping the loop.
         */
        public Set<HGPoint> runOnMatlabThread() throws Exception {
            Object[] axesObjects = axPanel.fObjects;
            Set<HGPoint> limits = new HashSet<HGPoint>();
            for (Object axesObject : axesObjects) {
                String className = axesObject.getClass().getName();
                if (className.startsWith("axes") || className.startsWith("matlab_graphics_axis_Axes")) {
                    try {
                        double[] rVal = (double[]) Matlab.mtFeval("get", new Object[]{axesObject, axis + "Lim"}, 1);
                        HGPoint point = new HGPoint();
                        point.setX(rVal[0]);
                        point.setY(rVal[1]);
                        limits.add(point);
                    } catch (Exception e) {
                        ErrorHandler.showJavaException("", e);
                    }
                }
            }
            return limits;
        }

        /**
         * More than one point shows the mixed-values marker; exactly one shows that point; an
         * empty set or null result leaves the control unchanged.
         */
        public void runOnAWTEventDispatchThread(Object results) {
            if (results == null) return;
            Set<HGPoint> limits = (Set<HGPoint>) results;
            if (limits.size() > 1) {
                limCntrl.setDisplayedValue(PropertyControl.MIXED_VALUES);
            }
            else if (limits.size() == 1) {
                for (HGPoint limit : limits) {
                    limCntrl.setDisplayedValue(limit);
                }
            }
        }
    }

    /**
     * Same as the base class, but turns the SceneNode warning off while the
     * property is set and restores the previous warning state afterwards.
     */
    public static class LatexEnabledTextControl extends TextControl {

        public LatexEnabledTextControl() {
            super();
        }

        public LatexEnabledTextControl(String propertyName,
                                       CellEditorListener panel,
                                       boolean rich, String objectDescription) {
            super(propertyName, panel, rich, objectDescription);
        }

        /**
         * Switches off the SceneNode warning, sets the property, flushes drawing with drawnow,
         * then restores the previous warning state. The flush happens first so that rendering
         * caused by the new text runs while the warning is still off.
         */
        @Override
        public void setPropertyOnMATLABThread(final Object[] objs,
                                              final Object newValue) {
            String prevWarningState;
            try {
                // warning("off", id) returns the previous state, and the casts pull that state
                // string out of the nested arrays the call returns. Any failure leaves it null.
                prevWarningState = (String) ((Object[]) ((Object[]) ((Object[])
                        Matlab.mtFeval("warning", new Object[]{
                                "off", "MATLAB:handle_graphics:exceptions:SceneNode"}, 1))[1])[0])[1];
            } catch (Exception e) {
                prevWarningState = null;
            }

            super.setPropertyOnMATLABThread(objs, newValue);

            // If the previous state could not be read, neither drawnow nor the restore is run.
            if (prevWarningState != null) {
                try {
                    Matlab.mtFeval("drawnow", new Object[]{"update"}, 0);
                    Matlab.mtFeval("warning", new Object[]{
                            prevWarningState, "MATLAB:handle_graphics:exceptions:SceneNode"}, 0);
                }
                catch (Exception e) {
                    Log.log(e.toString());
                }
            }
        }
    }
}
