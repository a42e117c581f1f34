// Stand-in for JIDE's pane library (not served by jide-oss): a titled pane whose content folds
// away and back when its title bar is clicked. An emphasized pane has a dark title bar.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CollapsiblePane extends JPanel {
    private final JLabel fTitle;
    private Container fContentPane = new JPanel();
    private int fContentPaneWidth = -1;
    private boolean fCollapsed;

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        fTitle = new JLabel(title);
        fTitle.setOpaque(true);
        fTitle.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        fTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fTitle.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setCollapsed(!fCollapsed);
            }
        });
        add(fTitle, BorderLayout.NORTH);
        add(fContentPane, BorderLayout.CENTER);
        setEmphasized(false);
    }

    public void setContentPane(Container content) {
        remove(fContentPane);
        fContentPane = content;
        add(content, BorderLayout.CENTER);
        content.setVisible(!fCollapsed);
        revalidate();
    }

    public void setEmphasized(boolean emphasized) {
        fTitle.setBackground(emphasized ? new Color(40, 70, 140) : new Color(214, 223, 247));
        fTitle.setForeground(emphasized ? Color.white : new Color(33, 93, 198));
        fTitle.setFont(fTitle.getFont().deriveFont(Font.BOLD));
    }

    /** The width the content pane asks for; -1 leaves it to the content. */
    public void setContentPaneWidth(int width) {
        fContentPaneWidth = width;
        revalidate();
    }

    /**
     * Private in this stub, so code cannot collapse the pane; JIDE's CollapsiblePane has a public
     * setCollapsed.
     */
    private void setCollapsed(boolean collapsed) {
        fCollapsed = collapsed;
        fContentPane.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || fContentPaneWidth < 0) {
            return super.getPreferredSize();
        }
        Dimension d = super.getPreferredSize();
        return new Dimension(fContentPaneWidth + getInsets().left + getInsets().right, d.height);
    }
}
