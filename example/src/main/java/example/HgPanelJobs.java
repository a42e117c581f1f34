/*
 * Builds a tree of property objects under the root: two figures, two axes, and pairs of most plot
 * object types in the first axes, then opens the property editor on one or two objects of the type
 * named on the command line. It also registers the host functions the editor's panels call. Every
 * object's properties get a listener that prints changes, so each edit in the editor shows up as a
 * host line. Enumerated properties are set through put, which stores the value together with its
 * allowed options. The job waits until the host thread has run its queued task and the event
 * thread has drained once, then returns while the editor stays open.
 */
package example;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.ide.prefs.PrefsDialog;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.page.prefs.CopyOptions;
import com.mathworks.page.prefs.FigureStyleOptions;
import com.mathworks.page.propertyeditor.PropertyEditor;
import com.mathworks.page.utils.MatlabData;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * The job "propedit": the host holds figure 1 with an axes and its objects, and opens the
 * first-generation property editor on the object of the type named, the way the host's propedit
 * does (with "2", on two objects of the type that differ in one property). Each object holds the
 * option lists of its enumerated properties; the host prints every property that changes.
 */
public class HgPanelJobs {

    /**
     * Option lists passed to put by the properties that share them.
     */
    static final String[] ON_OFF = {"on", "off"};
    static final String[] LINE_STYLES = {"-", "--", ":", "-.", "none"};
    static final String[] MARKERS = {"+", "o", "*", ".", "x", "square", "diamond", "v", "^", ">", "<",
        "pentagram", "hexagram", "none"};
    static final String[] FONT_UNITS = {"points", "normalized", "inches", "centimeters", "pixels"};
    static final String[] LIGHTING = {"none", "flat", "gouraud", "phong"};
    /** The names of the standard color maps, in the order of the host's map numbers. */
    static final List<String> MAPS = Arrays.asList("autumn", "bone", "colorcube", "cool", "copper", "flag",
        "gray", "hot", "hsv", "jet", "lines", "parula", "pink", "prism", "spring", "summer", "white", "winter");

    /** The types the job can open the editor on. */
    static final List<String> TYPES = Arrays.asList("figure", "axes", "line", "text", "surface", "patch",
        "light", "image", "rectangle", "arrow", "colorbar", "root", "uicontrol", "uimenu", "legendLine",
        "legendPatch", "legendText", "constline", "funcline");

    /** The figure tabs that follow the deletion of their figure, by figure handle. */
    private static final Map<Double, List<Object>> DELETE_LISTENERS = new LinkedHashMap<>();

    public static void propedit(String[] args) {
        // args[1] names the type. A missing or unknown type prints the list of types and returns
        // before anything is built.
        String type = args.length > 1 ? args[1] : "";
        if (!TYPES.contains(type)) {
            System.out.println("propedit types: " + String.join(" ", TYPES) + "  [2]");
            return;
        }
        // The whole tree exists before the listeners below are attached, since printChanges only
        // covers properties present at that time.
        Map<String, UDDObject> objects = figure();
        PrefsJobs.templateHost();
        defineHostFunctions();
        PrefsDialog.registerPanel("Figure Copy Template", FigureStyleOptions.class);
        PrefsDialog.registerPanel("Copy Options", CopyOptions.class);
        for (Map.Entry<String, UDDObject> e : objects.entrySet()) {
            printChanges(e.getValue(), e.getKey());
        }
        printChanges(UDDObject.ROOT, "root");
        List<HGHandle> edited = new ArrayList<>();
        edited.add(new HGHandle(objects.get(type).getHandle()));
        // A "2" anywhere in args adds the second object. Types that have no second object (root,
        // colorbar, uicontrol, uimenu and the legend entries) still open on one object.
        if (Arrays.asList(args).contains("2") && objects.containsKey(type + " 2")) {
            edited.add(new HGHandle(objects.get(type + " 2").getHandle()));
        }
        PropertyEditor.edit(edited.toArray(new HGHandle[0]), true, true, null);
        // The host runs on while its editor is open: the job returns once the window is up, and
        // the event thread keeps it going until the window closes.
        CountDownLatch built = new CountDownLatch(1);
        // The latch opens when the host thread runs this task. The empty invokeAndWait then
        // returns only after the event thread has handled the events queued before it.
        Matlab.whenMatlabReady(built::countDown);
        try {
            built.await();
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Figure 1, current, with an axes (current) holding a line, a text, a surface, a patch, a
     * light, an image, a rectangle and an arrow, and a colorbar, a control, a menu and a legend
     * beside it; by name ("text", and "text 2" for the second of a type).
     */
    static Map<String, UDDObject> figure() {
        Map<String, UDDObject> all = new LinkedHashMap<>();
        UDDObject root = UDDObject.ROOT;
        // The root gets command-window settings: Diary, Format and FormatSpacing are enumerated,
        // while DiaryFile and RecursionLimit are free values.
        put(root, "Diary", "off", ON_OFF);
        root.setPropertyValue("DiaryFile", "diary");
        put(root, "Format", "short", "short", "long", "shortE", "longE", "shortG", "longG", "hex", "bank", "+",
            "rational");
        put(root, "FormatSpacing", "loose", "loose", "compact");
        root.setPropertyValue("RecursionLimit", 500.0);
        all.put("root", root);

        // Every object goes through common, so each one carries Tag, Visible and HandleVisibility.
        UDDObject figure = common(new UDDObject("figure", root));
        figure.setPropertyValue("Color", new double[] {0.8, 0.8, 0.8});
        put(figure, "MenuBar", "figure", "none", "figure");
        figure.setPropertyValue("Name", "");
        put(figure, "NumberTitle", "on", ON_OFF);
        put(figure, "RendererMode", "auto", "auto", "manual");
        put(figure, "Renderer", "painters", "painters", "zbuffer", "OpenGL");
        put(figure, "BackingStore", "on", ON_OFF);
        put(figure, "DoubleBuffer", "on", ON_OFF);
        // A 64-row map of parula, which is entry 11 in MAPS.
        figure.setPropertyValue("Colormap", Host.standardMap(MAPS.indexOf("parula"), 64));
        // Handles are stored as one-element arrays, and current() reads element 0.
        root.setPropertyValue("CurrentFigure", new double[] {figure.getHandle()});
        all.put("figure", figure);
        UDDObject figure2 = common(new UDDObject("figure", root));
        // The second figure copies every property and option list of the first, then differs only
        // in Color: white instead of grey.
        for (String p : figure.getPropertyNames()) {
            figure2.setPropertyValue(p, figure.getPropertyValue(p));
            figure2.setPossibleValues(p, figure.getPossibleValues(p));
        }
        figure2.setPropertyValue("Color", new double[] {1, 1, 1});
        all.put("figure 2", figure2);

        // The first axes is the current one and holds all the plot objects; the second differs in
        // Box only and holds no plot objects.
        UDDObject axes = axes(figure);
        figure.setPropertyValue("CurrentAxes", new double[] {axes.getHandle()});
        all.put("axes", axes);
        UDDObject axes2 = axes(figure);
        axes2.setPropertyValue("Box", "on");
        all.put("axes 2", axes2);
        // Each listed type gets a pair in the first axes, and differ changes one property of the
        // second of each pair.
        for (String type : new String[] {"line", "text", "surface", "patch", "light", "image", "rectangle",
            "arrow", "constline", "funcline"}) {
            UDDObject first = make(type, axes);
            all.put(type, first);
            UDDObject second = make(type, axes);
            differ(second);
            all.put(type + " 2", second);
        }
        UDDObject colorbar = common(new UDDObject("colorbar", figure));
        colorbar.setPropertyValue("Tick", new double[] {0, 0.5, 1});
        put(colorbar, "TickMode", "auto", "auto", "manual");
        colorbar.setPropertyValue("TickLabel", new String[] {"0", "0.5", "1"});
        put(colorbar, "TickLabelMode", "auto", "auto", "manual");
        put(colorbar, "Orientation", "vert", "vert", "horiz");
        put(colorbar, "Dir", "normal", "normal", "reverse");
        all.put("colorbar", colorbar);
        UDDObject control = common(new UDDObject("uicontrol", figure));
        put(control, "Style", "pushbutton", "pushbutton", "togglebutton", "radiobutton", "checkbox", "edit",
            "text", "slider", "frame", "listbox", "popupmenu");
        control.setPropertyValue("Callback", "");
        control.setPropertyValue("TooltipString", "");
        control.setPropertyValue("ForegroundColor", new double[] {0, 0, 0});
        control.setPropertyValue("BackgroundColor", new double[] {0.8, 0.8, 0.8});
        font(control);
        control.setPropertyValue("String", "Press");
        put(control, "HorizontalAlignment", "center", "left", "center", "right");
        all.put("uicontrol", control);
        UDDObject menu = common(new UDDObject("uimenu", figure));
        menu.setPropertyValue("Label", "&Tools");
        menu.setPropertyValue("Callback", "");
        put(menu, "Enable", "on", ON_OFF);
        put(menu, "Checked", "off", ON_OFF);
        put(menu, "Separator", "off", ON_OFF);
        all.put("uimenu", menu);

        UDDObject legend = common(new UDDObject("legend", figure));
        // The legend entries refer to the plotted line and patch by handle, so those objects must
        // already be in the map.
        UDDObject entry = common(new UDDObject("legendLine", legend));
        entry.setPropertyValue("Tag", "data 1");
        // The legend line has unprefixed line properties but Display-prefixed marker properties,
        // such as DisplayMarker and DisplayMarkerSize.
        lineStyle(entry, "");
        marker(entry, "Display");
        entry.setPropertyValue("LineHandle", new double[] {all.get("line").getHandle()});
        all.put("legendLine", entry);
        entry = common(new UDDObject("legendPatch", legend));
        entry.setPropertyValue("Tag", "data 2");
        face(entry);
        marker(entry, "");
        entry.setPropertyValue("DisplayMarkerSize", 6.0);
        entry.setPropertyValue("PatchHandle", new double[] {all.get("patch").getHandle()});
        all.put("legendPatch", entry);
        // text applies common itself, so the legend text is passed in fresh.
        entry = text(new UDDObject("legendText", legend), "data 1");
        all.put("legendText", entry);
        return all;
    }

    /**
     * X and Y run 0..10 and Z runs 0..1, each with ticks, labels, modes and its own label text;
     * only the X label reads "x".
     */
    private static UDDObject axes(UDDObject figure) {
        UDDObject axes = common(new UDDObject("axes", figure));
        for (String a : new String[] {"X", "Y", "Z"}) {
            axes.setPropertyValue(a + "Lim", new double[] {0, a.equals("Z") ? 1 : 10});
            put(axes, a + "LimMode", "auto", "auto", "manual");
            axes.setPropertyValue(a + "Tick", a.equals("Z") ? new double[] {0, 0.5, 1} : new double[] {0, 5, 10});
            put(axes, a + "TickMode", "auto", "auto", "manual");
            axes.setPropertyValue(a + "TickLabel", a.equals("Z") ? new String[] {"0", "0.5", "1"}
                : new String[] {"0", "5", "10"});
            put(axes, a + "TickLabelMode", "auto", "auto", "manual");
            put(axes, a + "Scale", "linear", "linear", "log");
            put(axes, a + "Dir", "normal", "normal", "reverse");
            put(axes, a + "Grid", "off", ON_OFF);
            axes.setPropertyValue(a + "Color", new double[] {0, 0, 0});
            UDDObject label = text(new UDDObject("text", axes), a.equals("X") ? "x" : "");
            // The label and the title are referred to by handle, in one-element arrays like the
            // other handle properties.
            axes.setPropertyValue(a + "Label", new double[] {label.getHandle()});
        }
        UDDObject title = text(new UDDObject("text", axes), "Results");
        axes.setPropertyValue("Title", new double[] {title.getHandle()});
        put(axes, "Box", "off", ON_OFF);
        axes.setPropertyValue("LineWidth", 0.5);
        put(axes, "Color", new double[] {1, 1, 1}, "none");
        font(axes);
        put(axes, "XAxisLocation", "bottom", "top", "bottom");
        put(axes, "YAxisLocation", "left", "left", "right");
        put(axes, "Layer", "bottom", "top", "bottom");
        put(axes, "Projection", "orthographic", "orthographic", "perspective");
        axes.setPropertyValue("View", new double[] {0, 90});
        // CameraPosition and CameraTarget share x = 5 and y = 5, and the camera sits at z 17.3
        // above a target at 0.5.
        double[][] vectors = {{1, 1, 1}, {1, 1, 1}, {5, 5, 17.3}, {5, 5, 0.5}, {0, 1, 0}, {6.6}};
        String[] names = {"PlotBoxAspectRatio", "DataAspectRatio", "CameraPosition", "CameraTarget",
            "CameraUpVector", "CameraViewAngle"};
        for (int i = 0; i < names.length; i++) {
            // The view angle too is an array (of one), as the Viewpoint tab's spinner reads it.
            axes.setPropertyValue(names[i], vectors[i]);
            put(axes, names[i] + "Mode", "auto", "auto", "manual");
        }
        axes.setPropertyValue("AmbientLightColor", new double[] {1, 1, 1});
        return axes;
    }

    /** An object of the type in the axes, with the properties its panel edits. */
    static UDDObject make(String type, UDDObject axes) {
        // constline and funcline are created with the type "basicfit." plus their name, while
        // figure() still keys them by the short name.
        boolean basicfit = type.equals("constline") || type.equals("funcline");
        UDDObject o = common(new UDDObject(basicfit ? "basicfit." + type : type, axes));
        // Each case sets the properties its panel edits; any other type keeps only the common
        // ones.
        switch (type) {
            case "line":
                lineStyle(o, "");
                marker(o, "");
                data(o, new double[] {1, 2, 3, 4}, new double[] {1, 4, 9, 16}, new double[0]);
                break;
            case "constline":
            case "funcline":
                lineStyle(o, "");
                break;
            case "text":
                text(o, "Hello");
                break;
            case "surface":
            case "patch":
                face(o);
                marker(o, "");
                lighting(o);
                put(o, "CDataMapping", "scaled", "direct", "scaled");
                // AlphaData and CData are wrapped in MLArrayRef, as the coordinates are in data().
                o.setPropertyValue("AlphaData", new MLArrayRef(1.0));
                put(o, "AlphaDataMapping", "none", "none", "direct", "scaled");
                if (type.equals("surface")) {
                    // The surface is a 3×3 grid that peaks at 2 in the middle, and its CData is
                    // the same grid.
                    double[][] z = {{0, 1, 0}, {1, 2, 1}, {0, 1, 0}};
                    data(o, new double[] {1, 2, 3}, new double[] {1, 2, 3}, z);
                    o.setPropertyValue("CData", new MLArrayRef(z));
                } else {
                    // The patch is one triangle with corners (0,0), (1,0) and (0.5,1), given both
                    // as XData/YData and as Vertices with Faces 1 2 3, numbered from 1.
                    data(o, new double[] {0, 1, 0.5}, new double[] {0, 0, 1}, new double[0]);
                    o.setPropertyValue("CData", new MLArrayRef(new double[0]));
                    o.setPropertyValue("Faces", new MLArrayRef(new double[] {1, 2, 3}));
                    o.setPropertyValue("Vertices", new MLArrayRef(new double[][] {{0, 0}, {1, 0}, {0.5, 1}}));
                    o.setPropertyValue("FaceVertexCData", new MLArrayRef(new double[0]));
                }
                break;
            case "light":
                o.setPropertyValue("Position", new double[] {1, 0, 1});
                o.setPropertyValue("Color", new double[] {1, 1, 1});
                put(o, "Style", "infinite", "infinite", "local");
                break;
            case "image":
                o.setPropertyValue("CData", new MLArrayRef(new double[][] {{1, 2}, {3, 4}}));
                put(o, "CDataMapping", "direct", "direct", "scaled");
                o.setPropertyValue("XData", new MLArrayRef(new double[] {1, 2}));
                o.setPropertyValue("YData", new MLArrayRef(new double[] {1, 2}));
                o.setPropertyValue("AlphaData", new MLArrayRef(1.0));
                put(o, "AlphaDataMapping", "none", "none", "direct", "scaled");
                break;
            case "rectangle":
                o.setPropertyValue("Position", new double[] {2, 2, 4, 3});
                o.setPropertyValue("Curvature", new double[] {0, 0});
                // The rectangle's FaceColor can only be "none", while EdgeColor is a black array
                // with "none" as its only option.
                put(o, "FaceColor", "none", "none");
                put(o, "EdgeColor", new double[] {0, 0, 0}, "none");
                o.setPropertyValue("LineWidth", 0.5);
                put(o, "LineStyle", "-", LINE_STYLES);
                break;
            case "arrow":
                put(o, "DisplayLineStyle", "-", LINE_STYLES);
                o.setPropertyValue("DisplayLineWidth", 0.5);
                o.setPropertyValue("DisplayLineColor", new double[] {0, 0, 0});
                o.setPropertyValue("StartPoint", new double[] {0.3, 0.3});
                o.setPropertyValue("EndPoint", new double[] {0.6, 0.7});
                break;
            default:
        }
        return o;
    }

    /** Gives the second object of a type another value of a property its first tab shows. */
    static void differ(UDDObject o) {
        // Types not listed here, such as line, surface, patch, constline and funcline, get
        // LineWidth 2 against the 0.5 set on creation.
        switch (o.getType()) {
            case "text":
                o.setPropertyValue("FontSize", 12.0);
                break;
            case "light":
                o.setPropertyValue("Position", new double[] {-1, 0, 1});
                break;
            case "image":
                o.setPropertyValue("CDataMapping", "scaled");
                break;
            case "rectangle":
                o.setPropertyValue("Curvature", new double[] {1, 1});
                break;
            case "arrow":
                o.setPropertyValue("DisplayLineWidth", 2.0);
                break;
            default:
                o.setPropertyValue("LineWidth", 2.0);
        }
    }

    /** The properties every object has: its tag and whether it is shown. */
    private static UDDObject common(UDDObject o) {
        // Tag is a free string, while Visible and HandleVisibility are enumerated through put.
        o.setPropertyValue("Tag", "");
        put(o, "Visible", "on", ON_OFF);
        put(o, "HandleVisibility", "on", "on", "callback", "off");
        return o;
    }

    /**
     * Used for plain texts, axis labels, titles and the legend text. It applies common itself and
     * returns the same object, so calls can be chained.
     */
    private static UDDObject text(UDDObject o, String string) {
        common(o);
        o.setPropertyValue("String", string);
        font(o);
        o.setPropertyValue("Color", new double[] {0, 0, 0});
        put(o, "Interpreter", "tex", "tex", "latex", "none");
        o.setPropertyValue("Position", new double[] {5, 5, 0});
        put(o, "Units", "data", "data", "normalized", "points", "pixels", "inches", "centimeters");
        put(o, "HorizontalAlignment", "left", "left", "center", "right");
        put(o, "VerticalAlignment", "middle", "top", "cap", "middle", "baseline", "bottom");
        o.setPropertyValue("Rotation", 0.0);
        put(o, "Editing", "off", ON_OFF);
        return o;
    }

    private static void font(UDDObject o) {
        o.setPropertyValue("FontName", "Dialog");
        o.setPropertyValue("FontSize", 10.0);
        // FontSize is a free number, while FontUnits, FontWeight and FontAngle are enumerated.
        put(o, "FontUnits", "points", FONT_UNITS);
        put(o, "FontWeight", "normal", "light", "normal", "demi", "bold");
        put(o, "FontAngle", "normal", "normal", "italic", "oblique");
    }

    private static void lineStyle(UDDObject o, String prefix) {
        // The prefix goes in front of every property name, so "" sets Color, LineStyle and
        // LineWidth.
        o.setPropertyValue(prefix + "Color", new double[] {0, 0, 1});
        put(o, prefix + "LineStyle", "-", LINE_STYLES);
        o.setPropertyValue(prefix + "LineWidth", 0.5);
    }

    private static void marker(UDDObject o, String prefix) {
        // With prefix "Display" this sets DisplayMarker, DisplayMarkerSize and the two
        // DisplayMarker…Color properties.
        put(o, prefix + "Marker", "none", MARKERS);
        o.setPropertyValue(prefix + "MarkerSize", 6.0);
        put(o, prefix + "MarkerEdgeColor", "auto", "none", "auto", "flat");
        put(o, prefix + "MarkerFaceColor", "none", "none", "auto", "flat");
    }

    private static void face(UDDObject o) {
        // FaceColor takes a word from the list, while EdgeColor starts as a black array and lists
        // three words as its options.
        put(o, "FaceColor", "flat", "none", "flat", "interp", "texturemap");
        o.setPropertyValue("FaceAlpha", 1.0);
        put(o, "FaceLighting", "flat", LIGHTING);
        put(o, "EdgeColor", new double[] {0, 0, 0}, "none", "flat", "interp");
        o.setPropertyValue("EdgeAlpha", 1.0);
        put(o, "EdgeLighting", "none", LIGHTING);
        put(o, "LineStyle", "-", LINE_STYLES);
        o.setPropertyValue("LineWidth", 0.5);
        put(o, "MeshStyle", "both", "both", "row", "column");
    }

    private static void lighting(UDDObject o) {
        // The five values are set in order: ambient 0.3, diffuse 0.6, specular 0.9, exponent 10
        // and color reflectance 1.
        double[] strengths = {0.3, 0.6, 0.9, 10, 1};
        String[] names = {"AmbientStrength", "DiffuseStrength", "SpecularStrength", "SpecularExponent",
            "SpecularColorReflectance"};
        for (int i = 0; i < names.length; i++) {
            o.setPropertyValue(names[i], strengths[i]);
        }
        put(o, "BackFaceLighting", "reverselit", "unlit", "lit", "reverselit");
    }

    /** Coordinates cross to the editor as array references, as the host hands them. */
    private static void data(UDDObject o, Object x, Object y, Object z) {
        // All three are wrapped, even an empty ZData given as double[0].
        o.setPropertyValue("XData", new MLArrayRef(x));
        o.setPropertyValue("YData", new MLArrayRef(y));
        o.setPropertyValue("ZData", new MLArrayRef(z));
    }

    /** Sets an enumerated property and the values it may take. */
    private static void put(UDDObject o, String property, Object value, String... options) {
        // value need not be one of the options; axes Color holds an RGB array while "none" is its
        // only option.
        o.setPropertyValue(property, value);
        o.setPossibleValues(property, options);
    }

    /** Prints each change of the object's properties, as the host would redraw it. */
    static void printChanges(UDDObject o, String name) {
        // Listeners are attached only to the properties the object has at this call, and each new
        // value is printed as text by MatlabData.convertToText.
        for (String p : o.getPropertyNames()) {
            o.addObjectPropertyChangeListener(p, e -> System.out.println(
                "host: " + name + " " + p + " = " + MatlabData.convertToText(e.getNewValue())));
        }
    }

    /**
     * The host functions the panels call: axis, listfonts, findobj, light, delete, double,
     * colormap, brighten, figuredeletedlistener and jpropeditutils.
     */
    static void defineHostFunctions() {
        Matlab.define("axis", HgPanelJobs::axis);
        Matlab.define("listfonts", (a, nargout) ->
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // a[0] holds the start handles, a[1] the property and a[2] the value; matches from all
        // starts come back as one double array in search order.
        Matlab.define("findobj", (a, nargout) -> {
            List<Double> found = new ArrayList<>();
            for (double h : (double[]) a[0]) {
                find(UDDObject.fromHandle(h), (String) a[1], a[2], found);
            }
            return found.stream().mapToDouble(Double::doubleValue).toArray();
        });
        // The new light goes in the current axes with default properties. The caller's
        // property/value pairs are then applied through the host's set with the new handle first,
        // and the light's changes are printed.
        Matlab.define("light", (a, nargout) -> {
            UDDObject light = common(new UDDObject("light", current("CurrentAxes")));
            light.setPropertyValue("Position", new double[] {1, 0, 1});
            light.setPropertyValue("Color", new double[] {1, 1, 1});
            put(light, "Style", "infinite", "infinite", "local");
            Matlab.mtFeval("set", concat(light.getHandle(), a), 0);
            printChanges(light, "light " + light.getHandle());
            return light.getHandle();
        });
        // For each handle, every tab registered through figuredeletedlistener first gets
        // FigureRemoved(double) by reflection. Its registration is removed, so it is told only
        // once, and then the object is deleted.
        Matlab.define("delete", (a, nargout) -> {
            for (double h : (double[]) a[0]) {
                List<Object> tabs = DELETE_LISTENERS.remove(h);
                for (Object tab : tabs == null ? new ArrayList<>() : tabs) {
                    Method removed = tab.getClass().getMethod("FigureRemoved", double.class);
                    removed.setAccessible(true);
                    removed.invoke(tab, h);
                }
                UDDObject.fromHandle(h).delete();
                System.out.println("host: deleted " + h);
            }
            return null;
        });
        Matlab.define("double", (a, nargout) -> {
            // An MLArrayRef is unwrapped and a lone Double becomes a one-element array; other
            // values pass through unchanged.
            Object v = a[0] instanceof MLArrayRef ? ((MLArrayRef) a[0]).getData() : a[0];
            return v instanceof Double ? new double[] {(Double) v} : v;
        });
        Matlab.define("colormap", (a, nargout) -> {
            // Only names in MAPS are accepted, and any other name fails with the host's
            // undefined-name message.
            if (!MAPS.contains(a[0])) {
                throw new Exception("Undefined function or variable '" + a[0] + "'.");
            }
            current("CurrentFigure").setPropertyValue("Colormap", Host.standardMap(MAPS.indexOf(a[0]), 64));
            return null;
        });
        Matlab.define("brighten", (a, nargout) -> {
            double beta = (Double) a[0];
            // beta > 0 uses the exponent 1 - beta and beta ≤ 0 uses 1/(1 + beta). With beta 0.5
            // the exponent is 0.5, so 0.25 becomes 0.5; with beta -0.5 it is 2, so 0.25 becomes
            // 0.0625.
            double gamma = beta > 0 ? 1 - beta : 1 / (1 + beta);
            UDDObject figure = current("CurrentFigure");
            double[][] map = (double[][]) figure.getPropertyValue("Colormap");
            double[][] brighter = new double[map.length][3];
            for (int i = 0; i < map.length; i++) {
                for (int k = 0; k < 3; k++) {
                    brighter[i][k] = Math.pow(map[i][k], gamma);
                }
            }
            figure.setPropertyValue("Colormap", brighter);
            return null;
        });
        Matlab.define("figuredeletedlistener", (a, nargout) -> {
            // a[0] is the figure handle and a[1] the tab, and several tabs may register for one
            // handle.
            DELETE_LISTENERS.computeIfAbsent((Double) a[0], h -> new ArrayList<>()).add(a[1]);
            return null;
        });
        Matlab.define("jpropeditutils", HgPanelJobs::jpropeditutils);
    }

    /** The host's current figure, or its current axes. */
    private static UDDObject current(String which) {
        // Both reads take element 0 of a stored handle array, so CurrentFigure, and for axes
        // CurrentAxes, must be set first.
        UDDObject figure = UDDObject.fromHandle(((double[]) UDDObject.ROOT.getPropertyValue("CurrentFigure"))[0]);
        return which.equals("CurrentFigure") ? figure
            : UDDObject.fromHandle(((double[]) figure.getPropertyValue("CurrentAxes"))[0]);
    }

    private static Object[] concat(Object first, Object[] rest) {
        // Puts one value in front, so (h, {"Color", c}) gives {h, "Color", c}.
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /** The object and its descendants whose property (type, tag ...) has the value, in order. */
    private static void find(UDDObject o, String property, Object value, List<Double> found) {
        // "type" in any case is read with getType and any other property by value. The match uses
        // value.equals, so the value's class must match, as with a String tag.
        Object v = property.equalsIgnoreCase("type") ? o.getType() : o.getPropertyValue(property);
        if (value.equals(v)) {
            found.add(o.getHandle());
        }
        // The search is depth first: each object comes before its children, and the children
        // follow getChildren order.
        for (UDDObject child : o.getChildren()) {
            find(child, property, value, found);
        }
    }

    /**
     * axis(h, style): normal lets the axes choose its shape, square makes the plot box square,
     * equal gives the axes equal units, tight fits the limits to the data, image does both, ij
     * puts the origin at the top.
     */
    private static Object axis(Object[] a, int nargout) throws Exception {
        for (double h : (double[]) a[0]) {
            UDDObject axes = UDDObject.fromHandle(h);
            // Every handle in a[0] gets the same option, and an unknown option throws at the first
            // handle.
            switch ((String) a[1]) {
                case "normal":
                    // "normal" only sets the three modes back to auto and leaves the stored ratios
                    // and angle as they are.
                    for (String p : new String[] {"PlotBoxAspectRatio", "DataAspectRatio", "CameraViewAngle"}) {
                        axes.setPropertyValue(p + "Mode", "auto");
                    }
                    break;
                case "square":
                    // "square" fixes the plot box at 1:1:1 and lets the data ratio follow it.
                    axes.setPropertyValue("PlotBoxAspectRatio", new double[] {1, 1, 1});
                    axes.setPropertyValue("PlotBoxAspectRatioMode", "manual");
                    axes.setPropertyValue("DataAspectRatioMode", "auto");
                    break;
                case "image":
                    tight(axes);
                    // falls through: an image also gets equal units
                case "equal":
                    axes.setPropertyValue("DataAspectRatio", new double[] {1, 1, 1});
                    axes.setPropertyValue("DataAspectRatioMode", "manual");
                    axes.setPropertyValue("PlotBoxAspectRatioMode", "auto");
                    break;
                case "tight":
                    tight(axes);
                    break;
                case "ij":
                    // "ij" reverses the y direction so the origin is at the top.
                    axes.setPropertyValue("YDir", "reverse");
                    break;
                default:
                    throw new Exception("Unknown command option " + a[1] + ".");
            }
        }
        return null;
    }

    /** Sets each limit to the range of the data of the axes' children, and its mode to manual. */
    private static void tight(UDDObject axes) {
        String[] names = {"X", "Y", "Z"};
        for (String n : names) {
            // Each axis starts from an empty range and widens it over every child's Data for that
            // axis, after unwrapping any MLArrayRef.
            double low = Double.POSITIVE_INFINITY;
            double high = Double.NEGATIVE_INFINITY;
            for (UDDObject child : axes.getChildren()) {
                Object data = child.getPropertyValue(n + "Data");
                data = data instanceof MLArrayRef ? ((MLArrayRef) data).getData() : data;
                // A matrix counts all its cells, a vector its elements, and any other value,
                // including a missing one, adds nothing.
                double[][] rows = data instanceof double[][] ? (double[][]) data
                    : data instanceof double[] ? new double[][] {(double[]) data} : new double[0][];
                for (double[] row : rows) {
                    for (double v : row) {
                        low = Math.min(low, v);
                        high = Math.max(high, v);
                    }
                }
            }
            // Limits change only for a real range, so data spanning 0 to 4 gives [0, 4], while no
            // data or one repeated value leaves the limit and its mode alone.
            if (low < high) {
                axes.setPropertyValue(n + "Lim", new double[] {low, high});
                axes.setPropertyValue(n + "LimMode", "manual");
            }
        }
    }

    /**
     * jwhos: the names of the workspace's variables; jeval: the value of an expression (a
     * variable's name or numbers in brackets, rows separated by semicolons) as an array reference;
     * japplyexpopts and jrestorefig apply the copy template to a figure and restore it.
     */
    private static Object jpropeditutils(Object[] a, int nargout) throws Exception {
        switch ((String) a[0]) {
            case "jwhos":
                // The TreeSet returns the names sorted.
                return new TreeSet<>(Matlab.WORKSPACE.keySet()).toArray(new String[0]);
            case "jeval": {
                String expression = ((String) a[1]).trim();
                // An exact variable name is looked up before any parsing.
                if (Matlab.WORKSPACE.containsKey(expression)) {
                    return new MLArrayRef(Matlab.WORKSPACE.get(expression));
                }
                // Outer brackets are stripped and rows split at semicolons, so "[1 2; 3 4]" gives
                // the rows "1 2" and " 3 4", each parsed by str2num.
                String[] rows = expression.replaceAll("^\\[|\\]$", "").split(";");
                try {
                    double[][] matrix = new double[rows.length][];
                    for (int i = 0; i < rows.length; i++) {
                        matrix[i] = MatlabData.str2num(rows[i]);
                    }
                    // One row returns a vector and several rows return a matrix, both wrapped in
                    // MLArrayRef.
                    return new MLArrayRef(rows.length == 1 ? (Object) matrix[0] : matrix);
                } catch (NumberFormatException e) {
                    // A NumberFormatException from parsing becomes the host's undefined-name error
                    // for the trimmed expression.
                    throw new Exception("Undefined function or variable '" + expression + "'.");
                }
            }
            default:
                // Every other subcommand, japplyexpopts and jrestorefig among them, goes to
                // PrefsJobs.jpropeditutils.
                return PrefsJobs.jpropeditutils(a, nargout);
        }
    }
}
