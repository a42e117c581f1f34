package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.util.CategoricalVariable;

import javax.swing.event.CellEditorListener;

/**
 * The combo used when the host's graphics objects hold categorical values: its choices are the
 * categories of the property, as the objects hold them, and the value chosen is a category label.
 */
public class CategoricalVariableComboControl extends ComboControl
{
    public CategoricalVariableComboControl(String propertyName, CellEditorListener listener,
                                           String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setEditable(false);
    }

    /**
     * Sizes the combo to show this text.
     */
    public void setPrototypeDisplayValue(String prototype)
    {
        fCombo.setPrototypeDisplayValue(prototype);
    }

    /**
     * Takes the choices from the categories of the first object that holds a categorical value,
     * then reads the value as usual.
     */
    protected Object readValue(Object[] objects)
    {
        for (Object o : objects) {
            Object value = read(o);
            if (value instanceof CategoricalVariable) {
                final String[] labels = ((CategoricalVariable) value).getLabels();
                onEdt(new Runnable() {
                    public void run() {
                        setOptions(labels, labels);
                    }
                });
                break;
            }
        }
        return super.readValue(objects);
    }
}
