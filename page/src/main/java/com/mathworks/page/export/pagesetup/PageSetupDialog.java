package com.mathworks.page.export.pagesetup;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCanvas;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.types.HGRectangle;
import com.mathworks.page.types.UnitPos;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * The page setup dialog of a figure. The host is asked for the figure's page setup options
 * (getpagesetup) and the dialog shows them in its tabs; OK hands the chosen options back to the host
 * for the figure (setpagesetup), Cancel hands nothing. The options are PaperType, PaperOrientation
 * ("portrait", "landscape" or "rotated"), PaperUnits, PaperSize ([width height] as oriented, in
 * inches), PaperPosition (the figure's [x y width height] on the paper, in inches) and defPrinter.
 */
public class PageSetupDialog extends Dialog {

    static ResourceBundle fRsrc =
        ResourceBundle.getBundle("com.mathworks.page.export.pagesetup.resources.RES_PageSetup");

    /** Pixels per inch of the screen, on which normalized sizes are measured. */
    static final int RESOLUTION = Toolkit.getDefaultToolkit().getScreenResolution();

    /** The paper types of the host, with their width and height in portrait, in inches. */
    static final String[] fMATLABPaperTypeArray =
        {"usletter", "uslegal", "tabloid", "a3", "a4", "a5", "b4", "b5"};
    static final double[] fMATLABPaperWidthArray =
        {8.5, 8.5, 11, 11.6929, 8.2677, 5.8268, 9.8425, 6.9291};
    static final double[] fMATLABPaperHeightArray =
        {11, 14, 17, 16.5354, 11.6929, 8.2677, 13.8976, 9.8425};

    private static final String[] ORIENTATIONS = {"portrait", "landscape", "rotated"};

    private double fFigure;
    private Map fOptions;
    private PosInfo fPI;
    private PSSizer fSizer;
    private PSTabPaper fPaperTab;
    private PSPanel[] fTabs;

    /** Opens the dialog on the figure once the host has given its options. */
    public static void showPageSetupDialog(double figure) {
        Matlab.whenMatlabReady(new GetOptions(figure));
    }

    private static class GetOptions implements Runnable {
        private double fFig;

        GetOptions(double figure) {
            fFig = figure;
        }

        public void run() {
            final Map options;
            try {
                options = (Map) Matlab.mtFevalConsoleOutput("getpagesetup", new Object[] {new Double(fFig)}, 1);
            } catch (Exception e) {
                return; // the host has printed the error
            }
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    new PageSetupDialog(fFig, options).setVisible(true);
                }
            });
        }
    }

    /** The dialog has a frame of its own as owner, closed with it. */
    protected PageSetupDialog(double figure, Map options) {
        super(new Frame(), fRsrc.getString("title"), true);
        fFigure = figure;
        fOptions = options;
        double[] size = (double[]) options.get("PaperSize");
        double[] pos = (double[]) options.get("PaperPosition");
        fPI = new PosInfo(size[0], size[1], Arrays.asList(ORIENTATIONS).indexOf(options.get("PaperOrientation")),
                          UnitPos.unitsToInt((String) options.get("PaperUnits")),
                          new HGRectangle(pos[0], pos[1], pos[2], pos[3]));
        fSizer = new PSSizer();
        fPaperTab = new PSTabPaper(fSizer, fPI);
        fTabs = new PSPanel[] {fPaperTab};

        MWPanel body = new MWPanel(new BorderLayout());
        body.setInsets(new Insets(10, 10, 4, 10));
        body.add(new TabArea(), BorderLayout.CENTER);
        MWPanel buttons = new MWPanel(new FlowLayout(FlowLayout.RIGHT));
        MWButton ok = new MWButton(fRsrc.getString("button.ok"));
        MWButton cancel = new MWButton(fRsrc.getString("button.cancel"));
        ok.addActionListener(new OkListener());
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        body.add(buttons, BorderLayout.SOUTH);
        add(body);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        for (int i = 0; i < fTabs.length; i++)
            fTabs[i].updateGUI(this);
        fSizer.initialize(fPI);
        pack();
        setLocationRelativeTo(null);
    }

    /** Disposing the owner disposes the dialog. */
    private void close() {
        getOwner().dispose();
    }

    /** The tab's panel, with the shared preview laid over the space the tab keeps free for it. */
    private class TabArea extends MWPanel {
        TabArea() {
            super(null);
            add(fSizer);
            add(fPaperTab);
        }

        public Dimension getPreferredSize() {
            return fPaperTab.getPreferredSize();
        }

        public void doLayout() {
            fPaperTab.setBounds(0, 0, getWidth(), getHeight());
            fPaperTab.validate();
            MWCanvas ghost = fPaperTab.getGhost();
            fSizer.setBounds(SwingUtilities.convertRectangle(ghost.getParent(), ghost.getBounds(), this));
        }
    }

    private class OkListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < fTabs.length; i++)
                fTabs[i].updateOptions(PageSetupDialog.this);
            fOptions.put("PaperOrientation", ORIENTATIONS[fPI.getOrient()]);
            fOptions.put("PaperUnits", UnitPos.unitsToString(fPI.getUnits()));
            fOptions.put("PaperSize", new double[] {fPI.getPaperWidthInInches(), fPI.getPaperHeightInInches()});
            close();
            Matlab.whenMatlabReady(new Runnable() {
                public void run() {
                    try {
                        Matlab.mtFevalConsoleOutput("setpagesetup", new Object[] {new Double(fFigure), fOptions}, 0);
                    } catch (Exception ex) {
                        // the host has printed the error
                    }
                }
            });
        }
    }

    Map getOptions() {
        return fOptions;
    }

    int getPaperArrayLength() {
        return fMATLABPaperTypeArray.length;
    }

    String[] getPaperTypeArray() {
        return fMATLABPaperTypeArray;
    }

    double[] getPaperWidthArray() {
        return fMATLABPaperWidthArray;
    }

    double[] getPaperHeightArray() {
        return fMATLABPaperHeightArray;
    }
}
