package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWLabel;
import com.mathworks.page.utils.MatlabData;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A row of toggle buttons, one for each value of a property; pressing one sets the property, and
 * the button of the current value stays pressed. A button shows its value's name, an image, or
 * both.
 */
public class EnumToggleButtonWidget extends PropEditWidget implements ActionListener {
    private final JPanel fRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    private final ButtonGroup fButtonGroup = new ButtonGroup();
    private final Object[] fValues;
    private final JToggleButton[] fButtons;
    private final MWLabel fPrompt;

    public EnumToggleButtonWidget(String property, Object[] values) {
        super(property);
        fValues = values;
        fButtons = new JToggleButton[values.length];
        for (int i = 0; i < values.length; i++) {
            fButtons[i] = new JToggleButton(capitalizeFirst(MatlabData.convertToText(values[i])));
            fButtons[i].setFont(CONTROL_FONT);
            fButtons[i].addActionListener(this);
            fButtonGroup.add(fButtons[i]);
            fRow.add(fButtons[i]);
        }
        fPrompt = MakeLabel();
        fillPanel();
    }

    /** The buttons show their images only. */
    public void clearEnumNames() {
        for (int i = 0; i < fButtons.length; i++) {
            fButtons[i].setText("");
        }
    }

    public void setEnumImages(Image[] images) {
        for (int i = 0; i < fButtons.length && i < images.length; i++) {
            fButtons[i].setIcon(new ImageIcon(images[i]));
        }
    }

    /** One tip for each button. */
    public void setToolTipString(String[] tips) {
        for (int i = 0; i < fButtons.length && i < tips.length; i++) {
            fButtons[i].setToolTipText(tips[i]);
        }
    }

    public Component getWidget() {
        return fRow;
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public void setPromptString(String prompt) {
        fPrompt.setText(prompt);
    }

    /** Presses the button of the value; a value with no button leaves none pressed. */
    public void initialize(Object value) {
        fButtonGroup.clearSelection();
        for (int i = 0; i < fValues.length; i++) {
            if (fValues[i] instanceof double[] && value instanceof double[]
                    ? MatlabData.equals((double[]) fValues[i], (double[]) value) : fValues[i].equals(value)) {
                fButtons[i].setSelected(true);
            }
        }
    }

    public void initializeMultiple(Object[] values) {
        fButtonGroup.clearSelection();
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < fButtons.length; i++) {
            if (e.getSource() == fButtons[i]) {
                propertyChanged(fValues[i]);
            }
        }
    }
}
