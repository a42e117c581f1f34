/*
 * Supplies the contour plot signature, the type name "Contour" and the appearance controls to
 * AbstractSeriesPropPanel. Under MATLAB classes it also keeps the LevelStep field in step with
 * LevelStepMode. On each setObject, the listeners from the previous objects are removed and one
 * LevelStepModeChangeListener is registered per object in the array. When LevelStepMode really
 * changes, that listener starts a worker that reads LevelStep on the MATLAB thread and then writes
 * it into the shared text control on the event-dispatch thread. PositiveScalarTextControl
 * validates typed level steps.
 */
package com.mathworks.page.plottool.propertyeditor.panels;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabWorker;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.graphics.PlotSignature;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.propertyeditor.BeanManager;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.controls.BooleanControl;
import com.mathworks.page.plottool.propertyeditor.controls.CategoricalVariableComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.ComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.MixedComboControl;
import com.mathworks.page.plottool.propertyeditor.controls.TextControl;
import com.mathworks.util.QueueEvent;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.CellEditorListener;

public class ContourGroupPropPanel extends AbstractSeriesPropPanel {
    /**
     * Created in createAndLayoutAppearanceControls and passed to every listener made in setObject.
     * If setObject runs before layout, the listeners receive null.
     */
    private TextControl fLevelStepTextControl;

    /**
     * Holds the listeners registered for the current object; each setObject replaces them.
     */
    private List<LevelStepModeChangeListener> fLevelStepModeChangeListeners = new ArrayList<LevelStepModeChangeListener>();
    @Override
    protected PlotSignature getPlotSignature() {
        return PlotMetadata.getPlotSignature(PlotCommandDescriptor.CONTOUR);
    }

    @Override
    protected String getPlotType() {
        return "Contour";
    }

    /**
     * Override the <code>setObject</code> method to register a listener on
     * LevelStepMode to change the LevelStep value when the mode toggles between
     * 'auto' and 'manual'.
     *
     * @param object Array of contour group objects.
     */
    public void setObject(Object object) {
        super.setObject(object);
        // Old listeners are detached first, so objects from an earlier selection stop updating the
        // shared text control.
        for (LevelStepModeChangeListener levelStepModeChangeListener : fLevelStepModeChangeListeners) {
            levelStepModeChangeListener.remove();
        }
        fLevelStepModeChangeListeners.clear();
        // Listeners are added only under MATLAB classes and only when the object is an array. A
        // single non-array object gets none.
        if (PropertyEditor.isHGUsingMATLABClasses() && object instanceof Object[]) {
            for (Object o : (Object[]) object) {
                LevelStepModeChangeListener listener = new LevelStepModeChangeListener(o, fLevelStepTextControl);
                listener.add();
                fLevelStepModeChangeListeners.add(listener);
            }
        }
    }

    protected void createAndLayoutAppearanceControls(MJPanel contentPanel) {
        
        // Controls
        fLevelStepTextControl =
                new PositiveScalarTextControl("LevelStep", this,
                                              getGroupName());
        
        BooleanControl levelStepModeCC =
                new BooleanControl("LevelStepMode", this,
                                   PropertyEditorResources.getBundle().getString("label.auto"),
                                   getGroupName());

        // The checkbox-to-value mapping is inverted between the two systems. A checked "auto" box
        // writes 0 under MATLAB classes and 1 otherwise.
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            levelStepModeCC.setTrueValue(0);
            levelStepModeCC.setFalseValue(1);
        }else {
            levelStepModeCC.setTrueValue(1);
            levelStepModeCC.setFalseValue(0);
        }

        MixedComboControl textStepCC = new MixedComboControl("TextStep", this, getGroupName());
        // TextStep is paired with its mode property TextStepMode.
        textStepCC.setModePropertyName("TextStepMode");
        BooleanControl fillCC =
                new BooleanControl("Fill", this, PropertyEditorResources.getBundle().getString("label.fill"), getGroupName());
        BooleanControl showTextCC =
                new BooleanControl("ShowText", this, PropertyEditorResources.getBundle().getString("label.showtext"), getGroupName());

        ComboControl lineStyleCC;
        if (PropertyEditor.isHGUsingMATLABClasses()) {
            lineStyleCC = new CategoricalVariableComboControl("LineStyle", this, getGroupName());
            ((CategoricalVariableComboControl) lineStyleCC).setPrototypeDisplayValue("no line");
        } else {
            lineStyleCC = new LineStyleControl("LineStyle", this, getGroupName());
        }

        SizeControl lineWidthSC =
                new SizeControl("LineWidth", this, getGroupName());

        protectSizeFromGridBag(fLevelStepTextControl);    
        protectSizeFromGridBag(textStepCC);
        protectSizeFromGridBag(fillCC);
        protectSizeFromGridBag(showTextCC);
        protectSizeFromGridBag(lineStyleCC);
        protectSizeFromGridBag(lineWidthSC);

        GridBagConstraints labelGBC = PropertyPanel.createLabelGBC();
        GridBagConstraints controlGBC = PropertyPanel.createControlGBC();
        // Row 0 holds the level step field, its auto toggle and show-text; row 1 holds line style,
        // width and fill; row 2 holds the text step.
        controlGBC.weightx = 0;

        controlGBC.gridy = 0;
        labelGBC.gridy = 0;
        labelGBC.gridx = 0;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.levelstep")), labelGBC);
        controlGBC.gridx = 1;
        contentPanel.add(fLevelStepTextControl, controlGBC);
        controlGBC.gridwidth = 1;
        controlGBC.gridx = 2;
        contentPanel.add(levelStepModeCC, controlGBC);
        controlGBC.gridx = 3;
        contentPanel.add(showTextCC, controlGBC);

        controlGBC.gridy = 1;
        labelGBC.gridy = 1;
        labelGBC.gridx = 0;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.lines")), labelGBC);        
        controlGBC.gridwidth = 1;
        // Only the line-style combo stretches across its column; fill returns to NONE for the
        // width and fill controls after it.
        controlGBC.fill = GridBagConstraints.HORIZONTAL;
        controlGBC.gridx = 1;
        contentPanel.add(lineStyleCC, controlGBC);
        controlGBC.fill = GridBagConstraints.NONE;
        controlGBC.gridx = 2;
        contentPanel.add(lineWidthSC, controlGBC);        
        controlGBC.gridx = 3;
        contentPanel.add(fillCC, controlGBC);

        controlGBC.gridy = 2;
        labelGBC.gridy = 2;
        labelGBC.gridx = 0;
        contentPanel.add(new MJLabel(PropertyEditorResources.getBundle().getString("label.textstep")), labelGBC);
        controlGBC.gridx = 1;
        contentPanel.add(textStepCC, controlGBC);

    }

    /**
     * Bridges a LevelStepMode change on one bean to the LevelStep text field. The MATLAB-thread
     * step reads the value, and the event-dispatch step pushes it into the control. add and remove
     * attach or detach it on that one bean.
     */
    public static class LevelStepModeChangeListener extends MatlabWorker<Object> implements PropertyChangeListener {
        private Object iBean = null;
        private TextControl iLevelTextControl;

        public LevelStepModeChangeListener(Object aBean, TextControl tc) {
            iBean = aBean;
            iLevelTextControl = tc;
        }

        public Object runOnMatlabThread() {
            // The property descriptor is looked up by name, then its value is read from the bean.
            return BeanManager.getPropertyValue(iBean, BeanManager.getProperty(iBean, "LevelStep"));
        }

        public void runOnAWTEventDispatchThread(Object o) {
            // The control can be null when setObject ran before the appearance controls were
            // built.
            if (iLevelTextControl != null) {
                iLevelTextControl.setValue(o);
                iLevelTextControl.initialize();
            }
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            Object newValue = propertyChangeEvent.getNewValue();
            Object oldValue = propertyChangeEvent.getOldValue();

            // A change event whose new value equals the old starts no worker, so re-setting the
            // same mode reads nothing from MATLAB.
            if (newValue.equals(oldValue)) {
                // The values maybe strings, objects or doubles but the .equals
                // method will double check for reference (==) equality
                return;
            }

            // The worker is started from a posted QueueEvent's dispatch, not directly inside this
            // callback.
            QueueEvent.postQueueEvent(new QueueEvent() {
                public void dispatch() {
                    LevelStepModeChangeListener.this.start();
                }
            });
        }

        public void add() {
            // Only UDDObject beans get a listener. add and remove make the same check, so they
            // stay paired, and other beans are left untouched by both.
            if (iBean instanceof UDDObject) {
                ((UDDObject) iBean).addObjectPropertyChangeListener("LevelStepMode", this);
            }
        }

        public void remove() {
            if (iBean instanceof UDDObject) {
                ((UDDObject) iBean).removeObjectPropertyChangeListener("LevelStepMode", this);
            }
        }
    }

    /**
     * Text field that accepts only a finite positive number. For example, "0.5" returns 0.5. "0"
     * and "-2" fail with the negative key, and "abc" or " " fail with the parse key, since
     * Double.valueOf trims " " to an empty string and throws.
     */
    public static class PositiveScalarTextControl extends TextControl {

        public PositiveScalarTextControl(String theBinding, CellEditorListener theCel, String groupName) {
            super(theBinding, theCel, groupName);
        }

        public Object getDisplayedValue() {
            String textValue = fText.getText();
            if (textValue.isEmpty()) {
                errorAndCleanup(textValue, "PropertyControl.error.empty");
                return null;
            }
            // Checked by hand because Double.valueOf parses "NaN", and NaN <= 0 is false, so it
            // would otherwise pass the positive test.
            if (textValue.equalsIgnoreCase("nan")) {
                errorAndCleanup(textValue, "PropertyControl.error.parse");
                return null;
            }
            double value;
            try {
                value = Double.valueOf(textValue);
            } catch (NumberFormatException ne) {
                errorAndCleanup(textValue, "PropertyControl.error.parse");
                return null;
            }
            if (value <= 0) {
                errorAndCleanup(textValue, "PropertyControl.error.negative");
                return null;
            }
            // Autoboxed to a Double. Every rejection path returns null after errorAndCleanup.
            return value;
        }

        /**
         * The rejected text is the format argument for the chosen message. The field is then
         * restored to fPrevText and refocused, so a rejected entry never stays visible.
         */
        protected void errorAndCleanup(String text, String resourcePropKey) {
            // Only show the error dialog when MATLAB is available
            if (Matlab.isMatlabAvailable()) {
                ErrorHandler.showSimpleError(MessageFormat.format(PropertyEditorResources.getBundle().getString(resourcePropKey), text), getTopLevelAncestor());
            }
            fText.setText(fPrevText);
            fText.requestFocus();
        }
    }
}
