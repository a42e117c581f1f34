/*
 * Answers one-line-named jobs by filling a workspace with two plotted data series, registering
 * basicfitdatastat as the handler for fit and statistics sub-commands, and starting the chosen
 * dialog. The fit, results and statistics sub-commands read series data from DATA, compute
 * least-squares fits or summary statistics, and write named results into Matlab.WORKSPACE through
 * save. PLOTTED is shared between bfitplotdatastats, which adds and removes lines, and update,
 * which reports them back as flags. The colormap job builds a figure, axes and surface, opens the
 * editor, and then answers each request the editor posts in cmapRequest.
 */
package example;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.SynchronousInvokeUtility;
import com.mathworks.page.basicfit.DataStatistics;
import com.mathworks.page.basicfit.SaveCurve;
import com.mathworks.page.basicfit.SaveEquation;
import com.mathworks.page.basicfit.SaveStatistics;
import com.mathworks.page.cmapeditor.CMEditor;
import com.mathworks.page.cmapeditor.MLQue;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * The host's part: sets up the host stand-in for one job and calls its start class the way the
 * host does. The job's name is the one argument.
 */
public class Host {

    /**
     * Figure handle; it is printed as an int, so this prints as 1.
     */
    static final double FIGURE = 1;
    /** The figure's series, by handle, and their names; the dataStats job adds and deletes some. */
    static double[] SERIES = {2, 3};
    /**
     * Names line up with SERIES by position, and index() maps a handle to that position.
     */
    static String[] SERIES_NAMES = {"data 1", "data 2"};
    /**
     * The order matches the array that stats() returns, so a name's position picks its value.
     */
    private static final String[] STATS = {"min", "max", "mean", "median", "std", "range"};

    /** x and y data of each series, by handle. */
    static final Map<Double, double[][]> DATA = new LinkedHashMap<>();
    /** The statistics lines plotted in the figure: "series x|y stat". */
    static final Map<String, Double> PLOTTED = new LinkedHashMap<>();

    /**
     * Fills x with 1..10, y1 with 2x+1+sin x and y2 with x²/10 (for x=1, y1 is about 3.84 and y2
     * is 0.1). The handler is registered before the switch, so every job starts with it in place.
     */
    public static void main(String[] args) {
        double[] x = new double[10];
        double[] y1 = new double[10];
        double[] y2 = new double[10];
        for (int i = 0; i < x.length; i++) {
            x[i] = i + 1;
            y1[i] = 2 * x[i] + 1 + Math.sin(x[i]);
            y2[i] = x[i] * x[i] / 10;
        }
        // The figure plots variables of the workspace.
        Matlab.WORKSPACE.put("x", x);
        Matlab.WORKSPACE.put("y1", y1);
        Matlab.WORKSPACE.put("y2", y2);
        // Keys are boxed Doubles, so a handle passed in as a Double finds its entry by value.
        DATA.put(SERIES[0], new double[][] {x, y1});
        DATA.put(SERIES[1], new double[][] {x, y2});
        Matlab.define("basicfitdatastat", Host::basicfitdatastat);

        // With no argument the job is the empty string, which falls to the default and prints the
        // job list.
        String job = args.length > 0 ? args[0] : "";
        switch (job) {
            case "saveCurve":
                new SaveCurve(SERIES[0], 1);
                break;
            case "saveEquation":
                new SaveEquation(SERIES[0]);
                break;
            case "saveStatistics":
                new SaveStatistics(SERIES[0]);
                break;
            case "dataStats":
                DataStatsEvents.follow(DataStatistics.showDataStats(FIGURE));
                break;
            case "colormap":
                colormap();
                break;
            case "plottools":
                PlotToolsJob.plottools(args);
                break;
            case "copyOptions":
                PrefsJobs.copyOptions();
                break;
            case "figureStyle":
                PrefsJobs.figureStyle();
                break;
            case "plotEditPrefs":
                PrefsJobs.plotEditPrefs();
                break;
            case "brushManager":
                BrushJobs.brushManager();
                break;
            case "brushActions":
                BrushJobs.brushActions();
                break;
            case "dragBrushed":
                BrushJobs.dragBrushed();
                break;
            case "arrayBrushing":
                BrushJobs.arrayBrushing();
                break;
            case "pageSetup":
                PageSetupJobs.pageSetup();
                break;
            case "materialDialog":
                PropEditJobs.materialDialog();
                break;
            case "propedit":
                HgPanelJobs.propedit(args);
                break;
            case "waitbar":
                WaitBarJob.waitbar();
                break;
            case "linkedPlot":
                LinkedPlotJobs.linkedPlot();
                break;
            case "undo":
                LinkedPlotJobs.undo();
                break;
            case "infoBar":
                LinkedPlotJobs.infoBar();
                break;
            default:
                System.out.println("jobs: saveCurve saveEquation saveStatistics dataStats colormap plottools"
                        + " copyOptions figureStyle plotEditPrefs brushManager brushActions dragBrushed"
                        + " arrayBrushing pageSetup materialDialog propedit waitbar linkedPlot undo infoBar");
        }
    }

    /**
     * Dispatches on the sub-command name in a[0]; each case reads its own arguments from a[1]
     * onward, and an unknown name throws IllegalArgumentException.
     */
    private static Object basicfitdatastat(Object[] a, int nargout) {
        switch ((String) a[0]) {
            // a[1] picks the base pair, and any other value gives the statistics pair. For
            // example, with fit1 already in the workspace, "fit" yields fit2 and normresid1.
            case "bfitdefaultnames": {
                String[] bases = a[1].equals("fit") ? new String[] {"fit", "normresid"}
                        : a[1].equals("results") ? new String[] {"x", "fx"}
                        : new String[] {"xstats", "ystats"};
                return new Object[] {newName(bases[0]), newName(bases[1])};
            }
            case "bfitsavefit": {
                // a[2] is the degree, passed as a Double and narrowed to int. save reads its flags
                // and names from a[3] through a[7].
                double[] c = polyfit(DATA.get(a[1]), (int) (double) (Double) a[2]);
                Map<String, Object> fit = new LinkedHashMap<>();
                // The degree is recovered from the coefficient count; three coefficients give
                // degree 2.
                fit.put("type", "polynomial of degree " + (c.length - 1));
                fit.put("coeff", c);
                return save(a, 3, fit, normOfResiduals(DATA.get(a[1]), c));
            }
            case "bfitsaveresults": {
                double[][] d = DATA.get(a[1]);
                // Results always come from a straight-line fit, with fx holding the fitted value
                // at each x. Cloning x keeps the saved variable separate from the series array.
                double[] c = polyfit(d, 1);
                double[] fx = new double[d[0].length];
                for (int i = 0; i < fx.length; i++) {
                    fx[i] = polyval(c, d[0][i]);
                }
                return save(a, 2, d[0].clone(), fx);
            }
            case "bfitsavedatastats": {
                double[][] d = DATA.get(a[1]);
                // Flags and names start at a[2]. Each saved value is a map from statistic name to
                // value.
                return save(a, 2, statsStruct(d[0]), statsStruct(d[1]));
            }
            case "bfitopen": {
                // Each handle is wrapped in a one-element array. The first series' statistics
                // follow the names, so the reply has six entries.
                Object[] handles = new Object[SERIES.length];
                for (int i = 0; i < SERIES.length; i++) {
                    handles[i] = new double[] {SERIES[i]};
                }
                Object[] first = update(SERIES[0]);
                return new Object[] {handles, SERIES_NAMES.clone(), first[0], first[1], first[2], first[3]};
            }
            case "bfitdatastatupdate":
                // Only a[2], the series handle, is read here.
                return update((Double) a[2]);
            case "bfitplotdatastats": {
                // The key takes the form "series axis stat", for example "data 1 y mean", which is
                // the same form update() looks for.
                String key = SERIES_NAMES[index((Double) a[1])] + " " + a[3] + " " + a[2];
                // A flag of 1 plots the line and stores its value; any other flag removes the
                // line.
                if ((Integer) a[4] == 1) {
                    double[] data = DATA.get(a[1])[a[3].equals("x") ? 0 : 1];
                    // The statistic's position in STATS selects its value from the stats() result.
                    PLOTTED.put(key, stats(data)[Arrays.asList(STATS).indexOf(a[2])]);
                } else {
                    PLOTTED.remove(key);
                }
                System.out.println("host: figure " + (int) FIGURE + " shows the lines " + PLOTTED);
                return null;
            }
            case "bfitdatastatcleanup":
                // Drops every statistics line at once, whatever series it came from.
                PLOTTED.clear();
                System.out.println("host: figure " + (int) FIGURE + " shows no statistics lines");
                return null;
            case "bfithelp":
                System.out.println("host: opens the help page of " + a[1]);
                return null;
            default:
                throw new IllegalArgumentException("unknown sub-command " + a[0]);
        }
    }

    /** The first free name of the form base1, base2, ... */
    private static String newName(String base) {
        // Counts up from 1 until a name is free. For example, with "x" in the workspace but no
        // "x1", base "x" gives x1.
        int n = 1;
        while (Matlab.WORKSPACE.containsKey(base + n)) {
            n++;
        }
        return base + n;
    }

    /**
     * Saves the two values under the names in a[at + 1] and a[at + 3] when their flags a[at] and
     * a[at + 2] are 1. Unless a[at + 4] asks to overwrite, names that exist are reported and
     * nothing is saved.
     */
    private static Object[] save(Object[] a, int at, Object first, Object second) {
        // Arguments are laid out as flag, name, flag, name, overwrite. With at=3, the flags are
        // a[3] and a[5], the names a[4] and a[6], and overwrite is a[7].
        String[] names = {(String) a[at + 1], (String) a[at + 3]};
        boolean[] wanted = {(Integer) a[at] == 1, (Integer) a[at + 2] == 1};
        double[][] exists = {{0}, {0}};
        for (int i = 0; i < 2; i++) {
            // A name must start with a letter followed by letters, digits or underscores, so
            // "2fit" is refused. The first bad name that is wanted returns a message with both
            // flags at 0.
            if (wanted[i] && !names[i].matches("[A-Za-z]\\w*")) {
                return new Object[] {exists[0], exists[1], "'" + names[i] + "' is not a valid variable name."};
            }
            // A flag is set only for a wanted name that already exists while overwrite is 0.
            if (wanted[i] && Matlab.WORKSPACE.containsKey(names[i]) && (Integer) a[at + 4] == 0) {
                exists[i][0] = 1;
            }
        }
        // Saving is all or nothing: if either name collides, neither value is written.
        if (exists[0][0] == 0 && exists[1][0] == 0) {
            Object[] values = {first, second};
            for (int i = 0; i < 2; i++) {
                if (wanted[i]) {
                    Matlab.WORKSPACE.put(names[i], values[i]);
                    System.out.println("host: workspace " + names[i] + " = " + show(values[i]));
                }
            }
        }
        return new Object[] {exists[0], exists[1], ""};
    }

    /** A value as the host prints it. */
    static String show(Object value) {
        // Maps are printed entry by entry through show itself, so nested arrays print their
        // contents.
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // The separator is skipped for the first entry, because the builder then holds
                // only "{".
                s.append(s.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(show(e.getValue()));
            }
            return s.append('}').toString();
        }
        return String.valueOf(value);
    }

    /** The x and y statistics of a series as text, and which of them are plotted. */
    static Object[] update(double series) {
        // Each statistic becomes text with four significant digits, so a mean of 5.5 reads
        // "5.500". The plotted flags cover every statistic except the last one, range.
        double[][] d = DATA.get(series);
        String[][] text = new String[2][];
        double[][] plotted = new double[2][STATS.length - 1];
        for (int k = 0; k < 2; k++) {
            double[] s = stats(d[k]);
            text[k] = new String[s.length];
            for (int i = 0; i < s.length; i++) {
                text[k][i] = String.format("%.4g", s[i]);
                if (i < STATS.length - 1 && PLOTTED.containsKey(
                        SERIES_NAMES[index(series)] + " " + (k == 0 ? "x" : "y") + " " + STATS[i])) {
                    plotted[k][i] = 1;
                }
            }
        }
        return new Object[] {text[0], text[1], plotted[0], plotted[1]};
    }

    /**
     * binarySearch needs SERIES sorted ascending, so any handles added must keep that order. A
     * handle that is absent gives a negative index.
     */
    private static int index(double series) {
        return Arrays.binarySearch(SERIES, series);
    }

    private static Map<String, Object> statsStruct(double[] v) {
        Map<String, Object> s = new LinkedHashMap<>();
        double[] values = stats(v);
        for (int i = 0; i < STATS.length; i++) {
            s.put(STATS[i], values[i]);
        }
        return s;
    }

    /** min, max, mean, median, std and range, in the order of STATS. */
    private static double[] stats(double[] v) {
        // Sorting a copy leaves the series arrays in DATA in their order. For x=1..10 this gives
        // min 1, max 10, mean 5.5, median 5.5, std sqrt(82.5/9) ≈ 3.028 and range 9.
        double[] s = v.clone();
        Arrays.sort(s);
        int n = s.length;
        double mean = Arrays.stream(s).sum() / n;
        double ss = 0;
        for (double e : s) {
            ss += (e - mean) * (e - mean);
        }
        // For odd n the median is the middle element; for even n it is the mean of the two middle
        // ones.
        double median = n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2;
        // The spread uses n−1 (sample standard deviation). With n=1 this is 0/0, so std is NaN.
        return new double[] {s[0], s[n - 1], mean, median, Math.sqrt(ss / (n - 1)), s[n - 1] - s[0]};
    }

    /** Least-squares polynomial coefficients, highest power first, by the normal equations. */
    private static double[] polyfit(double[][] d, int degree) {
        // Builds the augmented normal-equation matrix, with a[r][c] = Σx^(2·degree−r−c) and the
        // right side Σy·x^(degree−r). Row 0 belongs to the highest power. For degree 1 and
        // x=1..10, the left side is 385, 55 / 55, 10.
        int m = degree + 1;
        double[][] a = new double[m][m + 1];
        for (int i = 0; i < d[0].length; i++) {
            for (int r = 0; r < m; r++) {
                for (int c = 0; c < m; c++) {
                    a[r][c] += Math.pow(d[0][i], 2 * degree - r - c);
                }
                a[r][m] += d[1][i] * Math.pow(d[0][i], degree - r);
            }
        }
        // Forward elimination without row swaps, which divides by each pivot. For at least
        // degree+1 distinct x values the matrix is positive definite, so every pivot is positive.
        for (int p = 0; p < m; p++) {
            for (int r = p + 1; r < m; r++) {
                double f = a[r][p] / a[p][p];
                for (int c = p; c <= m; c++) {
                    a[r][c] -= f * a[p][c];
                }
            }
        }
        double[] coeff = new double[m];
        // Back substitution solves from the last row up, since each row needs the coefficients
        // after it.
        for (int r = m - 1; r >= 0; r--) {
            double s = a[r][m];
            for (int c = r + 1; c < m; c++) {
                s -= a[r][c] * coeff[c];
            }
            coeff[r] = s / a[r][r];
        }
        return coeff;
    }

    /**
     * Horner's rule with the highest power first; for {2, 1} at x=3, y goes 2, then 7.
     */
    private static double polyval(double[] coeff, double x) {
        double y = 0;
        for (double c : coeff) {
            y = y * x + c;
        }
        return y;
    }

    /**
     * Square root of the sum of squared residuals between y and the fitted curve.
     */
    private static double normOfResiduals(double[][] d, double[] coeff) {
        double ss = 0;
        for (int i = 0; i < d[0].length; i++) {
            double r = d[1][i] - polyval(coeff, d[0][i]);
            ss += r * r;
        }
        return Math.sqrt(ss);
    }

    /**
     * The colormap editor on a figure holding an axes with a surface. The host gives the editor
     * the figure's map and the axes' color limits, and applies each request the editor posts.
     */
    private static void colormap() {
        // Each object is created with its parent, giving figure, then axes, then surface. CData
        // ranges roughly over −3..3, and that range sets the initial CLim.
        UDDObject figure = new UDDObject("figure", null);
        UDDObject axes = new UDDObject("axes", figure);
        UDDObject surface = new UDDObject("surface", axes);
        double[][] z = new double[20][20];
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                z[i][j] = 3 * Math.sin(i / 3.0) * Math.cos(j / 4.0);
            }
        }
        surface.setPropertyValue("CData", z);
        figure.setPropertyValue("Colormap", standardMap(MLQue.PARULA, 64));
        axes.setPropertyValue("CLim", dataRange(axes));
        // The listeners print every change the request handler makes to the map or the limits.
        figure.addObjectPropertyChangeListener("Colormap", e -> System.out.println(
                "host: figure Colormap = " + showMap((double[][]) e.getNewValue())));
        axes.addObjectPropertyChangeListener("CLim", e -> System.out.println(
                "host: axes CLim = " + Arrays.toString((double[]) e.getNewValue())));

        // The editor is given the figure and the surface before init and before it is shown.
        CMEditor editor = new CMEditor();
        editor.setFigure(figure);
        editor.setCurrentObject(surface);
        editor.init();
        editor.setVisible();
        // Runs after init has built the editor.
        SynchronousInvokeUtility.queueSynchronousEvent(new SynchronousInvokeUtility.SynchronousEventAdapter(() -> {
            editor.getModel().setBestColorMapModel((double[][]) figure.getPropertyValue("Colormap"));
            editor.getModel().setColorLimits((double[]) axes.getPropertyValue("CLim"));
            editor.setCurrentItemLabel("surface in figure 1");
            editor.enableResetAxes(true);
            // From here on, each request the editor posts arrives in cmapRequest.
            editor.getMatlabQue().getCallback().addListener(Host::cmapRequest);
        }));
    }

    /** Applies one request of a colormap editor, on the host thread. */
    private static void cmapRequest(Object request) {
        // The request's fields are read through its getters. The axes is found as the parent of
        // the editor's current object, the surface.
        CMEditor editor = (CMEditor) read(request, "getEditor");
        double[][] args = (double[][]) read(request, "getArguments");
        UDDObject figure = (UDDObject) editor.getFigure();
        UDDObject axes = ((UDDObject) editor.getCurrentObject()).getParent();
        int operation = (Integer) read(request, "getOperation");
        switch (operation) {
            case MLQue.CMAP_UPDATE:
                // For this request the whole argument matrix is the new map, one RGB row per
                // color.
                figure.setPropertyValue("Colormap", args);
                break;
            case MLQue.CLIM_UPDATE:
                // The first argument row holds [low, high] and is copied before being stored.
                axes.setPropertyValue("CLim", args[0].clone());
                break;
            case MLQue.CMAP_STD: {
                // args[0][0] carries the map index and the result size comes from the request. The
                // map goes back to the editor through MLQue.finished on the Swing event thread.
                double[][] map = standardMap((int) args[0][0], (Integer) read(request, "getResultSize"));
                System.out.println("host: standard colormap " + (int) args[0][0] + " of " + map.length + " colors");
                SwingUtilities.invokeLater(() -> MLQue.finished(MLQue.CMAP_STD, map, editor));
                break;
            }
            case MLQue.CHOOSE_COLOR:
                SwingUtilities.invokeLater(() -> {
                    // The starting color is the editor's RGB in 0..1. If the dialog is cancelled
                    // it returns null, and nothing is sent back.
                    Color c = JColorChooser.showDialog(null, "Color",
                            new Color((float) args[0][0], (float) args[0][1], (float) args[0][2]));
                    if (c != null) {
                        // Channels are scaled back to 0..1; 128 becomes about 0.502.
                        double[] rgb = {c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0};
                        System.out.println("host: chosen color " + Arrays.toString(rgb));
                        MLQue.finished(MLQue.CHOOSE_COLOR, rgb, editor);
                    }
                });
                break;
            case MLQue.RESET_ALL_AXES:
            case MLQue.RESET_CURRENT_AXES:
                // The current-axes reset touches only the editor's axes, while the all-axes reset
                // recomputes every axes child of the figure.
                for (UDDObject a : figure.getChildren()) {
                    if (a == axes || operation == MLQue.RESET_ALL_AXES) {
                        a.setPropertyValue("CLim", dataRange(a));
                    }
                }
                // Only the current axes' new limits are handed back to the editor's model.
                double[] clim = (double[]) axes.getPropertyValue("CLim");
                SwingUtilities.invokeLater(() -> editor.getModel().setColorLimits(clim));
                break;
            case MLQue.CMAP_EDITOR_OFF:
                System.out.println("host: colormap editor off");
                editor.close();
                break;
            default:
                System.out.println("host: colormap editor request " + operation + " ignored");
        }
    }

    /** The host reads a posted request through its getters, by name. */
    private static Object read(Object request, String getter) {
        try {
            // getMethod finds only public methods. setAccessible allows invoking one declared in a
            // non-public class, and reflective failures are rethrown as IllegalStateException.
            Method m = request.getClass().getMethod(getter);
            m.setAccessible(true);
            return m.invoke(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The smallest and largest color data of the axes' surfaces. */
    private static double[] dataRange(UDDObject axes) {
        // Starting at +∞ and −∞ lets the first value set both ends. An axes with no surfaces
        // returns {+∞, −∞}.
        double[] range = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
        for (UDDObject s : axes.getChildren()) {
            for (double[] row : (double[][]) s.getPropertyValue("CData")) {
                for (double v : row) {
                    range[0] = Math.min(range[0], v);
                    range[1] = Math.max(range[1], v);
                }
            }
        }
        return range;
    }

    /** Every eighth color of a map, as #rrggbb. */
    private static String showMap(double[][] map) {
        // For 64 colors this prints 8 samples, at rows 0, 8, ... 56. A channel of 0.5 rounds to
        // 128, shown as 80.
        StringBuilder s = new StringBuilder(map.length + " colors:");
        for (int i = 0; i < map.length; i += 8) {
            s.append(String.format(" #%02x%02x%02x", Math.round(map[i][0] * 255),
                    Math.round(map[i][1] * 255), Math.round(map[i][2] * 255)));
        }
        return s.toString();
    }

    /** The 27 colors whose red, green and blue are each 0, 0.5 or 1. */
    private static double[][] cube() {
        double[][] c = new double[27][];
        for (int i = 0; i < 27; i++) {
            // Red is i mod 3, green is (i/3) mod 3 and blue is i/9, each halved; i=5 gives {1,
            // 0.5, 0}.
            c[i] = new double[] {i % 3 / 2.0, i / 3 % 3 / 2.0, i / 9 / 2.0};
        }
        return c;
    }

    /**
     * A standard map of n colors, by the editor's map index. It ramps evenly through the map's
     * colors, except colorcube, flag, lines and prism, which repeat them entry by entry.
     */
    static double[][] standardMap(int which, int n) {
        // Entries are in map-index order, since which selects all[which] directly.
        double[][][] all = {
            {{1, 0, 0}, {1, 1, 0}}, // autumn
            {{0, 0, 0}, {0.3, 0.3, 0.42}, {0.65, 0.78, 0.78}, {1, 1, 1}}, // bone
            cube(), // colorcube
            {{0, 1, 1}, {1, 0, 1}}, // cool
            {{0, 0, 0}, {1, 0.78, 0.5}}, // copper
            {{1, 0, 0}, {1, 1, 1}, {0, 0, 1}, {0, 0, 0}}, // flag
            {{0, 0, 0}, {1, 1, 1}}, // gray
            {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}}, // hot
            {{1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 0, 0}}, // hsv
            {{0, 0, 0.5}, {0, 0, 1}, {0, 1, 1}, {1, 1, 0}, {1, 0, 0}, {0.5, 0, 0}}, // jet
            {{0.2, 0.4, 0.8}, {0.9, 0.5, 0.1}, {0.3, 0.7, 0.3}, {0.8, 0.2, 0.3}, {0.5, 0.3, 0.7}}, // lines
            {{0.2, 0.15, 0.55}, {0.1, 0.45, 0.85}, {0.1, 0.7, 0.7}, {0.6, 0.75, 0.3}, {1, 0.95, 0.1}}, // parula
            {{0.1, 0, 0}, {0.75, 0.5, 0.5}, {0.9, 0.9, 0.7}, {1, 1, 1}}, // pink
            {{1, 0, 0}, {1, 0.5, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {0.7, 0, 1}}, // prism
            {{1, 0, 1}, {1, 1, 0}}, // spring
            {{0, 0.5, 0.4}, {1, 1, 0.4}}, // summer
            {{1, 1, 1}, {1, 1, 1}}, // white
            {{0, 0, 1}, {0, 1, 0.5}}, // winter
        };
        double[][] colors = all[which];
        // Maps with a repeat flag cycle through their colors, so flag with n=6 gives red, white,
        // blue, black, red, white.
        boolean repeat = which == MLQue.COLORCUBE || which == MLQue.FLAG || which == MLQue.LINES
                || which == MLQue.PRISM;
        double[][] map = new double[n][];
        for (int i = 0; i < n; i++) {
            // t places color i along the table. For parula with n=64, i=32 gives t≈2.032, a blend
            // 3.2% from the third color toward the fourth. max(1, n−1) makes n=1 give t=0.
            double t = i * (colors.length - 1) / (double) Math.max(1, n - 1);
            // The cap keeps k+1 inside the table, so the last i gives k=length−2 and t−k=1,
            // exactly the last color.
            int k = Math.min((int) t, colors.length - 2);
            map[i] = repeat ? colors[i % colors.length].clone() : new double[] {
                colors[k][0] + (t - k) * (colors[k + 1][0] - colors[k][0]),
                colors[k][1] + (t - k) * (colors[k + 1][1] - colors[k][1]),
                colors[k][2] + (t - k) * (colors[k + 1][2] - colors[k][2])};
        }
        return map;
    }
}
