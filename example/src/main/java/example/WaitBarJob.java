package example;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.page.plottool.WaitBar;
import com.mathworks.util.CategoricalVariable;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The wait bar on a figure window ("waitbar"): the host opens the wait bar on the figure and
 * closes it once its messages have run. The host prints the figure's close request as it changes;
 * closing the figure's window runs its close request.
 */
class WaitBarJob {

    private static UDDObject sFigure;
    private static FigurePeer sPeer;

    static void waitbar() {
        figure();
        SwingUtilities.invokeLater(() -> {
            Rectangle r = SwingUtilities.getWindowAncestor(sPeer.getAxisComponent()).getBounds();
            double[] position = {r.x, MJUtilities.getScreenBounds().height - r.y - r.height, r.width, r.height};
            System.out.println("host: waitbar open on figure 1 at " + Arrays.toString(position));
            Matlab.whenMatlabReady(() -> WaitBar.open(position, sFigure));
            Timer done = new Timer(6000, e -> Matlab.whenMatlabReady(() -> {
                System.out.println("host: waitbar close");
                WaitBar.close();
            }));
            done.setRepeats(false);
            done.start();
        });
    }


    /** Figure 1 with an empty axes, in its window. */
    private static void figure() {
        sFigure = new UDDObject("figure", UDDObject.ROOT);
        sFigure.setPropertyValue("Name", "Figure 1");
        sFigure.setPropertyValue("CloseRequestFcn", "closereq");
        sFigure.setPropertyValue("HandleVisibility", new CategoricalVariable(new String[] {"on", "callback", "off"}, 0));
        sFigure.addObjectPropertyChangeListener("CloseRequestFcn", e -> System.out.println(
                "host: figure 1 CloseRequestFcn = '" + e.getNewValue() + "'"));
        UDDObject axes = new UDDObject("axes", sFigure);
        axes.setPropertyValue("Position", new double[] {0.13, 0.11, 0.775, 0.815});
        axes.setPropertyValue("XLim", new double[] {0, 1});
        axes.setPropertyValue("YLim", new double[] {0, 1});
        axes.setPropertyValue("View", new double[] {0, 90});
        try {
            SwingUtilities.invokeAndWait(() -> {
                sPeer = new FigurePeer(sFigure);
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(sPeer.getAxisComponent());
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        Matlab.whenMatlabReady(WaitBarJob::closeRequest);
                    }
                });
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the figure's close request: closereq deletes the figure and closes its window, an empty
     * one does nothing.
     */
    private static void closeRequest() {
        Object request = sFigure.getPropertyValue("CloseRequestFcn");
        System.out.println("host: figure 1 close request '" + request + "'");
        if ("closereq".equals(request)) {
            sFigure.delete();
            SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(sPeer.getAxisComponent()).dispose());
        }
    }
}
