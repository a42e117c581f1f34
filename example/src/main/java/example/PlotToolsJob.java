package example;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDListener;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.page.plottool.PlotBrowser;
import com.mathworks.page.plottool.PropertyEditor;
import com.mathworks.page.plottool.SelectionManager;
import com.mathworks.page.plottool.figurepalette.VarsPalettePage;
import com.mathworks.widgets.desk.DTClientAdapter;
import com.mathworks.widgets.desk.DTClientBase;
import com.mathworks.widgets.desk.DTClientEvent;
import com.mathworks.widgets.desk.Desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * The job "plottools": the host docks figure 1 in the desktop's "Figures" window, with an axes
 * holding a line, a bar series, a surface and a text, makes the figure's selection manager and
 * opens the plot tools around it: the variables palette (left), the plot browser (right) and the
 * property editor (below). The host's plot edit mode selects the object clicked in the figure
 * (shift-click adds or removes one; a click beside the objects selects the axes, outside them
 * the figure) and tells the selection to the figure's selection managers. Variables dropped on the
 * figure, or plotted from the palette, are plotted in its axes. Closing the figure's tab deletes
 * the figure. The host prints each property that changes. A type named after the job's name puts
 * one object of that type (two, differing in line width, with "2") in the axes and selects it;
 * with "mcos" these objects hold categorical values (the figure's own keep the numbers of their
 * choices, which the plot browser reads).
 */
class PlotToolsJob {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\(([\\w,]*)\\)");
    private static final Pattern RENAME = Pattern.compile("(\\w+) = (\\w+); clear \\2");

    /** The host's class of the objects of each type; other objects' class is their type. */
    private static final Map<String, String> CLASSES = new LinkedHashMap<>();

    static {
        CLASSES.put("line", "graph2d.lineseries");
        CLASSES.put("barseries", "specgraph.barseries");
        CLASSES.put("surface", "graph3d.surfaceplot");
        CLASSES.put("stairseries", "specgraph.stairseries");
        CLASSES.put("stemseries", "specgraph.stemseries");
        CLASSES.put("contourgroup", "specgraph.contourgroup");
        CLASSES.put("quivergroup", "specgraph.quivergroup");
        CLASSES.put("scattergroup", "specgraph.scattergroup");
        for (String scribe : new String[] {"arrow", "doublearrow", "textarrow", "textbox", "legend"}) {
            CLASSES.put(scribe, "scribe." + scribe);
        }
        CLASSES.put("scribeline", "scribe.line");
        CLASSES.put("scriberect", "scribe.scriberect");
        CLASSES.put("scribeellipse", "scribe.scribeellipse");
    }

    /** Objects whose class is not that of their type: a plain surface among surface plots. */
    private static final Map<UDDObject, String> OWN_CLASSES = new LinkedHashMap<>();

    /** The selection manager of each figure, by figure number. */
    private static final Map<Double, SelectionManager> MANAGERS = new LinkedHashMap<>();
    /** The managers the host tells the figure's selection. */
    private static final List<SelectionManager> LISTENERS = new CopyOnWriteArrayList<>();
    /** The selected objects; the figure alone when nothing in it is selected. */
    private static final List<Object> SELECTION = new ArrayList<>();

    private static UDDObject sFigure;
    private static FigurePeer sPeer;
    private static final UDDObject PLOT_MANAGER = new UDDObject("plotmgr", null);

    static void plottools(String[] args) {
        List<String> options = Arrays.asList(args);
        PanelJobs.defineHostFunctions(false);
        figure();
        PanelJobs.defineHostFunctions(options.contains("mcos"));
        Matlab.define("class", (a, n) -> {
            String type = ((UDDObject) a[0]).getType();
            return OWN_CLASSES.getOrDefault(a[0], CLASSES.getOrDefault(type, type));
        });
        Matlab.define("plottoolfunc", PlotToolsJob::plottoolfunc);
        Matlab.define("javaAddLsnrsToFigure", (a, n) -> {
            // The figure tells the manager of the objects deleted from its axes.
            SelectionManager manager = (SelectionManager) a[1];
            for (UDDObject axes : sFigure.getChildren()) {
                new UDDListener(axes, axes, "ObjectChildRemoved", true) {
                    public void execute(UDDObject target, UDDObject child) {
                        manager.purgeSelectedObjectArray(new Object[] {child});
                    }
                };
            }
            return null;
        });
        Matlab.define("getplottool", (a, n) -> MANAGERS.get(((Number) a[0]).doubleValue()));
        Matlab.define("getfigurefordesktopclient", (a, n) ->
                a[0] == figureClient() ? (Object) sFigure.getHandle() : null);
        Matlab.define("enableplottoolbuttons", (a, n) -> null);
        Matlab.define("java", (a, n) -> a[0]);
        Matlab.define("isempty", (a, n) -> new boolean[] {a[0] == null
            || a[0].getClass().isArray() && java.lang.reflect.Array.getLength(a[0]) == 0});
        Matlab.define("eval", (a, n) -> evaluate((String) a[0]));

        SelectionManager manager = SelectionManager.createSelectionManager(sFigure.getHandle());
        MANAGERS.put(sFigure.getHandle(), manager);
        Desktop desktop = MatlabDesktopServices.getDesktop();
        desktop.addClientListener("Figures", new DTClientAdapter() {
            public void clientClosed(DTClientEvent e) {
                if (e.getClient() == figureClient()) {
                    Matlab.whenMatlabReady(() -> {
                        System.out.println("host: delete figure " + (int) sFigure.getHandle());
                        sFigure.delete();
                    });
                }
            }
        });
        SwingUtilities.invokeLater(() -> {
            DTClientBase palette = new DTClientBase();
            palette.add(new VarsPalettePage(), BorderLayout.CENTER);
            desktop.addClient(palette, "Figure Palette", "Figures", BorderLayout.WEST);
            desktop.addClient(new PlotBrowser(), "Plot Browser", "Figures", BorderLayout.EAST);
            desktop.addClient(new PropertyEditor(), "Property Editor", "Figures", BorderLayout.SOUTH);
            if (args.length > 1 && !args[1].equals("mcos")) {
                Matlab.whenMatlabReady(() -> select(add(args[1], options.contains("2") ? 2 : 1)));
            }
        });
    }

    /** Objects of the type, made as the panel jobs make them, in the figure's axes. */
    private static List<Object> add(String type, int count) {
        UDDObject axes = UDDObject.fromHandle((Double) sFigure.getPropertyValue("CurrentAxes"));
        List<Object> objects = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            UDDObject o = PanelJobs.make(type, axes);
            if (type.equals("surface")) {
                OWN_CLASSES.put(o, "surface");
            }
            if (i == 2 && o.getPropertyValue("LineWidth") != null) {
                o.setPropertyValue("LineWidth", 2.0);
            }
            PanelJobs.printChanges(o, type + " " + i);
            objects.add(o);
        }
        return objects;
    }

    /** Figure 1 docked in the desktop, its objects made as the panel jobs make them. */
    private static void figure() {
        sFigure = PlotPanelJobs.make("figure", null);
        sFigure.setPropertyValue("HandleVisibility", 0);
        UDDObject axes = PlotPanelJobs.make("axes", sFigure);
        axes.setPropertyValue("Position", new double[] {0.1, 0.1, 0.8, 0.8});
        axes.setPropertyValue("View", new double[] {0, 90});
        axes.setPropertyValue("DataAspectRatio", new double[] {1, 1, 1});
        axes.setPropertyValue("DataAspectRatioMode", "auto");
        sFigure.setPropertyValue("CurrentAxes", axes.getHandle());
        for (UDDObject o : axes.getChildren()) {
            if (o.getType().equals("line")) {
                o.delete();
            }
        }
        UDDObject line = PanelJobs.make("line", axes);
        series(line, "x", "y1");
        UDDObject bars = PlotPanelJobs.make("bar", axes);
        series(bars, "x", "y2");
        UDDObject surface = PlotPanelJobs.make("surfacechart", axes);
        surface.setPropertyValue("XData", new double[] {1, 1.5, 2, 2.5, 3});
        surface.setPropertyValue("YData", new double[] {15, 16, 17, 18, 19});
        series(surface, null, "z");
        UDDObject text = PanelJobs.make("text", axes);
        text.setPropertyValue("String", "Results");
        text.setPropertyValue("Position", new double[] {6, 18, 0});
        fit(axes);
        PanelJobs.printChanges(sFigure, "figure");
        PanelJobs.printChanges(axes, "axes");
        PanelJobs.printChanges(line, "line");
        PanelJobs.printChanges(bars, "bar");
        PanelJobs.printChanges(surface, "surface");
        PanelJobs.printChanges(text, "text");
        SELECTION.add(sFigure);
        try {
            SwingUtilities.invokeAndWait(() -> sPeer = new FigurePeer(sFigure, "Figures"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sPeer.getAxisComponent().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                UDDObject hit = sPeer.getObjectAt(e.getPoint());
                boolean shift = e.isShiftDown();
                Matlab.whenMatlabReady(() -> {
                    List<Object> selection = new ArrayList<>(shift ? SELECTION : new ArrayList<>());
                    selection.remove(sFigure);
                    if (hit != null && !selection.remove(hit)) {
                        selection.add(hit);
                    }
                    select(selection);
                });
            }
        });
    }

    /**
     * A series plotted from the workspace variables named (x may be null), as shown in a legend;
     * the caller sets the data of a column of a variable, such as "z(:,2)".
     */
    private static void series(UDDObject o, String x, String y) {
        String data = o.getType().equals("surface") ? "Z" : "Y";
        if (Matlab.WORKSPACE.containsKey(y)) {
            o.setPropertyValue(data + "Data", Matlab.WORKSPACE.get(y));
        }
        o.setPropertyValue(data + "DataSource", y);
        if (x != null) {
            o.setPropertyValue("XData", Matlab.WORKSPACE.get(x));
            o.setPropertyValue("XDataSource", x);
        }
        o.setPropertyValue("DisplayName", y);
        o.setPropertyValue("Visible", 1);
        o.setPropertyValue("HandleVisibility", 0);
    }

    /** Fits the axes' automatic limits to its data, as the host does after plotting. */
    private static void fit(UDDObject axes) {
        PlotPanelJobs.limits(axes, "X");
        PlotPanelJobs.limits(axes, "Y");
    }

    /**
     * The host's selection becomes the objects (the figure when there are none): the objects'
     * Selected shows it, and the host tells the figure's selection managers.
     */
    private static void select(List<Object> objects) {
        for (Object o : SELECTION) {
            ((UDDObject) o).setPropertyValue("Selected", "off");
        }
        SELECTION.clear();
        SELECTION.addAll(objects.isEmpty() ? Arrays.asList(sFigure) : objects);
        for (Object o : objects) {
            ((UDDObject) o).setPropertyValue("Selected", "on");
        }
        System.out.println("host: figure " + (int) sFigure.getHandle() + " selects " + SELECTION);
        for (SelectionManager m : LISTENERS) {
            m.onScribeSelectionChanged(SELECTION.toArray());
        }
    }

    private static Component figureClient() {
        return SwingUtilities.getAncestorOfClass(DTClientBase.class, sPeer.getAxisComponent());
    }

    /**
     * The plot tools' requests: the figure's axis component and plot manager; adding a selection
     * manager to those the figure tells its selection; selecting objects; the axes a drop at a
     * point plots in, and whether it is seen in 3-D; the color a bar series draws with. Requests
     * of the property panels go to the panel jobs' host.
     */
    private static Object plottoolfunc(Object[] a, int nargout) throws Exception {
        switch ((String) a[0]) {
            case "getAxisComponent":
                return sPeer.getAxisComponent();
            case "getPlotManager":
                return PLOT_MANAGER;
            case "addFigureSelectionManagerListeners":
                LISTENERS.add((SelectionManager) a[2]);
                return null;
            case "retargetSelectionManagerListeners":
                return null;
            case "setSelection":
                select(a[2] instanceof Object[] ? new ArrayList<>(Arrays.asList((Object[]) a[2])) : new ArrayList<>());
                return null;
            case "prepareAxesForDnD": {
                double[] at = (double[]) a[2];
                UDDObject hit = sPeer.getObjectAt(new Point((int) at[0], (int) at[1]));
                UDDObject axes = hit == null ? null : hit.getType().equals("axes") ? hit : hit.getParent();
                if (axes != null) {
                    sFigure.setPropertyValue("CurrentAxes", axes.getHandle());
                }
                axes = UDDObject.fromHandle((Double) sFigure.getPropertyValue("CurrentAxes"));
                double[] view = (double[]) axes.getPropertyValue("View");
                return new Object[] {axes.getHandle(), new boolean[] {view[1] != 90}};
            }
            case "getBarAreaColor":
                return ((double[][]) sFigure.getPropertyValue("Colormap"))[0].clone();
            default:
                return PlotPanelJobs.plottoolfunc(a, nargout);
        }
    }

    /**
     * The commands the palette sends: "b = a; clear a" renames a variable, clear removes
     * variables, the others plot.
     */
    private static Object evaluate(String command) {
        Matcher m = RENAME.matcher(command);
        if (m.matches()) {
            Matlab.WORKSPACE.put(m.group(1), Matlab.WORKSPACE.remove(m.group(2)));
        } else if (command.startsWith("clear ")) {
            Matlab.WORKSPACE.keySet().removeAll(Arrays.asList(command.substring(6).trim().split(" +")));
        } else {
            plot(command);
        }
        return null;
    }

    /**
     * Plots the variables in the figure's current axes: plot(y) or plot(x,y) a line for each
     * column of y (its rows when y is one row), bar(y) or bar(x,y) a bar series likewise, surf(z)
     * a surface. The axes then fit their data.
     */
    private static Object plot(String command) {
        Matcher m = CALL.matcher(command);
        if (!m.matches()) {
            throw new IllegalArgumentException("The host cannot evaluate " + command);
        }
        String[] names = m.group(2).split(",");
        for (String name : names) {
            if (!Matlab.WORKSPACE.containsKey(name)) {
                throw new IllegalArgumentException("Undefined variable " + name + ".");
            }
        }
        UDDObject axes = UDDObject.fromHandle((Double) sFigure.getPropertyValue("CurrentAxes"));
        String y = names[names.length - 1];
        String x = names.length > 1 ? names[0] : null;
        if (m.group(1).equals("surf")) {
            UDDObject surface = PlotPanelJobs.make("surfacechart", axes);
            surface.setPropertyValue("XData", new double[0]);
            series(surface, null, y);
            PanelJobs.printChanges(surface, y);
        } else if (m.group(1).equals("plot") || m.group(1).equals("bar")) {
            Object value = Matlab.WORKSPACE.get(y);
            double[][] rows = value instanceof double[][] ? (double[][]) value : new double[][] {(double[]) value};
            int n = rows.length == 1 ? 1 : rows[0].length;
            for (int j = 0; j < n; j++) {
                double[] column = new double[rows.length == 1 ? rows[0].length : rows.length];
                double[] steps = new double[column.length];
                for (int i = 0; i < column.length; i++) {
                    column[i] = rows.length == 1 ? rows[0][i] : rows[i][j];
                    steps[i] = i + 1;
                }
                UDDObject o = m.group(1).equals("plot") ? PanelJobs.make("line", axes) : PlotPanelJobs.make("bar", axes);
                String source = n == 1 ? y : y + "(:," + (j + 1) + ")";
                series(o, x, source);
                o.setPropertyValue("YData", column);
                if (x == null) {
                    o.setPropertyValue("XData", steps);
                    o.setPropertyValue("XDataSource", "");
                }
                PanelJobs.printChanges(o, source);
            }
        } else {
            throw new IllegalArgumentException("The host plots only plot, bar and surf here, not " + command);
        }
        fit(axes);
        System.out.println("host: figure " + (int) sFigure.getHandle() + " plots " + command);
        return null;
    }
}
