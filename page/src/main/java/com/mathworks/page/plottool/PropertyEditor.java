package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;
import com.mathworks.page.plottool.propertyeditor.panels.ArrowPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.AxesPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.BarSeriesPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ContourGroupPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.DoubleArrowPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.FigurePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.IPropertyPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ImagePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.LegendPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.LinePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.PatchPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.PropertyPanel;
import com.mathworks.page.plottool.propertyeditor.panels.QuiverGroupPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.RectanglePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ScatterGroupPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ScribeEllipsePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ScribeLinePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.ScribeRectPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.StairSeriesPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.StemSeriesPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.SurfaceChartPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.SurfacePropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.TextArrowPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.TextPropPanel;
import com.mathworks.page.plottool.propertyeditor.panels.TextboxPropPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The plot tool that shows the property panel of the selected objects. It follows the selection
 * of its figure's <code>SelectionManager</code>: the panel of the selected objects' class edits
 * all of them, the figure's panel edits the figure when nothing is selected, and an object's
 * custom panel is shown in place of its class's panel. The panels ask it which of their common
 * buttons to show, and which kind of graphics objects the host uses.
 */
public class PropertyEditor extends AbstractPlotTool implements MatlabSelectionListener
{
    /** The panel of each class of graphics objects, by the host's class name. */
    private static final Map<String, Class<? extends PropertyPanel>> PANELS =
        new HashMap<String, Class<? extends PropertyPanel>>();

    static {
        PANELS.put("figure", FigurePropPanel.class);
        PANELS.put("axes", AxesPropPanel.class);
        PANELS.put("line", LinePropPanel.class);
        PANELS.put("graph2d.lineseries", LinePropPanel.class);
        PANELS.put("patch", PatchPropPanel.class);
        PANELS.put("text", TextPropPanel.class);
        PANELS.put("rectangle", RectanglePropPanel.class);
        PANELS.put("image", ImagePropPanel.class);
        PANELS.put("surface", SurfacePropPanel.class);
        PANELS.put("graph3d.surfaceplot", SurfaceChartPropPanel.class);
        PANELS.put("specgraph.barseries", BarSeriesPropPanel.class);
        PANELS.put("specgraph.contourgroup", ContourGroupPropPanel.class);
        PANELS.put("specgraph.quivergroup", QuiverGroupPropPanel.class);
        PANELS.put("specgraph.scattergroup", ScatterGroupPropPanel.class);
        PANELS.put("specgraph.stemseries", StemSeriesPropPanel.class);
        PANELS.put("specgraph.stairseries", StairSeriesPropPanel.class);
        PANELS.put("scribe.arrow", ArrowPropPanel.class);
        PANELS.put("scribe.doublearrow", DoubleArrowPropPanel.class);
        PANELS.put("scribe.textarrow", TextArrowPropPanel.class);
        PANELS.put("scribe.textbox", TextboxPropPanel.class);
        PANELS.put("scribe.line", ScribeLinePropPanel.class);
        PANELS.put("scribe.scriberect", ScribeRectPropPanel.class);
        PANELS.put("scribe.scribeellipse", ScribeEllipsePropPanel.class);
        PANELS.put("scribe.legend", LegendPropPanel.class);
    }

    private boolean fShowInspectorButton = true;
    private boolean fShowRefreshDataButton = true;

    /** The panels made so far, by their class; made once and shown again. */
    private final Map<Class<?>, PropertyPanel> fPanels = new HashMap<Class<?>, PropertyPanel>();
    /** What the editor shows: a panel, or the message why it shows none. */
    private Component fShown;
    private final MJLabel fMessage = new MJLabel();
    /** The manager whose selection the editor follows. */
    private SelectionManager fListenedMgr;

    public PropertyEditor()
    {
        super();
        fMessage.setName("PropertyEditorMessage");
        fMessage.setHorizontalAlignment(MJLabel.CENTER);
        showMessage("propertyeditor.noselection");
    }

    /**
     * Whether the host's graphics objects are classes of its language, whose enumerated
     * properties hold categorical values; otherwise they hold the numbers of their choices. The
     * host answers.
     */
    public static boolean isHGUsingMATLABClasses()
    {
        try {
            Object answer = Matlab.mtFeval("feature", new Object[] {"HGUsingMATLABClasses"}, 1);
            if (answer instanceof Boolean) {
                return (Boolean) answer;
            }
            return answer instanceof Number && ((Number) answer).doubleValue() != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isShowInspectorButton()
    {
        return fShowInspectorButton;
    }

    public boolean isShowRefreshDataButton()
    {
        return fShowRefreshDataButton;
    }

    /**
     * Follows the selection of the new figure's manager; the manager's first event shows its
     * selection.
     */
    protected void respondToDifferentFigure()
    {
        final SelectionManager manager = fSelectionMgr;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stopListening();
                fListenedMgr = manager;
                manager.addMatlabSelectionListener(PropertyEditor.this);
            }
        });
    }

    /**
     * With no figure the editor shows no panel.
     */
    protected void respondToNullFigure()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                stopListening();
                showMessage("propertyeditor.noselection");
            }
        });
    }

    /**
     * A closed editor lets go of its figure, and takes it again when it opens.
     */
    protected void plotToolClosed()
    {
        setFigure(null);
    }

    private void stopListening()
    {
        if (fListenedMgr != null) {
            fListenedMgr.removeMatlabSelectionListener(this);
        }
        fListenedMgr = null;
    }

    /**
     * Shows the panel of the selected objects, or of the figure when none is selected. The host
     * tells the objects' classes on its thread; the panel is then shown on the event thread.
     */
    public void selectionChanged(MatlabSelectionEvent event)
    {
        final SelectionManager manager = (SelectionManager) event.getSource();
        Vector selected = event.getSelectedObjects();
        Vector custom = event.getCustomObjects();
        if (custom != null && !custom.isEmpty() && custom.get(0) instanceof Component) {
            Component panel = (Component) custom.get(0);
            if (panel instanceof IPropertyPanel) {
                ((IPropertyPanel) panel).setPropertyEditor(this);
                ((IPropertyPanel) panel).setObject(selected.toArray());
            }
            show(panel);
            return;
        }
        final Object[] objects = selected.isEmpty() ? new Object[] {manager.getFigureHandle()} : selected.toArray();
        Matlab.whenMatlabIdle(new Runnable() {
            public void run() {
                final Object panelClass = panelClass(objects);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (fListenedMgr != manager) {
                            return;
                        }
                        if (panelClass instanceof Class) {
                            showPanel((Class<?>) panelClass, objects);
                        } else {
                            showMessage((String) panelClass);
                        }
                    }
                });
            }
        });
    }

    /**
     * The panel class of the objects' class; or, when they have none or are of different
     * classes, the key of the message saying so. Asks the host on its thread.
     */
    private static Object panelClass(Object[] objects)
    {
        String className = null;
        for (Object o : objects) {
            Object c;
            try {
                c = Matlab.mtFeval("class", new Object[] {o}, 1);
            } catch (Exception e) {
                ErrorHandler.showJavaException("class", e);
                return "propertyeditor.noproperties";
            }
            if (className != null && !className.equals(c)) {
                return "propertyeditor.mixed";
            }
            className = (String) c;
        }
        Class<?> panel = PANELS.get(className);
        return panel != null ? (Object) panel : "propertyeditor.noproperties";
    }

    private void showPanel(Class<?> panelClass, Object[] objects)
    {
        PropertyPanel panel = fPanels.get(panelClass);
        if (panel == null) {
            try {
                panel = (PropertyPanel) panelClass.getConstructor().newInstance();
            } catch (Exception e) {
                ErrorHandler.showJavaException("PropertyEditor", e);
                return;
            }
            panel.setPropertyEditor(this);
            fPanels.put(panelClass, panel);
        }
        panel.setObject(objects);
        show(panel);
    }

    private void showMessage(String key)
    {
        fMessage.setText(PropertyEditorResources.getBundle().getString(key));
        show(fMessage);
    }

    /**
     * Shows the component in place of what was shown; a panel no longer shown stops following
     * its objects.
     */
    private void show(Component shown)
    {
        if (fShown != shown) {
            if (fShown instanceof IPropertyPanel) {
                ((IPropertyPanel) fShown).setObject(new Object[0]);
            }
            if (fShown != null) {
                remove(fShown);
            }
            fShown = shown;
            add(shown, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
