/*
 * Builds the property editor for axes objects as a tabbed panel whose widgets are each bound to
 * one axes property by name. The six tabs are scale, style, labels, aspect, lights and viewpoint.
 * Buttons on the scale, aspect and viewpoint tabs all register with one command center whose
 * target is this editor, and doCommand turns a press into property updates or an axis call on the
 * edited handles. After each initialize, enableCommands and the scale tab's own pass disable
 * editors whose companion Mode property is auto. The axis location and layer editors stay enabled
 * only while the View is 2-D. The shared state is the static resource bundle fRes and
 * fCommandCenter, which must exist before any tab builder calls makeButton.
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.mwt.command.MWCommandCenter;
import com.mathworks.mwt.command.MWCommandTarget;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.propertyeditor.PropertyChangerList;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumRadioGroupWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.FontPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.HGPreview;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.MatlabData;
import com.mathworks.page.utils.MinGridLayout;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartSeparator;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

public class AxesPropEdit extends PropEditTabPanel implements MWCommandTarget {
    /**
     * Example preview shown on the aspect tab, holding the editor that created it.
     */
    private static class AspectExample extends HGPreview {
        private AxesPropEdit axesPropEdit;

        /**
         * Names the axes properties this preview covers: projection, both aspect ratios with their
         * modes, and the view.
         */
        public String[] getPreviewedProperties() {
            return new String[] { "Projection", "PlotBoxAspectRatio", "PlotBoxAspectRatioMode",
                    "DataAspectRatio", "DataAspectRatioMode", "View" };
        }

        AspectExample(AxesPropEdit axesPropEdit) {
            this.axesPropEdit = axesPropEdit;
        }
    }

    /**
     * Default scale tab. It lays out one column pair per axis name in a shared GridBagLayout, and
     * below that a row with the auto and tight buttons.
     */
    private static class AxesScaleTab extends PropEditGroup {
        private AxesPropEdit axesPropEdit;

        /**
         * Prompts go in column 0 first, then each axis fills its own columns, so every axis shares
         * the same row numbers as the prompts.
         */
        public AxesScaleTab(AxesPropEdit axesPropEdit,
                PropertyEnumChoices groupDefaultChoices) {
            this.axesPropEdit = axesPropEdit;
            setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP,
                    PropEditPanel.DEFAULT_VGAP));
            PropEditPanel topPropPanel = new PropEditPanel(this);
            add(topPropPanel, BorderLayout.NORTH);
            topPropPanel.setLayout(new GridBagLayout());
            topPropPanel.setInsets(0);
            populateScalePrompts(topPropPanel);
            // The offset i picks the axis's columns: X uses 1 and 2, Y uses 3 and 4, Z uses 5 and
            // 6.
            String[] axisNames = getAxisNames();
            for (int i = 0; i < axisNames.length; i++) {
                populateScaleControls(topPropPanel, axisNames[i], groupDefaultChoices, i);
            }
            // Both buttons reuse the outer editor's command center, so presses arrive in
            // AxesPropEdit.doCommand rather than in this tab.
            PropEditPanel buttonPanel = new PropEditPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            add(buttonPanel, BorderLayout.CENTER);
            buttonPanel.add(axesPropEdit.makeButton(AxesPropEdit.fRes.getString("axes.button.auto"),
                    CMD_AXIS_AUTO, axesPropEdit.fCommandCenter,
                    AxesPropEdit.fRes.getString("axes.button.auto.tip")));
            buttonPanel
                    .add(axesPropEdit.makeButton(AxesPropEdit.fRes.getString("axes.button.tight"),
                            CMD_AXIS_TIGHT, axesPropEdit.fCommandCenter,
                            AxesPropEdit.fRes.getString("axes.button.tight.tip")));
        }

        /**
         * Axis prefixes used to build property names such as XLim or YTickMode. Both the layout
         * loop and enableScaleCommands read this list, so the two stay consistent if it is
         * overridden.
         */
        protected String[] getAxisNames() {
            return new String[] { "X", "Y", "Z" };
        }

        /**
         * Adds the left-hand prompt column. Each entry's array index plus one is its grid row,
         * which lines up with the rows filled by populateScaleControls.
         */
        protected void populateScalePrompts(PropEditPanel topPropPanel) {
            GridBagLayout gridbag = (GridBagLayout) topPropPanel.getLayout();
            GridBagConstraints labelConstraints = new GridBagConstraints();
            labelConstraints.anchor = GridBagConstraints.NORTHEAST;
            labelConstraints.weightx = 0.0;
            labelConstraints.weighty = 1.0;
            labelConstraints.fill = GridBagConstraints.HORIZONTAL;
            labelConstraints.gridx = 0;
            labelConstraints.gridy = 0;
            labelConstraints.ipadx = 0;
            labelConstraints.ipady = 0;
            labelConstraints.insets = new Insets(0, 2, PropEditPanel.DEFAULT_VGAP, 0);
            labelConstraints.gridheight = 1;
            labelConstraints.gridwidth = 1;
            // Empty entries leave a row without a prompt (separator rows)
            String[] propName = { xlate("limits"), "", xlate("ticks"), xlate("ticklabels"), "",
                    xlate("scale"), "", xlate("grid") };
            // Worked rows: limits at index 0 goes to row 1, ticks at index 2 to row 3, ticklabels
            // to row 4, scale to row 6 and grid to row 8. Row 0 stays free for the axis name
            // headers.
            for (int i = 0; i < propName.length; i++) {
                if (propName[i].length() > 0) {
                    labelConstraints.gridy = i + 1;
                    MWLabel label = PropEditWidget.MakeLabel(propName[i]);
                    gridbag.setConstraints(label, labelConstraints);
                    topPropPanel.add(label);
                }
            }
        }

        /**
         * Fills one axis's two columns, top to bottom: the name header in row 0, the lim mode and
         * limits in row 1, a separator in row 2, the tick mode and ticks in row 3, the tick label
         * mode and tick labels in row 4, a separator in row 5, the scale and direction radios in
         * row 6, a separator in row 7 and the grid checkbox in row 8. A single constraints object
         * is mutated and reused, so every field that differs between components is reset before
         * each setConstraints call.
         */
        protected void populateScaleControls(PropEditPanel topPropPanel, String axisName,
                PropertyEnumChoices groupDefaultChoices, int offset) {
            GridBagLayout gridbag = (GridBagLayout) topPropPanel.getLayout();
            double controlWeightx = 1.0;
            double widgetWeightx = 10.0;
            Insets axisInsets = new Insets(0, 4, 0, 0);
            Insets rightInsets = new Insets(0, 0, 0, 3);
            GridBagConstraints generalConstraints = new GridBagConstraints();
            generalConstraints.anchor = GridBagConstraints.NORTHEAST;
            generalConstraints.weightx = 1.0;
            generalConstraints.weighty = 1.0;
            generalConstraints.fill = GridBagConstraints.HORIZONTAL;
            generalConstraints.gridx = 0;
            generalConstraints.gridy = 0;
            generalConstraints.ipadx = 0;
            generalConstraints.ipady = 0;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridheight = 1;
            generalConstraints.gridwidth = 1;
            // Column 0 belongs to the prompts, so an offset of 0, 1 or 2 gives a first column of
            // 1, 3 or 5. The checkbox sits there and the value editor sits one column to the
            // right.
            int gridx = 2 * offset + 1;
            MWLabel label = new MWLabel(axisName, 1);
            generalConstraints.gridx = gridx;
            generalConstraints.gridwidth = 2;
            gridbag.setConstraints(label, generalConstraints);
            topPropPanel.add(label);
            // The minimum width is the preferred width plus 7, so GridBagLayout never shrinks this
            // checkbox below its natural size.
            PropEditWidget limModeWidget = new CheckboxWidget(axisName + "LimMode",
                    groupDefaultChoices) {
                @Override
                public Dimension getMinimumSize() {
                    Dimension size = getPreferredSize();
                    size.width += 7;
                    return size;
                }
            };
            limModeWidget.setPromptString(AxesPropEdit.fRes.getString("axes.prompt.auto"));
            generalConstraints.gridx = gridx;
            generalConstraints.weightx = controlWeightx;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridwidth = 1;
            generalConstraints.gridy++;
            gridbag.setConstraints(limModeWidget, generalConstraints);
            topPropPanel.add(limModeWidget);
            // Two-element vector holding the axis's lower and upper limits. Its minimum height is
            // raised to the preferred height so a narrow panel squeezes only the width.
            DoubleVecSpinnerWidget limits = new DoubleVecSpinnerWidget(axisName + "Lim", 2) {
                @Override
                public Dimension getMinimumSize() {
                    Dimension size = super.getMinimumSize();
                    size.height = super.getPreferredSize().height;
                    return size;
                }
            };
            // Both the prompt and the spinner arrows are turned off, because the row prompt and
            // the auto checkbox already occupy the columns to the left.
            limits.setHasPrompt(false);
            limits.setSpinnerVisible(false);
            generalConstraints.gridx++;
            generalConstraints.insets = rightInsets;
            // The editor column is weighted 10 against 1 for the checkbox column, so most extra
            // width goes to the value editors.
            generalConstraints.weightx = widgetWeightx;
            gridbag.setConstraints(limits, generalConstraints);
            topPropPanel.add(limits);
            generalConstraints.gridy++;
            generalConstraints.gridx = gridx;
            generalConstraints.gridwidth = 2;
            generalConstraints.insets = axisInsets;
            // Full-width separator spanning both of this axis's columns, placed in a row the
            // prompt column leaves empty.
            TwoPartSeparator sep = new TwoPartSeparator(2, false);
            gridbag.setConstraints(sep, generalConstraints);
            topPropPanel.add(sep);
            PropEditWidget tickModeWidget = new CheckboxWidget(axisName + "TickMode",
                    groupDefaultChoices);
            tickModeWidget.setPromptString(AxesPropEdit.fRes.getString("axes.prompt.auto"));
            generalConstraints.gridx = gridx;
            generalConstraints.weightx = controlWeightx;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridwidth = 1;
            generalConstraints.gridy++;
            gridbag.setConstraints(tickModeWidget, generalConstraints);
            topPropPanel.add(tickModeWidget);
            // Tick positions are edited as text that EditfieldWidget validates as an increasing
            // array of doubles.
            EditfieldWidget ticks = new EditfieldWidget(axisName + "Tick",
                    EditfieldWidget.INCREASING_DOUBLE_ARRAY) {
                @Override
                public Dimension getMinimumSize() {
                    Dimension size = super.getMinimumSize();
                    size.height = super.getPreferredSize().height;
                    return size;
                }
            };
            ticks.setHasPrompt(false);
            generalConstraints.gridx++;
            generalConstraints.insets = rightInsets;
            generalConstraints.weightx = widgetWeightx;
            gridbag.setConstraints(ticks, generalConstraints);
            topPropPanel.add(ticks);
            // The gridwidth is still 1 from the tick mode row above, so this checkbox takes only
            // the first column.
            PropEditWidget tickLabelModeWidget = new CheckboxWidget(axisName + "TickLabelMode",
                    groupDefaultChoices);
            tickLabelModeWidget.setPromptString(AxesPropEdit.fRes.getString("axes.prompt.auto"));
            generalConstraints.gridx = gridx;
            generalConstraints.weightx = controlWeightx;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridy++;
            gridbag.setConstraints(tickLabelModeWidget, generalConstraints);
            topPropPanel.add(tickLabelModeWidget);
            // Multi-line text area for the tick label strings, three rows tall, sized to its
            // preferred height in the same way as the other value editors.
            EditareaWidget tickLabels = new EditareaWidget(axisName + "TickLabel",
                    EditfieldWidget.STRING_ARRAY) {
                @Override
                public Dimension getMinimumSize() {
                    Dimension size = super.getMinimumSize();
                    size.height = super.getPreferredSize().height;
                    return size;
                }
            };
            tickLabels.setHasPrompt(false);
            tickLabels.setNumRows(3);
            tickLabels.setHScrollStyle(1);
            generalConstraints.gridx++;
            generalConstraints.insets = rightInsets;
            generalConstraints.weightx = widgetWeightx;
            gridbag.setConstraints(tickLabels, generalConstraints);
            topPropPanel.add(tickLabels);
            generalConstraints.gridy++;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridx = gridx;
            generalConstraints.gridwidth = 2;
            sep = new TwoPartSeparator(2, false);
            gridbag.setConstraints(sep, generalConstraints);
            topPropPanel.add(sep);
            // The nested panel gets topPropPanel's broker, so the scale and direction radio groups
            // report through the same broker as the widgets placed directly in the grid.
            PropEditPanel modePanel = new PropEditPanel(topPropPanel.getBroker());
            modePanel.setLayout(new GridLayout(1, 2));
            generalConstraints.gridx = gridx;
            generalConstraints.gridwidth = 2;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridy++;
            gridbag.setConstraints(modePanel, generalConstraints);
            topPropPanel.add(modePanel);
            EnumRadioGroupWidget scaleWidget = new EnumRadioGroupWidget(axisName + "Scale",
                    groupDefaultChoices);
            scaleWidget.setPromptString("");
            scaleWidget.setOrientation(2);
            modePanel.add(scaleWidget);
            EnumRadioGroupWidget dirWidget = new EnumRadioGroupWidget(axisName + "Dir",
                    groupDefaultChoices);
            dirWidget.setPromptString("");
            dirWidget.setOrientation(2);
            modePanel.add(dirWidget);
            generalConstraints.gridy++;
            generalConstraints.gridx = gridx;
            generalConstraints.gridwidth = 2;
            sep = new TwoPartSeparator(2, false);
            gridbag.setConstraints(sep, generalConstraints);
            topPropPanel.add(sep);
            // Built from the property name alone, unlike the mode checkboxes, which also take
            // groupDefaultChoices.
            CheckboxWidget showGridWidget = new CheckboxWidget(axisName + "Grid");
            showGridWidget.setPromptString(AxesPropEdit.fRes.getString("axes.prompt.show"));
            generalConstraints.gridx = gridx;
            generalConstraints.gridy++;
            generalConstraints.insets = axisInsets;
            generalConstraints.gridwidth = 2;
            generalConstraints.weightx = 1.0;
            gridbag.setConstraints(showGridWidget, generalConstraints);
            topPropPanel.add(showGridWidget);
        }

        /**
         * The base class fills the widgets first. The mode-based enabling then runs on top of
         * those values.
         */
        @Override
        public void initialize(PropertyPair propvals) {
            super.initialize(propvals);
            enableScaleCommands(propvals);
        }

        /**
         * For each axis, the Lim, Tick and TickLabel editors are enabled or disabled from their
         * Mode values. This uses this tab's own changer list, which holds the widgets created in
         * its constructor.
         */
        private void enableScaleCommands(PropertyPair props) {
            String[] axisNames = getAxisNames();
            for (int i = 0; i < axisNames.length; i++) {
                axesPropEdit.autoManualModeEnable(props, axisNames[i] + "Lim",
                        getPropertyChangerList());
                axesPropEdit.autoManualModeEnable(props, axisNames[i] + "Tick",
                        getPropertyChangerList());
                axesPropEdit.autoManualModeEnable(props, axisNames[i] + "TickLabel",
                        getPropertyChangerList());
            }
        }
    }

    /**
     * Declared before the TAB_ constants, because static fields initialize in textual order; if it
     * came after them, those getString calls would hit a null bundle.
     */
    private static ResourceBundle fRes = ResourceBundle
            .getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Command ids shared by all buttons on one command center. Each must be distinct, because
     * doCommand dispatches on the int alone.
     */
    protected static final int CMD_SHAPE_NORMAL = 50;

    protected static final int CMD_SHAPE_EQUAL = 51;

    protected static final int CMD_SHAPE_SQUARE = 52;

    protected static final int CMD_VIEW_2D = 60;

    protected static final int CMD_VIEW_3D = 61;

    protected static final int CMD_AXIS_TIGHT = 53;

    protected static final int CMD_AXIS_AUTO = 54;

    /**
     * Routes button commands to this editor. It is set in preCreateFcn, and makeButton
     * dereferences it for every button it builds.
     */
    protected MWCommandCenter fCommandCenter;

    /**
     * Localized tab titles, looked up once when the class loads.
     */
    public static final String TAB_SCALE = fRes.getString("axes.tabname.scale");

    public static final String TAB_STYLE = fRes.getString("tabname.style");

    public static final String TAB_LABELS = fRes.getString("axes.tabname.labels");

    public static final String TAB_ASPECT = fRes.getString("axes.tabname.aspect");

    /**
     * Reuses the lights group's own title, so the tab matches the panel getLightsTab returns.
     */
    public static final String TAB_LIGHTS = LightMultiGroup.TAB_LIGHTS;

    public static final String TAB_VIEWPOINT = fRes.getString("axes.tabname.viewpoint");

    public AxesPropEdit(PropertyEnumChoices classInfo) {
        super(classInfo);
    }

    /**
     * Creates the command center with this editor as its MWCommandTarget, so registered buttons
     * end up calling doCommand.
     */
    @Override
    protected void preCreateFcn(PropertyEnumChoices classInfo) {
        fCommandCenter = new MWCommandCenter(this);
    }

    /**
     * Titles in tab order: the default scale tab, then the five tabs from mtGetNonDefaultTabs in
     * the order that method builds them. Keep both lists in step when adding a tab.
     */
    @Override
    protected String[] getTabNames() {
        return new String[] { TAB_SCALE, TAB_STYLE, TAB_LABELS, TAB_ASPECT, TAB_LIGHTS,
                TAB_VIEWPOINT };
    }

    @Override
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices choices) {
        return new AxesScaleTab(this, choices);
    }

    /**
     * Builds the style, labels, aspect, lights and viewpoint tabs, in that order, each tied to
     * this editor as the parent group.
     */
    @Override
    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices choices) {
        return new Component[] { getStyleTab(this, choices), getLabelTab(this, choices),
                getAspectTab(this, choices), getLightsTab(this, choices),
                getViewpointTab(this, choices) };
    }

    /**
     * After the base class loads the values, it enables or disables the aspect and camera editors
     * and the 2-D-only style controls from the new values.
     */
    @Override
    public void initialize(final PropertyPair props) {
        super.initialize(props);
        enableCommands(props);
    }

    /**
     * One AxesLabelWidget each for the title and the three axis labels, stacked in the panel's own
     * layout.
     */
    protected static PropEditPanel getLabelTab(PropEditGroup parentGroup,
            PropertyEnumChoices groupDefaultChoices) {
        PropEditPanel labelPanel = new PropEditPanel(parentGroup);
        String[] propList = { "Title", "XLabel", "YLabel", "ZLabel" };
        int propCount = propList.length;
        for (int i = 0; i < propCount; i++) {
            labelPanel.add(new AxesLabelWidget(propList[i]));
        }
        return labelPanel;
    }

    /**
     * Four titled groups (general, color, font, location) laid out by MinGridLayout(2). Each
     * widget's prompt comes from xlate, falling back to the property name.
     */
    protected PropEditPanel getStyleTab(PropEditGroup parentGroup,
            PropertyEnumChoices groupDefaultChoices) {
        PropEditPanel mainPanel = new PropEditPanel(parentGroup);
        mainPanel.setLayout(new MinGridLayout(2));
        PropEditPanel generalPanel = new PropEditPanel(parentGroup);
        generalPanel.setLabel(fRes.getString("axes.group.style"));
        mainPanel.add(generalPanel);
        // Visible gets its own off/on choices instead of the group defaults.
        CheckboxWidget visible = new CheckboxWidget("Visible", new String[] { "off", "on" });
        xlate(visible);
        generalPanel.add(visible);
        CheckboxWidget box = new CheckboxWidget("Box", groupDefaultChoices);
        xlate(box);
        generalPanel.add(box);
        generalPanel.add(new TwoPartSeparator());
        DoubleComboboxWidget lineWidth = new DoubleComboboxWidget("LineWidth");
        xlate(lineWidth);
        generalPanel.add(lineWidth);
        PropEditPanel colorPanel = new PropEditPanel(parentGroup);
        colorPanel.setLabel(fRes.getString("axes.group.color"));
        mainPanel.add(colorPanel);
        ColorComboboxWidget color = new ColorComboboxWidget("Color", groupDefaultChoices);
        xlate(color);
        colorPanel.add(color);
        ColorComboboxWidget xColor = new ColorComboboxWidget("XColor", groupDefaultChoices);
        xlate(xColor);
        colorPanel.add(xColor);
        ColorComboboxWidget yColor = new ColorComboboxWidget("YColor", groupDefaultChoices);
        xlate(yColor);
        colorPanel.add(yColor);
        ColorComboboxWidget zColor = new ColorComboboxWidget("ZColor", groupDefaultChoices);
        xlate(zColor);
        colorPanel.add(zColor);
        PropEditPanel fontPanel = new FontPropsGroup(groupDefaultChoices, false);
        fontPanel.setLabel(fRes.getString("axes.group.font"));
        mainPanel.add(fontPanel);
        PropEditPanel locationPanel = new PropEditPanel(parentGroup);
        locationPanel.setLabel(fRes.getString("axes.group.location"));
        mainPanel.add(locationPanel);
        EnumComboboxWidget xaxisLocation = new EnumComboboxWidget("XAxisLocation",
                groupDefaultChoices);
        xlate(xaxisLocation);
        locationPanel.add(xaxisLocation);
        EnumComboboxWidget yaxisLocation = new EnumComboboxWidget("YAxisLocation",
                groupDefaultChoices);
        xlate(yaxisLocation);
        locationPanel.add(yaxisLocation);
        EnumComboboxWidget layer = new EnumComboboxWidget("Layer", groupDefaultChoices);
        xlate(layer);
        // Replaces the displayed names of the Layer choices with localized top and bottom strings.
        layer.setEnumNames(new String[] { fRes.getString("axes.Layer.top"),
                fRes.getString("axes.Layer.bottom") });
        locationPanel.add(layer);
        return mainPanel;
    }

    /**
     * Projection radios, a mode and value table for both aspect ratios and the three shape buttons
     * fill the center. The example preview sits at the east edge.
     */
    protected MWPanel getAspectTab(PropEditGroup parentGroup,
            PropertyEnumChoices groupDefaultChoices) {
        MWPanel topPanel = new MWPanel();
        topPanel.setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP,
                PropEditPanel.DEFAULT_VGAP));
        topPanel.setInsets(new Insets(0, 0, 0, 0));
        // Uses parentGroup as the broker, so changes made in this plain MWPanel tree still reach
        // the editor.
        PropEditPanel mainPanel = new PropEditPanel();
        mainPanel.setBroker(parentGroup);
        topPanel.add(mainPanel, BorderLayout.CENTER);
        EnumRadioGroupWidget projectionWidget = new EnumRadioGroupWidget("Projection",
                groupDefaultChoices);
        projectionWidget.setOrientation(1);
        projectionWidget.setStyle(3);
        mainPanel.add(projectionWidget);
        // Both ratios are 3-element vectors, one entry per axis.
        PropEditPanel aspectRatioPanel = makeAutoTable(new String[] { "PlotBoxAspectRatio",
                "DataAspectRatio" }, new int[] { 3, 3 }, parentGroup);
        aspectRatioPanel.setLabel(fRes.getString("axes.group.aspect"));
        mainPanel.add(aspectRatioPanel);
        // The vertical button stack sits in the WEST slot of a BorderLayout so it keeps its
        // natural width instead of stretching across the tab.
        Container buttonEncloser = new MWPanel(new BorderLayout(0, 0));
        mainPanel.add(buttonEncloser);
        Container buttonPanel = new MWPanel(new VertFlowLayout(0, true));
        ((MWPanel) buttonPanel).setInsets(new Insets(0, 0, 0, 0));
        buttonEncloser.add(buttonPanel, BorderLayout.WEST);
        buttonPanel.add(makeButton(fRes.getString("axes.button.auto"), CMD_SHAPE_NORMAL,
                fCommandCenter, fRes.getString("axes.button.auto.tip")));
        buttonPanel.add(makeButton(fRes.getString("axes.button.square"), CMD_SHAPE_SQUARE,
                fCommandCenter, fRes.getString("axes.button.square.tip")));
        buttonPanel.add(makeButton(fRes.getString("axes.button.equal"), CMD_SHAPE_EQUAL,
                fCommandCenter, fRes.getString("axes.button.equal.tip")));
        PropEditPanel datatipPanel = new PropEditPanel(parentGroup);
        datatipPanel.setLabel(fRes.getString("group.example"));
        topPanel.add(datatipPanel, BorderLayout.EAST);
        datatipPanel.add(new AspectExample(this));
        return topPanel;
    }

    /**
     * Creates a button in the editor's font and registers it as a source of the given command. It
     * also enables that command on the center and attaches the tooltip. The button is returned for
     * the caller to place.
     */
    protected MWButton makeButton(String name, int command, MWCommandCenter commandCenter,
            String tipString) {
        MWButton button = new MWButton(name);
        button.setFont(getFont());
        commandCenter.addCommandSource(button, command);
        commandCenter.setCommandEnabled(command, true);
        new MWToolTip(button, tipString);
        return button;
    }

    /**
     * Called by the command center for every registered button. It starts a PropertyPair from the
     * current handle and records the mode and value properties the command sets. For normal,
     * equal, square and tight it also calls axis with the handles and that option. The auto and
     * view commands pass only the property pair to propertyChanged. Ids not listed do nothing.
     */
    public void doCommand(int command) {
        PropertyPair oldProps = new PropertyPair(getHandle());
        double[] handles = HGHandle.getHandlesAsDouble(getHandle());
        switch (command) {
        // Normal returns both aspect-ratio modes and the camera view angle mode to auto.
        case CMD_SHAPE_NORMAL:
            oldProps.put("PlotBoxAspectRatioMode", "auto");
            oldProps.put("DataAspectRatioMode", "auto");
            oldProps.put("CameraViewAngleMode", "auto");
            propertyActionPerformed(new MLEval("axis", new Object[] { handles, "normal" } , 0),
                    oldProps);
            return;
        case CMD_SHAPE_EQUAL:
            oldProps.put("PlotBoxAspectRatioMode", "auto");
            propertyActionPerformed(
                    new MLEval("axis", new Object[] { handles, "equal" } , 0), oldProps);
            return;
        // Square fixes the plot box ratio at [1 1 1] in manual mode and leaves the data ratio on
        // auto.
        case CMD_SHAPE_SQUARE:
            oldProps.put("PlotBoxAspectRatioMode", "manual");
            oldProps.put("PlotBoxAspectRatio", new double[] { 1, 1, 1 });
            oldProps.put("DataAspectRatioMode", "auto");
            propertyActionPerformed(new MLEval("axis", new Object[] { handles, "square" } , 0),
                    oldProps);
            return;
        // Tight leaves all three limit modes manual, because axis tight sets explicit limits.
        case CMD_AXIS_TIGHT:
            oldProps.put("XLimMode", "manual");
            oldProps.put("YLimMode", "manual");
            oldProps.put("ZLimMode", "manual");
            propertyActionPerformed(new MLEval("axis", new Object[] { handles, "tight" } , 0),
                    oldProps);
            return;
        // Auto needs no axis call. Switching the three limit modes back to auto is enough.
        case CMD_AXIS_AUTO:
            oldProps.put("XLimMode", "auto");
            oldProps.put("YLimMode", "auto");
            oldProps.put("ZLimMode", "auto");
            propertyChanged(oldProps);
            return;
        // The 2-D view [0 90] is the value is2dView tests for. The camera modes return to auto and
        // the projection becomes orthographic.
        case CMD_VIEW_2D:
            oldProps.put("View", new double[] { 0, 90.0 });
            oldProps.put("CameraPositionMode", "auto");
            oldProps.put("CameraTargetMode", "auto");
            oldProps.put("CameraViewAngleMode", "auto");
            oldProps.put("CameraUpVectorMode", "auto");
            oldProps.put("Projection", "orthographic");
            propertyChanged(oldProps);
            return;
        // The 3-D view sets [-37.5 30] with a perspective projection and resets the same four
        // camera modes as the 2-D case.
        case CMD_VIEW_3D:
            oldProps.put("View", new double[] { -37.5, 30.0 });
            oldProps.put("CameraPositionMode", "auto");
            oldProps.put("CameraTargetMode", "auto");
            oldProps.put("CameraViewAngleMode", "auto");
            oldProps.put("CameraUpVectorMode", "auto");
            oldProps.put("Projection", "perspective");
            propertyChanged(oldProps);
            return;
        }
    }

    /**
     * Each aspect and camera property is editable only when its Mode is not auto. The location and
     * layer controls are enabled only while at least one edited object is in the 2-D view.
     */
    protected void enableCommands(PropertyPair props) {
        autoManualModeEnable(props, "PlotBoxAspectRatio");
        autoManualModeEnable(props, "DataAspectRatio");
        autoManualModeEnable(props, "CameraPosition");
        autoManualModeEnable(props, "CameraTarget");
        autoManualModeEnable(props, "CameraViewAngle");
        autoManualModeEnable(props, "CameraUpVector");
        if (props.containsProperty("View")) {
            boolean in2dView = false;
            // With several objects selected, the loop stops at the first one in the 2-D view. If
            // none is, the three controls are disabled.
            if (props.isMultiple("View")) {
                Object[] obj = (Object[]) props.getValue("View", true);
                int i = 0;
                while (i < obj.length && !in2dView) {
                    in2dView = is2dView(obj[i]);
                    i++;
                }
            } else {
                in2dView = is2dView(props.getValue("View", false));
            }
            getPropertyChangerList().setEnabled("XAxisLocation", in2dView);
            getPropertyChangerList().setEnabled("YAxisLocation", in2dView);
            getPropertyChangerList().setEnabled("Layer", in2dView);
        }
    }

    /**
     * Returns true only when the value is a double array equal to [0 90]. Any other type fails the
     * cast, the exception is caught and the result is false.
     */
    private boolean is2dView(Object obj) {
        boolean in2dView = false;
        try {
            // A view of [0 90] looks straight down the z axis
            double[] value2dView = new double[] { 0, 90.0 };
            in2dView = MatlabData.equals(value2dView, (double[]) obj);
        } catch (Exception e) {
        }
        return in2dView;
    }

    /**
     * Shortcut that applies the mode check to this editor's own changer list.
     */
    protected void autoManualModeEnable(PropertyPair props, String property) {
        autoManualModeEnable(props, property, getPropertyChangerList());
    }

    /**
     * Does nothing unless the property's Mode is present. With several differing mode values the
     * editor stays enabled. With one value it is disabled only for a String equal to auto in any
     * case, so "Auto" for XLimMode disables XLim, while manual or a non-String value keeps it
     * enabled.
     */
    protected void autoManualModeEnable(PropertyPair props, String property,
            PropertyChangerList list) {
        if (props.containsProperty(property + "Mode")) {
            boolean enab = true;
            if (!props.isMultiple(property + "Mode")) {
                Object obj = props.getValue(property + "Mode");
                if (obj instanceof String) {
                    enab = !((String) obj).equalsIgnoreCase("auto");
                }
            }
            list.setEnabled(property, enab);
        }
    }

    protected MWPanel getViewpointTab(PropEditGroup parentGroup,
            PropertyEnumChoices groupDefaultChoices) {
        MWPanel topPanel = new MWPanel();
        topPanel.setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP,
                PropEditPanel.DEFAULT_VGAP));
        topPanel.setInsets(new Insets(0, 0, 0, 0));
        PropEditPanel mainPanel = new PropEditPanel();
        mainPanel.setBroker(parentGroup);
        topPanel.add(mainPanel, BorderLayout.CENTER);
        EnumRadioGroupWidget projectionWidget = new EnumRadioGroupWidget("Projection",
                groupDefaultChoices);
        projectionWidget.setOrientation(1);
        projectionWidget.setStyle(3);
        mainPanel.add(projectionWidget);
        PropEditPanel viewPanel = new PropEditPanel();
        viewPanel.setLabel(fRes.getString("axes.group.view"));
        viewPanel.setBroker(parentGroup);
        mainPanel.add(viewPanel);
        DoubleVecSpinnerWidget view = new DoubleVecSpinnerWidget("View", 2);
        String[] viewLabels = { fRes.getString("axes.view.1"), fRes.getString("axes.view.2") };
        view.setPromptString(viewLabels, DoubleVecSpinnerWidget.ROW);
        viewPanel.add(view);
        PropEditPanel camViewPanel = makeAutoTable(new String[] { "CameraPosition",
                "CameraTarget", "CameraUpVector", "CameraViewAngle" }, new int[] { 3, 3, 3, 1 },
                parentGroup);
        camViewPanel.setLabel(fRes.getString("axes.group.camera"));
        mainPanel.add(camViewPanel);
        MWPanel viewButtonPanel = new MWPanel(new FlowLayout(FlowLayout.LEFT));
        viewButtonPanel.setInsets(new Insets(0, 0, 0, 0));
        mainPanel.add(viewButtonPanel);
        viewButtonPanel.add(makeButton(fRes.getString("axes.button.2d"), CMD_VIEW_2D,
                fCommandCenter, fRes.getString("axes.button.2d.tip")));
        viewButtonPanel.add(makeButton(fRes.getString("axes.button.3d"), CMD_VIEW_3D,
                fCommandCenter, fRes.getString("axes.button.3d.tip")));
        return topPanel;
    }

    /**
     * Builds a three-part row for each field: a prompt label, an auto/manual combo bound to the
     * field's Mode property, and a vector spinner bound to the field itself. The two arrays are
     * parallel, so fieldCount needs at least as many entries as fields.
     */
    protected static PropEditPanel makeAutoTable(String fields[], int fieldCount[],
            PropertyChangerBroker broker) {
        PropEditPanel panel = new PropEditPanel();
        panel.setBroker(broker);
        int gapSize = 2;
        MinGridLayout mgl = new MinGridLayout(3, 2, gapSize);
        mgl.setAnchor(GridBagConstraints.EAST);
        panel.setLayout(mgl);
        // The weight and fill are switched between adds: off for the label and horizontal for the
        // combo and spinner.
        for (int i = 0; i < fields.length; i++) {
            MWLabel label = PropEditWidget.MakeLabel(xlate(fields[i]));
            mgl.setWeightX(0.0);
            mgl.setFill(GridBagConstraints.NONE);
            panel.add(label);
            EnumComboboxWidget autoMode = new EnumComboboxWidget(fields[i] + "Mode",
                    new Object[] { "auto", "manual" });
            autoMode.setPromptString("");
            mgl.setWeightX(1.0);
            mgl.setFill(GridBagConstraints.HORIZONTAL);
            panel.add(autoMode);
            // The spinner's length comes from fieldCount: 3 for position, target and up vector,
            // but 1 for CameraViewAngle in the viewpoint table.
            DoubleVecSpinnerWidget widget = new DoubleVecSpinnerWidget(fields[i], fieldCount[i]);
            widget.setHasPrompt(false);
            panel.add(widget);
        }
        return panel;
    }

    /**
     * The lights tab is a self-contained group built only from the default choices.
     */
    protected static PropEditPanel getLightsTab(PropEditGroup parentGroup,
            PropertyEnumChoices groupDefaultChoices) {
        return new LightMultiGroup(groupDefaultChoices);
    }

    /**
     * Sets the widget's prompt from the localized text for its bound property.
     */
    private static void xlate(PropEditWidget widget) {
        widget.setPromptString(xlate(widget.getProperty()));
    }

    /**
     * Looks up axes.prompt plus the field, so PlotBoxAspectRatio reads
     * axes.prompt.PlotBoxAspectRatio. When the key is missing, the lookup throws and the raw field
     * name is used as the prompt.
     */
    private static String xlate(String field) {
        try {
            return fRes.getString("axes.prompt." + field);
        } catch (Exception e) {
            return field;
        }
    }
}
