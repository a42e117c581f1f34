// Stand-in for the host's graphics widgets: a button that shows a color and opens a popup of
// colors, "More Colors..." and, where its options allow, the named choices "none", "auto", "flat",
// "interp" and "texturemap". A choice sets the value and fires a "value" property change.
package com.mathworks.mlwidgets.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ColorPicker extends JButton {
    /** Option sets: which named choices the popup offers besides colors. */
    public static final int NO_OPTIONS = 0;
    public static final int NONE = 1;
    private static final int AUTO = 2;
    private static final int FLAT = 4;
    private static final int INTERP = 8;
    private static final int TEXTUREMAP = 16;
    public static final int MARKER = NONE | AUTO;
    public static final int BARAREA = NONE | FLAT;
    public static final int SURFACE_AND_PATCH = NONE | FLAT | INTERP;
    public static final int SURFACE_FACECOLOR = NONE | FLAT | INTERP | TEXTUREMAP;

    /** How the button draws its color. */
    public static final int LINE_ICON = 0;
    public static final int FILL_ICON = 1;
    public static final int TEXT_ICON = 2;

    private static final String[] OPTION_NAMES = {"none", "auto", "flat", "interp", "texturemap"};
    private static final Color[] COLORS = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red, Color.green,
        Color.blue, Color.yellow, Color.magenta, Color.cyan, Color.orange, new Color(0, 114, 189),
        new Color(217, 83, 25), new Color(119, 172, 48), new Color(126, 47, 142)};

    private final int fOptions;
    private final int fIconType;
    private final String fCaption;
    /** A Color, the name of a choice, or null when there is no single value. */
    private Object fValue;

    public ColorPicker(int options, int iconType, String caption) {
        fOptions = options;
        fIconType = iconType;
        fCaption = caption;
        setToolTipText(caption);
        setIcon(new Swatch());
        addActionListener(e -> popup().show(this, 0, getHeight()));
    }

    public Object getValue() {
        return fValue;
    }

    /** Shows the value (a Color, the name of a choice, or null) without firing. */
    public void setValue(Object value) {
        fValue = value;
        setText(value instanceof String ? (String) value : null);
        repaint();
    }

    private void choose(Object value) {
        Object old = fValue;
        setValue(value);
        firePropertyChange("value", old, value);
    }

    private JPopupMenu popup() {
        JPopupMenu menu = new JPopupMenu(fCaption);
        menu.add(new JLabel(fCaption));
        JPanel swatches = new JPanel(new GridLayout(2, 8, 2, 2));
        for (Color c : COLORS) {
            JButton b = new JButton(new Swatch(c));
            b.setToolTipText("[" + num(c.getRed()) + " " + num(c.getGreen()) + " " + num(c.getBlue()) + "]");
            b.addActionListener(e -> {
                menu.setVisible(false);
                choose(c);
            });
            swatches.add(b);
        }
        menu.add(swatches);
        for (int i = 0; i < OPTION_NAMES.length; i++) {
            if ((fOptions & (1 << i)) != 0) {
                menu.add(item(OPTION_NAMES[i], e -> choose(e.getActionCommand())));
            }
        }
        menu.add(item("More Colors...", e -> {
            Color c = JColorChooser.showDialog(this, fCaption,
                    fValue instanceof Color ? (Color) fValue : Color.white);
            if (c != null) {
                choose(c);
            }
        }));
        return menu;
    }

    /** A color component as a fraction: 1, 0.5, 0.45 ... */
    private static String num(int component) {
        return component % 255 == 0 ? String.valueOf(component / 255) : String.format("%.2f", component / 255.0);
    }

    private static JMenuItem item(String text, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        return item;
    }

    /** The color as a line, a fill or a letter over a bar; empty without a color. */
    private class Swatch implements Icon {
        private final Color fFixed;

        Swatch() {
            this(null);
        }

        Swatch(Color fixed) {
            fFixed = fixed;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color color = fFixed != null ? fFixed : fValue instanceof Color ? (Color) fValue : null;
            g.setColor(Color.gray);
            g.drawRect(x, y, 15, 15);
            if (color == null) {
                return;
            }
            g.setColor(color);
            if (fFixed != null || fIconType == FILL_ICON) {
                g.fillRect(x + 1, y + 1, 15, 15);
            } else if (fIconType == LINE_ICON) {
                g.fillRect(x + 2, y + 7, 12, 3);
            } else {
                g.drawString("A", x + 4, y + 11);
                g.fillRect(x + 2, y + 12, 12, 3);
            }
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
