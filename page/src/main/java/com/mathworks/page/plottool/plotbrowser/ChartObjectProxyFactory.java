/*
 * Wraps plot objects for the plot browser in proxies that cache the property values the browser
 * displays. createSeriesProxy picks a proxy class from the object's class name, and updateProperty
 * turns a changed property name into the matching update call. Each update reads the current value
 * from the wrapped UDDObject and stores a Java value that the getters return: a name, a
 * data-source string, an AWT Color, a width, or a style or marker code. Most update methods in
 * ChartObjectProxy are empty, so each subclass chooses which properties it follows. Some updates
 * read fields that other updates set, so their call order matters.
 */
package com.mathworks.page.plottool.plotbrowser;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.ErrorHandler;
import com.mathworks.page.plottool.PlotBrowser;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The Chart Object Proxy's are wrappers to the chart objects they contain.  Their
 * purpose is to simplify the use of plottable chart objects in the plot browser.
 * When a change is made to a chart item the appropriate update callback for the
 * changed property is called.  For example, consider a change made to the
 * chart X data.  The method in the chart object proxy will be called as
 * it is a part of the callback mechanism.
 */
public class ChartObjectProxyFactory {

    /**
     * The factory holds no state; an instance is needed only for the non-static create methods
     * further down.
     */
    public ChartObjectProxyFactory() {
    }

    /**
     * Returns null for a null chart object without looking at className. Otherwise className must
     * be non-null, since the lookup calls replace on it.
     */
    public static SeriesProxy createSeriesProxy(Object chartObject, String className) {

        if (chartObject == null)
            return null;

        return createSeriesProxyFromClassName(chartObject, className);
    }

    /**
     * Matching is by prefix on the name with dots turned into underscores, so
     * "specgraph.barseries" becomes "specgraph_barseries" and yields a BarAreaSeriesProxy. Tests
     * run from top to bottom and the first hit wins, so a more specific prefix must stay above a
     * shorter one that would also match it. A name matching none of the prefixes returns null, so
     * callers must handle a null proxy.
     */
    private static SeriesProxy createSeriesProxyFromClassName(Object chartObject, String className) {
        SeriesProxy proxy = null;

        className = className.replace('.', '_');

        if (className.startsWith("graph2d_lineseries"))
            proxy = new LineSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_bar"))
            proxy = new BarAreaSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_stem"))
            proxy = new StemSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_stair"))
            proxy = new StairSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_area"))
            proxy = new BarAreaSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_errorbar"))
            proxy = new ErrorbarSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_scatter"))
            proxy = new ScatterSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_contour"))
            proxy = new ContourSeriesProxy(chartObject);
        else if (className.startsWith("specgraph_quiver"))
            proxy = new QuiverSeriesProxy(chartObject);
        else if (className.startsWith("graph3d_surfaceplot"))
            proxy = new SurfaceProxy(chartObject);
        else if (className.startsWith("surface"))
            proxy = new SurfaceProxy(chartObject);
        else if (className.startsWith("image"))
            proxy = new ImageProxy(chartObject);
        else if (className.startsWith("line"))
            proxy = new LineProxy(chartObject);
        else if (className.startsWith("patch"))
            proxy = new PatchProxy(chartObject);

        return proxy;
    }

    /**
     * Every element starts as null, and a negative length throws NegativeArraySizeException.
     */
    public static SeriesProxy[] createSeriesProxyArray(int length) {
        return new SeriesProxy[length];
    }

    /**
     * Property names match case-insensitively, so "linewidth" reaches updateLineWidth. A name with
     * no branch is ignored, and a null name throws NullPointerException on the first comparison.
     * Whether a call changes anything depends on the proxy's class, since most update methods in
     * ChartObjectProxy do nothing.
     */
    public static void updateProperty(ChartObjectProxy proxy, String propertyName) {
        if (propertyName.equalsIgnoreCase("HandleVisibility")) {
            proxy.updateHandleVisibility();
        } else if (propertyName.equalsIgnoreCase("Visible")) {
            proxy.updateVisible();
        } else if (propertyName.equalsIgnoreCase("DisplayName")) {
            proxy.updateDisplayName();
        } else if (propertyName.equalsIgnoreCase("XDataSource")) {
            proxy.updateXDataSource();
        } else if (propertyName.equalsIgnoreCase("YDataSource")) {
            proxy.updateYDataSource();
        } else if (propertyName.equalsIgnoreCase("ZDataSource")) {
            proxy.updateZDataSource();
        } else if (propertyName.equalsIgnoreCase("Name")) {
            proxy.updateName();
        } else if (propertyName.equalsIgnoreCase("Title")) {
            proxy.updateTitle();
        } else if (propertyName.equalsIgnoreCase("Tag")) {
            proxy.updateTag();
        } else if (propertyName.equalsIgnoreCase("Color")) {
            proxy.updateColor();
        } else if (propertyName.equalsIgnoreCase("FaceColor")) {
            proxy.updateFaceColor();
        } else if (propertyName.equalsIgnoreCase("EdgeColor")) {
            proxy.updateEdgeColor();
        } else if (propertyName.equalsIgnoreCase("LineColor")) {
            proxy.updateLineColor();
        } else if (propertyName.equalsIgnoreCase("LineWidth")) {
            proxy.updateLineWidth();
        } else if (propertyName.equalsIgnoreCase("LineStyle")) {
            proxy.updateLineStyle();
        } else if (propertyName.equalsIgnoreCase("Marker")) {
            proxy.updateMarker();
        } else if (propertyName.equalsIgnoreCase("MarkerFaceColor")) {
            proxy.updateMarkerFaceColor();
        } else if (propertyName.equalsIgnoreCase("MarkerEdgeColor")) {
            proxy.updateMarkerEdgeColor();
        }
    }

    /**
     * This is the only creator that can be called without a factory instance.
     */
    public static LineSeriesProxy createLineSeriesProxy(Object chartObject) {
        return new LineSeriesProxy(chartObject);
    }

    public StemSeriesProxy createStemSeriesProxy(Object chartObject) {
        return new StemSeriesProxy(chartObject);
    }

    public StairSeriesProxy createStairSeriesProxy(Object chartObject) {
        return new StairSeriesProxy(chartObject);
    }

    public ScatterSeriesProxy createScatterSeriesProxy(Object chartObject) {
        return new ScatterSeriesProxy(chartObject);
    }

    public QuiverSeriesProxy createQuiverSeriesProxy(Object chartObject) {
        return new QuiverSeriesProxy(chartObject);
    }

    public ErrorbarSeriesProxy createErrorbarSeriesProxy(Object chartObject) {
        return new ErrorbarSeriesProxy(chartObject);
    }

    public LineProxy createLineProxy(Object chartObject) {
        return new LineProxy(chartObject);
    }

    public BarAreaSeriesProxy createBarAreaSeriesProxy(Object chartObject) {
        return new BarAreaSeriesProxy(chartObject);
    }

    public PatchProxy createPatchProxy(Object chartObject) {
        return new PatchProxy(chartObject);
    }

    public SurfaceProxy createSurfaceProxy(Object chartObject) {
        return new SurfaceProxy(chartObject);
    }

    public ImageProxy createImageProxy(Object chartObject) {
        return new ImageProxy(chartObject);
    }

    /**
     * Base of every proxy: it holds the wrapped object, a cached name, two visibility flags and
     * three data-source strings. Every update that reads a property casts chartObject to
     * UDDObject, so a proxy built on any other object throws ClassCastException once such an
     * update runs.
     */
    abstract public static class ChartObjectProxy extends PlotBrowser.BrowserItem {
        public Object chartObject = null;

        /**
         * Returned by toString, so the label is null until an update method fills it.
         */
        public String name = null;

        /**
         * Both flags start as TRUE and change only when updateVisible or updateHandleVisibility
         * runs.
         */
        public Boolean isVisible = Boolean.TRUE;
        protected Boolean isHandleVisible = Boolean.TRUE;

        public ChartObjectProxy parent;

        /**
         * These stay null for any proxy whose class does not override the matching DataSource
         * update.
         */
        public String xDataSource = null;
        public String yDataSource = null;
        public String zDataSource = null;

        /**
         * The object is stored as given. A null is accepted here and only fails, with
         * NullPointerException, when an update reads a property from it.
         */
        public ChartObjectProxy(Object chartObject) {
            this.chartObject = chartObject;
        }

        public Object getChartObject() {
            return chartObject;
        }

        public String getName() {
            return name;
        }

        public Boolean getVisible() {
            return isVisible;
        }

        public Boolean getHandleVisibility() {
            return isHandleVisible;
        }

        public String getXDataSource() {
            return xDataSource;
        }

        public String getYDataSource() {
            return yDataSource;
        }

        public String getZDataSource() {
            return zDataSource;
        }

        // Update Methods Section
        public void updateHandleVisibility() {
            // Only the integer 2 maps to FALSE, so 0, 1 or any other integer leaves the handle
            // visible. A value that is not an Integer fails the cast.
            Boolean aIsVisible = ((Integer) ((UDDObject) chartObject).getPropertyValue("HandleVisibility")).equals(new Integer(2)) ? Boolean.FALSE : Boolean.TRUE;
            if (aIsVisible == isHandleVisible)
                return;
            else
                isHandleVisible = aIsVisible;
        }

        public void updateVisible() {
            // The default is the reverse of updateHandleVisibility: only 1 counts as visible, so 0
            // or any other integer gives FALSE.
            isVisible = ((Integer) ((UDDObject) chartObject).getPropertyValue("Visible")).equals(new Integer(1)) ? Boolean.TRUE : Boolean.FALSE;
        }

        /**
         * The methods from here to updateMarkerEdgeColor do nothing, so a property reaches a proxy
         * only if the proxy's class overrides the matching method.
         */
        public void updateDisplayName() {
        }

        public void updateXDataSource() {
        }

        public void updateYDataSource() {
        }

        public void updateZDataSource() {
        }

        public void updateName() {
        }

        public void updateTitle() {
        }

        public void updateTag() {
        }

        public void updateColor() {
        }

        public void updateFaceColor() {
        }

        public void updateEdgeColor() {
        }

        public void updateLineColor() {
        }

        public void updateLineWidth() {
        }

        public void updateLineStyle() {
        }

        public void updateMarker() {
        }

        public void updateMarkerFaceColor() {
        }

        public void updateMarkerEdgeColor() {
        }

        /**
         * Accepts a title string but stores nothing in this class.
         */
        public void setTitleString(String aTitleString) {
        }

        /**
         * Returns null before any name has been read. For a LineProxy it returns whatever the most
         * recent DisplayName or Tag update set.
         */
        public String toString() {
            return name;
        }
    }
    //
    // SERIES PROXY

    abstract public static class SeriesProxy extends ChartObjectProxy {
        /**
         * The constructor is package-private, so series proxies can be built only by code in this
         * package.
         */
        SeriesProxy(Object chartObject) {
            super(chartObject);
        }
    }
    
    /********** 1-D Series Proxy Classes ***********/
    // ONE DIMENSIONAL SERIES PROXY'S
    //
    // Intermediate Methods
    abstract public static class OneDimSeriesProxy extends SeriesProxy {
        // Callback updated properties....
        protected Color lineColor;
        /**
         * These starting codes are kept until updateLineStyle or updateMarker reads a non-null
         * value. lineWidth starts at 0.0 and the three colors start as null.
         */
        protected int lineStyle = 4;
        protected double lineWidth;

        protected int marker = 13;
        protected Color markerFaceColor;
        protected Color markerEdgeColor;

        OneDimSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getLineColor() {
            return lineColor;
        }

        public int getLineStyle() {
            return lineStyle;
        }

        public double getLineWidth() {
            return lineWidth;
        }

        public int getMarker() {
            return marker;
        }

        public Color getMarkerFaceColor() {
            return markerFaceColor;
        }

        public Color getMarkerEdgeColor() {
            return markerEdgeColor;
        }

        // Update methods
        public void updateDisplayName() {
            name = (String) ((UDDObject) chartObject).getPropertyValue("DisplayName");
        }

        public void updateXDataSource() {
            xDataSource = (String) ((UDDObject) chartObject).getPropertyValue("XDataSource");
        }

        public void updateYDataSource() {
            yDataSource = (String) ((UDDObject) chartObject).getPropertyValue("YDataSource");
        }

        public void updateZDataSource() {
            zDataSource = (String) ((UDDObject) chartObject).getPropertyValue("ZDataSource");
        }

        public void updateColor() {
            // lineColor must be set before updateMarkerEdgeColor runs, because that method copies
            // lineColor when the edge color has style code 4. Calling it here keeps such an edge
            // color in step with a change to the line color.
            lineColor = setupColorValue(((UDDObject) chartObject).getPropertyValue("Color"));
            updateMarkerEdgeColor();
        }

        public void updateLineWidth() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("LineWidth");
            // A null property leaves the previous width in place rather than resetting it.
            if (prop != null) {
                lineWidth = ((Double) prop).doubleValue();
            }
        }

        public void updateLineStyle() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("LineStyle");
            // updateMarker follows the same null rule. The raw integer code is stored without any
            // range check.
            if (prop != null) {
                lineStyle = ((Integer) prop).intValue();
            }
        }

        public void updateMarker() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("Marker");
            if (prop != null) {
                marker = ((Integer) prop).intValue();
            }
        }

        public void updateMarkerFaceColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("MarkerFaceColor");
            // With style code 4 the face color becomes null. Any other value goes through
            // setupColorValue, which also gives null for a null value or for style 0.
            if (prop != null && prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() == 4)
                markerFaceColor = null;
            else
                markerFaceColor = setupColorValue(prop);
        }

        public void updateMarkerEdgeColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("MarkerEdgeColor");
            // With style code 4 the edge takes the current lineColor, so it reflects the last
            // updateColor call. For example, after Color changes, a style-4 marker edge equals the
            // new lineColor.
            if (prop != null && prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() == 4)
                markerEdgeColor = lineColor;
            else
                markerEdgeColor = setupColorValue(prop);
        }

        /**
         * Converts an HG property value to an AWT Color. An HGColor converts directly. An
         * HGMeshColor gives null for style 0, its own color for style -1, and the fixed (16, 16,
         * 255) for any other style, such as 4. Null or any other type gives null, which callers
         * read as no color.
         */
        protected Color setupColorValue(Object prop) {
            Color retVal = null;
            if (prop == null)
                retVal = null;
            else if (prop instanceof HGColor)
                retVal = HGColor.getColor((HGColor) prop);
            else if (prop instanceof HGMeshColor) {
                if (((HGMeshColor) prop).getStyle() == 0)
                    retVal = null;
                else if (((HGMeshColor) prop).getStyle() == -1)
                    retVal = HGMeshColor.getColor((HGMeshColor) prop);
                else
                    retVal = new Color(16, 16, 255);
            }
            return retVal;
        }
    }

    /**
     * The subclasses from here through ErrorbarSeriesProxy add no behavior. They differ from
     * OneDimSeriesProxy only in type.
     */
    public static class LineSeriesProxy extends OneDimSeriesProxy {
        LineSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class StemSeriesProxy extends OneDimSeriesProxy {
        StemSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class StairSeriesProxy extends OneDimSeriesProxy {
        StairSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class ScatterSeriesProxy extends OneDimSeriesProxy {
        ScatterSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class QuiverSeriesProxy extends OneDimSeriesProxy {
        QuiverSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class ErrorbarSeriesProxy extends OneDimSeriesProxy {
        ErrorbarSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }
    }

    public static class LineProxy extends OneDimSeriesProxy {
        LineProxy(Object aChartObject) {
            super(aChartObject);
        }

        /**
         * The Tag is copied into name only when the runtime class name starts with
         * graph2d_constantline; for any other class, name becomes the empty string.
         * updateDisplayName writes the same field, so whichever of the two runs last decides the
         * label.
         */
        public void updateTag() {
            String className = chartObject.getClass().getName();
            if (className.startsWith("graph2d_constantline")) {
                // for constant lines the tag is used as the name
                name = (String) ((UDDObject) chartObject).getPropertyValue("Tag");
            } else {
                name = "";
            }
        }

    }

    /********** 2-D Series Proxy Classes ***********/
    // Intermediate Methods
    public static class BarAreaSeriesProxy extends SeriesProxy {
        // Callback updated properties....
        protected Color faceColor;
        protected Color edgeColor;

        BarAreaSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getFaceColor() {
            return faceColor;
        }

        public Color getEdgeColor() {
            return edgeColor;
        }

        // Update Methods
        public void updateDisplayName() {
            name = (String) ((UDDObject) chartObject).getPropertyValue("DisplayName");
        }

        public void updateXDataSource() {
            xDataSource = (String) ((UDDObject) chartObject).getPropertyValue("XDataSource");
        }

        public void updateYDataSource() {
            yDataSource = (String) ((UDDObject) chartObject).getPropertyValue("YDataSource");
        }

        public void updateFaceColor() {
            Object prop;
            prop = ((UDDObject) chartObject).getPropertyValue("FaceColor");

            // A null FaceColor falls back to black.
            if (prop == null) {
                faceColor = Color.black;
            } else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1) {
                // For an HGMeshColor whose style is not -1, the color is requested from MATLAB by
                // calling plottoolfunc with "getBarAreaColor". The result starts as (16, 16, 255)
                // and keeps that value if the call throws or returns anything other than a double
                // array.
                Color result = new Color(16, 16, 255);
                try {
                    Object ret = Matlab.mtFeval("plottoolfunc", new Object[]{"getBarAreaColor", chartObject}, 1);
                    if (ret != null && ret instanceof double[]) {
                        double[] rgb = (double[]) ret;
                        // The components are read as fractions from 0 to 1, so [0.5, 0.25, 1.0]
                        // becomes RGB (128, 64, 255). Out-of-range values, or fewer than three
                        // elements, throw an exception that the catch below handles while result
                        // keeps its starting color.
                        result = new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]);
                    }
                } catch (Exception e) {
                    // The exception is passed to ErrorHandler, and faceColor is still assigned the
                    // starting color.
                    ErrorHandler.showJavaException("getBarAreaColor", e);
                }
                faceColor = result;
            } else {
                // This branch covers style -1 and any non-null value that is not an HGMeshColor.
                // The cast accepts only an HGMeshColor and throws ClassCastException for any other
                // type.
                faceColor = HGMeshColor.getColor((HGMeshColor) prop);
            }
        }

        public void updateEdgeColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("EdgeColor");

            if (prop == null)
                edgeColor = Color.black;
            else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1)
                edgeColor = faceColor;
            else
                edgeColor = HGMeshColor.getColor((HGMeshColor) prop);
        }

    }

    public static class ContourSeriesProxy extends SeriesProxy {
        // Callback updated properties....
        protected Color outerColor;
        protected Color innerColor;

        ContourSeriesProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getOuterColor() {
            return outerColor;
        }

        public Color getInnerColor() {
            return innerColor;
        }

        // Update methods
        public void updateDisplayName() {
            name = (String) ((UDDObject) chartObject).getPropertyValue("DisplayName");
        }

        public void updateXDataSource() {
            xDataSource = (String) ((UDDObject) chartObject).getPropertyValue("XDataSource");
        }

        public void updateYDataSource() {
            yDataSource = (String) ((UDDObject) chartObject).getPropertyValue("YDataSource");
        }

        public void updateZDataSource() {
            zDataSource = (String) ((UDDObject) chartObject).getPropertyValue("ZDataSource");
        }

        public void updateLineColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("LineColor");
            // Style code 4 sets a fixed pair, blue for outerColor and red for innerColor. Any
            // other value gives both fields the mesh color's own color.
            if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() == 4) {
                outerColor = Color.blue;
                innerColor = Color.red;

            } else {
                // Any non-null value that is not an HGMeshColor fails this cast.
                Color color = HGMeshColor.getColor((HGMeshColor) prop);
                outerColor = color;
                innerColor = color;
            }
        }
    }

    public static class PatchProxy extends SeriesProxy {
        // Callback updated properties....
        protected Color faceColor;
        protected Color edgeColor;

        public PatchProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getFaceColor() {
            return faceColor;
        }

        public Color getEdgeColor() {
            return edgeColor;
        }

        // Update methods
        public void updateFaceColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("FaceColor");

            // A null value or style 0 gives SystemColor.text, the desktop's background color for
            // text controls, rather than the black that BarAreaSeriesProxy uses for null.
            if (prop == null || (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() == 0)) {
                faceColor = SystemColor.text;
            } else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1) {
                faceColor = new Color(16, 16, 255);
                try {
                    // This is the same MATLAB lookup as in BarAreaSeriesProxy, but a failure is
                    // dropped without any report, and faceColor keeps the (16, 16, 255) assigned
                    // just above.
                    Object ret = Matlab.mtFeval("plottoolfunc", new Object[]{"getBarAreaColor", chartObject}, 1);
                    if (ret != null && ret instanceof double[]) {
                        double[] rgb = (double[]) ret;
                        faceColor = new Color((float) rgb[0], (float) rgb[1], (float) rgb[2]);
                    }
                } catch (Exception e) {
                }
            } else {
                faceColor = HGMeshColor.getColor((HGMeshColor) prop);
            }
        }

        public void updateEdgeColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("EdgeColor");

            if (prop == null) {
                edgeColor = Color.black;
            } else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1) {
                // Unlike BarAreaSeriesProxy, a style other than -1 gives the fixed (16, 16, 255)
                // instead of copying faceColor, so the face and edge updates can run in either
                // order.
                edgeColor = new Color(16, 16, 255);
            } else {
                edgeColor = HGMeshColor.getColor((HGMeshColor) prop);
            }
        }

        public void updateDisplayName() {
            name = (String) ((UDDObject) chartObject).getPropertyValue("DisplayName");
        }
    }


    /********** Surface-type Plot Proxy Classes ***********/

    public static class SurfaceProxy extends SeriesProxy {
        // Callback updated properties....
        protected Color faceColor;
        protected Color edgeColor;

        public SurfaceProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getFaceColor() {
            return faceColor;
        }

        public Color getEdgeColor() {
            return edgeColor;
        }

        // Update methods
        public void updateDisplayName() {
            name = (String) ((UDDObject) chartObject).getPropertyValue("DisplayName");
        }

        public void updateXDataSource() {
            xDataSource = (String) ((UDDObject) chartObject).getPropertyValue("XDataSource");
        }

        public void updateYDataSource() {
            yDataSource = (String) ((UDDObject) chartObject).getPropertyValue("YDataSource");
        }

        public void updateZDataSource() {
            zDataSource = (String) ((UDDObject) chartObject).getPropertyValue("ZDataSource");
        }

        /**
         * Follows the same rules as PatchProxy.updateEdgeColor: black for null, (16, 16, 255) for
         * a style other than -1, and otherwise the mesh color's own color.
         */
        public void updateEdgeColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("EdgeColor");

            if (prop == null) {
                edgeColor = Color.black;
            } else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1) {
                edgeColor = new Color(16, 16, 255);
            } else {
                edgeColor = HGMeshColor.getColor((HGMeshColor) prop);
            }
        }

        // Update Methods
        public void updateFaceColor() {
            Object prop = ((UDDObject) chartObject).getPropertyValue("FaceColor");

            // Matches PatchProxy.updateFaceColor for null and style 0, but any other style except
            // -1 takes the fixed (16, 16, 255) with no MATLAB call.
            if (prop == null || (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() == 0)) {
                faceColor = SystemColor.text;
            } else if (prop instanceof HGMeshColor && ((HGMeshColor) prop).getStyle() != -1) {
                faceColor = new Color(16, 16, 255);
            } else{
                faceColor = HGMeshColor.getColor((HGMeshColor) prop);
            }
        }
    }

    /**
     * No update method is overridden, so an image proxy follows only Visible and HandleVisibility
     * through the base class, and its name stays null unless code sets the public field directly.
     */
    public static class ImageProxy extends SeriesProxy {

        /**
         * Six fixed colors that step from white (255, 255, 255) down to (16, 16, 255) as the red
         * and green parts fall together. No method in this class changes them after construction.
         */
        protected Color color1 = new Color(255, 255, 255);
        protected Color color2 = new Color(231, 231, 255);
        protected Color color3 = new Color(198, 198, 255);
        protected Color color4 = new Color(156, 156, 255);
        protected Color color5 = new Color(132, 132, 255);
        protected Color color6 = new Color(16, 16, 255);

        ImageProxy(Object aChartObject) {
            super(aChartObject);
        }

        public Color getColor1() {
            return color1;
        }

        public Color getColor2() {
            return color2;
        }

        public Color getColor3() {
            return color3;
        }

        public Color getColor4() {
            return color4;
        }

        public Color getColor5() {
            return color5;
        }

        public Color getColor6() {
            return color6;
        }
    }
}
