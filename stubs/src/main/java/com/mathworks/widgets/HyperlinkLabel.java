// Stand-in for the host's widget library: a line of text in which the places {0}, {1} ... are
// links; clicking a link tells its listener, with the link's name as the action command.
package com.mathworks.widgets;

import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperlinkLabel extends MJPanel {

    /** One link: its text, what clicking it does, its name and its accessible description. */
    public static class HyperlinkItem {
        final String fText;
        final ActionListener fListener;
        final String fName;
        final String fDescription;

        public HyperlinkItem(String text, ActionListener listener, String name, String description) {
            fText = text;
            fListener = listener;
            fName = name;
            fDescription = description;
        }
    }

    public HyperlinkLabel(String pattern, HyperlinkItem[] items) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        Matcher m = Pattern.compile("\\{(\\d+)\\}").matcher(pattern);
        int from = 0;
        while (m.find()) {
            text(pattern.substring(from, m.start()));
            link(items[Integer.parseInt(m.group(1))]);
            from = m.end();
        }
        text(pattern.substring(from));
    }

    private void text(String text) {
        if (text.length() > 0) {
            add(new MJLabel(text.replace(" ", "\u00a0")));
        }
    }

    private void link(final HyperlinkItem item) {
        final MJLabel link = new MJLabel("<html><font color=blue><u>" + item.fText + "</u></font></html>");
        link.setName(item.fName);
        link.setToolTipText(item.fDescription);
        link.getAccessibleContext().setAccessibleDescription(item.fDescription);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                item.fListener.actionPerformed(new ActionEvent(link, ActionEvent.ACTION_PERFORMED, item.fName));
            }
        });
        add(link);
    }
}
