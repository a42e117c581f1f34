package example;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.page.plottool.SelectionManager;
import com.mathworks.page.plottool.WaitBar;
import com.mathworks.page.plottool.figurepalette.VarsPalettePage;
import com.mathworks.util.CategoricalVariable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The wait bar and the variables palette beside a figure window. "waitbar": the host opens the
 * wait bar on the figure and closes it once its messages have run; "palette": the workspace's
 * variables in the palette, whose Plot action (double-click or Enter) has the host plot them in
 * the figure; variables dragged onto the figure's canvas are plotted there through the figure's
 * selection manager. The host prints the figure's close request as it changes and what it evaluates;
 * closing the figure's window runs its close request.
 */
class PlotToolJobs {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\(([\\w,]*)\\)");
    private static final Pattern RENAME = Pattern.compile("(\\w+) = (\\w+); clear \\2");

    private static UDDObject sFigure;
    private static UDDObject sAxes;
    private static FigurePeer sPeer;

    static void waitbar() {
        figure();
        SwingUtilities.invokeLater(() -> {
            Rectangle r = SwingUtilities.getWindowAncestor(sPeer.getAxisComponent()).getBounds();
            double[] position = {r.x, MJUtilities.getScreenBounds().height - r.y - r.height, r.width, r.height};
            System.out.println("host: waitbar open on figure 1 at " + Arrays.toString(position));
            Matlab.whenMatlabReady(() -> WaitBar.open(position, sFigure));
            Timer done = new Timer(6000, e -> Matlab.whenMatlabReady(() -> {
                System.out.println("host: waitbar close");
                WaitBar.close();
            }));
            done.setRepeats(false);
            done.start();
        });
    }

    static void palette() {
        double[][] z = new double[20][20];
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                z[i][j] = Math.sin(i / 3.0) * Math.cos(j / 4.0);
            }
        }
        Matlab.WORKSPACE.put("z", z);
        Matlab.WORKSPACE.put("title", "Two curves");
        Matlab.define("eval", (a, n) -> evaluate((String) a[0]));
        Matlab.define("javaGetHandles", (a, n) -> new Object[] {UDDObject.fromHandle(((Number) a[0]).doubleValue())});
        Matlab.define("javaAddLsnrsToFigure", (a, n) -> null);
        Matlab.define("plottoolfunc", PlotToolJobs::plottoolfunc);
        figure();
        Matlab.whenMatlabReady(() -> SelectionManager.createSelectionManager(sFigure.getHandle()));
        SwingUtilities.invokeLater(() -> {
            JFrame palette = new JFrame("Figure Palette");
            palette.add(new VarsPalettePage());
            palette.setBounds(490, 0, 220, 360);
            palette.setVisible(true);
        });
    }

    /** Figure 1 with an empty axes, in its window. */
    private static void figure() {
        sFigure = new UDDObject("figure", UDDObject.ROOT);
        sFigure.setPropertyValue("Name", "Figure 1");
        sFigure.setPropertyValue("CloseRequestFcn", "closereq");
        sFigure.setPropertyValue("HandleVisibility", new CategoricalVariable(new String[] {"on", "callback", "off"}, 0));
        sFigure.addObjectPropertyChangeListener("CloseRequestFcn", e -> System.out.println(
                "host: figure 1 CloseRequestFcn = '" + e.getNewValue() + "'"));
        sAxes = new UDDObject("axes", sFigure);
        sAxes.setPropertyValue("Position", new double[] {0.13, 0.11, 0.775, 0.815});
        sAxes.setPropertyValue("XLim", new double[] {0, 1});
        sAxes.setPropertyValue("YLim", new double[] {0, 1});
        sAxes.setPropertyValue("View", new double[] {0, 90});
        try {
            SwingUtilities.invokeAndWait(() -> {
                sPeer = new FigurePeer(sFigure);
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(sPeer.getAxisComponent());
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        Matlab.whenMatlabReady(PlotToolJobs::closeRequest);
                    }
                });
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the figure's close request: closereq deletes the figure and closes its window, an empty
     * one does nothing.
     */
    private static void closeRequest() {
        Object request = sFigure.getPropertyValue("CloseRequestFcn");
        System.out.println("host: figure 1 close request '" + request + "'");
        if ("closereq".equals(request)) {
            sFigure.delete();
            SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(sPeer.getAxisComponent()).dispose());
        }
    }

    /**
     * The figure's selection manager asks for its canvas and, for a drop, to make the axes under
     * the point current: the answer is the axes and whether it shows a 3-D view. The stand-in has
     * no plot manager and no selection of its own to report.
     */
    private static Object plottoolfunc(Object[] args, int nargout) {
        switch ((String) args[0]) {
            case "getAxisComponent":
                return sPeer.getAxisComponent();
            case "getPlotManager":
            case "addFigureSelectionManagerListeners":
                return null;
            case "prepareAxesForDnD": {
                double[] point = (double[]) args[2];
                Component canvas = sPeer.getAxisComponent();
                UDDObject current = null;
                for (UDDObject axes : ((UDDObject) args[1]).getChildren()) {
                    double[] p = (double[]) axes.getPropertyValue("Position");
                    double x = point[0] / canvas.getWidth();
                    double y = 1 - point[1] / canvas.getHeight();
                    if (current == null || x >= p[0] && x <= p[0] + p[2] && y >= p[1] && y <= p[1] + p[3]) {
                        current = axes;
                    }
                }
                ((UDDObject) args[1]).setPropertyValue("CurrentAxes", current);
                double[] view = (double[]) current.getPropertyValue("View");
                return new Object[] {current, new boolean[] {view[1] != 90}};
            }
            default:
                throw new IllegalArgumentException("plottoolfunc has no command " + args[0] + ".");
        }
    }

    /**
     * The commands the palette sends: plot(...) draws lines in the figure's axes in place of those
     * it has, other plot commands are only reported; clear removes variables, and "b = a; clear
     * a" renames one.
     */
    private static Object evaluate(String command) {
        Matcher m = RENAME.matcher(command);
        if (m.matches()) {
            Matlab.WORKSPACE.put(m.group(1), Matlab.WORKSPACE.remove(m.group(2)));
            return null;
        }
        if (command.startsWith("clear ")) {
            for (String name : command.substring(6).trim().split(" +")) {
                Matlab.WORKSPACE.remove(name);
            }
            return null;
        }
        m = CALL.matcher(command);
        if (!m.matches()) {
            throw new IllegalArgumentException("The host cannot evaluate " + command);
        }
        List<double[][]> args = new ArrayList<>();
        for (String name : m.group(2).split(",")) {
            Object v = Matlab.WORKSPACE.get(name);
            if (v == null) {
                throw new IllegalArgumentException("Undefined variable " + name + ".");
            }
            args.add(v instanceof double[] ? new double[][] {(double[]) v} : columns((double[][]) v));
        }
        if (!m.group(1).equals("plot")) {
            System.out.println("host: figure 1 shows " + command + " (not drawn by the stand-in)");
            return null;
        }
        double[][] ys = args.get(args.size() - 1);
        double[][] xs = args.size() > 1 ? args.get(0) : null;
        if (xs != null && xs[0].length != ys[0].length) {
            throw new IllegalArgumentException("Vectors must be the same length.");
        }
        for (UDDObject old : sAxes.getChildren()) {
            old.delete();
        }
        for (int i = 0; i < ys.length; i++) {
            double[] x = xs != null ? xs[Math.min(i, xs.length - 1)] : new double[ys[i].length];
            for (int k = 0; xs == null && k < x.length; k++) {
                x[k] = k + 1;
            }
            UDDObject line = new UDDObject("line", sAxes);
            line.setPropertyValue("XData", x);
            line.setPropertyValue("YData", ys[i]);
            line.setPropertyValue("Color", new double[] {0, 0.45, 0.74});
        }
        fit("XData", "XLim");
        fit("YData", "YLim");
        System.out.println("host: figure 1 plots " + ys.length + " line(s)");
        SwingUtilities.invokeLater(() -> sPeer.getAxisComponent().repaint());
        return null;
    }

    /** The columns of a matrix given as rows. */
    private static double[][] columns(double[][] rows) {
        double[][] c = new double[rows[0].length][rows.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                c[j][i] = rows[i][j];
            }
        }
        return c;
    }

    /** Sets the axes' limit to the range of its lines' data. */
    private static void fit(String data, String limit) {
        double lo = Double.POSITIVE_INFINITY;
        double hi = Double.NEGATIVE_INFINITY;
        for (UDDObject line : sAxes.getChildren()) {
            for (double v : (double[]) line.getPropertyValue(data)) {
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
        }
        sAxes.setPropertyValue(limit, new double[] {lo, hi > lo ? hi : lo + 1});
    }
}
