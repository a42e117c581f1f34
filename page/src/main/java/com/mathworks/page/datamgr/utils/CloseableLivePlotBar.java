/*
 * Builds a closable information bar that points out the brushing and linked-plot toolbar buttons,
 * and attaches it to the top of a figure. Closing it hides the bar, runs dmbaseplotinit(false) in
 * MATLAB, and clears the static fEnabled flag, so later AddClosableLivePlotBar calls add nothing.
 */
package com.mathworks.page.datamgr.utils;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.CloseableMessageBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CloseableLivePlotBar {

    /**
     * Shared by all figures; once any bar is closed, no new bars are added.
     */
    static public boolean fEnabled = true;

    public static CloseableMessageBar createCloseableBar() {
        MJLabel brushingLabel = new MJLabel(new ImageIcon(CloseableLivePlotBar.class.getResource("/com/mathworks/page/datamgr/resources/brushing.gif")));
        brushingLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        brushingLabel.setBackground(Color.white);

        MJLabel chainLabel = new MJLabel(new ImageIcon(CloseableLivePlotBar.class.getResource("/com/mathworks/page/datamgr/resources/chain.gif")));
        chainLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        chainLabel.setBackground(Color.white);


        MJLabel l = new MJLabel("The new toolbar buttons (above) implement new data brushing and linked plots features");
        l.setBackground(Color.white);
        l.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

        MJPanel messageBarPanel = new MJPanel();
        messageBarPanel.add(l);
        messageBarPanel.add(brushingLabel);
        messageBarPanel.add(chainLabel);
        chainLabel.setPreferredSize(new Dimension(15,15));
        brushingLabel.setPreferredSize(new Dimension(15,15));

        messageBarPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));

        ImageIcon    icon  = new ImageIcon(CloseableLivePlotBar.class.getResource("/com/mathworks/page/datamgr/resources/icon_info_16.gif"));
        // The close button's parent panel is what gets hidden, so the click must come from a
        // component directly inside an MJPanel.
        ActionListener listener= new ActionListener() {
            public void actionPerformed(ActionEvent evnt) {
               ((MJPanel)((JComponent)evnt.getSource()).getParent()).setVisible(false);
               new Matlab().evalNoOutput("dmbaseplotinit(false)");
               fEnabled = false;
            }
        };

        return new CloseableMessageBar(messageBarPanel, icon, listener);
    }
    /**
     * The bar is built on the event thread, but it is attached to the figure's "North" region only
     * once MATLAB is ready.
     */
    public static void AddClosableLivePlotBar(final FigurePeer figPeer) {

        if (!fEnabled) {
           return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                final CloseableMessageBar messageBarPanel = createCloseableBar();

                Matlab.whenMatlabReady(new Runnable() {
                    public void run() {

                        figPeer.addchild(messageBarPanel.getBar(), "North");
                    }
                });

            }
        });
    }
}
