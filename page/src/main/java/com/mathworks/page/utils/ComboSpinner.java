package com.mathworks.page.utils;

import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A number field with up and down arrows beside it. A value typed and confirmed (Enter, or leaving
 * the field) or stepped with the arrows is kept within the minimum and maximum and tells the
 * action listeners; text that is not a number puts the last value back. A spinner of whole numbers
 * rounds what it is given.
 */
public class ComboSpinner extends MWPanel {
    private static final String MIXED = "-- mixed values --";

    private final boolean fReal;
    private final MWTextField fField = new MWTextField(6);
    private final List<ActionListener> fListeners = new CopyOnWriteArrayList<>();
    private double fValue;
    private double fMinimum = Double.NEGATIVE_INFINITY;
    private double fMaximum = Double.POSITIVE_INFINITY;
    private double fIncrement = 1;

    /** The arrows: a press on the upper half steps up, on the lower half down. */
    private final Component fArrows = new Component() {
        public Dimension getPreferredSize() {
            return new Dimension(14, fField.getPreferredSize().height);
        }

        public void paint(Graphics g) {
            int cx = getWidth() / 2;
            int h = getHeight();
            g.setColor(isEnabled() ? Color.darkGray : Color.lightGray);
            g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {h / 2 - 2, h / 2 - 2, h / 2 - 7}, 3);
            g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {h / 2 + 2, h / 2 + 2, h / 2 + 7}, 3);
        }
    };

    /** @param real true for any number, false for whole numbers */
    public ComboSpinner(boolean real) {
        super(new BorderLayout());
        fReal = real;
        add(fField, BorderLayout.CENTER);
        add(fArrows, BorderLayout.EAST);
        setValue(0);
        fField.addActionListener(e -> commitText());
        fField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
        fArrows.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    double from = fField.getText().equals(MIXED) ? 0 : fValue;
                    double to = from + (e.getY() < fArrows.getHeight() / 2 ? fIncrement : -fIncrement);
                    // Steps of a tenth add up to 0.30000000000000004; ten decimals are kept.
                    change(Math.rint(to * 1e10) / 1e10);
                }
            }
        });
    }

    private void commitText() {
        String text = fField.getText();
        if (text.equals(MIXED) || text.equals(format(fValue))) {
            return;
        }
        try {
            double[] typed = MatlabData.str2num(text);
            if (typed.length != 1) {
                throw new NumberFormatException();
            }
            change(typed[0]);
        } catch (NumberFormatException e) {
            fField.setText(format(fValue));
        }
    }

    private void change(double value) {
        setValue(value);
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, fField.getText());
        for (ActionListener l : fListeners) {
            l.actionPerformed(event);
        }
    }

    private String format(double value) {
        return MatlabData.num2str(value);
    }

    public void addActionListener(ActionListener listener) {
        fListeners.add(listener);
    }

    /** Shows the value, kept within the limits, without telling the listeners. */
    public void setValue(double value) {
        value = Math.max(fMinimum, Math.min(fMaximum, value));
        fValue = fReal ? value : Math.rint(value);
        fField.setText(format(fValue));
    }

    public double getValue() {
        return fValue;
    }

    public String getText() {
        return fField.getText();
    }

    /** Shows that the edited objects have different values. */
    public void setMultipleValue() {
        fField.setText(MIXED);
    }

    public void setMinimum(double minimum) {
        fMinimum = minimum;
    }

    public void setMaximum(double maximum) {
        fMaximum = maximum;
    }

    public void setUnitIncrement(double increment) {
        fIncrement = increment;
    }

    public void setColumns(int columns) {
        fField.setColumns(columns);
    }

    public void setSpinnerVisible(boolean visible) {
        fArrows.setVisible(visible);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fField.setEnabled(enabled);
        fArrows.setEnabled(enabled);
        fArrows.repaint();
    }
}
