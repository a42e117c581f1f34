/*
 * Registers preference pages with the host's preferences window, opens it at one page, and prints
 * the stored values of chosen keys when the window closes. The template job builds a current
 * figure, then lets template pages follow the current figure and answers jpropeditutils. Applying
 * the template reads the copy preferences and changes properties through set, which records each
 * old value under the figure's handle in REPLACED. Restoring removes that record and writes the
 * values back through change.
 */
package example;

import com.mathworks.ide.prefs.PrefsDialog;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.prefs.CopyOptions;
import com.mathworks.page.prefs.FigureStyleOptions;
import com.mathworks.page.prefs.PlotEditPrefsPanel;
import com.mathworks.services.Prefs;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The preference pages in the host's preferences window: copy options, the figure copy template
 * (with the copy options page beside it, as the host shows them) and the plot editor's
 * preferences. When the window closes the host prints what its preference store holds.
 */
class PrefsJobs {

    /**
     * Keys printed when the copy options page closes; the template job adds them to its own list
     * because it shows that page too.
     */
    private static final String[] COPY_KEYS = {"CopyOptions.FigureFormat",
        "CopyOptions.FigureBackground", "CopyOptions.MatchFigureScreen"};
    /**
     * Keys printed when the template page closes; most of them are also read by jpropeditutils
     * when the template is applied.
     */
    private static final String[] TEMPLATE_KEYS = {"CopyOptions.TextBold", "CopyOptions.TextBW",
        "CopyOptions.TextSizeChange", "CopyOptions.TextSizeChangePref", "CopyOptions.TextSizeChangeTo",
        "CopyOptions.TextSizeIncrease", "CopyOptions.LinesWidthCustom", "CopyOptions.LinesWidth",
        "CopyOptions.LinesStyleChange", "CopyOptions.LinesStylePref",
        "CopyOptions.LockAxesAndTickLabels", "CopyOptions.ShowUiControls"};

    /** The template pages the host tells about changes of the current figure. */
    private static final Set<FigureStyleOptions> TEMPLATE_PAGES = new CopyOnWriteArraySet<>();
    /** For each figure the template was applied to: the values it replaced, object by object. */
    private static final Map<Double, List<Object[]>> REPLACED = new LinkedHashMap<>();

    static void copyOptions() {
        PrefsDialog.registerPanel("Copy Options", CopyOptions.class);
        open("Copy Options", COPY_KEYS);
    }

    static void plotEditPrefs() {
        // The page is registered under the same name that open then shows.
        PrefsDialog.registerPanel("Plot Edit", PlotEditPrefsPanel.class);
        // The second key is given as a literal string rather than a panel constant.
        open("Plot Edit", new String[] {PlotEditPrefsPanel.PREF_PROPEDIT_IMMEDIATEAPPLY, "Propedit.undo"});
    }

    /** Figure 1, current, holds axes with a title and two lines. */
    static void figureStyle() {
        UDDObject figure = new UDDObject("figure", UDDObject.ROOT);
        figure.setPropertyValue("Color", new double[] {0.94, 0.94, 0.94});
        UDDObject axes = new UDDObject("axes", figure);
        axes.setPropertyValue("FontSize", 10.0);
        axes.setPropertyValue("FontWeight", "normal");
        axes.setPropertyValue("XLimMode", "auto");
        UDDObject title = new UDDObject("text", axes);
        title.setPropertyValue("String", "y1 and y2");
        title.setPropertyValue("FontSize", 11.0);
        title.setPropertyValue("FontWeight", "normal");
        title.setPropertyValue("Color", new double[] {0, 0, 0.5});
        for (String y : new String[] {"y1", "y2"}) {
            UDDObject line = new UDDObject("line", axes);
            line.setPropertyValue("YDataSource", y);
            line.setPropertyValue("LineWidth", 0.5);
            line.setPropertyValue("Color", y.equals("y1") ? new double[] {0, 0, 1} : new double[] {0, 0.5, 0});
            line.setPropertyValue("LineStyle", "-");
        }
        // templateHost has not yet installed its CurrentFigure listener, so this change notifies
        // no page.
        UDDObject.ROOT.setPropertyValue("CurrentFigure", new double[] {figure.getHandle()});
        templateHost();
        PrefsDialog.registerPanel("Figure Copy Template", FigureStyleOptions.class);
        PrefsDialog.registerPanel("Copy Options", CopyOptions.class);
        // Both pages are registered, so closing the window prints the keys of both.
        List<String> keys = new ArrayList<>(Arrays.asList(TEMPLATE_KEYS));
        keys.addAll(Arrays.asList(COPY_KEYS));
        open("Figure Copy Template", keys.toArray(new String[0]));
    }

    /**
     * The host's part of the figure copy template: its pages hear when the current figure
     * changes, and jpropeditutils applies the template to a figure and restores it.
     */
    static void templateHost() {
        // The set is copy-on-write, so a page may add or remove itself while this loop notifies
        // the others.
        UDDObject.ROOT.addObjectPropertyChangeListener("CurrentFigure", e -> {
            for (FigureStyleOptions page : TEMPLATE_PAGES) {
                page.CurrentFigureChanged();
            }
        });
        Matlab.define("jpropeditutils", PrefsJobs::jpropeditutils);
        Matlab.define("figcopytemplatelistener", (a, nargout) -> {
            // Only "add" registers a page; any other first argument removes it, which does nothing
            // if it is absent. The set keeps a page once even if it is added twice.
            if (a[0].equals("add")) {
                TEMPLATE_PAGES.add((FigureStyleOptions) a[1]);
            } else {
                TEMPLATE_PAGES.remove(a[1]);
            }
            System.out.println("host: " + TEMPLATE_PAGES.size() + " template page(s) follow the current figure");
            return null;
        });
    }

    /** Opens the preferences window at the page; prints the keys' stored values when it closes. */
    private static void open(String page, String[] keys) {
        PrefsDialog.showPrefsDialog(page);
        // Queued on the event thread, so it runs after the events already waiting there; each key
        // prints its stored string, or "(unset)" when nothing is stored.
        EventQueue.invokeLater(() -> PrefsDialog.getPrefsDialog().addWindowListenerToFrame(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (String key : keys) {
                    System.out.println("host: preference " + key + " = " + Prefs.getStringPref(key, "(unset)"));
                }
            }
        }));
    }

    /**
     * japplyexpopts applies the stored template to a figure, keeping the values it replaces;
     * jrestorefig puts them back.
     */
    static Object jpropeditutils(Object[] a, int nargout) {
        // The figure handle is the first element of the double array in a[1].
        double handle = ((double[]) a[1])[0];
        UDDObject figure = UDDObject.fromHandle(handle);
        if (a[0].equals("jrestorefig")) {
            // Removing the record means a second restore finds null; the loop then starts at -1,
            // changes nothing, and still prints "restored".
            List<Object[]> replaced = REPLACED.remove(handle);
            // Values are written back in reverse order, so if a property was changed twice, the
            // oldest recorded value is written last and wins.
            for (int i = replaced == null ? -1 : replaced.size() - 1; i >= 0; i--) {
                change(replaced.get(i), null);
            }
            System.out.println("host: figure " + (int) handle + " restored");
            return null;
        }
        if (!a[0].equals("japplyexpopts")) {
            throw new IllegalArgumentException("unknown sub-command " + a[0]);
        }
        List<Object[]> replaced = new ArrayList<>();
        // The list is stored before any change, and each set call appends to it.
        REPLACED.put(handle, replaced);
        // With the default of 0 the figure's Color becomes "none", 1 makes it white, and 2 leaves
        // the Color alone.
        int background = Prefs.getIntegerPref("CopyOptions.FigureBackground", 0);
        if (background != 2) {
            set(replaced, figure, "Color", background == 0 ? "none" : new double[] {1, 1, 1});
        }
        String[] styles = {"-", "--", ":", "-."};
        int lines = 0;
        for (UDDObject axes : figure.getChildren()) {
            // This preference defaults to true, so each axes gets a manual XLimMode unless the
            // preference is stored as false.
            if (Prefs.getBooleanPref("CopyOptions.LockAxesAndTickLabels", true)) {
                set(replaced, axes, "XLimMode", "manual");
            }
            List<UDDObject> objects = new ArrayList<>(Arrays.asList(axes.getChildren()));
            // The axes is placed first in the list, so its own FontSize and FontWeight go through
            // the same text rules as its children.
            objects.add(0, axes);
            for (UDDObject o : objects) {
                if (o.getType().equals("line")) {
                    if (Prefs.getBooleanPref("CopyOptions.LinesWidthCustom", false)) {
                        set(replaced, o, "LineWidth", Double.valueOf(Prefs.getStringPref("CopyOptions.LinesWidth", "2")));
                    }
                    if (Prefs.getBooleanPref("CopyOptions.LinesStyleChange", false)) {
                        set(replaced, o, "Color", new double[] {0, 0, 0});
                        // The counter runs across all axes of the figure, so the fifth line styled
                        // in the figure wraps back to "-".
                        if (Prefs.getIntegerPref("CopyOptions.LinesStylePref", 0) == 1) {
                            set(replaced, o, "LineStyle", styles[lines++ % styles.length]);
                        }
                    }
                    // Lines take only the line rules and skip the font rules below.
                    continue;
                }
                // Objects without a FontSize, such as a surface, get no font changes.
                if (o.getPropertyValue("FontSize") == null) {
                    continue;
                }
                // With TextSizeChangePref 0 every font becomes the fixed size (default "20");
                // otherwise it is scaled, so a 10-point axes with the default "140" becomes 10 *
                // 140 / 100 = 14.
                if (Prefs.getBooleanPref("CopyOptions.TextSizeChange", false)) {
                    double size = (Double) o.getPropertyValue("FontSize");
                    set(replaced, o, "FontSize", Prefs.getIntegerPref("CopyOptions.TextSizeChangePref", 0) == 0
                            ? Double.valueOf(Prefs.getStringPref("CopyOptions.TextSizeChangeTo", "20"))
                            : size * Double.valueOf(Prefs.getStringPref("CopyOptions.TextSizeIncrease", "140")) / 100);
                }
                if (Prefs.getBooleanPref("CopyOptions.TextBold", false)) {
                    set(replaced, o, "FontWeight", "bold");
                }
                // Only text objects turn black; the axes keeps its color.
                if (o.getType().equals("text") && Prefs.getBooleanPref("CopyOptions.TextBW", false)) {
                    set(replaced, o, "Color", new double[] {0, 0, 0});
                }
            }
        }
        // The count is the number of set calls, one per property changed.
        System.out.println("host: template applied to figure " + (int) handle + ", " + replaced.size() + " values changed");
        return null;
    }

    private static void set(List<Object[]> replaced, UDDObject o, String property, Object value) {
        // The old value is captured before the change, so restoring can write it back.
        Object[] old = {o, property, o.getPropertyValue(property)};
        replaced.add(old);
        change(old, value);
    }

    /** Sets change[0]'s property change[1] to the value, or back to change[2] when it is null. */
    private static void change(Object[] change, Object value) {
        UDDObject o = (UDDObject) change[0];
        // A null value means a restore, so set cannot write null: passing null would write back
        // the old value instead.
        Object v = value != null ? value : change[2];
        o.setPropertyValue((String) change[1], v);
        // Array values print their contents rather than the array reference.
        System.out.println("host: " + o.getType() + " " + o.getHandle() + " " + change[1] + " = "
                + (v instanceof double[] ? Arrays.toString((double[]) v) : v));
    }
}
