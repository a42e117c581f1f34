/*
 * Lists the system's font names, sorted, as both the labels and the values of a non-editable
 * combo, and draws each list entry in its own face at the list's size. setDisplayedValue adds a
 * missing name to the choices first, so the base class can select it instead of clearing the
 * selection.
 */
package com.mathworks.page.plottool.propertyeditor.controls;

import com.mathworks.mwswing.FontUtils;

import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.event.CellEditorListener;

/**
 * A combo of every font of the system, each drawn in its own font. A font name the objects hold
 * that the system lacks is added to the choices, so it still shows.
 */
public class FontComboControl extends ComboControl
{
    public FontComboControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setEditable(false);
        String[] names = FontUtils.getFontNames().toArray(new String[0]);
        Arrays.sort(names);
        setOptions(names, names);
        // Replaces the base constructor's icon renderer, since font entries carry no icons.
        fCombo.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                          boolean isSelected, boolean hasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
                // Swing passes index -1 for the closed combo's shown item, so only entries in the
                // open list get their own font.
                if (value != null && index >= 0) {
                    setFont(new Font(value.toString(), Font.PLAIN, list.getFont().getSize()));
                }
                return this;
            }
        });
    }

    public void setDisplayedValue(Object value)
    {
        // indexOfValue compares String values with labels ignoring case, so a name that differs
        // only in case selects the existing entry instead of being added.
        if (value instanceof String && indexOfValue(value) < 0) {
            List<String> names = new java.util.ArrayList<String>(Arrays.asList(fLabels));
            names.add((String) value);
            String[] all = names.toArray(new String[0]);
            // The added name goes after the sorted names, so it appears at the end of the list.
            setOptions(all, all);
        }
        super.setDisplayedValue(value);
    }
}
