package com.mathworks.page.cmapeditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CMEditFrame is the window of the colormap editor.  Its menu offers the standard
 * colormaps and the resetting of axes; below the colormap view are the color limit
 * fields, the auto update box and the OK, Cancel and Apply buttons.  Closing the
 * window or pressing Cancel turns the editor off.
 */
public class CMEditFrame extends JFrame {

    /**
     * Names of the standard colormaps, in the order of MLQue's map indices (AUTUMN is 0).
     */
    private static final String[] STANDARD_MAPS = {
        "Autumn", "Bone", "Colorcube", "Cool", "Copper", "Flag", "Gray", "Hot", "HSV", "Jet",
        "Lines", "Parula", "Pink", "Prism", "Spring", "Summer", "White", "Winter"};

    private static ResourceBundle sRes = ResourceBundle.getBundle(
        "com.mathworks.page.cmapeditor.resources.RES_CMEdit");

    private static final DecimalFormat LIMIT_FORMAT = new DecimalFormat("0.######",
        DecimalFormatSymbols.getInstance(Locale.ROOT));

    /** The editor this frame belongs to */
    private CMEditor ed;
    private JLabel currentItem = new JLabel(" ");
    private JMenuItem resetCurrent = new JMenuItem(sRes.getString("cmedit.resetcurrent"));
    private JMenuItem resetAll = new JMenuItem(sRes.getString("cmedit.resetall"));
    private JTextField cmin = new JTextField(7);
    private JTextField cmax = new JTextField(7);
    private JCheckBox autoUpdate = new JCheckBox(sRes.getString("cmedit.autoupdate"));
    private JButton ok = new JButton(sRes.getString("cmedit.ok"));
    private JButton cancel = new JButton(sRes.getString("cmedit.cancel"));
    private JButton apply = new JButton(sRes.getString("cmedit.apply"));

    /**
     * Creates the window; the editor adds the view in the center.
     */
    public CMEditFrame(final String title, final CMEditor editor) {
        super(title);
        ed = editor;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        final JMenu standard = new JMenu(sRes.getString("cmedit.standard"));
        for (int i = 0; i < STANDARD_MAPS.length; i++) {
            final int map = i;
            final JMenuItem item = new JMenuItem(STANDARD_MAPS[i]);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    ed.getMatlabQue().MATLAB_setStandardCmap(
                        map, ed.getModel().getColorMapLength(), ed);
                }
            });
            standard.add(item);
        }
        resetCurrent.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ed.getMatlabQue().MATLAB_resetcurrentaxes(ed);
            }
        });
        resetAll.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ed.getMatlabQue().MATLAB_resetallaxes(ed);
            }
        });
        enableResetAxes(false);
        final JMenu tools = new JMenu(sRes.getString("cmedit.tools"));
        tools.add(standard);
        tools.addSeparator();
        tools.add(resetCurrent);
        tools.add(resetAll);
        final JMenuBar bar = new JMenuBar();
        bar.add(tools);
        setJMenuBar(bar);

        final JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel(sRes.getString("cmedit.currentitem")));
        north.add(currentItem);
        getContentPane().add(north, BorderLayout.NORTH);

        final ActionListener limitsTyped = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                applyLimitFields();
            }
        };
        final FocusAdapter limitsLeft = new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
                applyLimitFields();
            }
        };
        cmin.addActionListener(limitsTyped);
        cmax.addActionListener(limitsTyped);
        cmin.addFocusListener(limitsLeft);
        cmax.addFocusListener(limitsLeft);
        showColorLimits(new double[] {0, 1});
        final JPanel limits = new JPanel(new FlowLayout(FlowLayout.LEFT));
        limits.add(new JLabel(sRes.getString("cmedit.cmin")));
        limits.add(cmin);
        limits.add(new JLabel(sRes.getString("cmedit.cmax")));
        limits.add(cmax);

        autoUpdate.setSelected(ed.getAutoUpdate());
        autoUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ed.setAutoUpdate(autoUpdate.isSelected());
            }
        });
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                applyLimitFields();
                if (!ed.getAutoUpdate()) {
                    apply();
                }
                turnOff();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                turnOff();
            }
        });
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                applyLimitFields();
                apply();
            }
        });
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(autoUpdate);
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);
        final JPanel south = new JPanel(new BorderLayout());
        south.add(limits, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent e) {
                turnOff();
            }
        });
    }

    /** Sends the map and the color limits to the host. */
    private void apply() {
        ed.getModel().sendMatlabUpdate();
        ed.getModel().sendMatlabClimUpdate();
    }

    /** Tells the host the editor is off, and closes it. */
    private void turnOff() {
        if (!ed.isDisposed()) {
            ed.getMatlabQue().MATLAB_OffCmapEditor(ed);
            ed.close();
        }
    }

    /**
     * Takes changed color limits into the model, sent at once when auto update is on.
     * Text that is not a number, or a minimum not below the maximum, is replaced by the
     * model's limits.
     */
    private void applyLimitFields() {
        if (ed.isDisposed()) {
            return;
        }
        final CMEditModel model = ed.getModel();
        final double[] old = model.getColorLimits();
        if (cmin.getText().equals(LIMIT_FORMAT.format(old[0]))
                && cmax.getText().equals(LIMIT_FORMAT.format(old[1]))) {
            return;
        }
        final double[] typed;
        try {
            typed = new double[] {Double.parseDouble(cmin.getText().trim()),
                                  Double.parseDouble(cmax.getText().trim())};
        } catch (NumberFormatException e) {
            showColorLimits(old);
            return;
        }
        if (!(typed[0] < typed[1])) {
            showColorLimits(old);
        } else {
            model.setColorLimits(typed);
            if (ed.getAutoUpdate()) {
                model.sendMatlabClimUpdate();
            }
        }
    }

    /**
     * Shows the color limits [cmin cmax] in the fields.
     */
    public void showColorLimits(final double[] clim) {
        cmin.setText(LIMIT_FORMAT.format(clim[0]));
        cmax.setText(LIMIT_FORMAT.format(clim[1]));
    }

    /**
     * Sets the label of the item being edited.
     */
    public void setCurrentItemLabel(final String title) {
        currentItem.setText(title);
    }

    /**
     * Returns the label of the item being edited.
     */
    public String getCurrentItemLabel() {
        return currentItem.getText();
    }

    /**
     * Enables or disables the reset axes menu items.
     */
    public void enableResetAxes(final boolean state) {
        resetCurrent.setEnabled(state);
        resetAll.setEnabled(state);
    }

    /**
     * Makes OK the default button and gives it the focus when the window opens.
     */
    public void focusOnOk() {
        getRootPane().setDefaultButton(ok);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(final WindowEvent e) {
                ok.requestFocusInWindow();
            }
        });
    }

    /**
     * Keeps the window from shrinking below the size its content asks for.
     */
    public void setMinimumSize() {
        setMinimumSize(getPreferredSize());
    }
}
