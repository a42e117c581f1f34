package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDListener;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.ChartObjectProxy;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SeriesProxy;
import com.mathworks.page.plottool.plotbrowser.LegendIcon;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The plot tool that lists the axes of the figure and, under each, its chart objects with their
 * legend icons. Picking entries selects their objects through the figure's selection manager,
 * and the list follows the figure's selection. An entry follows the properties of its object
 * that it shows, and the list follows the objects added to or removed from the figure.
 */
public class PlotBrowser extends AbstractPlotTool implements MatlabSelectionListener {

    /**
     * The properties an entry shows, in the order they are read when it is made: a face color
     * before the edge color that may follow it.
     */
    private static final String[] SHOWN = {"HandleVisibility", "Visible", "DisplayName", "XDataSource",
        "YDataSource", "ZDataSource", "Name", "Title", "Tag", "Color", "FaceColor", "EdgeColor", "LineColor",
        "LineWidth", "LineStyle", "Marker", "MarkerFaceColor", "MarkerEdgeColor"};

    /**
     * An entry of the browser: an axes of the figure or a chart object in one.
     */
    public abstract static class BrowserItem {
        /** The host's class of the object, shown when it has no name. */
        String fClassName;

        public abstract Object getChartObject();
    }

    /** An axes of the figure, shown with its title. */
    static class AxesItem extends BrowserItem {
        private final Object fAxes;
        private final String fTitle;

        AxesItem(Object axes, String title) {
            fAxes = axes;
            fTitle = title;
        }

        public Object getChartObject() {
            return fAxes;
        }

        public String toString() {
            return fTitle == null || fTitle.length() == 0
                ? PropertyEditorResources.getBundle().getString("plotbrowser.axes")
                : MessageFormat.format(PropertyEditorResources.getBundle().getString("plotbrowser.axes.titled"), fTitle);
        }
    }

    private final DefaultListModel fModel = new DefaultListModel();
    private final JList fList = new JList(fModel);
    /** True while the list is made to show the manager's selection, so it does not select again. */
    private boolean fFollowingSelection = false;
    /** The manager this browser listens to. */
    private volatile SelectionManager fListenedMgr;
    /** Undo the listeners added to the objects listed; used on the host thread. */
    private final List<Runnable> fDetachers = new ArrayList<Runnable>();

    public PlotBrowser() {
        super();
        fList.setName("PlotBrowserList");
        fList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fList.setCellRenderer(new ItemRenderer());
        fList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (fFollowingSelection || e.getValueIsAdjusting() || fSelectionMgr == null)
                    return;
                Vector objects = new Vector();
                for (Object item : fList.getSelectedValues())
                    objects.add(((BrowserItem) item).getChartObject());
                fSelectionMgr.selectObjs(objects);
            }
        });
        JScrollPane scroll = new JScrollPane(fList);
        scroll.setPreferredSize(new Dimension(220, 300));
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Lists the figure of the new selection manager and follows its selection; on the host
     * thread.
     */
    protected void respondToDifferentFigure() {
        final SelectionManager manager = fSelectionMgr;
        stopListening();
        // Set before listing, so an object added or removed from now on lists the figure again.
        fListenedMgr = manager;
        final Object[] items = listItems(manager.getFigureHandle());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showItems(items);
                manager.addMatlabSelectionListener(PlotBrowser.this);
            }
        });
    }

    protected void respondToNullFigure() {
        Matlab.whenMatlabIdle(new Runnable() {
            public void run() {
                stopListening();
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showItems(new Object[0]);
            }
        });
    }

    /** A closed browser lets go of its figure, and takes it again when it opens. */
    protected void plotToolClosed() {
        setFigure(null);
    }

    /**
     * Selects the entries of the selected objects.
     */
    public void selectionChanged(MatlabSelectionEvent event) {
        Vector selected = event.getSelectedObjects();
        List<Integer> rows = new ArrayList<Integer>();
        for (int i = 0; i < fModel.size(); i++)
            if (selected.contains(((BrowserItem) fModel.get(i)).getChartObject()))
                rows.add(i);
        int[] indices = new int[rows.size()];
        for (int i = 0; i < indices.length; i++)
            indices[i] = rows.get(i);
        fFollowingSelection = true;
        fList.setSelectedIndices(indices);
        fFollowingSelection = false;
    }

    private void showItems(Object[] items) {
        fFollowingSelection = true;
        fModel.clear();
        for (Object item : items)
            fModel.addElement(item);
        fFollowingSelection = false;
    }

    /** Stops following the figure listed and its manager's selection. */
    private void stopListening() {
        for (Runnable detach : fDetachers)
            detach.run();
        fDetachers.clear();
        final SelectionManager manager = fListenedMgr;
        if (manager != null)
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    manager.removeMatlabSelectionListener(PlotBrowser.this);
                }
            });
        fListenedMgr = null;
    }

    /**
     * The entries of the figure's axes and of the chart objects in them, asked of the host; an
     * object of a class that has no proxy is not listed. The browser follows them from now on.
     */
    private Object[] listItems(Object figure) {
        List<BrowserItem> items = new ArrayList<BrowserItem>();
        if (!(figure instanceof UDDObject))
            return items.toArray();
        try {
            follow((UDDObject) figure);
            for (Object axes : children(figure)) {
                if (!"axes".equals(Matlab.mtFeval("class", new Object[] {axes}, 1)))
                    continue;
                follow((UDDObject) axes);
                Object title = Matlab.mtFeval("get", new Object[] {axes, "Title"}, 1);
                Object string = title == null ? null : Matlab.mtFeval("get", new Object[] {title, "String"}, 1);
                items.add(new AxesItem(axes, string instanceof String ? (String) string : null));
                for (Object child : children(axes)) {
                    String className = (String) Matlab.mtFeval("class", new Object[] {child}, 1);
                    SeriesProxy proxy = ChartObjectProxyFactory.createSeriesProxy(child, className);
                    if (proxy == null)
                        continue;
                    ((BrowserItem) proxy).fClassName = className;
                    show(proxy);
                    items.add(proxy);
                }
            }
        } catch (Exception e) {
            ErrorHandler.showJavaException("PlotBrowser", e);
        }
        return items.toArray();
    }

    private static Object[] children(Object parent) throws Exception {
        Object handles = Matlab.mtFeval("get", new Object[] {parent, "Children"}, 1);
        Object objects = Matlab.mtFeval("javaGetHandles", new Object[] {handles}, 1);
        return objects instanceof Object[] ? (Object[]) objects : new Object[0];
    }

    /** Lists the figure again when an object is added to the parent or removed from it. */
    private void follow(UDDObject parent) {
        for (String event : new String[] {"ObjectChildAdded", "ObjectChildRemoved"}) {
            final UDDListener listener = new UDDListener(parent, parent, event, true) {
                public void execute(UDDObject target, UDDObject about) {
                    Matlab.whenMatlabIdle(new Runnable() {
                        public void run() {
                            if (fSelectionMgr != null && fSelectionMgr == fListenedMgr)
                                respondToDifferentFigure();
                        }
                    });
                }
            };
            fDetachers.add(new Runnable() {
                public void run() {
                    listener.dispose();
                }
            });
        }
    }

    /**
     * Reads the properties the entry shows that its object has, and reads each again when it
     * changes, repainting the list.
     */
    private void show(final ChartObjectProxy proxy) throws Exception {
        final UDDObject object = (UDDObject) proxy.getChartObject();
        Map properties = (Map) Matlab.mtFeval("get", new Object[] {object}, 1);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                ChartObjectProxyFactory.updateProperty(proxy, e.getPropertyName());
                fList.repaint();
            }
        };
        for (final String name : SHOWN) {
            if (!properties.containsKey(name))
                continue;
            ChartObjectProxyFactory.updateProperty(proxy, name);
            object.addObjectPropertyChangeListener(name, listener);
            fDetachers.add(new Runnable() {
                public void run() {
                    object.removeObjectPropertyChangeListener(name, listener);
                }
            });
        }
    }

    /** Shows an entry with its legend icon and name, a chart object indented under its axes. */
    private static class ItemRenderer extends JPanel implements ListCellRenderer {
        private final LegendIcon fIcon = new LegendIcon();
        private final JLabel fLabel = new JLabel();

        ItemRenderer() {
            super(new BorderLayout(4, 0));
            add(fIcon, BorderLayout.WEST);
            add(fLabel, BorderLayout.CENTER);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            boolean series = value instanceof SeriesProxy;
            fIcon.setVisible(series);
            fIcon.setSeriesProxy(series ? (SeriesProxy) value : null);
            String name = value.toString();
            fLabel.setText(name == null || name.length() == 0 ? ((BrowserItem) value).fClassName : name);
            setBorder(BorderFactory.createEmptyBorder(1, series ? 18 : 2, 1, 2));
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            fLabel.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this;
        }
    }
}
