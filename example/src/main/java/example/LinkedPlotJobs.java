package example;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.page.datamgr.linkedplots.DataSourceDialog;
import com.mathworks.page.datamgr.linkedplots.DataSourceDialog.SourceDialogTableEntry;
import com.mathworks.page.datamgr.linkedplots.LivePlotPanel;
import com.mathworks.page.datamgr.utils.AnimatedFigureBanner;
import com.mathworks.page.datamgr.utils.CloseableLivePlotBar;
import com.mathworks.page.datamgr.utils.FigureInfoBar;
import com.mathworks.page.datamgr.utils.UndoManager;
import com.mathworks.page.datamgr.utils.WorkspaceListener;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SeriesProxy;
import com.mathworks.services.Prefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The host's part of the linked-plot jobs: a figure whose lines plot workspace variables, the
 * banners and bars the host adds to it, and the data manager's host functions, among them an eval
 * of the few expressions these jobs send.
 */
class LinkedPlotJobs {

    private static final Pattern ASSIGNMENT = Pattern.compile("(\\w+) = (.+);");
    private static final Pattern CALL = Pattern.compile("([\\w.]+)\\((.*)\\);?");

    /** The figure's lines; each plots its YDataSource against its XDataSource. */
    private static final List<UDDObject> LINES = new ArrayList<>();
    private static FigurePeer sPeer;
    private static LivePlotPanel sPanel;
    private static DataSourceDialog sDialog;

    /** The host's eval, and the host functions that the expressions of these jobs call. */
    private static void define() {
        Matlab.define("eval", (a, n) -> evaluate((String) a[0]));
        Matlab.define("datamanager.defaultundo", (a, n) -> copy(variable((String) a[0])));
        // Its argument holds the variables' values already: they are what undoes the change.
        Matlab.define("datamanager.defaultmultiundo", (a, n) -> copy(a[0]));
        Matlab.define("datamanager.fevalUndo", (a, n) -> {
            assign((String) a[0], a[1]);
            return null;
        });
        Matlab.define("playbackdemo", (a, n) -> {
            System.out.println("host: plays the video " + a[0]);
            return null;
        });
        Matlab.define("dmbaseplotinit", (a, n) -> {
            System.out.println("host: figures open " + (Boolean.TRUE.equals(a[0]) ? "with" : "without")
                    + " the bar about data brushing and linked plots");
            return null;
        });
        WorkspaceListener.getInstance().getCallback().addListener(
                d -> System.out.println("host: the data manager refreshes what shows the workspace"));
    }

    /** Assignments of values to variables, and calls of host functions. */
    private static Object evaluate(String expression) throws Exception {
        Matcher m = ASSIGNMENT.matcher(expression);
        if (m.matches()) {
            assign(m.group(1), value(m.group(2)));
            return null;
        }
        m = CALL.matcher(expression);
        if (m.matches()) {
            List<Object> args = new ArrayList<>();
            for (String arg : split(m.group(2))) {
                args.add(value(arg));
            }
            return Matlab.mtFeval(m.group(1), args.toArray(), 1);
        }
        throw new IllegalArgumentException("cannot evaluate " + expression);
    }

    /** 'text', true, false, a number, [numbers], {values} or a variable's name. */
    private static Object value(String text) throws Exception {
        String t = text.trim();
        if (t.startsWith("'") && t.endsWith("'")) {
            return t.substring(1, t.length() - 1);
        }
        if (t.equals("true") || t.equals("false")) {
            return Boolean.valueOf(t);
        }
        if (t.startsWith("[") && t.endsWith("]")) {
            String[] parts = t.substring(1, t.length() - 1).trim().split("[\\s,]+");
            double[] v = new double[parts[0].isEmpty() ? 0 : parts.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = Double.parseDouble(parts[i]);
            }
            return v;
        }
        if (t.startsWith("{") && t.endsWith("}")) {
            List<Object> cell = new ArrayList<>();
            for (String part : split(t.substring(1, t.length() - 1))) {
                cell.add(value(part));
            }
            return cell.toArray();
        }
        if (t.matches("[A-Za-z]\\w*")) {
            return copy(variable(t));
        }
        return Double.parseDouble(t);
    }

    /** The parts of a list between the commas that are outside brackets and quotes. */
    private static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int from = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '[' || c == '{')) {
                depth++;
            } else if (!quoted && (c == ']' || c == '}')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(list.substring(from, i));
                from = i + 1;
            }
        }
        if (!list.trim().isEmpty()) {
            parts.add(list.substring(from));
        }
        return parts;
    }

    private static Object variable(String name) throws Exception {
        Object v = Matlab.WORKSPACE.get(name);
        if (v == null) {
            throw new Exception("Undefined function or variable '" + name + "'.");
        }
        return v;
    }

    private static Object copy(Object value) {
        if (value instanceof double[]) {
            return ((double[]) value).clone();
        }
        if (value instanceof Object[]) {
            Object[] c = ((Object[]) value).clone();
            for (int i = 0; i < c.length; i++) {
                c[i] = copy(c[i]);
            }
            return c;
        }
        return value;
    }

    /** Sets a variable; the lines that plot it follow. */
    private static void assign(String name, Object value) {
        Matlab.WORKSPACE.put(name, value);
        System.out.println("host: workspace " + name + " = " + show(value));
        for (UDDObject line : LINES) {
            if (name.equals(line.getPropertyValue("XDataSource")) && value instanceof double[]) {
                line.setPropertyValue("XData", ((double[]) value).clone());
            }
            if (name.equals(line.getPropertyValue("YDataSource")) && value instanceof double[]) {
                line.setPropertyValue("YData", ((double[]) value).clone());
            }
        }
    }

    private static String show(Object value) {
        if (value instanceof double[]) {
            StringBuilder s = new StringBuilder("[");
            for (double d : (double[]) value) {
                s.append(s.length() > 1 ? " " : "").append(show(d));
            }
            return s.append(']').toString();
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    /** Figure n: y1 and y2 plotted against x, with x, y1 and y2 as their data sources. */
    private static FigurePeer figure(int n) {
        UDDObject figure = new UDDObject("figure", null);
        figure.setPropertyValue("Name", "Figure " + n);
        UDDObject axes = new UDDObject("axes", figure);
        axes.setPropertyValue("Position", new double[] {0.13, 0.11, 0.775, 0.75});
        axes.setPropertyValue("XLim", new double[] {0, 11});
        axes.setPropertyValue("YLim", new double[] {0, 25});
        String[] sources = {"y1", "y2"};
        Color[] colors = {new Color(0, 114, 189), new Color(217, 83, 25)};
        for (int i = 0; i < sources.length; i++) {
            UDDObject line = new UDDObject("line", axes);
            line.setPropertyValue("DisplayName", "data " + (i + 1));
            line.setPropertyValue("XDataSource", "x");
            line.setPropertyValue("YDataSource", sources[i]);
            line.setPropertyValue("XData", ((double[]) Matlab.WORKSPACE.get("x")).clone());
            line.setPropertyValue("YData", ((double[]) Matlab.WORKSPACE.get(sources[i])).clone());
            line.setPropertyValue("Color", new HGColor(colors[i]));
            line.setPropertyValue("LineStyle", 0);
            line.setPropertyValue("LineWidth", 1.0);
            // The second line marks its points with circles.
            line.setPropertyValue("Marker", i == 0 ? 13 : 1);
            line.setPropertyValue("MarkerFaceColor", new HGMeshColor(0));
            line.setPropertyValue("MarkerEdgeColor", new HGMeshColor(4));
            LINES.add(line);
        }
        FigurePeer peer = new FigurePeer(figure);
        // Wide enough for the bars on top.
        SwingUtilities.getWindowAncestor(peer.getAxisComponent()).setSize(800, 460);
        return peer;
    }

    /**
     * The legend of the linked lines, those whose data sources are in the workspace: their names,
     * classes and colors, as the host hands them to the panel.
     */
    private static void showLinkedLines() {
        List<UDDObject> linked = new ArrayList<>();
        for (UDDObject line : LINES) {
            if (Matlab.WORKSPACE.containsKey(line.getPropertyValue("XDataSource"))
                    && Matlab.WORKSPACE.containsKey(line.getPropertyValue("YDataSource"))) {
                linked.add(line);
            }
        }
        int k = linked.size();
        String[] names = new String[k];
        String[] classes = new String[k];
        double[][] rgb = new double[3][k];
        for (int i = 0; i < k; i++) {
            UDDObject line = linked.get(i);
            names[i] = line.getPropertyValue("DisplayName") + ": " + line.getPropertyValue("YDataSource")
                    + " vs. " + line.getPropertyValue("XDataSource");
            classes[i] = "graph2d.lineseries";
            float[] c = HGColor.getColor((HGColor) line.getPropertyValue("Color")).getRGBColorComponents(null);
            for (int j = 0; j < 3; j++) {
                rgb[j][i] = c[j];
            }
        }
        System.out.println("host: linked lines " + Arrays.toString(names));
        if (sPanel == null) {
            sPanel = LivePlotPanel.addLivePlotPanel(sPeer, names, classes, rgb[0], rgb[1], rgb[2]);
        } else {
            sPanel.showGraphicsNames(sPeer, names, classes, rgb[0], rgb[1], rgb[2]);
        }
    }

    /**
     * The data sources dialog's requests: none opens it on the figure's lines; "edit" checks a
     * source typed for a line, which must name a workspace vector as long as the line's data, and
     * answers the line's name; "ok" gives the lines the dialog's names and sources and plots them
     * from their new sources; "cancel" changes nothing.
     */
    private static Object sourceDialogBuilder(Object[] a, int nargout) throws Exception {
        if (a == null || a.length == 0) {
            openSourceDialog();
            return null;
        }
        if (a[1].equals("edit")) {
            UDDObject line = LINES.get((Integer) a[2]);
            double[] data = (double[]) line.getPropertyValue("XYZ".charAt((Integer) a[3] - 2) + "Data");
            Object value = Matlab.WORKSPACE.get(a[4]);
            if (data == null || !(value instanceof double[]) || ((double[]) value).length != data.length) {
                throw new Exception("'" + a[4] + "' is not a vector of " + (data == null ? 0 : data.length) + " values");
            }
            return line.getPropertyValue("DisplayName");
        }
        if (a[1].equals("ok")) {
            Object[][] table = ((DataSourceDialog) a[2]).getTableData();
            for (int i = 0; i < table.length; i++) {
                UDDObject line = LINES.get(i);
                line.setPropertyValue("DisplayName", table[i][1]);
                for (int j = 0; j < 3; j++) {
                    String axis = String.valueOf("XYZ".charAt(j));
                    Object value = Matlab.WORKSPACE.get(table[i][j + 2]);
                    if (line.getPropertyValue(axis + "Data") != null && value instanceof double[]) {
                        line.setPropertyValue(axis + "DataSource", table[i][j + 2]);
                        line.setPropertyValue(axis + "Data", ((double[]) value).clone());
                    }
                }
                System.out.println("host: " + table[i][1] + " plots " + line.getPropertyValue("YDataSource")
                        + " against " + line.getPropertyValue("XDataSource"));
            }
            showLinkedLines();
        }
        return null;
    }

    /** The dialog on the figure's lines, their names and the sources each could take. */
    private static void openSourceDialog() {
        int k = LINES.size();
        SeriesProxy[] proxies = ChartObjectProxyFactory.createSeriesProxyArray(k);
        String[] names = new String[k];
        SourceDialogTableEntry[][] sources = new SourceDialogTableEntry[k][3];
        for (int i = 0; i < k; i++) {
            UDDObject line = LINES.get(i);
            proxies[i] = ChartObjectProxyFactory.createSeriesProxy(line, "graph2d.lineseries");
            for (String p : new String[] {"DisplayName", "XDataSource", "YDataSource", "ZDataSource", "Color",
                "LineStyle", "LineWidth", "Marker", "MarkerFaceColor", "MarkerEdgeColor"}) {
                ChartObjectProxyFactory.updateProperty(proxies[i], p);
            }
            names[i] = (String) line.getPropertyValue("DisplayName");
            for (int j = 0; j < 3; j++) {
                String axis = String.valueOf("XYZ".charAt(j));
                double[] data = (double[]) line.getPropertyValue(axis + "Data");
                TreeSet<String> fitting = new TreeSet<>();
                for (String name : Matlab.WORKSPACE.keySet()) {
                    Object v = Matlab.WORKSPACE.get(name);
                    if (data != null && v instanceof double[] && ((double[]) v).length == data.length) {
                        fitting.add(name);
                    }
                }
                sources[i][j] = new SourceDialogTableEntry(fitting.toArray(new String[0]));
                Object source = line.getPropertyValue(axis + "DataSource");
                sources[i][j].setCurrentValue(source == null ? "" : (String) source);
            }
        }
        SwingUtilities.invokeLater(() -> {
            if (sDialog == null) {
                sDialog = new DataSourceDialog(LINES.get(0).getParent().getParent(), sPeer, "Data Sources",
                        "Variables the graphics plot:", proxies, names, sources);
                sDialog.setVisible(true);
            } else {
                sDialog.initialize(proxies, names, sources);
            }
        });
    }

    /**
     * Figure 1 with linked lines: the tip bar about the new tools and the linked-plot panel on
     * top. "Edit linkage" opens the data sources dialog. Standard input's "clear" clears the
     * lines' variables, which leaves them unlinked; "create linkage" then has the host put the
     * plotted data back in the variables.
     */
    static void linkedPlot() {
        define();
        Matlab.define("datamanager.sourceDialogBuilder", LinkedPlotJobs::sourceDialogBuilder);
        Matlab.define("datamanager.linkagecallback", (a, n) -> {
            boolean created = false;
            for (UDDObject line : LINES) {
                for (String axis : new String[] {"X", "Y"}) {
                    String source = (String) line.getPropertyValue(axis + "DataSource");
                    if (!Matlab.WORKSPACE.containsKey(source)) {
                        assign(source, ((double[]) line.getPropertyValue(axis + "Data")).clone());
                        created = true;
                    }
                }
            }
            return created;
        });
        SwingUtilities.invokeLater(() -> {
            sPeer = figure(1);
            CloseableLivePlotBar.AddClosableLivePlotBar(sPeer);
            // After the bar, which the host adds once it is ready.
            SwingUtilities.invokeLater(() -> Matlab.whenMatlabReady(LinkedPlotJobs::showLinkedLines));
        });
        readCommands(command -> {
            if (command.equals("clear")) {
                Matlab.WORKSPACE.clear();
                System.out.println("host: workspace cleared");
                showLinkedLines();
            } else if (!command.isEmpty()) {
                System.out.println("host: figure commands are clear");
            }
        });
    }

    /** Reads commands from standard input and runs each on the host thread. */
    private static void readCommands(Consumer<String> command) {
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String c = line.trim();
                    Matlab.whenMatlabReady(() -> command.accept(c));
                }
            } catch (IOException e) {
                System.out.println("host: no more commands: " + e.getMessage());
            }
        }, "commands");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Two assignments to workspace variables made undoable, then undone and redone, a step every
     * two seconds; the window's buttons are the shared undo and redo actions.
     */
    static void undo() {
        define();
        // No figure is open in this job: there are no figure menus to update.
        Matlab.define("datamanager.updateFigUndoMenus", (a, n) -> null);
        Matlab.WORKSPACE.put("a", 1.0);
        Matlab.WORKSPACE.put("b", new double[] {1, 2, 3});
        SwingUtilities.invokeLater(() -> {
            MJFrame frame = new MJFrame("Undo and redo");
            MJPanel buttons = new MJPanel(new FlowLayout());
            buttons.add(new JButton(UndoManager.SUndoAction));
            buttons.add(new JButton(UndoManager.SRedoAction));
            frame.getContentPane().add(buttons, BorderLayout.CENTER);
            frame.setSize(420, 90);
            frame.setVisible(true);
        });
        Runnable[] steps = {
            () -> UndoManager.undoableMatlabExec(new String[] {"a = 10;", "b = [4 5 6];"}, new String[] {"a", "b"}),
            UndoManager::undo,
            UndoManager::redo,
        };
        int[] next = {0};
        Timer timer = new Timer(2000, null);
        timer.addActionListener(e -> {
            steps[next[0]++].run();
            if (next[0] == steps.length) {
                timer.stop();
            }
        });
        timer.start();
    }

    /**
     * Figure 1: a banner slides in to greet the new tools and closes again, then the host adds
     * the info bar about them, unless the user has closed it before (a preference). Standard
     * input's "figure" opens another figure, which gets the bar on the same terms; "show" turns
     * the bar on again, as the host's preferences for its messages do.
     */
    static void infoBar() {
        // The banners are heavyweight panels over the figure's lightweight content. Java cuts a
        // heavyweight to what lightweights leave of it, and keeps the cut of a panel sliding in
        // from above at its first visible rows; the host's figures are heavyweight and need none.
        System.setProperty("sun.awt.disableMixing", "true");
        define();
        SwingUtilities.invokeLater(() -> {
            sPeer = figure(1);
            MJPanel message = new MJPanel(new BorderLayout());
            message.setBackground(new Color(255, 255, 225));
            MJLabel label = new MJLabel("Figure 1 can brush and link its data");
            label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
            message.add(label);
            AnimatedFigureBanner banner = new AnimatedFigureBanner(message);
            sPeer.getFigurePanelContainer().add((Component) banner.getHostPanel(), 0);
            banner.addPaneltoFigure();
            sPeer.validateFigure();
            banner.open();
            Timer close = new Timer(3000, e -> banner.close());
            close.setRepeats(false);
            close.start();
            Timer bar = new Timer(4000, e -> Matlab.whenMatlabReady(() -> addInfoBar(sPeer)));
            bar.setRepeats(false);
            bar.start();
        });
        int[] figures = {1};
        readCommands(command -> {
            if (command.equals("figure")) {
                figures[0]++;
                SwingUtilities.invokeLater(() -> {
                    FigurePeer peer = figure(figures[0]);
                    Matlab.whenMatlabReady(() -> addInfoBar(peer));
                });
            } else if (command.equals("show")) {
                Prefs.setBooleanPref("GeneralFigureInfoBar", true);
                System.out.println("host: new figures show the info bar");
            } else if (!command.isEmpty()) {
                System.out.println("host: figure commands are figure and show");
            }
        });
    }

    private static void addInfoBar(FigurePeer peer) {
        if (Prefs.getBooleanPref("GeneralFigureInfoBar", true)) {
            FigureInfoBar.addInfoBar(peer);
        } else {
            System.out.println("host: the info bar is turned off in the preferences");
        }
    }
}
