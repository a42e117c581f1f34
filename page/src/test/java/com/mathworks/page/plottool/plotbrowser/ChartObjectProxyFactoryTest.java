/*
 * Checks that createSeriesProxy picks a proxy class from a chart class name and gives null when it
 * has none. It also checks that updateProperty refreshes a proxy's colours from the object's
 * current properties. Both tests build their proxies on one shared object, so the properties set
 * before a proxy is made are the ones it reads.
 */
package com.mathworks.page.plottool.plotbrowser;

import static org.junit.Assert.*;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.*;

import java.awt.Color;

import org.junit.Test;

/** A proxy of the chart object's class; each update reads the property it is named after. */
public class ChartObjectProxyFactoryTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts from a fresh
     * object that holds no properties.
     */
    private final UDDObject object = new UDDObject("series", null);

    @Test
    public void eachChartClassHasItsProxyAndAnUnknownOneNone() {
        // Each pair is a chart class name and the exact proxy class expected for it; several names
        // share a class, such as the two surface names and the bar and area series.
        Object[][] classes = {
            {"graph2d.lineseries", LineSeriesProxy.class}, {"specgraph.barseries", BarAreaSeriesProxy.class},
            {"specgraph_areaseries", BarAreaSeriesProxy.class}, {"specgraph.stemseries", StemSeriesProxy.class},
            {"specgraph.stairseries", StairSeriesProxy.class}, {"specgraph.errorbarseries", ErrorbarSeriesProxy.class},
            {"specgraph.scattergroup", ScatterSeriesProxy.class}, {"specgraph.contourgroup", ContourSeriesProxy.class},
            {"specgraph.quivergroup", QuiverSeriesProxy.class}, {"graph3d.surfaceplot", SurfaceProxy.class},
            {"surface", SurfaceProxy.class}, {"image", ImageProxy.class}, {"line", LineProxy.class},
            {"patch", PatchProxy.class}};
        for (Object[] c : classes) {
            // assertSame on the classes demands the exact class, so a subclass fails; the name is
            // the message that tells which pair broke.
            assertSame((String) c[0], c[1], ChartObjectProxyFactory.createSeriesProxy(object, (String) c[0]).getClass());
        }
        // A class without a proxy, and a null object with a null name, must give null rather than
        // throw.
        assertNull(ChartObjectProxyFactory.createSeriesProxy(object, "text"));
        assertNull(ChartObjectProxyFactory.createSeriesProxy(null, null));
    }

    @Test
    public void anUpdateReadsItsPropertyAndWhatFollowsIt() {
        object.setPropertyValue("Color", new HGColor(Color.red));
        object.setPropertyValue("MarkerEdgeColor", new HGMeshColor(4));
        object.setPropertyValue("FaceColor", new HGMeshColor(1));
        object.setPropertyValue("EdgeColor", new HGMeshColor(1));
        SeriesProxy line = ChartObjectProxyFactory.createSeriesProxy(object, "graph2d.lineseries");
        // The lower-case name is expected to reach Color. The marker edge colour is then expected
        // to read red as well, although MarkerEdgeColor holds a mesh colour.
        ChartObjectProxyFactory.updateProperty(line, "color");
        assertEquals(Color.red, ((OneDimSeriesProxy) line).getLineColor());
        assertEquals(Color.red, ((OneDimSeriesProxy) line).getMarkerEdgeColor());
        // These two updates only have to pass without throwing: FaceColor on a line proxy, then a
        // name no proxy knows. Nothing is asserted about them.
        ChartObjectProxyFactory.updateProperty(line, "FaceColor");
        ChartObjectProxyFactory.updateProperty(line, "Unknown");
        // The stub answers every call with 0, 0.5 and 1, and the bar face colour is expected to be
        // built from these values, as new Color(0f, 0.5f, 1f).
        Matlab.define("plottoolfunc", (a, n) -> new double[] {0, 0.5, 1});
        BarAreaSeriesProxy bars = (BarAreaSeriesProxy) ChartObjectProxyFactory.createSeriesProxy(object, "specgraph.barseries");
        ChartObjectProxyFactory.updateProperty(bars, "FaceColor");
        ChartObjectProxyFactory.updateProperty(bars, "EdgeColor");
        assertEquals(new Color(0f, 0.5f, 1f), bars.getFaceColor());
        assertEquals(bars.getFaceColor(), bars.getEdgeColor());
    }
}
