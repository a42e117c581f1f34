// Stand-in for the host's window library: a panel of named pages with a row of tabs along the
// top; a click on a tab shows its page.
package com.mathworks.mwt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MWTabPanel extends MWPanel {
    private final List<String> fNames = new CopyOnWriteArrayList<>();
    private final List<Component> fPanels = new CopyOnWriteArrayList<>();
    private final CardLayout fCards = new CardLayout();
    private final MWPanel fPages = new MWPanel(fCards);
    private volatile int fSelected = -1;
    private int fOrientation;
    private boolean fHasScrollbar;

    /** The row of tabs. */
    private final Component fTabs = new Component() {
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(getFont());
            int width = 0;
            for (String name : fNames) {
                width += fm.stringWidth(name) + 16;
            }
            return new Dimension(width, fm.getHeight() + 8);
        }

        public void paint(Graphics g) {
            FontMetrics fm = g.getFontMetrics();
            int x = 0;
            int h = getHeight();
            for (int i = 0; i < fNames.size(); i++) {
                int w = fm.stringWidth(fNames.get(i)) + 16;
                g.setColor(i == fSelected ? Color.white : Color.lightGray);
                g.fillRect(x + 1, i == fSelected ? 0 : 3, w - 2, h);
                g.setColor(Color.gray);
                g.drawRect(x + 1, i == fSelected ? 0 : 3, w - 2, h);
                g.setColor(Color.black);
                g.drawString(fNames.get(i), x + 8, (h + fm.getAscent()) / 2);
                x += w;
            }
        }
    };

    public MWTabPanel() {
        super(new BorderLayout());
        add(fTabs, BorderLayout.NORTH);
        add(fPages, BorderLayout.CENTER);
        fTabs.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                FontMetrics fm = fTabs.getFontMetrics(fTabs.getFont());
                int x = 0;
                for (int i = 0; i < fNames.size(); i++) {
                    x += fm.stringWidth(fNames.get(i)) + 16;
                    if (e.getX() < x) {
                        selectPanel(i);
                        return;
                    }
                }
            }
        });
    }

    public void addPanel(String name, Component panel) {
        fNames.add(name);
        fPanels.add(panel);
        fPages.add(panel, String.valueOf(fPanels.size() - 1));
        if (fSelected < 0) {
            selectPanel(0);
        }
        fTabs.repaint();
    }

    public int getPanelCount() {
        return fPanels.size();
    }

    public String getPanelName(int index) {
        return fNames.get(index);
    }

    /** The page of that name, or null. */
    public Component getPanel(String name) {
        int index = fNames.indexOf(name);
        return index < 0 ? null : fPanels.get(index);
    }

    public void selectPanel(int index) {
        fSelected = index;
        fCards.show(fPages, String.valueOf(index));
        fTabs.repaint();
    }

    /** Shows the page of that name; an unknown name changes nothing. */
    public void selectPanel(String name) {
        int index = fNames.indexOf(name);
        if (index >= 0) {
            selectPanel(index);
        }
    }

    public int getSelectedIndex() {
        return fSelected;
    }

    public Component getSelectedPanel() {
        return fSelected < 0 ? null : fPanels.get(fSelected);
    }

    /** 1 puts the tabs along the top, the one place this stand-in draws them. */
    public void setOrientation(int orientation) {
        fOrientation = orientation;
    }

    /** Whether a row of tabs wider than the panel scrolls; this stand-in keeps one row. */
    public void setHasScrollbar(boolean hasScrollbar) {
        fHasScrollbar = hasScrollbar;
    }

    public boolean getHasScrollbar() {
        return fHasScrollbar;
    }
}
