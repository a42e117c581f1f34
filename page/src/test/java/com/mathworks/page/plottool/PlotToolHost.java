package com.mathworks.page.plottool;

import static com.mathworks.page.Gui.*;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.Desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The host's side of the plot-tool tests: a figure docked in the desktop's "Figures" window with
 * an axes holding two lines, a bar series and a text, the figure's selection manager, and the
 * host functions the tools call. The host's selection is told to the manager, as its plot edit
 * mode does.
 */
public class PlotToolHost {
    public final UDDObject figure = new UDDObject("figure", null);
    public final UDDObject axes = new UDDObject("axes", figure);
    public final UDDObject line1 = series("line", "y1");
    public final UDDObject line2 = series("line", "y2");
    public final UDDObject bars = series("barseries", "y3");
    public final UDDObject text = new UDDObject("text", axes);
    public final SelectionManager manager;
    /** The objects the tools asked the host to select, a request a line. */
    public final List<String> selections = new ArrayList<>();
    private final Desktop fDesktop = MatlabDesktopServices.getDesktop();
    private FigurePeer fPeer;

    public PlotToolHost() {
        Matlab.define("feature", (a, n) -> 0.0);
        Matlab.define("class", (a, n) -> ((UDDObject) a[0]).getType().equals("barseries") ? "specgraph.barseries"
            : ((UDDObject) a[0]).getType());
        Matlab.define("javaGetHandles", (a, n) -> {
            double[] h = a[0] instanceof double[] ? (double[]) a[0] : new double[] {((Number) a[0]).doubleValue()};
            Object[] objects = new Object[h.length];
            for (int i = 0; i < h.length; i++) {
                objects[i] = UDDObject.fromHandle(h[i]);
            }
            return objects;
        });
        Matlab.define("plottoolfunc", (a, n) -> {
            switch ((String) a[0]) {
                case "getAxisComponent":
                    return fPeer.getAxisComponent();
                case "setSelection":
                    selections.add(Arrays.deepToString(new Object[] {a[2]}));
                    select(a[2] instanceof Object[] ? (Object[]) a[2] : new Object[] {figure});
                    return null;
                case "getBarAreaColor":
                    return new double[] {0, 0.5, 1};
                default:
                    return null;
            }
        });
        Matlab.define("getfigurefordesktopclient", (a, n) -> a[0] == figureClient() ? figure.getHandle() : null);
        Matlab.define("isempty", (a, n) -> new boolean[] {a[0] == null});
        figure.setPropertyValue("Name", "Figure " + (int) figure.getHandle());
        axes.setPropertyValue("Position", new double[] {0.1, 0.1, 0.8, 0.8});
        axes.setPropertyValue("XLim", new double[] {0, 4});
        axes.setPropertyValue("YLim", new double[] {0, 10});
        bars.setPropertyValue("FaceColor", new HGMeshColor(Color.green));
        bars.setPropertyValue("EdgeColor", new HGMeshColor(Color.black));
        bars.setPropertyValue("BarWidth", 0.8);
        bars.setPropertyValue("BaseValue", 0.0);
        text.setPropertyValue("String", "note");
        UDDObject title = new UDDObject("text", axes);
        title.setPropertyValue("String", "");
        axes.setPropertyValue("Title", title.getHandle());
        onEdt(() -> fPeer = new FigurePeer(figure, "Figures"));
        manager = SelectionManager.createSelectionManager(figure.getHandle());
        Matlab.define("getplottool", (a, n) -> manager);
    }

    private UDDObject series(String type, String name) {
        UDDObject o = new UDDObject(type, axes);
        o.setPropertyValue("XData", new double[] {1, 2, 3});
        o.setPropertyValue("YData", new double[] {2, 5, 3});
        o.setPropertyValue("DisplayName", name);
        o.setPropertyValue("Visible", 1);
        o.setPropertyValue("HandleVisibility", 0);
        o.setPropertyValue("Color", new HGColor(Color.blue));
        o.setPropertyValue("LineStyle", 0);
        o.setPropertyValue("LineWidth", 0.5);
        o.setPropertyValue("Marker", 13);
        o.setPropertyValue("MarkerEdgeColor", new HGMeshColor(4));
        return o;
    }

    public Component figureClient() {
        return SwingUtilities.getAncestorOfClass(DTClientBase.class, fPeer.getAxisComponent());
    }

    /** Opens the tool docked at the side of the figure, and waits for it to show the figure. */
    public <T extends DTClientBase> T open(T tool, String side) {
        onEdt(() -> fDesktop.addClient(tool, tool.getClass().getSimpleName(), "Figures", side));
        settle();
        settle();
        return tool;
    }

    /** The host's plot edit mode selects the objects and tells the manager, on the host thread. */
    public void select(Object... objects) {
        Matlab.whenMatlabReady(() -> manager.onScribeSelectionChanged(objects));
    }

    /** Closes the figure and the tools, and deletes the figure. */
    public void close() {
        for (Component c : fDesktop.getGroupMembers("Figures")) {
            fDesktop.closeClient(c);
        }
        settle();
        Matlab.whenMatlabReady(figure::delete);
        settle();
    }
}
