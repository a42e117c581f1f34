package com.mathworks.page.cmapeditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * CMEditModel holds the colormap being edited as color nodes placed over the map's
 * length: the first node sits on the first entry, the last on the last entry, and
 * the entries between two nodes are ramped linearly from one node's color to the
 * next.  It also holds the color limits.  Observers are told of every change, with
 * CMAP or CLIM as the argument.
 */
public class CMEditModel extends Observable {

    /** Notification argument: the map or the node selection changed. */
    public static final String CMAP = "cmap";
    /** Notification argument: the color limits changed. */
    public static final String CLIM = "clim";

    /** Largest difference from the given map allowed where nodes are left out. */
    private static final double TOLERANCE = 0.01;

    /** The editor this model belongs to */
    private CMEditor ed;
    /** Number of entries in the map */
    private int length;
    /** Map entry of each node, in increasing order */
    private List<Integer> nodeIndices = new ArrayList<>();
    /** Color of each node, [r g b] from 0 to 1 */
    private List<double[]> nodeColors = new ArrayList<>();
    /** Position of the selected node in the node lists */
    private int selected = 0;
    /** Color limits [cmin cmax] */
    private double[] clim = {0, 1};
    /** Nodes last shown for each object */
    private Map<Object, Nodes> cache = new HashMap<>();

    /** The nodes of one map, and the map they give. */
    private static class Nodes {
        final List<Integer> indices;
        final List<double[]> colors;
        final double[][] map;

        Nodes(final List<Integer> i, final List<double[]> c, final double[][] m) {
            indices = new ArrayList<>(i);
            colors = new ArrayList<>(c);
            map = m;
        }
    }

    /**
     * Creates the model with a default map of 64 entries.
     */
    public CMEditModel(final CMEditor editor) {
        ed = editor;
        length = 64;
        addNode(0, new double[] {0, 0, 0.6});
        addNode(21, new double[] {0, 0.8, 1});
        addNode(42, new double[] {1, 0.9, 0});
        addNode(63, new double[] {0.6, 0, 0});
    }

    private void addNode(final int index, final double[] color) {
        nodeIndices.add(index);
        nodeColors.add(color);
    }

    /**
     * Returns the map: one [r g b] row per entry.
     */
    public double[][] getColorMap() {
        final double[][] map = new double[length][];
        for (int n = 0; n + 1 < nodeIndices.size(); n++) {
            final int a = getNodeIndex(n);
            final int b = getNodeIndex(n + 1);
            for (int i = a; i <= b; i++) {
                map[i] = mix(getNodeColor(n), getNodeColor(n + 1), (i - a) / (double) (b - a));
            }
        }
        return map;
    }

    private static double[] mix(final double[] c0, final double[] c1, final double t) {
        return new double[] {c0[0] + t * (c1[0] - c0[0]), c0[1] + t * (c1[1] - c0[1]),
                             c0[2] + t * (c1[2] - c0[2])};
    }

    /** Number of entries in the map. */
    public int getColorMapLength() { return length; }

    /** Number of nodes. */
    public int getNodeCount() { return nodeIndices.size(); }

    /** Map entry of node n. */
    public int getNodeIndex(final int n) { return nodeIndices.get(n); }

    /** Color of node n. */
    public double[] getNodeColor(final int n) { return nodeColors.get(n); }

    /** Position of the selected node. */
    public int getSelectedNode() { return selected; }

    /**
     * Selects node n.
     */
    public void selectNode(final int n) {
        selected = n;
        changed(CMAP);
    }

    /**
     * Moves the selected node to the given entry, kept between its neighbours. The end
     * nodes stay where they are.
     */
    public void moveSelectedNode(final int index) {
        if (selected == 0 || selected == nodeIndices.size() - 1) {
            return;
        }
        final int i = Math.max(getNodeIndex(selected - 1) + 1,
                               Math.min(getNodeIndex(selected + 1) - 1, index));
        if (i != getNodeIndex(selected)) {
            nodeIndices.set(selected, i);
            edited();
        }
    }

    /**
     * Adds a node on the given entry with the map's color there and selects it. The map
     * itself does not change.  Nothing happens where a node is already.
     * @return whether a node was added
     */
    public boolean insertNode(final int index) {
        if (index <= 0 || index >= length - 1) {
            return false;
        }
        int n = 0;
        while (getNodeIndex(n) < index) {
            n++;
        }
        if (getNodeIndex(n) == index) {
            return false;
        }
        nodeColors.add(n, getColorMap()[index]);
        nodeIndices.add(n, index);
        selected = n;
        changed(CMAP);
        return true;
    }

    /**
     * Deletes the selected node unless it is an end node, and selects the node before it.
     */
    public void deleteSelectedNode() {
        if (selected == 0 || selected == nodeIndices.size() - 1) {
            return;
        }
        nodeIndices.remove(selected);
        nodeColors.remove(selected);
        selected--;
        edited();
    }

    /**
     * Sets the color of the selected node.
     * @param rgb [r g b] from 0 to 1
     */
    public void setSelectedMarkerColor(final double[] rgb) {
        nodeColors.set(selected, new double[] {rgb[0], rgb[1], rgb[2]});
        edited();
    }

    /**
     * Shows the given map.  If the current object's cached nodes give this very map they
     * are used again; otherwise the fewest nodes that give the map within a small
     * tolerance are placed.
     * @param map one [r g b] row per entry
     */
    public void setBestColorMapModel(final double[][] map) {
        final Nodes cached = cache.get(ed.getCurrentObject());
        length = map.length;
        if (cached != null && Arrays.deepEquals(cached.map, map)) {
            nodeIndices = new ArrayList<>(cached.indices);
            nodeColors = new ArrayList<>(cached.colors);
        } else {
            nodeIndices = new ArrayList<>();
            nodeColors = new ArrayList<>();
            int a = 0;
            addNode(0, map[0].clone());
            while (a < length - 1) {
                int b = a + 1;
                while (b + 1 < length && fits(map, a, b + 1)) {
                    b++;
                }
                addNode(b, map[b].clone());
                a = b;
            }
        }
        selected = 0;
        changed(CMAP);
    }

    /** Whether a ramp from entry a to entry b reproduces the entries between. */
    private static boolean fits(final double[][] map, final int a, final int b) {
        for (int i = a + 1; i < b; i++) {
            final double[] c = mix(map[a], map[b], (i - a) / (double) (b - a));
            for (int k = 0; k < 3; k++) {
                if (Math.abs(c[k] - map[i][k]) > TOLERANCE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Forgets the nodes kept for the object.
     */
    public void deleteCacheFor(final Object target) {
        cache.remove(target);
    }

    /** Returns the color limits [cmin cmax]. */
    public double[] getColorLimits() { return clim.clone(); }

    /**
     * Sets the color limits [cmin cmax].
     */
    public void setColorLimits(final double[] limits) {
        clim = limits.clone();
        changed(CLIM);
    }

    /**
     * Sends the map to the host.
     */
    public void sendMatlabUpdate() {
        ed.getMatlabQue().MATLAB_UpdateCmap(getColorMap(), ed);
    }

    /**
     * Sends the color limits to the host.
     */
    public void sendMatlabClimUpdate() {
        ed.getMatlabQue().MATLAB_UpdateClim(getColorLimits(), ed);
    }

    /** A change of the map by the user: sent at once when auto update is on. */
    private void edited() {
        changed(CMAP);
        if (ed.getAutoUpdate()) {
            sendMatlabUpdate();
        }
    }

    /** Keeps the nodes for the current object and tells the observers. */
    private void changed(final String what) {
        cache.put(ed.getCurrentObject(), new Nodes(nodeIndices, nodeColors, getColorMap()));
        setChanged();
        notifyObservers(what);
    }

    /**
     * Drops the observers and the cache.
     */
    public void dispose() {
        deleteObservers();
        cache.clear();
    }
}
