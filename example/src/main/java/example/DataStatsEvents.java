/*
 * Feeds figure events from standard input into a statistics window. A daemon reader thread reads
 * one trimmed word per line and queues each word to answer on the host thread through
 * whenMatlabReady. answer changes the series shared in Host (SERIES, SERIES_NAMES, DATA and
 * PLOTTED) and then passes the window the new handles, names and selection. Reading stops after
 * "close" or at the end of input.
 */
package example;

import com.mathworks.jmi.Matlab;
import com.mathworks.page.basicfit.DataStatistics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The figure's side of the dataStats job: reads the figure's events from standard input, one word
 * a line, and answers each on the host thread as the host would tell the statistics window.
 */
class DataStatsEvents {

    /** The number of the last series plotted: series k is "data k", from yk, with handle k + 1. */
    private static int sLast = 2;

    static void follow(DataStatistics window) {
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                // Each line is queued before "close" is checked, so "close" itself still reaches
                // answer.
                for (String line; (line = in.readLine()) != null; ) {
                    String event = line.trim();
                    Matlab.whenMatlabReady(() -> answer(window, event));
                    if (event.equals("close")) {
                        return;
                    }
                }
            } catch (IOException e) {
                // A read failure ends the reader but leaves the window open.
                System.out.println("host: no more figure events: " + e.getMessage());
            }
        }, "figure events");
        // The window, not this reader, keeps the job running.
        reader.setDaemon(true);
        reader.start();
    }

    private static void answer(DataStatistics window, String event) {
        // n is the series count before this event, and the same index is used in SERIES and
        // SERIES_NAMES.
        int n = Host.SERIES.length;
        switch (event) {
            case "add": {
                // Numbers keep rising from sLast even after removals, so none is reused; starting
                // from 2, "add" gives "data 3" with handle 4 and y3 = x + 3·cos x.
                int k = ++sLast;
                double handle = k + 1;
                double[] x = (double[]) Matlab.WORKSPACE.get("x");
                double[] y = new double[x.length];
                for (int i = 0; i < x.length; i++) {
                    y[i] = x[i] + k * Math.cos(x[i]);
                }
                Matlab.WORKSPACE.put("y" + k, y);
                Host.DATA.put(handle, new double[][] {x, y});
                // SERIES and SERIES_NAMES grow together, so the new series sits at index n in
                // both.
                Host.SERIES = Arrays.copyOf(Host.SERIES, n + 1);
                Host.SERIES[n] = handle;
                Host.SERIES_NAMES = Arrays.copyOf(Host.SERIES_NAMES, n + 1);
                Host.SERIES_NAMES[n] = "data " + k;
                System.out.println("host: figure " + (int) Host.FIGURE + " plots y" + k + " against x as data " + k);
                // The four arrays that Host.update returns for the new handle become the window's
                // last four arguments.
                Object[] u = Host.update(handle);
                // n + 1 is both the new count and the one-based position of the new series, which
                // becomes the selection.
                window.addData(handles(), Host.SERIES_NAMES.clone(), n + 1,
                        (String[]) u[0], (String[]) u[1], (double[]) u[2], (double[]) u[3]);
                break;
            }
            case "remove": {
                // Only the last series is removed: its data, its handle and name, and every
                // plotted line whose key starts with its name and a space, so "data 3" removes
                // "data 3 …" keys but not "data 30 …".
                if (n > 0) {
                    String name = Host.SERIES_NAMES[--n];
                    Host.DATA.remove(Host.SERIES[n]);
                    Host.PLOTTED.keySet().removeIf(line -> line.startsWith(name + " "));
                    Host.SERIES = Arrays.copyOf(Host.SERIES, n);
                    Host.SERIES_NAMES = Arrays.copyOf(Host.SERIES_NAMES, n);
                    System.out.println("host: figure " + (int) Host.FIGURE + " deletes " + name
                            + " and shows the lines " + Host.PLOTTED);
                }
                // The last series left is shown; a selection of 0 says none is left.
                Object[] u = n > 0 ? Host.update(Host.SERIES[n - 1]) : new Object[4];
                // n is now the number left, which is the one-based index of the new last series;
                // with none left, the four arrays passed are null.
                window.removeData(handles(), Host.SERIES_NAMES.clone(), n,
                        (String[]) u[0], (String[]) u[1], (double[]) u[2], (double[]) u[3]);
                break;
            }
            case "unplot":
                Host.PLOTTED.clear();
                System.out.println("host: figure " + (int) Host.FIGURE + " deletes its statistics lines");
                // Two arrays of five zeros go to the window once every recorded statistics line is
                // cleared.
                window.removeStatLine(new double[5], new double[5]);
                break;
            case "close":
                window.closeDataStats();
                break;
            // Blank lines are ignored, and any other unknown word prints the list of events.
            case "":
                break;
            default:
                System.out.println("host: figure events are add, remove, unplot and close");
        }
    }

    /**
     * Boxes each handle into an Object array, the form addData and removeData take.
     */
    private static Object[] handles() {
        Object[] h = new Object[Host.SERIES.length];
        for (int i = 0; i < h.length; i++) {
            h[i] = Host.SERIES[i];
        }
        return h;
    }
}
