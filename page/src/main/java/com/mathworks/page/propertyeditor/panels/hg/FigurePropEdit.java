package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.ide.prefs.PrefsDialog;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.prefs.COFigureRegistry;
import com.mathworks.page.prefs.COListener;
import com.mathworks.page.prefs.CopyOptions;
import com.mathworks.page.prefs.FigureStyleOptions;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.CheckboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.ColorComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumComboboxWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.PropEditWidget;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartSeparator;
import com.mathworks.page.utils.VertFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * The property editor UI for plot figures.  It is a simple tab panel, with a
 * 'style' tab that has the most common properties, another that deals with
 * naming and labeling of the figure, and a third that has a few properties
 * for rendering of the figure.
 */
public class FigurePropEdit extends PropEditTabPanel {

    private static ResourceBundle fRes ;

    static {
        // Static initializers run in source order, so the bundle has to be loaded here, above the
        // tab-name constants; below them, their getString calls would run against a null bundle.
        fRes = ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    }

    // local version of the tab names, in case they get localized
    public static final String TAB_STYLE = fRes.getString("tabname.style");
    public static final String TAB_TITLE = fRes.getString("figure.tabname.title");
    public static final String TAB_RENDERING = fRes.getString("figure.tabname.rendering");

    // property names
    private static final String RENDERER_MODE = "RendererMode";

    /**
     * Set only when getRenderingTab builds the rendering tab; null until then.
     */
    private EnumComboboxWidget fRenderCombobox;
    private CheckboxWidget fDblBuff;

    public FigurePropEdit(PropertyEnumChoices choices) {
        super(choices);
    }

    /**
     * The default tab. Its three export buttons act on the copy-options registry entry of the
     * first shown figure. It listens to that entry so the apply and undo buttons follow its state.
     */
    private static class FigureStyleTab extends PropEditGroup implements COListener{

        private FigurePropEdit owner;
        private MWButton fStyleChangePresentation;
        private MWButton fStyleApplyPresentation;
        private MWButton fStyleUndoPresentation;
        private StyleButtonListener fStyleButtonListener;
        /**
         * Recomputed from fLastHandle before every use, so it always matches the handle seen by
         * the last initialize.
         */
        private double[] hDouble ;
        /**
         * Starts as a new empty array, which no getHandle result can be, so the first initialize
         * always runs enableCOButtons.
         */
        private HGHandle[] fLastHandle;
        private CopyOptions fCopyOptions;
        private FigureStyleOptions fFigureStyleOptions;
        /** whether the figure has to be restored first, i.e. the undo button is enabled */
        private boolean fRestoreEnableState;
        private COFigureRegistry fCOFigReg;

        private class StyleButtonListener implements ActionListener{
            public void actionPerformed(ActionEvent e){
                MWButton button = (MWButton)e.getSource();
                // Converted at click time so the MATLAB calls below target the figure from the
                // last initialize.
                hDouble = HGHandle.getHandlesAsDouble(fLastHandle);
                // if it's one of the two buttons to apply style options
                // we have to call commitPrefsChanges() to write the changed
                // set of options down on the Preferences store
                if (button != fStyleChangePresentation) {
                    // Reached by the apply and restore buttons only. Each option set is committed
                    // only when its getter returned one; a null skips that commit.
                    fCopyOptions = CopyOptions.getCopyOptions();
                    fFigureStyleOptions = FigureStyleOptions.getFigureStyleOptions();
                    if (fCopyOptions != null)
                        CopyOptions.commitPrefsChanges();
                    if (fFigureStyleOptions != null)
                        FigureStyleOptions.commitPrefsChanges();
                }
                if (button == fStyleChangePresentation) {
                //If Dialog box doesn't exist yet, create it, then show it
                    if (PrefsDialog.getPrefsDialog() == null )
                        PrefsDialog.showPrefsDialog();

                //Bring up Dialog box attached to this Preferences node
                  PrefsDialog.showPrefsDialog("Figure Copy Template");

                } else if (button == fStyleApplyPresentation) {
                    // Without this restore, a repeated apply would start from an already restyled
                    // figure instead of its own colors.
                    if (fRestoreEnableState)
                        //restore the figure to its true state to get the original colors...
                        MLEval.feval("jpropeditutils", new Object[]{"jrestorefig", hDouble});

                    // Trigger code 1 is sent for an apply and 2 for an undo. COChanged treats
                    // state 1 as meaning a restore is needed. The registry is told before MATLAB
                    // changes the figure.
                    fCOFigReg.COFigRegTrigger(COFigureRegistry.APPLIED); // apply
                    MLEval.feval("jpropeditutils", new Object[]{"japplyexpopts", hDouble});

                }else if(button == fStyleUndoPresentation){
                	fCOFigReg.COFigRegTrigger(COFigureRegistry.RESTORED); // undo
                    MLEval.feval("jpropeditutils", new Object[]{"jrestorefig", hDouble});

                } else{
                    System.out.println("Something weird in StyleButtonListener");
                }
            }
        }

        /**
         * All three buttons share one listener, which tells them apart by event source.
         */
        public FigureStyleTab(FigurePropEdit panel, PropertyEnumChoices choices) {
            this.owner = panel;
            fStyleChangePresentation = new MWButton(fRes.getString("figure.button.set_prefs"));
            fStyleApplyPresentation = new MWButton(fRes.getString("figure.button.apply_prefs"));
            fStyleUndoPresentation = new MWButton(fRes.getString("figure.button.restore_figure"));
            fStyleButtonListener = new StyleButtonListener();
            fLastHandle = new HGHandle[0];
            fRestoreEnableState = false;
            PropEditWidget editWidget;

            // add the color choice
            editWidget = new ColorComboboxWidget("Color", choices);
            editWidget.setPromptString(fRes.getString("figure.prompt.Color"));
            add(editWidget);

            // add the menubar setting
            editWidget =  new EnumComboboxWidget("MenuBar", choices);
            ((EnumComboboxWidget) editWidget).setEnumNames(new String[]{fRes.getString("figure.MenuBar.none"),fRes.getString("figure.MenuBar.figure")});
            add(editWidget);

            // Separates the plain figure properties from the exporting group below.
            add(new TwoPartSeparator());

            MWGroupbox group = new MWGroupbox(fRes.getString("figure.group.exporting"));
            group.setFont(this.getFont());
            group.setLayout((new VertFlowLayout()));
            add(group);
            group.add(new MWLabel(fRes.getString("figure.help.exporting")));
            MWPanel buttonPanel = new MWPanel(new FlowLayout());
            buttonPanel.add(fStyleChangePresentation);
            buttonPanel.add(fStyleApplyPresentation);
            buttonPanel.add(fStyleUndoPresentation);
            fStyleChangePresentation.addActionListener(fStyleButtonListener);
            fStyleApplyPresentation.addActionListener(fStyleButtonListener);
            fStyleUndoPresentation.addActionListener(fStyleButtonListener);
            fStyleChangePresentation.setFont(this.getFont());
            fStyleApplyPresentation.setFont(this.getFont());
            fStyleUndoPresentation.setFont(this.getFont());
            group.add(buttonPanel);

        }
        /** calls super.initialize and then also enables or disables two CO buttons */

        public void initialize(PropertyPair props){
        	super.initialize(props);
            // This compares array references, so enableCOButtons runs again whenever getHandle
            // returns a different array object, even for the same figure.
            if(this.getHandle() != fLastHandle){
                fLastHandle = this.getHandle();
                enableCOButtons();
            }
        }

        /**
         * Needs at least one handle, since hDouble[0] is read without a check. Only the first
         * figure gets a registry entry and a deleted listener.
         */
        public void enableCOButtons(){

            hDouble = HGHandle.getHandlesAsDouble(fLastHandle);
            COFigureRegistry previous = fCOFigReg;
            //create a java COFigureReg
            fCOFigReg = COFigureRegistry.CreateCOFigRegEntry(hDouble[0]);
            // stop listening to the entry of the figure shown before
            if(previous != null && previous != fCOFigReg)
                previous.removeCOFigRegListener(this);
            //call matlab to create a figure deleted listener.
            try{
                // A failure here is only printed; button setup still goes on.
                MLEval.feval(
                    "figuredeletedlistener",
                    new Object[]{new Double(hDouble[0]), this});
            }
            catch(Exception e){
                System.out.println("call to figuredeletedlistener failed");
                System.out.println(e.getMessage());
            }
            //check if we got a java COFigureRegistry for this figure
            if(fCOFigReg == null){
                //no registry for this figure
                //so we dim both buttons
                fStyleApplyPresentation.setEnabled(false);
                fStyleUndoPresentation.setEnabled(false);
                fRestoreEnableState = false;
                return;
            }

            // Keeps COChanged receiving state changes until FigureRemoved, or another figure shown
            // here, takes this tab off the entry.
            fCOFigReg.addCOFigRegListener(this);


            //check what the current state of the figure is
            if(fCOFigReg.getState() == COFigureRegistry.RESTORED) {
                fStyleApplyPresentation.setEnabled(true);
                fStyleUndoPresentation.setEnabled(false);
                fRestoreEnableState = false;
            } else {
                fStyleApplyPresentation.setEnabled(true);
                fStyleUndoPresentation.setEnabled(true);
                //if we're here then we need to restore the figure
                fRestoreEnableState = true;
            }
        }

        /** stops listening to the registry of the removed figure, if there is one */
        public void FigureRemoved(double hFig){
            // The entry is looked up by the removed figure's handle, not taken from fCOFigReg, so
            // this works for whichever figure was deleted.
            COFigureRegistry creg = COFigureRegistry.GetCOFigRegEntry(hFig);
            if(creg == null){
                return;
            }
            creg.removeCOFigRegListener(this);

        }

        /**
         * State 1 enables undo and leaves apply as it was. Every other state dims undo and
         * re-enables apply.
         */
        public void COChanged(int newState){
            if(newState == COFigureRegistry.APPLIED){
                //a restore of the figure will be needed to get back to the original figure
                fStyleUndoPresentation.setEnabled(true);
                fRestoreEnableState = true;
            } else
            {
                //dim the undo button
                fStyleUndoPresentation.setEnabled(false);
                fStyleApplyPresentation.setEnabled(true);
                fRestoreEnableState = false;
            }
        }
    }

    /**
     * The order matches the tabs built: style from mtGetDefaultTab, then label and rendering from
     * mtGetNonDefaultTabs.
     */
    protected String[] getTabNames() {
        return new String[]{TAB_STYLE, TAB_TITLE, TAB_RENDERING};
    }

    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices fallbackChoices) {
        return new FigureStyleTab(this, fallbackChoices);
    }

    protected Component[] mtGetNonDefaultTabs(PropertyEnumChoices fallbackChoices) {
        return new Component[] { getLabelTab(this, fallbackChoices), getRenderingTab(this, fallbackChoices) };
    }

    /**
     * Static, with no fields touched; its widgets reach the editor only through the parent set as
     * broker.
     */
    private static PropEditPanel getLabelTab(PropEditGroup parent, PropertyEnumChoices fallbackChoices) {
        PropEditPanel tabPane = new PropEditPanel();
        tabPane.setBroker(parent);

        PropEditWidget editWidget = new EditfieldWidget("Name", EditfieldWidget.STRING);
        editWidget.setPromptString(fRes.getString("figure.prompt.Name"));
        tabPane.add(editWidget);

        editWidget = new CheckboxWidget("NumberTitle");
        editWidget.setPromptString(fRes.getString("figure.prompt.NumberTitle"));
        tabPane.add(editWidget);

        return tabPane;
    }

    /**
     * Not static, because it stores the renderer combobox and double-buffer checkbox in instance
     * fields.
     */
    private PropEditPanel getRenderingTab(PropEditGroup parent, PropertyEnumChoices fallbackChoices) {
        PropEditPanel tabPane = new PropEditPanel(parent);
        PropEditWidget renderModeCombobox;
        PropEditPanel modePanel = new PropEditPanel();
        modePanel.setBroker(parent);

        modePanel.setLayout(new BorderLayout());
        tabPane.add(modePanel);
        renderModeCombobox = new EnumComboboxWidget(RENDERER_MODE, fallbackChoices);
        modePanel.add(renderModeCombobox, BorderLayout.WEST);

        fRenderCombobox = new EnumComboboxWidget("Renderer", fallbackChoices);
        // The empty prompt lets the RendererMode combobox to its left act as the label for this
        // row.
        fRenderCombobox.setPromptString("");
        // Maps Renderer values to localized display names. A capacity of 4 with load factor 1.0
        // holds these three entries without rehashing.
        Hashtable enumNames = new Hashtable(4, 1.0f);
        enumNames.put("painters", fRes.getString("figure.Renderer.painters"));
        enumNames.put("zbuffer", fRes.getString("figure.Renderer.zbuffer"));
        enumNames.put("OpenGL", fRes.getString("figure.Renderer.OpenGL"));
        fRenderCombobox.setEnumNames(enumNames);
        modePanel.add(fRenderCombobox, BorderLayout.CENTER);

        PropEditWidget editWidget;
        editWidget = new CheckboxWidget("BackingStore");
        editWidget.setPromptString(fRes.getString("figure.prompt.BackingStore"));
        tabPane.add(editWidget);

        fDblBuff = new CheckboxWidget("DoubleBuffer");
        fDblBuff.setPromptString(fRes.getString("figure.prompt.DoubleBuffer"));
        tabPane.add(fDblBuff);

        return tabPane;
    }

    /**
     * RendererMode is added to the same pair before it goes up, so both properties travel in one
     * change.
     */
    public void propertyChanged(PropertyPair changePair) {
        // if we're changing the rendering property put RendererMode into manual
        if (changePair.containsProperty("Renderer"))
            changePair.put(RENDERER_MODE, "manual");

        super.propertyChanged(changePair);
    }
}
