// Stand-in for the host's window library: a table of rows and columns with optional row and
// column headers. A cell holds text, drawn by the table, or a component (a check box, a text
// field) laid into the cell. A check box toggled or a text field edited by the user fires a
// ValueEvent for its cell; components in a column whose style is not editable are disabled. Unless
// selection is turned off (mode 0), a click selects a row (with Control, adds or removes it when
// several may be selected), and the item listeners hear of it; select does the same from code.
package com.mathworks.mwt;

import com.mathworks.mwt.table.Style;
import com.mathworks.mwt.table.ValueEvent;
import com.mathworks.mwt.table.ValueListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class MWListbox extends Panel implements ItemSelectable {

    /** The table's data: its height is the number of rows. */
    public class Data {
        public int getHeight() {
            return fRows.size();
        }
    }

    /** Header settings of the rows or of the columns. */
    public static class HeaderOptions {
        private boolean fVisible;
        private int fWidth = 40;

        public void setHeaderVisible(boolean visible) {
            fVisible = visible;
        }

        public void setHeaderWidth(int width) {
            fWidth = width;
        }
    }

    /** When a scroll bar shows: 0 as needed, 1 always, 2 never. */
    public static class ScrollbarOptions {
        private int fVisibility;

        public void setVisibility(int visibility) {
            fVisibility = visibility;
        }
    }

    /** How cells may be selected: 0 none. */
    public static class SelectionOptions {
        private int fMode = 1;

        public void setMode(int mode) {
            fMode = mode;
        }
    }

    private static final int DEFAULT_COLUMN_WIDTH = 80;

    private final List<Object[]> fRows = new ArrayList<>();
    private final Map<Integer, Object> fRowHeaders = new HashMap<>();
    private final Map<Integer, Object> fColumnHeaders = new HashMap<>();
    private final Map<Integer, Style> fColumnStyles = new HashMap<>();
    private final List<ValueListener> fValueListeners = new ArrayList<>();
    private final HeaderOptions fRowOptions = new HeaderOptions();
    private final HeaderOptions fColumnOptions = new HeaderOptions();
    private final ScrollbarOptions fHScrollbar = new ScrollbarOptions();
    private final ScrollbarOptions fVScrollbar = new ScrollbarOptions();
    private final SelectionOptions fSelection = new SelectionOptions();
    private final Style fTableStyle = new Style(0);
    private int[] fWidths = new int[0];
    private int fExpandColumn = -1;
    private int fPreferredRows = 5;
    private final TreeSet<Integer> fSelectedRows = new TreeSet<>();
    private final List<ItemListener> fItemListeners = new ArrayList<>();
    private boolean fMultiSelection;

    public MWListbox() {
        super(null);
        setBackground(Color.white);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = (e.getY() - getInsets().top - headerHeight()) / getRowHeight(0);
                if (fSelection.fMode == 0 || row < 0 || row >= fRows.size()) {
                    return;
                }
                if (fMultiSelection && e.isControlDown() && fSelectedRows.contains(row)) {
                    fSelectedRows.remove(row);
                    fireItem(row, ItemEvent.DESELECTED);
                } else {
                    if (!(fMultiSelection && e.isControlDown())) {
                        fSelectedRows.clear();
                    }
                    select(row, 0);
                }
                repaint();
            }
        });
    }

    public void setMultiSelection(boolean multiple) {
        fMultiSelection = multiple;
    }

    public void addItemListener(ItemListener listener) {
        fItemListeners.add(listener);
    }

    public void removeItemListener(ItemListener listener) {
        fItemListeners.remove(listener);
    }

    public Object[] getSelectedObjects() {
        List<Object> items = new ArrayList<>();
        for (int row : fSelectedRows) {
            items.add(getItem(row));
        }
        return items.toArray();
    }

    private void fireItem(int row, int state) {
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getItem(row), state);
        for (ItemListener l : new ArrayList<>(fItemListeners)) {
            l.itemStateChanged(event);
        }
    }

    /** Selects the row (alone, unless several may be selected) and tells the item listeners. */
    public void select(int row, int column) {
        if (!fMultiSelection) {
            fSelectedRows.clear();
        }
        fSelectedRows.add(row);
        repaint();
        fireItem(row, ItemEvent.SELECTED);
    }

    /** Selects the row alone, without telling the listeners. */
    public void setSelectedIndex(int row) {
        fSelectedRows.clear();
        fSelectedRows.add(row);
        repaint();
    }

    public void deselectAll() {
        fSelectedRows.clear();
        repaint();
    }

    /** The selected rows, in order. */
    public int[] getSelectedRows() {
        return fSelectedRows.stream().mapToInt(Integer::intValue).toArray();
    }

    public Data getData() {
        return new Data();
    }

    public int getItemCount() {
        return fRows.size();
    }

    /** The first cell of the row. */
    public Object getItem(int row) {
        return getCellData(row, 0);
    }

    public void removeItem(int row) {
        for (Object cell : fRows.remove(row)) {
            if (cell instanceof Component) {
                remove((Component) cell);
            }
        }
        TreeSet<Integer> selected = new TreeSet<>();
        for (int r : fSelectedRows) {
            if (r != row) {
                selected.add(r > row ? r - 1 : r);
            }
        }
        fSelectedRows.clear();
        fSelectedRows.addAll(selected);
        doLayout();
        repaint();
    }

    public void removeAllItems() {
        while (!fRows.isEmpty()) {
            removeItem(fRows.size() - 1);
        }
    }

    public void setColumnCount(int count) {
        int[] widths = new int[count];
        for (int i = 0; i < count; i++) {
            widths[i] = i < fWidths.length ? fWidths[i] : DEFAULT_COLUMN_WIDTH;
        }
        fWidths = widths;
    }

    public void setPreferredTableSize(int rows, int columns) {
        fPreferredRows = rows;
    }

    public HeaderOptions getColumnOptions() {
        return fColumnOptions;
    }

    public HeaderOptions getRowOptions() {
        return fRowOptions;
    }

    public ScrollbarOptions getHScrollbarOptions() {
        return fHScrollbar;
    }

    public ScrollbarOptions getVScrollbarOptions() {
        return fVScrollbar;
    }

    public SelectionOptions getSelectionOptions() {
        return fSelection;
    }

    public Style getTableStyle() {
        return fTableStyle;
    }

    /** Column -1 is the column header row. */
    public void setColumnStyle(int column, Style style) {
        fColumnStyles.computeIfAbsent(column, c -> new Style(0)).apply(style);
        for (int r = 0; column >= 0 && r < fRows.size(); r++) {
            Object cell = getCellData(r, column);
            if (cell instanceof Component) {
                ((Component) cell).setEnabled(getCellStyle(r, column).isEditable());
            }
        }
        repaint();
    }

    /** The style a cell is drawn with: the table's, then its column's, with the table font. */
    public Style getCellStyle(int row, int column) {
        Style style = new Style(0);
        style.apply(fTableStyle);
        Style columnStyle = fColumnStyles.get(column);
        if (columnStyle != null) {
            style.apply(columnStyle);
        }
        style.setFont(getFont());
        return style;
    }

    public void setColumnHeaderData(int column, Object data) {
        fColumnHeaders.put(column, data);
        repaint();
    }

    public void setRowHeaderData(int row, Object data) {
        fRowHeaders.put(row, data);
        repaint();
    }

    /** Adds a row whose first cell holds the item. */
    public void addItem(Object item) {
        fRows.add(new Object[fWidths.length]);
        setCellData(fRows.size() - 1, 0, item);
    }

    public Object getCellData(int row, int column) {
        return fRows.get(row)[column];
    }

    public void setCellData(int row, int column, Object data) {
        Object old = fRows.get(row)[column];
        if (old instanceof Component) {
            remove((Component) old);
        }
        fRows.get(row)[column] = data;
        if (data instanceof Component) {
            Component c = (Component) data;
            c.setEnabled(getCellStyle(row, column).isEditable());
            if (c instanceof ItemSelectable) {
                ((ItemSelectable) c).addItemListener(new CellListener(row, column));
            }
            if (c instanceof TextComponent) {
                ((TextComponent) c).addTextListener(new CellListener(row, column));
            }
            add(c);
            doLayout();
        }
        repaint();
    }

    public void addValueListener(ValueListener listener) {
        fValueListeners.add(listener);
    }

    public void setExpandColumn(int column) {
        fExpandColumn = column;
        doLayout();
    }

    public void setColumnWidth(int column, int width) {
        fWidths[column] = width;
        doLayout();
        repaint();
    }

    public int getRowHeight(int row) {
        Insets m = fTableStyle.getMargins();
        return getFontMetrics(getFont()).getHeight() + m.top + m.bottom + 4;
    }

    private int headerHeight() {
        return fColumnOptions.fVisible ? getRowHeight(0) : 0;
    }

    private int headerWidth() {
        return fRowOptions.fVisible ? fRowOptions.fWidth : 0;
    }

    public Dimension getPreferredSize() {
        Insets in = getInsets();
        int width = in.left + in.right + headerWidth();
        for (int w : fWidths) {
            width += w;
        }
        return new Dimension(width, in.top + in.bottom + headerHeight() + fPreferredRows * getRowHeight(0));
    }

    /** The widths the columns are drawn with: the expanding column takes any width to spare. */
    private int[] columnWidths() {
        int[] widths = fWidths.clone();
        int spare = getWidth() - getPreferredSize().width;
        if (fExpandColumn >= 0 && fExpandColumn < widths.length && spare > 0) {
            widths[fExpandColumn] += spare;
        }
        return widths;
    }

    public void doLayout() {
        Insets in = getInsets();
        int[] widths = columnWidths();
        int h = getRowHeight(0);
        for (int r = 0; r < fRows.size(); r++) {
            int x = in.left + headerWidth();
            for (int c = 0; c < widths.length; c++) {
                Object cell = fRows.get(r)[c];
                if (cell instanceof Component) {
                    ((Component) cell).setBounds(x + 1, in.top + headerHeight() + r * h + 1, widths[c] - 1, h - 1);
                }
                x += widths[c];
            }
        }
    }

    public void paint(Graphics g) {
        Insets in = getInsets();
        int[] widths = columnWidths();
        int h = getRowHeight(0);
        int top = in.top + headerHeight();
        int left = in.left + headerWidth();
        int right = left;
        for (int w : widths) {
            right += w;
        }
        int bottom = top + fRows.size() * h;
        g.setColor(Color.lightGray);
        g.fillRect(in.left, in.top, right - in.left, headerHeight());
        g.fillRect(in.left, in.top, headerWidth(), bottom - in.top);
        g.setColor(new Color(184, 207, 229));
        for (int r : fSelectedRows) {
            g.fillRect(left, top + r * h, right - left, h);
        }
        for (int c = 0, x = left; c < widths.length; x += widths[c], c++) {
            drawText(g, fColumnHeaders.get(c), x, in.top, widths[c], getCellStyle(-1, -1));
            for (int r = 0; r < fRows.size(); r++) {
                Object cell = fRows.get(r)[c];
                if (!(cell instanceof Component)) {
                    drawText(g, cell, x, top + r * h, widths[c], getCellStyle(r, c));
                }
            }
            if (fTableStyle.isVGridVisible()) {
                g.setColor(Color.gray);
                g.drawLine(x, in.top, x, bottom);
            }
        }
        for (int r = 0; r < fRows.size(); r++) {
            drawText(g, fRowHeaders.get(r), in.left, top + r * h, headerWidth(), getCellStyle(r, -1));
            if (fTableStyle.isHGridVisible()) {
                g.setColor(Color.gray);
                g.drawLine(in.left, top + r * h, right, top + r * h);
            }
        }
        g.setColor(Color.gray);
        g.drawRect(in.left, in.top, right - in.left - 1, bottom - in.top - 1);
        super.paint(g);
    }

    private void drawText(Graphics g, Object text, int x, int y, int width, Style style) {
        if (text == null || width <= 0) {
            return;
        }
        String s = text.toString();
        g.setFont(style.getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets m = style.getMargins();
        int tx = x + m.left;
        if (style.getHAlignment() == 0) {
            tx = x + (width - fm.stringWidth(s)) / 2;
        } else if (style.getHAlignment() == 4) {
            tx = x + width - m.right - fm.stringWidth(s);
        }
        g.setColor(Color.black);
        g.drawString(s, tx, y + m.top + 2 + fm.getAscent());
    }

    /** Turns a cell component's item or text event into a value event for its cell. */
    private class CellListener implements ItemListener, TextListener {
        private final int fRow;
        private final int fColumn;

        CellListener(int row, int column) {
            fRow = row;
            fColumn = column;
        }

        public void itemStateChanged(java.awt.event.ItemEvent e) {
            ValueEvent event = new ValueEvent(MWListbox.this, fRow, fColumn);
            for (ValueListener l : new ArrayList<>(fValueListeners)) {
                l.valueChanged(event);
            }
        }

        public void textValueChanged(TextEvent e) {
            itemStateChanged(null);
        }
    }
}
