/*
 * Creates axes, figures and data series under the host's type names, registers the host functions
 * their panels call, and mimics the host's automatic behavior with property listeners. make fills
 * defaults and pulls series data from Matlab.WORKSPACE after workspace seeds the missing
 * variables. data records which variable each data property came from, so doRefreshData can reload
 * from those names later. behave wires a chain: a limit-mode change runs limits, a new limit runs
 * ticks, and a new tick runs labels, with each step skipped when its mode is manual. The flag
 * stored by defineHostFunctions decides whether modes and switches are categories and booleans or
 * the numbers 1 and 0.
 */
package example;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.util.CategoricalVariable;

import java.time.temporal.Temporal;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plot tools' axes, figure and data series: the objects as the host makes them, the host
 * functions their panels call, and what the host does when some of their properties change (an
 * automatic mode set again recomputes its value). Modes hold "auto" and "manual" as categories,
 * or where the objects hold the numbers of their choices, 1 and 0.
 */
class PlotPanelJobs {

    /** The host's type of the objects of each kind. */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        // Each row is kind, panel class name and host type. TYPES keeps the first and third
        // columns in row order, and PanelJobs.make checks its keys to decide what to send here.
        String[][] panels = {
            {"axes", "AxesPropPanel", "axes"}, {"figure", "FigurePropPanel", "figure"},
            {"bar", "BarSeriesPropPanel", "barseries"}, {"contour", "ContourGroupPropPanel", "contourgroup"},
            {"quiver", "QuiverGroupPropPanel", "quivergroup"}, {"scatter", "ScatterGroupPropPanel", "scattergroup"},
            {"surfacechart", "SurfaceChartPropPanel", "surface"}, {"stem", "StemSeriesPropPanel", "stemseries"},
            {"stairs", "StairSeriesPropPanel", "stairseries"}};
        for (String[] p : panels) {
            TYPES.put(p[0], p[2]);
        }
    }

    /**
     * mode() does not follow the MODES positions: as a number it stores 1 for auto and 0 for
     * manual. choice-based values such as ON_OFF do store positions, so index 0 is "off".
     */
    static final String[] MODES = {"auto", "manual"};
    static final String[] SCALES = {"linear", "log"};
    static final String[] DIRS = {"normal", "reverse"};
    static final String[] ON_OFF = {"off", "on"};
    static final String[] LAYOUTS = {"stacked", "grouped"};
    /**
     * Prefixes for the per-axis property names, such as XLim or ZTickMode.
     */
    private static final String[] AXES = {"X", "Y", "Z"};

    /** The warning states the host keeps, by identifier. */
    private static final Map<String, String> WARNINGS = new LinkedHashMap<>();

    /**
     * Defaults to false until defineHostFunctions sets it. make, axes and mode read it, so it must
     * be set before objects are made.
     */
    private static boolean sCategorical;

    /**
     * The host functions these panels call: javaGetHandles, warning, drawnow, plottoolfunc,
     * delete (of a listener plottoolfunc answered), exportsetupdlg and hasDatetimeDurationLines.
     */
    static void defineHostFunctions(boolean categorical) {
        sCategorical = categorical;
        // Accepts an array of handles or one numeric handle (3.0 becomes {3.0}) and returns the
        // matching objects in the same order.
        Matlab.define("javaGetHandles", (args, nargout) -> {
            double[] handles = args[0] instanceof double[] ? (double[]) args[0]
                : new double[] {((Number) args[0]).doubleValue()};
            Object[] objects = new Object[handles.length];
            for (int i = 0; i < handles.length; i++) {
                objects[i] = UDDObject.fromHandle(handles[i]);
            }
            return objects;
        });
        // args[0] is the new state and args[1] the identifier. The previous state ("on" for an
        // identifier never set) comes back as field names identifier and state with one row of
        // values. The first warning("off", id) returns "on" and stores "off".
        Matlab.define("warning", (args, nargout) -> {
            String previous = WARNINGS.getOrDefault((String) args[1], "on");
            WARNINGS.put((String) args[1], (String) args[0]);
            return new Object[] {new String[] {"identifier", "state"}, new Object[] {new Object[] {args[1], previous}}};
        });
        // Nothing is redrawn, so callers waiting on drawnow return at once.
        Matlab.define("drawnow", (args, nargout) -> null);
        Matlab.define("matlab.graphics.internal.plottools.hasDatetimeDurationLines", (args, nargout) -> {
            // 'XTimePlotData' asks of the axes' children's XData, 'YTimePlotData' of their YData.
            String data = ((String) args[1]).charAt(0) + "Data";
            // Only Object-array values are checked, and one date, time or duration element in any
            // child is enough. Numeric double[] data answers false. The answer is a one-element
            // boolean array.
            for (UDDObject child : ((UDDObject) args[0]).getChildren()) {
                Object value = child.getPropertyValue(data);
                if (value instanceof Object[] && Arrays.stream((Object[]) value)
                        .anyMatch(v -> v instanceof Temporal || v instanceof TemporalAmount || v instanceof Date)) {
                    return new boolean[] {true};
                }
            }
            return new boolean[] {false};
        });
        Matlab.define("plottoolfunc", PlotPanelJobs::plottoolfunc);
        // delete does nothing, so the arrays plottoolfunc hands out as listeners need no removal.
        Matlab.define("delete", (args, nargout) -> null);
        // Checks and reports in one pass, so figures before the first non-figure argument are
        // already printed when it throws.
        Matlab.define("exportsetupdlg", (args, nargout) -> {
            for (Object o : args) {
                if (!(o instanceof UDDObject) || !((UDDObject) o).getType().equals("figure")) {
                    throw new IllegalArgumentException("exportsetupdlg takes figures, not " + o + ".");
                }
                System.out.println("host: export setup of " + ((UDDObject) o).getPropertyValue("Name"));
            }
            return null;
        });
    }

    /**
     * plottoolfunc('addEventListener', objects, event, callback) keeps the callback and answers the
     * listener; plottoolfunc('doRefreshData', objects) sets each data property from the workspace
     * variable its data source names.
     */
    static Object plottoolfunc(Object[] args, int nargout) {
        switch ((String) args[0]) {
            case "addEventListener":
                // The listener returned is just the objects, event name and callback in one array.
                // This function registers nothing.
                return new Object[] {args[1], args[2], args[3]};
            case "doRefreshData":
                // args[1] must be an Object array of objects. Each property ending in DataSource
                // with a non-empty string is reloaded: YDataSource "y1" looks up the trimmed name
                // and stores the result under YData.
                for (Object o : (Object[]) args[1]) {
                    UDDObject object = (UDDObject) o;
                    for (String p : object.getPropertyNames()) {
                        Object source = object.getPropertyValue(p);
                        if (!p.endsWith("DataSource") || !(source instanceof String) || ((String) source).isEmpty()) {
                            continue;
                        }
                        Object value = Matlab.WORKSPACE.get(((String) source).trim());
                        // A missing variable throws with the source name as written, untrimmed.
                        // Objects and properties handled before it keep their new data.
                        if (value == null) {
                            throw new IllegalArgumentException("Undefined variable " + source + ".");
                        }
                        object.setPropertyValue(p.replace("DataSource", "Data"), value);
                    }
                }
                return null;
            default:
                throw new IllegalArgumentException("plottoolfunc has no command " + args[0] + ".");
        }
    }

    /** An object of the type as the host makes it, with the properties its panel edits. */
    static UDDObject make(String type, UDDObject parent) {
        // TYPES maps the kind to the host type, for example surfacechart to surface. Figures and
        // axes return from the first switch; every other kind is treated as a data series.
        UDDObject o = UDDObject.create(TYPES.get(type), parent);
        switch (type) {
            case "figure":
                // Uses the handle's integer part, so handle 1.0 gives "Figure 1".
                o.setPropertyValue("Name", "Figure " + (int) o.getHandle());
                o.setPropertyValue("NumberTitle", sCategorical ? (Object) true : (Object) 1);
                o.setPropertyValue("Color", PanelJobs.color(0.94, 0.94, 0.94, false));
                // A 64-row gray ramp: row i holds i/63 in all three columns, so row 0 is 0,0,0 and
                // row 63 is 1,1,1.
                double[][] gray = new double[64][];
                for (int i = 0; i < gray.length; i++) {
                    gray[i] = new double[] {i / 63.0, i / 63.0, i / 63.0};
                }
                o.setPropertyValue("Colormap", gray);
                return o;
            case "axes":
                axes(o);
                return o;
            default:
        }
        // Seeds the variables the series read before data looks them up.
        workspace();
        // Bars and contours have no markers, and bars and scatters have no line style. Scatters
        // start with marker "o" (index 1), the rest with "none" (index 13).
        boolean marker = !type.equals("bar") && !type.equals("contour");
        if (!type.equals("bar") && !type.equals("scatter")) {
            o.setPropertyValue("LineStyle", PanelJobs.choice(PanelJobs.LINE_STYLES, 0));
            o.setPropertyValue("LineWidth", 0.5);
        }
        if (marker) {
            o.setPropertyValue("Marker", PanelJobs.choice(PanelJobs.MARKERS, type.equals("scatter") ? 1 : 13));
            o.setPropertyValue("MarkerSize", 6.0);
            o.setPropertyValue("MarkerFaceColor", PanelJobs.named(0));
            o.setPropertyValue("MarkerEdgeColor", PanelJobs.named(4));
        }
        switch (type) {
            case "bar":
                // Bars take X from x and Y from y1 only.
                data(o, "x", "y1");
                o.setPropertyValue("Horizontal", PanelJobs.choice(ON_OFF, 0));
                o.setPropertyValue("FaceColor", PanelJobs.color(0, 0.447, 0.741, true));
                o.setPropertyValue("EdgeColor", PanelJobs.color(0, 0, 0, true));
                o.setPropertyValue("BarWidth", 0.8);
                o.setPropertyValue("BarLayout", PanelJobs.choice(LAYOUTS, 1));
                o.setPropertyValue("BaseValue", 0.0);
                o.setPropertyValue("ShowBaseLine", true);
                break;
            case "contour":
                // X and Y get empty source names, which doRefreshData skips; Z comes from z.
                data(o, "", "", "z");
                o.setPropertyValue("LevelStep", 0.0);
                // Both steps start at 0 in automatic mode. These are set before behave, so no
                // listener fires yet, and levelStep then fills in the automatic values once.
                o.setPropertyValue("LevelStepMode", mode(true));
                o.setPropertyValue("TextStep", 0.0);
                o.setPropertyValue("TextStepMode", mode(true));
                o.setPropertyValue("Fill", false);
                o.setPropertyValue("ShowText", false);
                behave(o);
                levelStep(o);
                break;
            case "quiver":
                // Six sources map onto X, Y, Z, U, V and W, so y2 feeds ZData here.
                data(o, "x", "y1", "y2", "u", "v", "w");
                o.setPropertyValue("Color", PanelJobs.color(0, 0.447, 0.741, false));
                o.setPropertyValue("AutoScaleFactor", 0.9);
                o.setPropertyValue("ShowArrowHead", true);
                break;
            case "scatter":
                // Five sources on a scattergroup select names X, Y, Z, S and C, with sizes from s
                // and colors from c.
                data(o, "x", "y1", "y2", "s", "c");
                break;
            case "surfacechart":
                // Four sources on a surface select X, Y, Z and C; only Z names a variable.
                data(o, "", "", "z", "");
                o.setPropertyValue("FaceColor", PanelJobs.named(2));
                o.setPropertyValue("EdgeColor", PanelJobs.color(0, 0, 0, true));
                o.setPropertyValue("FaceAlpha", 1.0);
                o.setPropertyValue("EdgeAlpha", 1.0);
                break;
            default:
                // Stems, stairs and any other kind reaching here take X, Y and Z from x, y1 and
                // y2.
                data(o, "x", "y1", "y2");
                o.setPropertyValue("Color", PanelJobs.color(0.85, 0.325, 0.098, false));
        }
        return o;
    }

    /** The variables the series are plotted from: x, y1, y2 (the host's), z, u, v, w, s, c. */
    private static void workspace() {
        // x must already be in the workspace; its length sizes u, v, w, s and c.
        double[] x = (double[]) Matlab.WORKSPACE.get("x");
        // A 5 by 5 grid of sin(i/2)*cos(j/2), with values from about -0.415 to 0.997.
        double[][] z = new double[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                z[i][j] = Math.sin(i / 2.0) * Math.cos(j / 2.0);
            }
        }
        // putIfAbsent keeps any variable already defined, so these defaults only fill gaps.
        Matlab.WORKSPACE.putIfAbsent("z", z);
        double[] ones = new double[x.length];
        Arrays.fill(ones, 1);
        // u and s are stored as the same array, so an in-place change to one shows in the other. v
        // and c are separate copies of x, and w is all zeros.
        Matlab.WORKSPACE.putIfAbsent("u", ones);
        Matlab.WORKSPACE.putIfAbsent("v", x.clone());
        Matlab.WORKSPACE.putIfAbsent("w", new double[x.length]);
        Matlab.WORKSPACE.putIfAbsent("s", ones);
        Matlab.WORKSPACE.putIfAbsent("c", x.clone());
    }

    /** The data of the series' arguments X, Y, Z, U, V, W (or X, Y, Z, S, C ...) from the variables. */
    private static void data(UDDObject o, String... sources) {
        // The name set depends on argument count and host type: five on a scattergroup, four on a
        // surface, otherwise X to W. The leading entries of X to W serve calls with two, three or
        // six sources.
        String[] names = sources.length == 5 && o.getType().equals("scattergroup")
            ? new String[] {"X", "Y", "Z", "S", "C"}
            : sources.length == 4 && o.getType().equals("surface") ? new String[] {"X", "Y", "Z", "C"}
            : new String[] {"X", "Y", "Z", "U", "V", "W"};
        for (int i = 0; i < sources.length; i++) {
            o.setPropertyValue(names[i] + "DataSource", sources[i]);
            Object value = Matlab.WORKSPACE.get(sources[i]);
            // A source with no workspace variable gets an empty double array as data, while its
            // DataSource keeps the name.
            o.setPropertyValue(names[i] + "Data", value != null ? value : new double[0]);
        }
    }

    /** An axes with a line of the host's data, its title and axis labels. */
    private static void axes(UDDObject a) {
        // One child line from x and y1 gives limits data to fit. Its empty ZData leaves the Z
        // limits at the 0 to 1 fallback.
        UDDObject line = new UDDObject("line", a);
        line.setPropertyValue("XData", Matlab.WORKSPACE.get("x"));
        line.setPropertyValue("YData", Matlab.WORKSPACE.get("y1"));
        line.setPropertyValue("ZData", new double[0]);
        // Title and labels hold the handles of new text children, not strings. X and Y read "x"
        // and "y", and the Z label is empty.
        a.setPropertyValue("Title", text(a, "Title", "Results"));
        a.setPropertyValue("Color", PanelJobs.color(1, 1, 1, false));
        Object axisColor = PanelJobs.color(0.15, 0.15, 0.15, false);
        for (String x : AXES) {
            a.setPropertyValue(x + "Label", text(a, x + "Label", x.equals("Z") ? "" : x.toLowerCase()));
            a.setPropertyValue(x + "Color", axisColor);
            // Grids and Box use booleans when categorical and 0 or 1 otherwise, not the ON_OFF
            // list.
            a.setPropertyValue(x + "Grid", sCategorical ? (Object) false : (Object) 0);
            a.setPropertyValue(x + "Scale", PanelJobs.choice(SCALES, 0));
            a.setPropertyValue(x + "Dir", PanelJobs.choice(DIRS, 0));
            a.setPropertyValue(x + "Lim", new double[] {0, 1});
            // Limit, tick and tick-label modes all start automatic, with placeholder limits of 0
            // to 1 and empty ticks and labels.
            a.setPropertyValue(x + "LimMode", mode(true));
            a.setPropertyValue(x + "Tick", new double[0]);
            a.setPropertyValue(x + "TickMode", mode(true));
            a.setPropertyValue(x + "TickLabel", new String[0]);
            a.setPropertyValue(x + "TickLabelMode", mode(true));
        }
        a.setPropertyValue("Box", sCategorical ? (Object) true : (Object) 1);
        a.setPropertyValue("FontName", "Dialog");
        a.setPropertyValue("FontSize", 10.0);
        a.setPropertyValue("FontWeight", PanelJobs.choice(PanelJobs.WEIGHTS, 1));
        a.setPropertyValue("FontAngle", PanelJobs.choice(PanelJobs.ANGLES, 0));
        // Listeners go on after the properties are set, then limits runs per axis. Through the
        // listeners, the new limits update the ticks and the ticks update the labels.
        behave(a);
        for (String x : AXES) {
            limits(a, x);
        }
    }

    /** A text object of the axes, by its handle, as the axes hold their title and labels. */
    private static double text(UDDObject axes, String name, String string) {
        // The text object reports its later changes under the given name, such as XLabel, and the
        // axes store its handle.
        UDDObject t = new UDDObject("text", axes);
        t.setPropertyValue("String", string);
        PanelJobs.printChanges(t, name);
        return t.getHandle();
    }

    /**
     * Automatic is category auto or the number 1, and manual is category manual or 0. isAuto reads
     * both forms.
     */
    static Object mode(boolean auto) {
        return sCategorical ? new CategoricalVariable(MODES, auto ? 0 : 1) : (Object) (auto ? 1 : 0);
    }

    private static boolean isAuto(Object mode) {
        // A Number is automatic only when its integer value is 1. Anything else is compared by its
        // string form with "auto", so null or "manual" gives false.
        return mode instanceof Number ? ((Number) mode).intValue() == 1 : "auto".equals(String.valueOf(mode));
    }

    /**
     * What the host does on its own: an axis whose limit mode is automatic fits its limits to the
     * data; automatic ticks follow the limits, automatic labels the ticks; a contour's automatic
     * level and text steps follow its data.
     */
    static void behave(UDDObject o) {
        // Contours react only to their two step modes and return early, getting none of the axis
        // listeners. Any other object gets five listeners per axis.
        if (o.getType().equals("contourgroup")) {
            o.addObjectPropertyChangeListener("LevelStepMode", e -> levelStep(o));
            o.addObjectPropertyChangeListener("TextStepMode", e -> levelStep(o));
            return;
        }
        for (String x : AXES) {
            o.addObjectPropertyChangeListener(x + "LimMode", e -> limits(o, x));
            o.addObjectPropertyChangeListener(x + "Lim", e -> ticks(o, x));
            o.addObjectPropertyChangeListener(x + "TickMode", e -> ticks(o, x));
            o.addObjectPropertyChangeListener(x + "Tick", e -> labels(o, x));
            o.addObjectPropertyChangeListener(x + "TickLabelMode", e -> labels(o, x));
        }
    }

    static void limits(UDDObject a, String x) {
        // Manual limits stay as set, because this does nothing unless the limit mode is automatic.
        if (!isAuto(a.getPropertyValue(x + "LimMode"))) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        // Only children whose data for this axis is a double array count; other data, such as
        // Object arrays of dates, is skipped.
        for (UDDObject child : a.getChildren()) {
            Object data = child.getPropertyValue(x + "Data");
            if (data instanceof double[]) {
                for (double d : (double[]) data) {
                    min = Math.min(min, d);
                    max = Math.max(max, d);
                }
            }
        }
        // No data or constant data leave min not below max, so the limits fall back to 0 to 1. A
        // NaN in the data makes min and max NaN, which also fails the test.
        if (!(min < max)) {
            min = 0;
            max = 1;
        }
        // Limits widen outward to multiples of the step: data from 1 to 16 has range 15 and step
        // 2, giving limits 0 and 16.
        double step = step(max - min);
        a.setPropertyValue(x + "Lim", new double[] {Math.floor(min / step) * step, Math.ceil(max / step) * step});
    }

    private static void ticks(UDDObject a, String x) {
        if (!isAuto(a.getPropertyValue(x + "TickMode"))) {
            return;
        }
        double[] lim = (double[]) a.getPropertyValue(x + "Lim");
        // The step comes from the limits' own range: limits 0 to 16 give step 2 and ticks 0, 2,
        // ..., 16.
        double step = step(lim[1] - lim[0]);
        List<Double> ticks = new ArrayList<>();
        // Starts at the first multiple of the step at or above the lower limit. The tiny tolerance
        // keeps the upper limit as a tick when repeated addition lands just past it, and rounding
        // t to a whole multiple removes accumulated drift.
        for (double t = Math.ceil(lim[0] / step) * step; t <= lim[1] + step * 1e-9; t += step) {
            ticks.add(Math.round(t / step) * step);
        }
        a.setPropertyValue(x + "Tick", ticks.stream().mapToDouble(Double::doubleValue).toArray());
    }

    private static void labels(UDDObject a, String x) {
        if (!isAuto(a.getPropertyValue(x + "TickLabelMode"))) {
            return;
        }
        double[] ticks = (double[]) a.getPropertyValue(x + "Tick");
        String[] labels = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            // Whole numbers print without a decimal part, so 2 shows as "2" not "2.0". Others go
            // through float, so a tick held as 0.6000000000000001 (3 times 0.2) prints as 0.6.
            labels[i] = ticks[i] == Math.rint(ticks[i]) ? String.valueOf((long) ticks[i])
                : String.valueOf((float) ticks[i]);
        }
        a.setPropertyValue(x + "TickLabel", labels);
    }

    private static void levelStep(UDDObject c) {
        // ZData must be a two-dimensional double array. With the z made by workspace it spans
        // about -0.415 to 0.997.
        double[][] z = (double[][]) c.getPropertyValue("ZData");
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : z) {
            for (double d : row) {
                min = Math.min(min, d);
                max = Math.max(max, d);
            }
        }
        // The level step aims at about five steps over half the data range. For the default z,
        // half of about 1.413 is 0.706 and a fifth of that is 0.141, which rounds to step 0.1.
        // Empty or constant data give 1.
        double step = min < max ? step((max - min) / 2) : 1;
        if (isAuto(c.getPropertyValue("LevelStepMode"))) {
            c.setPropertyValue("LevelStep", step);
        }
        // When the text step mode is automatic, the text step copies the level step as it now
        // stands, whether that value is automatic or manual.
        if (isAuto(c.getPropertyValue("TextStepMode"))) {
            c.setPropertyValue("TextStep", c.getPropertyValue("LevelStep"));
        }
    }

    /** A round step (1, 2 or 5 times a power of ten) that parts the range into about five. */
    private static double step(double range) {
        // range must be positive: zero or negative makes the logarithm infinite or NaN. limits and
        // levelStep check this before calling.
        double raw = range / 5;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / power;
        // f is the leading part from 1 up to 10, rounded to 1, 2, 5 or 10. Range 1 gives raw 0.2,
        // power 0.1, f 2 and step 0.2; range 15 gives raw 3, f 3 and step 2.
        return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * power;
    }

}
