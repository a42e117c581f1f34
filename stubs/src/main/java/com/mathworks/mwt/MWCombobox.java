// Stand-in for the host's window library: a combo box, a text field with a button that drops the
// list of items below it. Choosing an item puts its text in the field; choosing an item or
// pressing Enter in the field tells the action listeners. When the text is not editable, a press
// on the field drops the list too.
package com.mathworks.mwt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MWCombobox extends MWPanel {
    private final MWTextField fField = new MWTextField(8);
    private final MWPopupList fPopup = new MWPopupList();
    private final List<String> fItems = new ArrayList<>();
    private final List<ActionListener> fListeners = new CopyOnWriteArrayList<>();
    private final Component fArrow = new Component() {
        public Dimension getPreferredSize() {
            return new Dimension(16, fField.getPreferredSize().height);
        }

        public void paint(Graphics g) {
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            g.setColor(isEnabled() ? Color.darkGray : Color.lightGray);
            g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {cy - 2, cy - 2, cy + 3}, 3);
        }
    };

    public MWCombobox() {
        super(new BorderLayout());
        add(fField, BorderLayout.CENTER);
        add(fArrow, BorderLayout.EAST);
        fField.addActionListener(e -> fireAction());
        MouseAdapter press = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled() && (e.getSource() == fArrow || !fField.isEditable())) {
                    preprocessMousePressed(e);
                    fPopup.setSelectedIndex(getSelectedIndex());
                    fPopup.show(MWCombobox.this, 0, 0, getWidth(), getHeight());
                }
            }
        };
        fArrow.addMouseListener(press);
        fField.addMouseListener(press);
    }

    /** Called on a press that drops the list, before the list shows. */
    protected void preprocessMousePressed(MouseEvent event) {
    }

    public void addActionListener(ActionListener listener) {
        fListeners.add(listener);
    }

    private void fireAction() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
        for (ActionListener l : fListeners) {
            l.actionPerformed(event);
        }
    }

    public void setItems(String[] items) {
        fItems.clear();
        fPopup.removeAll();
        for (String item : items) {
            addItem(item);
        }
    }

    public void addItem(String item) {
        final int index = fItems.size();
        fItems.add(item);
        MenuItem entry = new MenuItem(item);
        entry.addActionListener(e -> {
            setText(fItems.get(index));
            fireAction();
        });
        fPopup.add(entry);
    }

    /** Shows the item without telling the listeners. */
    public void selectItem(int index) {
        setText(fItems.get(index));
    }

    /** The index of the item the field shows, or -1. */
    public int getSelectedIndex() {
        return fItems.indexOf(getText());
    }

    public void setText(String text) {
        fField.setText(text);
    }

    public String getText() {
        return fField.getText();
    }

    public void setTextEditable(boolean editable) {
        fField.setEditable(editable);
    }

    public boolean getTextEditable() {
        return fField.isEditable();
    }

    public Component getTextField() {
        return fField;
    }

    public Object getPopupForQE() {
        return fPopup;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fField.setEnabled(enabled);
        fArrow.setEnabled(enabled);
        fArrow.repaint();
    }
}
