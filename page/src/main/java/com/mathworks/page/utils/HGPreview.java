/*
 * Draws a preview of the edited objects on an AWT canvas and takes part in the property editor as
 * a PropertyChanger. Subclasses name the properties they preview. initialize(PropertyPair) stores
 * each of those properties that has a single value into a shared map and then repaints; paint
 * reads that map, using a default for any value that is missing or unusable. Every changer call is
 * forwarded to the broker, so setBroker must be called before any of them.
 */
package com.mathworks.page.utils;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.page.propertyeditor.PropertyChanger;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A small picture of how the edited objects look with the values of the previewed properties: a
 * shape in the face color, lit by the material and lighting values, outlined with the edge color,
 * width and style, proportioned by the position or aspect ratio and rounded by the curvature. It is
 * initialized like any property changer, so it follows each change the user makes.
 */
public abstract class HGPreview extends Canvas implements PropertyChanger {
    /**
     * Maps property name to its last single value. Entries are never removed, so a property that
     * later has mixed values keeps its earlier value.
     */
    private final Map fValues = new HashMap();
    private PropertyChangerBroker fBroker;

    /** The properties the picture depends on. */
    public abstract String[] getPreviewedProperties();

    public Dimension getPreferredSize() {
        return new Dimension(120, 100);
    }

    public void initialize() {
    }

    /** Keeps the previewed properties that have one value, and draws them. */
    public void initialize(PropertyPair values) {
        String[] properties = getPreviewedProperties();
        for (int i = 0; i < properties.length; i++) {
            if (values != null && values.containsProperty(properties[i]) && !values.isMultiple(properties[i])) {
                fValues.put(properties[i], values.getValue(properties[i]));
            }
        }
        repaint();
    }

    /**
     * Uses a Number or the first element of a non-empty double[]; for example, a LineWidth of [2
     * 3] gives 2. Anything else gives the fallback.
     */
    private double number(String property, double otherwise) {
        Object v = fValues.get(property);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        return v instanceof double[] && ((double[]) v).length > 0 ? ((double[]) v)[0] : otherwise;
    }

    private Color color(String property, Color otherwise) {
        Object v = fValues.get(property);
        // A three-element double[] is read as RGB fractions from 0 to 1. "none" returns null,
        // which means do not draw; any other value gives the fallback.
        if (v instanceof double[] && ((double[]) v).length == 3) {
            double[] rgb = (double[]) v;
            return new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]);
        }
        return "none".equals(v) ? null : otherwise;
    }

    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double aspect = 1.5;
        // Position wins over PlotBoxAspectRatio. A four-element Position [x y w h] gives w/h, so
        // [0 0 400 200] gives 2. Other arrays use their first two elements.
        Object size = fValues.containsKey("Position") ? fValues.get("Position") : fValues.get("PlotBoxAspectRatio");
        if (size instanceof double[] && ((double[]) size).length >= 2 && ((double[]) size)[1] > 0) {
            double[] s = (double[]) size;
            aspect = s.length == 4 ? s[2] / s[3] : s[0] / s[1];
        }
        // The 10-pixel margin is kept on each side, then one side shrinks to fit the aspect. On a
        // 140x120 canvas, w=120 and h=100; since 1.2 < 1.5, h becomes 80, then x=10 and y=20.
        double w = getWidth() - 20;
        double h = getHeight() - 20;
        if (w / h > aspect) {
            w = h * aspect;
        } else {
            h = w / aspect;
        }
        double x = (getWidth() - w) / 2;
        double y = (getHeight() - h) / 2;
        Object curvature = fValues.get("Curvature");
        // The first curvature element sets the horizontal corner arc and the last sets the
        // vertical one, so a scalar sets both. The default 0.2 gives an arc 0.2 of the width.
        double[] c = curvature instanceof double[] ? (double[]) curvature : new double[] {0.2};
        Shape shape = new RoundRectangle2D.Double(x, y, w, h, w * c[0], h * c[c.length - 1]);
        // If FaceColor is absent or unusable, Color is used, then light blue. A FaceColor of
        // "none" leaves the shape unfilled.
        Color face = color("FaceColor", color("Color", new Color(0.6f, 0.7f, 0.9f)));
        if (face != null) {
            if (fValues.containsKey("FaceLighting") && !"none".equals(fValues.get("FaceLighting"))) {
                // Light from the upper left: ambient plus diffuse shading, and a specular spot.
                double ambient = number("AmbientStrength", 0.3);
                double diffuse = number("DiffuseStrength", 0.6);
                double specular = number("SpecularStrength", 0.9);
                double exponent = number("SpecularExponent", 10);
                // Twenty nested shapes go from dim at the rim to bright at the center. With the
                // default strengths, at t=1 shade=min(1, 0.9)=0.9 and spot=0.9, so a red of 153
                // becomes 153*0.9+229.5, which is capped at 255.
                for (int step = 0; step < 20; step++) {
                    double t = step / 19.0;
                    double shade = Math.min(1, ambient + diffuse * t);
                    double spot = specular * Math.pow(t, exponent / 2);
                    g.setColor(new Color(light(face.getRed(), shade, spot), light(face.getGreen(), shade, spot),
                            light(face.getBlue(), shade, spot)));
                    // Each inner shape shrinks by the inset, and its center moves up and left by
                    // 0.2 of the inset.
                    double inset = t * Math.min(w, h) / 2;
                    g.fill(new RoundRectangle2D.Double(x + inset * 0.3, y + inset * 0.3, w - inset, h - inset,
                            w * c[0], h * c[c.length - 1]));
                }
            } else {
                g.setColor(face);
                g.fill(shape);
            }
        }
        Color edge = color("EdgeColor", Color.black);
        // The outline is skipped if EdgeColor or LineStyle is "none".
        if (edge != null && !"none".equals(fValues.get("LineStyle"))) {
            float width = (float) number("LineWidth", 1);
            Object style = fValues.get("LineStyle");
            // Any other style, such as "-" or no style at all, gives a null dash array and a solid
            // line.
            float[] dash = "--".equals(style) ? new float[] {6, 4} : ":".equals(style) ? new float[] {1, 3}
                    : "-.".equals(style) ? new float[] {6, 3, 1, 3} : null;
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
            g.setColor(edge);
            g.draw(shape);
        }
    }

    private static int light(int base, double shade, double spot) {
        return (int) Math.min(255, base * shade + 255 * spot);
    }

    public void setBroker(PropertyChangerBroker broker) {
        fBroker = broker;
    }

    public PropertyChangerBroker getBroker() {
        return fBroker;
    }

    /**
     * Handles given here are ignored; getHandle asks the broker instead.
     */
    public void setHandle(HGHandle handle) {
    }

    public void setHandle(HGHandle[] handles) {
    }

    public HGHandle[] getHandle() {
        return fBroker.getHandle();
    }

    public void setStatusText(String statusText) {
        fBroker.setStatusText(statusText);
    }

    public void setStatusText() {
        fBroker.setStatusText();
    }

    public void setCommandEnabled(int commandId, boolean enabled) {
        fBroker.setCommandEnabled(commandId, enabled);
    }

    public void propertyChanged(PropertyPair values) {
        fBroker.propertyChanged(values);
    }

    public void propertyActionPerformed(MLEval eval) {
        fBroker.propertyActionPerformed(eval);
    }

    public void propertyActionPerformed(MLEval eval, PropertyPair values) {
        fBroker.propertyActionPerformed(eval, values);
    }

    /**
     * The key is the runtime class name, so each subclass has its own key.
     */
    public String getPropertyChangerListKey() {
        return getClass().getName();
    }
}
