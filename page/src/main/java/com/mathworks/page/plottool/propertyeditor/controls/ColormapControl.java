package com.mathworks.page.plottool.propertyeditor.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.event.CellEditorListener;

/**
 * The figure's colormap: a combo of the named colormaps, each drawn as a strip of its colors.
 * Choosing one writes that map, with as many colors as the figure's map has, to the property. A
 * map that is none of the named ones (or figures with different maps) shows no name.
 */
public class ColormapControl extends ComboControl
{
    public static final String[] NAMES = {"jet", "hsv", "hot", "cool", "spring", "summer", "autumn",
        "winter", "gray", "bone", "copper", "pink"};

    private static final int LENGTH = 64;

    public ColormapControl(String propertyName, CellEditorListener listener, String objectDescription)
    {
        super(propertyName, listener, objectDescription);
        setEditable(false);
        setMaximumRowCount(NAMES.length);
        setOptions(NAMES, NAMES);
        fIcons = new Icon[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            fIcons[i] = new Strip(colormap(NAMES[i], LENGTH));
        }
    }

    /**
     * The name of the object's map, or the map itself when it has no name.
     */
    protected Object read(Object object)
    {
        Object value = super.read(object);
        if (value instanceof double[][]) {
            double[][] map = (double[][]) value;
            for (String name : NAMES) {
                if (equal(map, colormap(name, map.length))) {
                    return name;
                }
            }
        }
        return value;
    }

    /**
     * The named map, with as many colors as the object's map has (64 when it holds none).
     */
    protected Object toPropertyValue(Object current, Object newValue)
    {
        int length = current instanceof double[][] && ((double[][]) current).length > 0
            ? ((double[][]) current).length : LENGTH;
        return colormap((String) newValue, length);
    }

    private static boolean equal(double[][] a, double[][] b)
    {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < 3; j++) {
                if (a[i].length != 3 || Math.abs(a[i][j] - b[i][j]) > 1e-6) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The named colormap of m colors, each an RGB triple of numbers from 0 to 1, running from
     * the first color to the last.
     */
    public static double[][] colormap(String name, int m)
    {
        double[][] map = new double[m][];
        for (int i = 0; i < m; i++) {
            double x = m > 1 ? i / (m - 1.0) : 0;
            double[] hot = {clamp(x * 8 / 3), clamp(x * 8 / 3 - 1), clamp(x * 4 - 3)};
            switch (name) {
                case "jet":
                    map[i] = new double[] {clamp(1.5 - Math.abs(4 * x - 3)), clamp(1.5 - Math.abs(4 * x - 2)),
                        clamp(1.5 - Math.abs(4 * x - 1))};
                    break;
                case "hsv":
                    Color c = Color.getHSBColor((float) (m > 0 ? (double) i / m : 0), 1f, 1f);
                    map[i] = new double[] {c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0};
                    break;
                case "hot":
                    map[i] = hot;
                    break;
                case "cool":
                    map[i] = new double[] {x, 1 - x, 1};
                    break;
                case "spring":
                    map[i] = new double[] {1, x, 1 - x};
                    break;
                case "summer":
                    map[i] = new double[] {x, 0.5 + x / 2, 0.4};
                    break;
                case "autumn":
                    map[i] = new double[] {1, x, 0};
                    break;
                case "winter":
                    map[i] = new double[] {0, x, 1 - x / 2};
                    break;
                case "bone":
                    map[i] = new double[] {(7 * x + hot[2]) / 8, (7 * x + hot[1]) / 8, (7 * x + hot[0]) / 8};
                    break;
                case "copper":
                    map[i] = new double[] {Math.min(1, 1.25 * x), 0.7812 * x, 0.4975 * x};
                    break;
                case "pink":
                    map[i] = new double[] {Math.sqrt((2 * x + hot[0]) / 3), Math.sqrt((2 * x + hot[1]) / 3),
                        Math.sqrt((2 * x + hot[2]) / 3)};
                    break;
                default:
                    map[i] = new double[] {x, x, x};
            }
        }
        return map;
    }

    private static double clamp(double v)
    {
        return Math.max(0, Math.min(1, v));
    }

    /** A colormap drawn as a strip, one column of pixels a color. */
    private static class Strip implements Icon
    {
        private final double[][] fMap;

        Strip(double[][] map)
        {
            fMap = map;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            for (int i = 0; i < fMap.length; i++) {
                g.setColor(new Color((float) fMap[i][0], (float) fMap[i][1], (float) fMap[i][2]));
                g.fillRect(x + i, y, 1, getIconHeight());
            }
        }

        public int getIconWidth()
        {
            return fMap.length;
        }

        public int getIconHeight()
        {
            return 12;
        }
    }
}
