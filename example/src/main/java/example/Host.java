package example;

import com.mathworks.jmi.Matlab;
import com.mathworks.page.basicfit.DataStatistics;
import com.mathworks.page.basicfit.SaveCurve;
import com.mathworks.page.basicfit.SaveEquation;
import com.mathworks.page.basicfit.SaveStatistics;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part: sets up the host stand-in for one job and calls its start class the way the
 * host does. The job's name is the one argument.
 */
public class Host {

    private static final double FIGURE = 1;
    private static final double[] SERIES = {2, 3};
    private static final String[] SERIES_NAMES = {"data 1", "data 2"};
    private static final String[] STATS = {"min", "max", "mean", "median", "std", "range"};

    /** x and y data of each series, by handle. */
    private static final Map<Double, double[][]> DATA = new LinkedHashMap<>();
    /** The statistics lines plotted in the figure: "series x|y stat". */
    private static final Map<String, Double> PLOTTED = new LinkedHashMap<>();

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
        DATA.put(SERIES[0], new double[][] {x, y1});
        DATA.put(SERIES[1], new double[][] {x, y2});
        Matlab.define("basicfitdatastat", Host::basicfitdatastat);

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
                DataStatistics.showDataStats(FIGURE);
                break;
            default:
                System.out.println("jobs: saveCurve saveEquation saveStatistics dataStats");
        }
    }

    private static Object basicfitdatastat(Object[] a, int nargout) {
        switch ((String) a[0]) {
            case "bfitdefaultnames": {
                String[] bases = a[1].equals("fit") ? new String[] {"fit", "normresid"}
                        : a[1].equals("results") ? new String[] {"x", "fx"}
                        : new String[] {"xstats", "ystats"};
                return new Object[] {newName(bases[0]), newName(bases[1])};
            }
            case "bfitsavefit": {
                double[] c = polyfit(DATA.get(a[1]), (int) (double) (Double) a[2]);
                Map<String, Object> fit = new LinkedHashMap<>();
                fit.put("type", "polynomial of degree " + (c.length - 1));
                fit.put("coeff", c);
                return save(a, 3, fit, normOfResiduals(DATA.get(a[1]), c));
            }
            case "bfitsaveresults": {
                double[][] d = DATA.get(a[1]);
                double[] c = polyfit(d, 1);
                double[] fx = new double[d[0].length];
                for (int i = 0; i < fx.length; i++) {
                    fx[i] = polyval(c, d[0][i]);
                }
                return save(a, 2, d[0].clone(), fx);
            }
            case "bfitsavedatastats": {
                double[][] d = DATA.get(a[1]);
                return save(a, 2, statsStruct(d[0]), statsStruct(d[1]));
            }
            case "bfitopen": {
                Object[] handles = new Object[SERIES.length];
                for (int i = 0; i < SERIES.length; i++) {
                    handles[i] = new double[] {SERIES[i]};
                }
                Object[] first = update(SERIES[0]);
                return new Object[] {handles, SERIES_NAMES.clone(), first[0], first[1], first[2], first[3]};
            }
            case "bfitdatastatupdate":
                return update((Double) a[2]);
            case "bfitplotdatastats": {
                String key = SERIES_NAMES[index((Double) a[1])] + " " + a[3] + " " + a[2];
                if ((Integer) a[4] == 1) {
                    double[] data = DATA.get(a[1])[a[3].equals("x") ? 0 : 1];
                    PLOTTED.put(key, stats(data)[Arrays.asList(STATS).indexOf(a[2])]);
                } else {
                    PLOTTED.remove(key);
                }
                System.out.println("host: figure " + (int) FIGURE + " shows the lines " + PLOTTED);
                return null;
            }
            case "bfitdatastatcleanup":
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
        String[] names = {(String) a[at + 1], (String) a[at + 3]};
        boolean[] wanted = {(Integer) a[at] == 1, (Integer) a[at + 2] == 1};
        double[][] exists = {{0}, {0}};
        for (int i = 0; i < 2; i++) {
            if (wanted[i] && !names[i].matches("[A-Za-z]\\w*")) {
                return new Object[] {exists[0], exists[1], "'" + names[i] + "' is not a valid variable name."};
            }
            if (wanted[i] && Matlab.WORKSPACE.containsKey(names[i]) && (Integer) a[at + 4] == 0) {
                exists[i][0] = 1;
            }
        }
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

    private static String show(Object value) {
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                s.append(s.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(show(e.getValue()));
            }
            return s.append('}').toString();
        }
        return String.valueOf(value);
    }

    /** The x and y statistics of a series as text, and which of them are plotted. */
    private static Object[] update(double series) {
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
        double[] s = v.clone();
        Arrays.sort(s);
        int n = s.length;
        double mean = Arrays.stream(s).sum() / n;
        double ss = 0;
        for (double e : s) {
            ss += (e - mean) * (e - mean);
        }
        double median = n % 2 == 1 ? s[n / 2] : (s[n / 2 - 1] + s[n / 2]) / 2;
        return new double[] {s[0], s[n - 1], mean, median, Math.sqrt(ss / (n - 1)), s[n - 1] - s[0]};
    }

    /** Least-squares polynomial coefficients, highest power first, by the normal equations. */
    private static double[] polyfit(double[][] d, int degree) {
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
        for (int p = 0; p < m; p++) {
            for (int r = p + 1; r < m; r++) {
                double f = a[r][p] / a[p][p];
                for (int c = p; c <= m; c++) {
                    a[r][c] -= f * a[p][c];
                }
            }
        }
        double[] coeff = new double[m];
        for (int r = m - 1; r >= 0; r--) {
            double s = a[r][m];
            for (int c = r + 1; c < m; c++) {
                s -= a[r][c] * coeff[c];
            }
            coeff[r] = s / a[r][r];
        }
        return coeff;
    }

    private static double polyval(double[] coeff, double x) {
        double y = 0;
        for (double c : coeff) {
            y = y * x + c;
        }
        return y;
    }

    private static double normOfResiduals(double[][] d, double[] coeff) {
        double ss = 0;
        for (int i = 0; i < d[0].length; i++) {
            double r = d[1][i] - polyval(coeff, d[0][i]);
            ss += r * r;
        }
        return Math.sqrt(ss);
    }
}
