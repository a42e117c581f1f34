// Stand-in for JIDE's grid library (not served by jide-oss): a row that holds child rows, shown
// under it while it is expanded. Subclasses supply the values.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultExpandableRow implements Row {
    private Row fParent;
    private final List<Row> fChildren = new ArrayList<>();
    private boolean fExpanded = true;

    public Row getParent() {
        return fParent;
    }

    public void setParent(Row parent) {
        fParent = parent;
    }

    public int getLevel() {
        return fParent == null ? 0 : fParent.getLevel() + 1;
    }

    public boolean isExpandable() {
        return true;
    }

    public boolean isExpanded() {
        return fExpanded;
    }

    public void setExpanded(boolean expanded) {
        fExpanded = expanded;
    }

    public List<Row> getChildren() {
        return fChildren;
    }
}
