/*
 * Builds the plot tools' graphics objects the way the host would and registers the host functions
 * feature, ancestor and axis, handing axes, figures and data series on to PlotPanelJobs. The flag
 * stored by defineHostFunctions decides how choice, color and named encode values: categories and
 * RGB arrays when true, choice indices and HGColor or HGMeshColor objects when false.
 * defineHostFunctions therefore has to run before make. make fills in per-type defaults, text adds
 * the shared font properties, and printChanges attaches listeners that echo later property changes
 * to standard output.
 */
package example;

import com.mathworks.hg.types.HGColor;
import com.mathworks.hg.types.HGMeshColor;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.util.CategoricalVariable;

import java.awt.Color;
import java.util.Arrays;

/**
 * The plot tools' objects as the host makes them, with the properties their panels edit, and the
 * host functions the panels call. With categorical values the host's objects hold categories and
 * plain RGB colors; otherwise the numbers of their choices and the host's color types.
 */
public class PanelJobs {

    /**
     * The objects hold positions in these choice lists when values are not categorical, so
     * reordering an entry changes what stored indices mean. make picks defaults by position:
     * MARKERS index 13 is "none", HEAD_STYLES index 5 is "vback3", and LOCATIONS index 4 is
     * "NorthEast".
     */
    static final String[] LINE_STYLES = {"-", "--", ":", "-.", "none"};
    static final String[] MARKERS = {"+", "o", "*", ".", "x", "square", "diamond", "^", "v", ">", "<",
        "pentagram", "hexagram", "none"};
    static final String[] HEAD_STYLES = {"none", "plain", "ellipse", "vback1", "vback2", "vback3", "cback1",
        "cback2", "cback3", "star4", "rectangle", "diamond", "rose", "hypocycloid", "astroid", "deltoid"};
    static final String[] INTERPRETERS = {"tex", "latex", "none"};
    static final String[] WEIGHTS = {"light", "normal", "demi", "bold"};
    static final String[] ANGLES = {"normal", "italic", "oblique"};
    static final String[] ALIGNMENTS = {"left", "center", "right"};
    static final String[] ORIENTATIONS = {"horizontal", "vertical"};
    static final String[] MAPPINGS = {"direct", "scaled"};
    static final String[] LOCATIONS = {"North", "South", "East", "West", "NorthEast", "NorthWest", "SouthEast",
        "SouthWest", "Best", "none"};

    /** Whether the host's objects use categorical values (the host's feature HGUsingMATLABClasses). */
    private static boolean sCategorical;

    /**
     * The host functions the panels call: feature, ancestor and axis.
     */
    static void defineHostFunctions(boolean categorical) {
        // Stored first so the feature answer and later make calls see it. PlotPanelJobs keeps its
        // own copy, and the next line sets that copy to the same value.
        sCategorical = categorical;
        PlotPanelJobs.defineHostFunctions(categorical);
        // Reads the flag at call time. Answers 1.0 or 0.0 for HGUsingMATLABClasses and null for
        // any other feature name.
        Matlab.define("feature", (args, nargout) ->
                "HGUsingMATLABClasses".equals(args[0]) ? (sCategorical ? 1.0 : 0.0) : null);
        // Walks up through getParent until the type equals the requested name. The object itself
        // counts if its own type matches, and null comes back when no ancestor matches or the
        // first argument is null.
        Matlab.define("ancestor", (args, nargout) -> {
            UDDObject o = (UDDObject) args[0];
            while (o != null && !o.getType().equals(args[1])) {
                o = o.getParent();
            }
            return o;
        });
        // Handles four commands: image fixes a 1:1:1 data aspect ratio and sets its mode to
        // manual, normal returns the mode to auto without touching the ratio, and ij and xy set
        // YDir. Any other string throws.
        Matlab.define("axis", (args, nargout) -> {
            UDDObject axes = (UDDObject) args[0];
            switch ((String) args[1]) {
                case "image":
                    axes.setPropertyValue("DataAspectRatio", new double[] {1, 1, 1});
                    axes.setPropertyValue("DataAspectRatioMode", "manual");
                    break;
                case "normal":
                    axes.setPropertyValue("DataAspectRatioMode", "auto");
                    break;
                case "ij":
                    axes.setPropertyValue("YDir", "reverse");
                    break;
                case "xy":
                    axes.setPropertyValue("YDir", "normal");
                    break;
                default:
                    throw new IllegalArgumentException("Unknown command option " + args[1] + ".");
            }
            return null;
        });
    }

    /** An object of the type as the host makes it, with the properties its panel edits. */
    static UDDObject make(String type, UDDObject parent) {
        // Kinds listed in PlotPanelJobs.TYPES are created there under the host's type names.
        // Everything else is created directly under the given type name.
        if (PlotPanelJobs.TYPES.containsKey(type)) {
            return PlotPanelJobs.make(type, parent);
        }
        UDDObject o = new UDDObject(type, parent);
        // Every type outside this primitive list counts as scribe, including arrows, text boxes,
        // scribe shapes, legends and unknown types. Only scribe objects get the Position set at
        // the end.
        boolean scribe = !Arrays.asList("line", "patch", "text", "rectangle", "image", "surface").contains(type);
        // Legends and images get no LineStyle or LineWidth. Every other type starts with style "-"
        // (index 0) at width 0.5.
        if (!type.equals("legend") && !type.equals("image")) {
            o.setPropertyValue("LineStyle", choice(LINE_STYLES, 0));
            o.setPropertyValue("LineWidth", 0.5);
        }
        switch (type) {
            case "line":
            case "patch":
            case "surface":
                // Markers start as "none" (index 13) at size 6, with face color named 0 and edge
                // color named 4.
                o.setPropertyValue("Marker", choice(MARKERS, 13));
                o.setPropertyValue("MarkerSize", 6.0);
                o.setPropertyValue("MarkerFaceColor", named(0));
                o.setPropertyValue("MarkerEdgeColor", named(4));
                // This break leaves the whole switch, so a line gets no alphas or face and edge
                // colors. Patch and surface continue below.
                if (type.equals("line")) {
                    o.setPropertyValue("Color", color(0, 0.447, 0.741, false));
                    o.setPropertyValue("XData", new double[] {1, 2, 3, 4});
                    o.setPropertyValue("YData", new double[] {1, 4, 9, 16});
                    break;
                }
                o.setPropertyValue("FaceAlpha", 1.0);
                o.setPropertyValue("EdgeAlpha", 1.0);
                if (type.equals("patch")) {
                    o.setPropertyValue("Vertices", new double[][] {{0, 0}, {1, 0}, {0.5, 1}});
                    o.setPropertyValue("FaceColor", color(1, 1, 0, true));
                    o.setPropertyValue("EdgeColor", color(0, 0, 0, true));
                } else {
                    o.setPropertyValue("FaceColor", named(1));
                    o.setPropertyValue("EdgeColor", color(0, 0, 0, true));
                    o.setPropertyValue("ZData", new double[][] {{1, 2}, {3, 4}});
                }
                break;
            case "arrow":
            case "textarrow":
                o.setPropertyValue("Color", color(0, 0, 0, false));
                // Both arrow kinds start with head style index 5 ("vback3") and a head width and
                // length of 10.
                o.setPropertyValue("HeadStyle", choice(HEAD_STYLES, 5));
                o.setPropertyValue("HeadWidth", 10.0);
                o.setPropertyValue("HeadLength", 10.0);
                if (type.equals("textarrow")) {
                    // A textarrow also carries the text properties, with its color under TextColor
                    // instead of Color.
                    text(o, "TextColor");
                    o.setPropertyValue("TextBackgroundColor", named(0));
                    o.setPropertyValue("TextEdgeColor", color(0, 0, 0, false));
                }
                break;
            case "doublearrow":
                o.setPropertyValue("Color", color(0, 0, 0, false));
                for (String head : new String[] {"Head1", "Head2"}) {
                    o.setPropertyValue(head + "Style", choice(HEAD_STYLES, 5));
                    o.setPropertyValue(head + "Width", 10.0);
                    o.setPropertyValue(head + "Length", 10.0);
                }
                break;
            case "text":
            case "textbox":
                text(o, "Color");
                // A textbox gets a mesh-type black edge and the named background 0. Plain text
                // gets a plain black edge and a white background.
                boolean none = type.equals("textbox");
                o.setPropertyValue("EdgeColor", color(0, 0, 0, none));
                o.setPropertyValue("BackgroundColor", none ? named(0) : color(1, 1, 1, false));
                break;
            case "scribeline":
                o.setPropertyValue("Color", color(0, 0, 0, false));
                break;
            case "scriberect":
            case "scribeellipse":
                o.setPropertyValue("Color", color(0, 0, 0, true));
                o.setPropertyValue("FaceColor", named(0));
                break;
            case "rectangle":
                o.setPropertyValue("Curvature", new double[] {0, 0});
                o.setPropertyValue("EdgeColor", color(0, 0, 0, false));
                o.setPropertyValue("FaceColor", named(0));
                break;
            case "legend":
                text(o, "TextColor");
                // Orientation index 1 is "vertical". Location is the one choice not stored as an
                // index: without categories it holds the string "NorthEast", which is LOCATIONS
                // index 4 in the categorical form.
                o.setPropertyValue("Orientation", choice(ORIENTATIONS, 1));
                o.setPropertyValue("EdgeColor", color(0, 0, 0, false));
                o.setPropertyValue("Color", color(1, 1, 1, false));
                o.setPropertyValue("Location", sCategorical ? new CategoricalVariable(LOCATIONS, 4) : "NorthEast");
                break;
            case "image":
                o.setPropertyValue("CDataMapping", choice(MAPPINGS, 0));
                o.setPropertyValue("CData", new double[][] {{1, 2}, {3, 4}});
                break;
            default:
        }
        if (scribe) {
            o.setPropertyValue("Position", new double[] {0.3, 0.3, 0.2, 0.2});
        }
        return o;
    }

    /**
     * Gives a text-bearing object the string "Hello", black under the given color property, and
     * font defaults. Weight, angle, interpreter and alignment use indices 1, 0, 0 and 0: normal,
     * normal, tex and left.
     */
    private static void text(UDDObject o, String colorProperty) {
        o.setPropertyValue("String", "Hello");
        o.setPropertyValue(colorProperty, color(0, 0, 0, false));
        o.setPropertyValue("FontName", "Dialog");
        o.setPropertyValue("FontSize", 10.0);
        o.setPropertyValue("FontWeight", choice(WEIGHTS, 1));
        o.setPropertyValue("FontAngle", choice(ANGLES, 0));
        o.setPropertyValue("Interpreter", choice(INTERPRETERS, 0));
        o.setPropertyValue("HorizontalAlignment", choice(ALIGNMENTS, 0));
    }

    /** An enumerated value: its category, or the number of the choice. */
    static Object choice(String[] categories, int index) {
        // With categories on, returns a CategoricalVariable over the whole list and the index.
        // Otherwise returns just the boxed index, which is not range-checked here.
        return sCategorical ? new CategoricalVariable(categories, index) : (Object) index;
    }

    /** A color: an RGB triple, or the host's plain or mesh color. */
    static Object color(double r, double g, double b, boolean mesh) {
        // In categorical mode the mesh flag is ignored and the components go out as a double
        // array.
        if (sCategorical) {
            return new double[] {r, g, b};
        }
        // The float constructor of java.awt.Color requires each component in 0 to 1. mesh picks
        // HGMeshColor over HGColor.
        Color c = new Color((float) r, (float) g, (float) b);
        return mesh ? new HGMeshColor(c) : new HGColor(c);
    }

    /** A named color choice ("none", "flat" ...), by its number among the mesh-color styles. */
    static Object named(int style) {
        // Categorical mode stores the style's entry from HGMeshColor.STYLES, otherwise a mesh
        // color built from the style number. make passes numbers 0, 1, 2 and 4.
        return sCategorical ? HGMeshColor.STYLES[style] : new HGMeshColor(style);
    }

    /** Prints each change of the object's properties, as the host would redraw it. */
    static void printChanges(UDDObject o, String name) {
        // Adds one listener per property name present at call time, so properties added later are
        // not reported. Each line shows the name passed in, not the object's type, with the value
        // formatted through Host.show.
        for (String p : o.getPropertyNames()) {
            o.addObjectPropertyChangeListener(p, e -> System.out.println(
                    "host: " + name + " " + p + " = " + Host.show(e.getNewValue())));
        }
    }
}
