/*
 * Builds the data brushing manager window: a BrushTreeTable in a white scroll pane in the center,
 * a Close button along the bottom, and two collapsible task panes of hyperlink-style buttons down
 * the west side. One frame is shared through getInstance, and its public methods pass variable
 * additions, updates, ungrouping and removals straight to the tree table, running them on the
 * event dispatch thread. The task panes come from static helpers that share createHyperlinkButton.
 * The main pane is handed the tree table so that its "New row link" button can add a group to it.
 */
package com.mathworks.page.datamgr.brushing;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicFolderChooserIconsFactory;
import com.jidesoft.swing.JideButton;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Single frame that lists variables and their row linkage in a BrushTreeTable.
 */
public class BrushManagerDialog extends MJFrame {

    /**
     * Set by getInstance and never cleared, since Close only hides the frame, so later calls get
     * the same frame and table.
     */
    private static BrushManagerDialog sInstance = null;

    /**
     * Made by the field initializer before the constructor body runs, so it is already non-null
     * when the scroll pane wraps it and when createMainTaskPane receives it.
     */
    public BrushTreeTable fTreeTable = new BrushTreeTable();

    /**
     * Created on first call; every later call returns the same frame.
     */
    public static BrushManagerDialog getInstance() {
        if (sInstance == null)
            sInstance = new BrushManagerDialog();

        return sInstance;
    }

    private BrushManagerDialog() {
        super("Data Brushing Manager");

        MJScrollPane scrollPane = new MJScrollPane(fTreeTable);

        // The viewport is painted white so the empty area below the last table row matches the
        // white frame.
        scrollPane.getViewport().setBackground(Color.white);
        // No horizontal scroll bar is ever shown, so any table content wider than the viewport
        // cannot be scrolled into view.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The empty 10-pixel border leaves a white margin around the table and draws no line.
        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        scrollPane.setBackground(Color.white);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // The button group sits EAST in a BorderLayout strip, so Close stays at the right edge of
        // the bottom strip when the frame is resized.
        MJPanel buttonPanel = new MJPanel(new BorderLayout());
        MJPanel buttonGroup = new MJPanel();
        MJButton closeButton = new MJButton("Close");

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, so the frame and its table keep their contents for
                // the next getInstance().
                setVisible(false);
            }
        });
        buttonGroup.add(closeButton);
        buttonPanel.add(buttonGroup, BorderLayout.EAST);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Fixed initial size; the tree table fills the center and the task panes sit on the west
        // side.
        this.setSize(new Dimension(552, 354));

        MJPanel panel = new MJPanel(new BorderLayout());
        // The 5-pixel gaps separate the two task panes stacked inside this panel.
        MJPanel taskPanel = new MJPanel(new BorderLayout(5, 5));
        panel.setBackground(Color.white);
        taskPanel.setBackground(Color.white);

        // Variable tasks above manager tasks; the panel is anchored NORTH so spare height stays
        // below them.
        taskPanel.add(createVariableTaskPane(), BorderLayout.NORTH);
        // The main pane gets the same table the frame shows, so its "New row link" action changes
        // the visible tree.
        taskPanel.add(createMainTaskPane(fTreeTable), BorderLayout.SOUTH);

        panel.add(taskPanel, BorderLayout.NORTH);
        getContentPane().add(panel, BorderLayout.WEST);
        getContentPane().setBackground(Color.white);
    }

    /**
     * Every mutator runs on the event dispatch thread. From any other thread the change is queued
     * and applied later.
     */
    public void addVariable(final String varName, final int[] group, final int[][] bmap) {
        // On the event dispatch thread the change applies at once. Otherwise each call posts its
        // own Runnable, and invokeLater runs them in the order they were posted, so queued changes
        // keep the caller's order.
        if (SwingUtilities.isEventDispatchThread())
            fTreeTable.addVariable(varName, group, bmap);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fTreeTable.addVariable(varName, group, bmap);
                }
            });
    }

    /**
     * Moving to a null group ungroups the variable without triggering the table's callback.
     */
    public void ungroupVariable(final String varName) {
        if (SwingUtilities.isEventDispatchThread())
            fTreeTable.moveVariableNoCallback(varName, null);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fTreeTable.moveVariableNoCallback(varName, null);
                }
            });

    }

    /**
     * Same dispatch as addVariable. This overload also passes bmap, while the two-argument
     * overload below passes only group.
     */
    public void updateVariable(final String varName, final int[] group, final int[][] bmap) {
        if (SwingUtilities.isEventDispatchThread())
            fTreeTable.updateVariable(varName, group, bmap);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fTreeTable.updateVariable(varName, group, bmap);
                }
            });
    }

    /**
     * The whole array is forwarded in a single call, so one queued Runnable removes every listed
     * variable.
     */
    public void removeVariables(final String[] variables) {
        if (SwingUtilities.isEventDispatchThread())
            fTreeTable.removeVariables(variables);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fTreeTable.removeVariables(variables);
                }
            });
    }

    /**
     * Passes only the group, leaving any bmap handling to the table's two-argument updateVariable.
     */
    public void updateVariable(final String varName, final int[] group) {
        if (SwingUtilities.isEventDispatchThread())
            fTreeTable.updateVariable(varName, group);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fTreeTable.updateVariable(varName, group);
                }
            });

    }

    /**
     * Reads on the calling thread, so it may not yet reflect changes queued from other threads.
     */
    public String[] getVariables() {
        return fTreeTable.getVariables();
    }

    /**
     * Preferred width is 0 so the grid layout decides the width; height is fixed at 20.
     */
    static JideButton createHyperlinkButton(String text, Icon icon) {
        JideButton button = new JideButton(text, icon);
        // Hyperlink style draws the button as link text rather than a raised button.
        button.setButtonStyle(JideButton.HYPERLINK_STYLE);
        // Not opaque, so the transparent task container and the pane's background show through
        // behind the text.
        button.setOpaque(false);
        button.setPreferredSize(new Dimension(0, 20));
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.setRequestFocusEnabled(true);
        button.setFocusable(true);

        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        return button;
    }

    private static CollapsiblePane createVariableTaskPane() {
        CollapsiblePane taskPane = new CollapsiblePane("Variable Tasks");
        // The 20-pixel top inset gives the upper pane space below the frame's top edge. The lower
        // pane uses only 5 because the task panel's 5-pixel gap already separates them.
        taskPane.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 10));

        MJPanel taskPaneContainer = new MJPanel();
        // Transparent, so the collapsible pane's emphasized background shows behind the buttons.
        taskPaneContainer.setOpaque(false);
        // One row per button, four buttons.
        taskPaneContainer.setLayout(new GridLayout(4, 1, 1, 0));
        JideButton button;

        // Icons are loaded by resource path through the JIDE folder chooser icon factory.
        button = createHyperlinkButton("Delete",
                BasicFolderChooserIconsFactory.getImageIcon("icons/delete.png"));
        taskPaneContainer.add(button);

        button = createHyperlinkButton("Move to row linkage",
                BasicFolderChooserIconsFactory.getImageIcon("icons/myDocument.png"));
        taskPaneContainer.add(button);
        button = createHyperlinkButton("Unlink rows",
                BasicFolderChooserIconsFactory.getImageIcon("icons/new.png"));
        taskPaneContainer.add(button);

        button = createHyperlinkButton("Link all rows",
                BasicFolderChooserIconsFactory.getImageIcon("icons/desktop.png"));
        taskPaneContainer.add(button);

        taskPaneContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 8, 10));
        taskPane.setContentPane(taskPaneContainer);
        taskPane.setEmphasized(true);
        // The content width matches the 170-pixel preferred width forced below, so the contents
        // are laid out for the pane's final width.
        taskPane.setContentPaneWidth(170);
        // Read after the content pane is set so the height reflects the buttons; width is then
        // fixed at 170.
        Dimension dim = taskPane.getPreferredSize();
        taskPane.setPreferredSize(new Dimension(170, dim.height));
        return taskPane;
    }

    private static CollapsiblePane createMainTaskPane(final BrushTreeTable iTreeTable) {
        CollapsiblePane taskPane = new CollapsiblePane("Brushing Manager Tasks");
        taskPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));

        MJPanel taskPaneContainer = new MJPanel();
        taskPaneContainer.setOpaque(false);
        // One row per button, three buttons.
        taskPaneContainer.setLayout(new GridLayout(3, 1, 1, 0));
        JideButton button;

        button = createHyperlinkButton("New row link",
                BasicFolderChooserIconsFactory.getImageIcon("icons/new.png"));
        // Each click calls addGroup on the table that was passed in, which is the frame's own
        // fTreeTable.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                iTreeTable.addGroup();
            }
        });

        taskPaneContainer.add(button);

        button = createHyperlinkButton("Save row linakge",
                BasicFolderChooserIconsFactory.getImageIcon("icons/delete.png"));
        taskPaneContainer.add(button);

        button = createHyperlinkButton("Load row linkage",
                BasicFolderChooserIconsFactory.getImageIcon("icons/myDocument.png"));
        taskPaneContainer.add(button);

        taskPaneContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 8, 10));
        taskPane.setContentPane(taskPaneContainer);
        taskPane.setEmphasized(true);
        taskPane.setContentPaneWidth(170);
        // Uses the same fixed 170-pixel width as the variable pane, so both panes line up in the
        // west column while each keeps its own computed height.
        Dimension dim = taskPane.getPreferredSize();
        taskPane.setPreferredSize(new Dimension(170, dim.height));
        return taskPane;
    }
}
