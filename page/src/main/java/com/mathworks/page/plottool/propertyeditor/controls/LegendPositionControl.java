package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.util.CategoricalVariable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.event.CellEditorListener;

/**
 * The location of a legend in its axes, as a square of nine buttons: the corners and sides of the
 * axes, and "Best" in the middle. A location elsewhere (outside the axes, or none) shows no button
 * down, as do legends at different locations.
 */
public class LegendPositionControl extends PropertyControl
{
    private static final String[] LOCATIONS = {
        "NorthWest", "North", "NorthEast",
        "West", "Best", "East",
        "SouthWest", "South", "SouthEast"};

    private final JToggleButton[] fButtons = new JToggleButton[LOCATIONS.length];
    private final ButtonGroup fGroup = new ButtonGroup();

    public LegendPositionControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setLayout(new GridLayout(3, 3, 2, 2));
        for (int i = 0; i < LOCATIONS.length; i++) {
            fButtons[i] = new JToggleButton();
            fButtons[i].setName(LOCATIONS[i]);
            fButtons[i].setToolTipText(PropertyEditorResources.getBundle().getString("location." + LOCATIONS[i].toLowerCase()));
            fButtons[i].setPreferredSize(new Dimension(22, 22));
            fButtons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });
            fGroup.add(fButtons[i]);
            add(fButtons[i]);
        }
    }

    public void setDisplayedValue(Object value)
    {
        fGroup.clearSelection();
        for (int i = 0; i < LOCATIONS.length; i++) {
            if ((value instanceof String || value instanceof CategoricalVariable)
                && LOCATIONS[i].equalsIgnoreCase(value.toString())) {
                fButtons[i].setSelected(true);
            }
        }
    }

    /**
     * The name of the location chosen, or null if none is.
     */
    public Object getDisplayedValue()
    {
        for (int i = 0; i < LOCATIONS.length; i++) {
            if (fButtons[i].isSelected()) {
                return LOCATIONS[i];
            }
        }
        return null;
    }
}
