/*
 * Plays the host's part in data brushing, with one shared map of brushed cells per workspace
 * variable that the host functions registered in define read and write. The figure lines, the
 * variable editor, the clipboard copy and the drag gesture all read that map. Each job entry point
 * calls define first, brushes some rows with brush, and then builds its windows on the event
 * thread. Any change of a variable goes through assign, which stores the value, sets or restores
 * its brushing, and pushes both to the plotted lines and to any open editor. Vectors are handled
 * as one-column matrices by matrix and turned back into vectors by shaped.
 */
package example;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.mlwidgets.array.ArrayEditor;
import com.mathworks.page.datamgr.brushing.AxesDragRecogniser;
import com.mathworks.page.datamgr.brushing.BrushManagerDialog;
import com.mathworks.page.datamgr.brushing.BrushingManager;
import com.mathworks.page.datamgr.utils.ArrayEditorManager;
import com.mathworks.page.datamgr.utils.UndoManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The host's part of the data-brushing jobs: the data manager's host functions, which keep the
 * brushed cells of each workspace variable, and the figure, brushing manager and variable editor
 * that the jobs open.
 */
class BrushJobs {

    /** The brushed cells of each variable, rows by columns (a vector is one column). */
    private static final Map<String, boolean[][]> BRUSHED = new ConcurrentHashMap<>();
    /** The figure's lines and the variable each one plots against x. */
    private static final Map<UDDObject, String> LINES = new LinkedHashMap<>();
    /**
     * Matches the request for one variable's undo state, with group 1 as the name; the answer is
     * undoItem of that name.
     */
    private static final Pattern DEFAULT_UNDO = Pattern.compile("datamanager\\.defaultundo\\('(\\w+)'\\)");
    /**
     * Group 1 is the comma-separated names inside the braces with no spaces, and the trailing
     * semicolon must be present for a match.
     */
    private static final Pattern MULTI_UNDO = Pattern.compile("datamanager\\.defaultmultiundo\\(\\{([\\w,]+)\\}\\);");
    /**
     * The backreference \1 requires the same name in all three places. Group 2 is "~" or empty and
     * decides whether brushed or unbrushed rows are kept.
     */
    private static final Pattern KEEP_ROWS = Pattern.compile(
            "(\\w+) = \\1\\((~?)any\\(datamanager\\.getselection\\('\\1'\\),2\\),:\\);");
    /**
     * Matches exactly the command text that replaceWithNaN builds, including the spacing around
     * "=".
     */
    private static final Pattern NAN_ROWS = Pattern.compile(
            "(\\w+)\\(any\\(datamanager\\.getselection\\('\\1'\\),2\\),:\\) = NaN;");

    /**
     * Set by figure() and read by withChosenVariables, box and the drag handler, so figure() must
     * run before any of them.
     */
    private static FigurePeer sPeer;
    /**
     * Only brushActions creates these items; in the other jobs they stay null, which
     * updateFigUndoMenus checks before touching them.
     */
    private static JMenuItem sUndo;
    private static JMenuItem sRedo;

    /**
     * Each handler gets the argument array a and the requested output count n, and returns null
     * where the host expects no result.
     */
    private static void define() {
        // a[0] holds the group names and a[1] one String[] of member names per group, at the same
        // index.
        Matlab.define("datamanager.setgroupedvars", (a, n) -> {
            String[] groups = (String[]) a[0];
            List<?> members = (List<?>) a[1];
            for (int i = 0; i < groups.length; i++) {
                System.out.println("host: rows linked in " + groups[i] + ": "
                        + Arrays.toString((String[]) members.get(i)));
            }
            return null;
        });
        Matlab.define("datamanager.updateFigUndoMenus", (a, n) -> {
            // A second argument of "redo" means the last change was undone, so only Redo is
            // offered and it carries the name in a[0]. With a[0] = "x" and no second argument, the
            // menu reads an enabled "Undo x" and a disabled "Redo".
            boolean redo = a.length > 1 && "redo".equals(a[1]);
            // The items are changed on the event thread, since this handler is called from the
            // host side.
            SwingUtilities.invokeLater(() -> {
                if (sUndo != null) {
                    sUndo.setText(redo ? "Undo" : "Undo " + a[0]);
                    sUndo.setEnabled(!redo);
                    sRedo.setText(redo ? "Redo " + a[0] : "Redo");
                    sRedo.setEnabled(redo);
                }
            });
            return null;
        });
        // a[1] becomes the variable's grid as given, without a copy. When a[2] is false the
        // editor's selection is also set, flagged by whether any row is brushed.
        Matlab.define("datamanager.arrayEditorSelect", (a, n) -> {
            String name = (String) a[0];
            boolean[][] sel = (boolean[][]) a[1];
            BRUSHED.put(name, sel);
            if (!(Boolean) a[2]) {
                System.out.println("host: " + name + " brushed rows " + brushedRows(name));
                ArrayEditorManager.setSelection(name, sel, !brushedRows(name).isEmpty());
            }
            return null;
        });
        Matlab.define("datamanager.updateArrayEditor", (a, n) -> {
            String name = (String) a[0];
            // brushed() supplies an all-false grid when the variable has none yet, so this works
            // for a variable never brushed.
            ArrayEditorManager.setSelection(name, brushed(name), !brushedRows(name).isEmpty());
            return null;
        });
        // Gives one line per brushed row, holding only that row's brushed cells joined by tabs.
        // For m with rows 1 and 2 fully brushed the text is "1.0\t1.0\t1.0" and then
        // "2.0\t4.0\t1.4142135623730951".
        Matlab.define("datamanager.sel2str", (a, n) -> {
            String name = (String) a[0];
            double[][] v = matrix(Matlab.WORKSPACE.get(name));
            boolean[][] b = brushed(name);
            List<String> lines = new ArrayList<>();
            for (int r : brushedRows(name)) {
                List<String> cells = new ArrayList<>();
                for (int c = 0; c < v[r].length; c++) {
                    if (b[r][c]) {
                        cells.add(Double.toString(v[r][c]));
                    }
                }
                lines.add(String.join("\t", cells));
            }
            return String.join("\n", lines);
        });
        // a[1] is an item made by undoItem, {value, brushing}, so assigning it restores both the
        // old value and its old brushed cells.
        Matlab.define("datamanager.fevalUndo", (a, n) -> {
            Object[] item = (Object[]) a[1];
            assign((String) a[0], item[0], (boolean[][]) item[1]);
            return null;
        });
        // Every eval request goes to evaluate, which throws IllegalArgumentException for text that
        // fits none of its patterns.
        Matlab.define("eval", (a, n) -> evaluate((String) a[0]));
    }

    /** The expressions of the data manager that the host evaluates. */
    private static Object evaluate(String expression) {
        // Each pattern is tried with matches(), so the whole expression must fit one pattern
        // exactly.
        Matcher m = DEFAULT_UNDO.matcher(expression);
        if (m.matches()) {
            return undoItem(m.group(1));
        }
        m = MULTI_UNDO.matcher(expression);
        if (m.matches()) {
            // "{y1,y2}" gives an array of two undo items, in the order the names appear.
            String[] names = m.group(1).split(",");
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = undoItem(names[i]);
            }
            return values;
        }
        m = KEEP_ROWS.matcher(expression);
        if (m.matches()) {
            String name = m.group(1);
            // An empty group 2 keeps the brushed rows, while "~" keeps the unbrushed ones. With
            // rows 2 and 3 of six brushed, the first form leaves two rows and the second leaves
            // four.
            boolean keepBrushed = m.group(2).isEmpty();
            List<Integer> brushedRows = brushedRows(name);
            double[][] v = matrix(Matlab.WORKSPACE.get(name));
            List<double[]> kept = new ArrayList<>();
            for (int r = 0; r < v.length; r++) {
                // A row is kept when its brushed state equals keepBrushed.
                if (brushedRows.contains(r) == keepBrushed) {
                    kept.add(v[r]);
                }
            }
            // Null brushing resets the grid to all false at the new size, because the old grid no
            // longer lines up with the remaining rows.
            assign(name, shaped(name, kept.toArray(new double[0][])), null);
            return null;
        }
        m = NAN_ROWS.matcher(expression);
        if (m.matches()) {
            String name = m.group(1);
            double[][] v = matrix(Matlab.WORKSPACE.get(name));
            for (int r : brushedRows(name)) {
                // matrix returned copied rows, so filling them leaves the stored value unchanged
                // until assign replaces it.
                Arrays.fill(v[r], Double.NaN);
            }
            assign(name, shaped(name, v), null);
            return null;
        }
        throw new IllegalArgumentException("cannot evaluate " + expression);
    }

    /**
     * Sets a variable and its brushed cells (none for null); its plots and editor show the new
     * value.
     */
    private static void assign(String name, Object value, boolean[][] brushing) {
        Matlab.WORKSPACE.put(name, value);
        System.out.println("host: workspace " + name + " = " + Arrays.deepToString(matrix(value)));
        // The value is read as a matrix again only to size the empty grid below.
        double[][] v = matrix(value);
        // Without brushing, a 4-element vector gets a 4×1 all-false grid and an empty value gets a
        // 0×0 grid.
        BRUSHED.put(name, brushing != null ? brushing : new boolean[v.length][v.length == 0 ? 0 : v[0].length]);
        // Lines are updated only after the new grid is stored, because updateLines reads BrushData
        // from it.
        updateLines(name);
        // When no editor is open on the variable, only the plotted lines change.
        Component editor = MatlabDesktopServices.getDesktop().getClient(name, "Array Editor");
        if (editor != null) {
            ((ArrayEditor) editor).refresh();
            ArrayEditorManager.setSelection(name, brushed(name), !brushedRows(name).isEmpty());
        }
    }

    /**
     * Each line plotting the variable gets column 0 of every row as YData and that column's
     * brushing as BrushData, so a line shows only the first column of a matrix.
     */
    private static void updateLines(String name) {
        double[][] v = matrix(Matlab.WORKSPACE.get(name));
        boolean[][] b = brushed(name);
        for (Map.Entry<UDDObject, String> e : LINES.entrySet()) {
            if (e.getValue().equals(name)) {
                double[] y = new double[v.length];
                boolean[] brushData = new boolean[v.length];
                for (int r = 0; r < v.length; r++) {
                    y[r] = v[r][0];
                    brushData[r] = b[r][0];
                }
                e.getKey().setPropertyValue("YData", y);
                e.getKey().setPropertyValue("BrushData", brushData);
            }
        }
    }

    /** A vector as one column, a matrix as it is. */
    private static double[][] matrix(Object value) {
        // A vector of length n becomes n rows of one element, e.g. {1, 4} gives {{1}, {4}}.
        if (value instanceof double[]) {
            double[] v = (double[]) value;
            double[][] m = new double[v.length][];
            for (int i = 0; i < v.length; i++) {
                m[i] = new double[] {v[i]};
            }
            return m;
        }
        // A matrix is copied row by row, so callers can write into the result without changing the
        // workspace value.
        double[][] m = ((double[][]) value).clone();
        for (int i = 0; i < m.length; i++) {
            m[i] = m[i].clone();
        }
        return m;
    }

    /** The rows back in the shape of the variable: a vector stays a vector. */
    private static Object shaped(String name, double[][] rows) {
        // The variable's current workspace value, not the rows passed in, decides the shape; for a
        // vector, column 0 of each row is kept.
        if (!(Matlab.WORKSPACE.get(name) instanceof double[])) {
            return rows;
        }
        double[] v = new double[rows.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = rows[i][0];
        }
        return v;
    }

    /** What undoes a change of the variable: its value and its brushed cells, as they are now. */
    private static Object[] undoItem(String name) {
        // Both parts are copies, so later changes to the value or to the shared grid leave the
        // saved item as it was.
        Object value = Matlab.WORKSPACE.get(name);
        boolean[][] b = brushed(name).clone();
        for (int r = 0; r < b.length; r++) {
            b[r] = b[r].clone();
        }
        return new Object[] {value instanceof double[] ? ((double[]) value).clone() : matrix(value), b};
    }

    /**
     * Returns the stored grid itself, so writes by brush and by callers change the shared state. A
     * first call creates an all-false grid sized from the current value, and matrix reads that
     * value on every call, so the variable must be in the workspace.
     */
    private static boolean[][] brushed(String name) {
        double[][] v = matrix(Matlab.WORKSPACE.get(name));
        return BRUSHED.computeIfAbsent(name, k -> new boolean[v.length][v.length == 0 ? 0 : v[0].length]);
    }

    /** The rows with a brushed cell, from 0. */
    private static List<Integer> brushedRows(String name) {
        // A row is listed once as soon as any of its cells is brushed, in ascending order; a 3×2
        // grid with only cell (1,1) set gives [1].
        List<Integer> rows = new ArrayList<>();
        boolean[][] b = brushed(name);
        for (int r = 0; r < b.length; r++) {
            for (boolean cell : b[r]) {
                if (cell) {
                    rows.add(r);
                    break;
                }
            }
        }
        return rows;
    }

    /** Brushes the rows, from 0, of every column of the variable. */
    private static void brush(String name, int... rows) {
        // Whole rows are set in the shared grid, and a row beyond the variable's length throws
        // ArrayIndexOutOfBoundsException.
        boolean[][] b = brushed(name);
        for (int r : rows) {
            Arrays.fill(b[r], true);
        }
    }

    /** Three variables and their brushed rows, added to the brushing manager by the host. */
    static void brushManager() {
        define();
        // Row i of m is i, i², √i, so the rows brushed below are {1, 1, 1} and {2, 4, 1.414…}.
        double[][] m = new double[6][3];
        for (int i = 0; i < 6; i++) {
            m[i] = new double[] {i, i * i, Math.sqrt(i)};
        }
        Matlab.WORKSPACE.put("m", m);
        // brush sizes each new grid from the current value, so y1 and y2 must already be in the
        // workspace and m must be stored just above.
        brush("y1", 2, 3, 4);
        brush("y2", 5);
        brush("m", 1, 2);
        try {
            // invokeAndWait returns only after the dialog has been made visible on the event
            // thread.
            SwingUtilities.invokeAndWait(() -> BrushManagerDialog.getInstance().setVisible(true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Variables are added on the host thread, each with its rows and columns and a map where
        // 255 marks a brushed cell and 0 an unbrushed one.
        Matlab.whenMatlabReady(() -> {
            for (String name : new String[] {"y1", "y2", "m"}) {
                boolean[][] b = brushed(name);
                // b[0] is read for the column count, so each variable needs at least one row.
                int[][] map = new int[b.length][b[0].length];
                for (int r = 0; r < b.length; r++) {
                    for (int c = 0; c < b[r].length; c++) {
                        map[r][c] = b[r][c] ? 255 : 0;
                    }
                }
                BrushManagerDialog.getInstance().addVariable(name, new int[] {b.length, b[0].length}, map);
            }
        });
    }

    /** Figure 1: y1 and y2 plotted against x, in the figure's window. */
    private static void figure() {
        // box and pixel later read the Position, XLim and YLim set here, which map data 0..11 by
        // 0..25 into the axes.
        UDDObject figure = new UDDObject("figure", null);
        figure.setPropertyValue("Name", "Figure 1");
        UDDObject axes = new UDDObject("axes", figure);
        axes.setPropertyValue("Position", new double[] {0.13, 0.11, 0.775, 0.815});
        axes.setPropertyValue("XLim", new double[] {0, 11});
        axes.setPropertyValue("YLim", new double[] {0, 25});
        String[] names = {"y1", "y2"};
        double[][] colors = {{0, 0.45, 0.74}, {0.47, 0.67, 0.19}};
        for (int i = 0; i < names.length; i++) {
            UDDObject line = new UDDObject("line", axes);
            // Both lines use the workspace x as XData. Each line goes into LINES before
            // updateLines, because updateLines finds lines through that map.
            line.setPropertyValue("XData", Matlab.WORKSPACE.get("x"));
            line.setPropertyValue("Color", colors[i]);
            LINES.put(line, names[i]);
            updateLines(names[i]);
        }
        // The peer is created once the tree is complete and is kept in sPeer for the later window
        // lookups.
        sPeer = new FigurePeer(figure);
    }

    /**
     * Figure 1 with brushed points in y1 and y2. Copying and replacing them with NaNs first ask
     * which variable to use; the figure's Edit menu undoes and redoes the replacement.
     */
    static void brushActions() {
        define();
        // Rows 3 and 4 are brushed in both variables, so both count as brushed and the actions ask
        // which one to use.
        brush("y1", 2, 3, 4);
        brush("y2", 3, 4, 5);
        SwingUtilities.invokeLater(() -> {
            figure();
            JMenuBar bar = new JMenuBar();
            JMenu edit = new JMenu("Edit");
            // Undo and Redo start disabled, and updateFigUndoMenus renames and enables them after
            // an undoable change.
            sUndo = edit.add("Undo");
            sUndo.setEnabled(false);
            sUndo.addActionListener(e -> UndoManager.undo());
            sRedo = edit.add("Redo");
            sRedo.setEnabled(false);
            sRedo.addActionListener(e -> UndoManager.redo());
            bar.add(edit);
            // The menu bar goes on the frame that holds the axis component, and validate lays that
            // frame out again with the bar.
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(sPeer.getAxisComponent());
            frame.setJMenuBar(bar);
            frame.validate();
            JPopupMenu menu = new JPopupMenu();
            menu.add("Copy Data to Clipboard").addActionListener(e -> withChosenVariables(BrushJobs::copy));
            // Both popup actions go through withChosenVariables, so each asks for a variable when
            // several are brushed.
            menu.add("Replace with NaNs").addActionListener(e -> withChosenVariables(BrushJobs::replaceWithNaN));
            ((JComponent) sPeer.getAxisComponent()).setComponentPopupMenu(menu);
            // One copy runs at start; with two brushed variables it opens the selection frame
            // straight away.
            withChosenVariables(BrushJobs::copy);
        });
    }

    /**
     * Takes an array of names because the selection frame can return all the variables at once.
     */
    private interface BrushAction {
        void apply(String[] names);
    }

    /** Asks which of the brushed variables to use when there are several. */
    private static void withChosenVariables(BrushAction action) {
        // Only variables in LINES with at least one brushed row are offered, in line order.
        List<String> names = new ArrayList<>();
        for (String name : LINES.values()) {
            if (!brushedRows(name).isEmpty()) {
                names.add(name);
            }
        }
        String[] vars = names.toArray(new String[0]);
        // With zero or one brushed variable the action runs at once, possibly with an empty array.
        if (vars.length < 2) {
            action.apply(vars);
            return;
        }
        // The OK button disposes the frame and then runs the action. A selection of -1 means all
        // the offered variables; any other value picks the one at that index.
        Dialog frame = BrushingManager.getMultiVariableSelectionFrame(sPeer, vars);
        // The frame is typed only as a Dialog, so its button and selection are reached through
        // call.
        JButton ok = (JButton) call(frame, "getOKButton");
        ok.addActionListener(e -> {
            int picked = (Integer) call(frame, "getSelectedVariable");
            frame.dispose();
            action.apply(picked == -1 ? vars : new String[] {vars[picked]});
        });
        frame.setVisible(true);
    }

    /** The host calls the frame's methods by name, as it calls any Java object's. */
    private static Object call(Object target, String method) {
        // getMethod finds only public methods without parameters, and setAccessible lets the call
        // go through when the declaring class itself is not public. Any lookup or invoke failure
        // becomes an IllegalStateException.
        try {
            java.lang.reflect.Method m = target.getClass().getMethod(method);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The brushed rows of the variables side by side, one line per row, to the clipboard. */
    private static void copy(String[] names) {
        // The rows are the union of the variables' brushed rows, each taken once and sorted. With
        // y1 brushed at 3, 4 and y2 at 4, 5, lines are made for rows 3, 4 and 5.
        List<Integer> rows = new ArrayList<>();
        for (String name : names) {
            for (int r : brushedRows(name)) {
                if (!rows.contains(r)) {
                    rows.add(r);
                }
            }
        }
        rows.sort(null);
        String[] lines = new String[rows.size()];
        for (int i = 0; i < lines.length; i++) {
            List<String> cells = new ArrayList<>();
            for (String name : names) {
                // Each line holds column 0 of every variable at that row, in the order of names,
                // so a row brushed in only one variable still shows the other variable's value.
                cells.add(Double.toString(matrix(Matlab.WORKSPACE.get(name))[rows.get(i)][0]));
            }
            lines[i] = String.join("\t", cells);
        }
        // The clipboard is read back only to print its text, and a failure to read is printed
        // rather than thrown.
        BrushingManager.copySelectionToClip(lines);
        try {
            System.out.println("host: clipboard holds\n" + Toolkit.getDefaultToolkit().getSystemClipboard()
                    .getData(DataFlavor.stringFlavor));
        } catch (Exception e) {
            System.out.println("host: clipboard unreadable: " + e);
        }
    }

    /**
     * For y1 the command is "y1(any(datamanager.getselection('y1'),2),:) = NaN;", which is the
     * text NAN_ROWS matches.
     */
    private static void replaceWithNaN(String[] names) {
        String[] commands = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            commands[i] = names[i] + "(any(datamanager.getselection('" + names[i] + "'),2),:) = NaN;";
        }
        // One variable uses the single-command form of undoableMatlabExec, and several use the
        // array form with the names in the same order.
        if (names.length == 1) {
            UndoManager.undoableMatlabExec(commands[0], names[0]);
        } else {
            UndoManager.undoableMatlabExec(commands, names);
        }
    }

    /**
     * Figure 1 with brushed points in y1 and y2, and a command window. Pressing on a brushed
     * point and moving drags that line's brushed points out of the axes, to drop them on the
     * command window.
     */
    static void dragBrushed() {
        define();
        brush("y1", 2, 3, 4);
        // The two lines' brushed rows differ, so a press over a brushed point finds that point's
        // line.
        brush("y2", 6, 7);
        SwingUtilities.invokeLater(() -> {
            figure();
            JFrame command = new JFrame("Command Window");
            JTextField prompt = new JTextField(30);
            // Only insertions are printed, which shows the text a drop puts into the field.
            prompt.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    System.out.println("host: command window reads " + prompt.getText());
                }

                public void removeUpdate(DocumentEvent e) {
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            command.getContentPane().add(prompt);
            command.pack();
            command.setLocation(0, 400);
            command.setVisible(true);
            Component axis = sPeer.getAxisComponent();
            // The press records which variable has a brushed point under the mouse, and the first
            // drag that follows starts the gesture.
            MouseAdapter drag = new MouseAdapter() {
                private String fLine;

                public void mousePressed(MouseEvent e) {
                    fLine = null;
                    for (UDDObject line : LINES.keySet()) {
                        for (int r : brushedRows(LINES.get(line))) {
                            double[] p = pixel(line, r);
                            // A point counts when it is within 5 pixels in both x and y; when
                            // points of several lines are that close, the last one checked is
                            // kept.
                            if (Math.abs(p[0] - e.getX()) <= 5 && Math.abs(p[1] - e.getY()) <= 5) {
                                fLine = LINES.get(line);
                            }
                        }
                    }
                }

                public void mouseDragged(MouseEvent e) {
                    // A drag that did not start on a brushed point does nothing.
                    if (fLine == null) {
                        return;
                    }
                    UDDObject line = null;
                    // The line is looked up again from the variable name stored at the press.
                    for (UDDObject l : LINES.keySet()) {
                        if (LINES.get(l).equals(fLine)) {
                            line = l;
                        }
                    }
                    List<Integer> rows = brushedRows(fLine);
                    Rectangle box = box(line.getParent());
                    double[] x = new double[rows.size()];
                    double[] y = new double[rows.size()];
                    boolean[] connected = new boolean[rows.size()];
                    StringBuilder indexes = new StringBuilder();
                    for (int i = 0; i < x.length; i++) {
                        double[] p = pixel(line, rows.get(i));
                        // Points are passed as fractions of the axes' box; a point 100 px right of
                        // the box's left edge in a 400 px wide box gives 0.25.
                        x[i] = (p[0] - box.x) / box.width;
                        y[i] = (p[1] - box.y) / box.height;
                        // A point is connected to the next when their rows are consecutive, so
                        // rows 2, 3, 4 give true, true, false.
                        connected[i] = i + 1 < x.length && rows.get(i + 1) == rows.get(i) + 1;
                        // Indexes are written from 1, so rows 2, 3, 4 of y1 give "y1([3 4 5])".
                        indexes.append(i > 0 ? " " : "").append(rows.get(i) + 1);
                    }
                    String vars = fLine + "([" + indexes + "])";
                    // Clearing fLine means the rest of this drag starts no second gesture; a new
                    // press is needed.
                    fLine = null;
                    System.out.println("host: dragging " + vars);
                    AxesDragRecogniser.dragGestureRecognized(axis, x, y, connected, vars);
                }
            };
            // The adapter must receive both presses and motion, so it is registered as both kinds
            // of listener.
            axis.addMouseListener(drag);
            axis.addMouseMotionListener(drag);
        });
    }

    /** The axes' box in pixels of the axis component, as the figure draws it. */
    private static Rectangle box(UDDObject axes) {
        // Position is normalized [left bottom width height] measured from the bottom, while
        // component pixels count down from the top, hence 1 - bottom - height. With the figure's
        // Position and a 500 px high component, the top is (int)(0.075 × 500) = 37.
        double[] p = (double[]) axes.getPropertyValue("Position");
        Component axis = sPeer.getAxisComponent();
        return new Rectangle((int) (p[0] * axis.getWidth()), (int) ((1 - p[1] - p[3]) * axis.getHeight()),
                (int) (p[2] * axis.getWidth()), (int) (p[3] * axis.getHeight()));
    }

    /** Where the figure draws a point of the line. */
    private static double[] pixel(UDDObject line, int index) {
        // The data value is scaled linearly between the axis limits into the box, and y is flipped
        // so larger values sit higher; with XLim 0..11, x = 5.5 lands at mid-width.
        UDDObject axes = line.getParent();
        Rectangle b = box(axes);
        double[] xl = (double[]) axes.getPropertyValue("XLim");
        double[] yl = (double[]) axes.getPropertyValue("YLim");
        // XData and YData are read as plain double arrays, as figure() and updateLines set them,
        // and index must lie within both.
        double x = ((double[]) line.getPropertyValue("XData"))[index];
        double y = ((double[]) line.getPropertyValue("YData"))[index];
        return new double[] {b.x + (int) ((x - xl[0]) / (xl[1] - xl[0]) * b.width),
            b.y + b.height - (int) ((y - yl[0]) / (yl[1] - yl[0]) * b.height)};
    }

    /**
     * The variable data, [x y1 y2], open in the variable editor after brushing has been turned
     * on for variable editors; rows 2 and 3 are brushed already.
     */
    static void arrayBrushing() {
        define();
        double[] x = (double[]) Matlab.WORKSPACE.get("x");
        // Row i of data is x[i], y1[i], y2[i], so y1 and y2 must be at least as long as x.
        double[][] data = new double[x.length][];
        for (int i = 0; i < x.length; i++) {
            data[i] = new double[] {x[i], ((double[]) Matlab.WORKSPACE.get("y1"))[i],
                ((double[]) Matlab.WORKSPACE.get("y2"))[i]};
        }
        Matlab.WORKSPACE.put("data", data);
        // brush counts from 0, so these are the second and third rows of data.
        brush("data", 1, 2);
        SwingUtilities.invokeLater(() -> {
            // The create listener is added before the editor for data is created and put on the
            // desktop.
            ArrayEditorManager.addArrayEditorCreateListener();
            MatlabDesktopServices.getDesktop().addClient(new ArrayEditor("data"), "data", "Array Editor");
        });
    }
}
