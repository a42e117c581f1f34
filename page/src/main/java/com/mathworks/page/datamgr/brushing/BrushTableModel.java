/*
 * Holds the brushing tree. Variable rows sit either at top level or as children of group rows
 * ("row links"), and each group records the row count its members must share. Lookups scan rows by
 * index from 0 to getRowCount and match labels with equals, so the first row with a given label
 * wins. Adding a variable inserts it at index 0, while adding a group appends it. Moving a
 * variable checks its row count against the target group, then removes it and re-adds it under the
 * group; removing a group's last variable resets that group's count to 0, so a variable of any
 * size may join next.
 */
package com.mathworks.page.datamgr.brushing;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;
import com.mathworks.mwswing.MJDialogParent;
import com.mathworks.mwswing.MJOptionPane;

import java.util.Vector;

import javax.swing.JOptionPane;

public class BrushTableModel extends TreeTableModel {
    
    /**
     * If the row is the only child of its GroupRow, the group is about to become empty, so its row
     * count is cleared to 0. This lets moveVariable accept the next variable's count instead of
     * rejecting a mismatch. The reset happens before super.removeRow, while the child is still
     * counted.
     */
    public void removeRow(Row row){
        Row parent = (Row) row.getParent();
        if(parent != null){
            if(parent instanceof GroupRow && (getChildCount(parent) ==1)){
                ((GroupRow) parent).setNumRows(0);
            }
        }
        super.removeRow(row);
    }
    
    /**
     * Returns an array of the labels of all the variable rows in this model.
     * The array is the same size as the number of variables, but not the
     * number of rows (which is at least as many).
     */
    public String[] getVariables(){
        Vector names = new Vector();
        Row row;
        for(int i=0; i<getRowCount(); i++){
            row = getRowAt(i);
            if(row instanceof VariableRow)
                names.add(((VariableRow) row).fLabel);
        }
        
        String[] s = new String[names.size()];
        
        for(int j=0; j<s.length; j++)
            s[j] = (String) names.elementAt(j);
        
        return s;
    }
    
    /**
     * Return an array of the variables in a linked group.
     * Variables not in a group are not returned in this array.
     */
    public String[] getVariables(String groupName){
        // The group is found by label and each child is cast to VariableRow, so every child of a
        // group must be a VariableRow; the result follows the group's child order.
        GroupRow gr = getRowForGroup(groupName);
        String[] keepers = new String[getChildCount(gr)];
        for(int j=0; j<keepers.length; j++)
            keepers[j] = ((VariableRow) getChild(gr, j)).fLabel;
        return keepers;
    }
    
    /**
     * Return an array of the names of all the link groups
     * in this model (regardless of whether they have children
     * or not).
     */
    public String[] getGroups(){
        Vector names = new Vector();
        Row row;
        for(int i=0; i<getRowCount(); i++){
            row = getRowAt(i);
            if(row instanceof GroupRow)
                names.add(((GroupRow) row).fLabel);
        }
        
        String[] s = new String[names.size()];
        
        for(int j=0; j<s.length; j++)
            s[j] = (String) names.elementAt(j);
        
        return s;
    }
    
    
    
    
    public boolean isGroupRow(int index){
        return (getRowAt(index) instanceof GroupRow);
    }
    
    public boolean isVariableRow(int index){
        return (getRowAt(index) instanceof VariableRow);
    }
    
    public VariableRow getRowForVariable(String variable){
        Row r;
        for(int i=0; i<getRowCount(); i++){
            r = getRowAt(i);
            if( (r instanceof VariableRow) && ((VariableRow) r).fLabel.equals(variable) )
                return (VariableRow) r;
        }
        return null;
    }
    
    /**
     * Any row that is not a VariableRow is cast to GroupRow, so the model must hold only these two
     * row kinds.
     */
    public String getRowLabel(int index){
        Row row = getRowAt(index);
        
        if(row instanceof VariableRow)
            return ((VariableRow) row).fLabel;
        return ((GroupRow) row).fLabel;
    }
    
    /**
     * Climbs toward the root while the row is a VariableRow above level 0. A variable inside a
     * group stops at its GroupRow, which is returned, and a group row is returned as is. A
     * top-level variable stays a VariableRow at level 0 and yields null.
     */
    public GroupRow getGroupForRow(int index){
        Row r = getRowAt(index);
        while( (r.getLevel()>0) && (r instanceof VariableRow) )
            r = (Row) r.getParent();
        
        if(r instanceof VariableRow) r = null;
        return (GroupRow) r;
    }
    
    public String getGroupNameForRow(int index){
        GroupRow gr = getGroupForRow(index);
        if(gr != null) return gr.fLabel;
        return null;
    }
    
    public GroupRow getRowForGroup(String groupName){
        Row r;
        for(int i=0; i<getRowCount(); i++){
            r = getRowAt(i);
            if( (r instanceof GroupRow) && ((GroupRow) r).fLabel.equals(groupName) )
                return (GroupRow) r;
        }
        return null;
    }
    
    /**
     * An existing variable keeps its old size: only its brush array is replaced and column 1 is
     * redrawn. An unknown name is added at the top with both the size and the brush.
     */
    public void updateVariable(String name, int[] size, int[][] brush){
        VariableRow vr = getRowForVariable(name);
        if(vr == null){
            addVariable(name, size, brush);
        }else{
            vr.fData = brush;
            fireTableCellUpdated(getRowIndex(vr), 1);
        }
    }
    
    /**
     * Column 0 is the cell refreshed because its text embeds the size, e.g. "x <3x4 double>".
     */
    public void updateVariable(String name, int[] size){
        VariableRow vr = getRowForVariable(name);
        if(vr == null)
            addVariable(name, size, (int[][]) null);
        else{
            vr.setSize(size);
            fireTableCellUpdated(getRowIndex(vr), 0);
        }
    }
    
    public void removeVariables(String[] names){
        if( names == null )
            return;
        
        VariableRow vr;
        // Names with no matching row are skipped.
        for(int i=0; i<names.length; i++){
            vr = getRowForVariable(names[i]);
            if( vr != null )
                removeRow(vr);
        }
    }
    
    /**
     * Column 0 shows the label with its size, and column 1 the brush array.
     */
    public int getColumnCount(){
        return 2;
    }
    
    
    public VariableRow addVariable(String name, int[] size, int[][] brush){
        VariableRow vr = new VariableRow(name, size, brush);
        // New top-level variables go to index 0, so the most recently added one appears first.
        addRow(0, vr, true);
        
        return vr;
    }
    
    /**
     * The group's row count is taken from brush.length and overwrites any count the group already
     * had; a missing group is created with that count.
     */
    public VariableRow addVariable(String group, String name, int[] size, int[][] brush){
        VariableRow vr = new VariableRow(name, size, brush);
        
        GroupRow gr = getRowForGroup(group);
        
        if(gr == null){
            gr = addGroup(group, brush.length);
        }else{
            gr.fNumRows = brush.length;
        }
        
        addRow(gr, vr);
        
        return vr;
    }
    
    public void moveVariable(String variable, String group){
        VariableRow vr = getRowForVariable(variable);
        if(vr == null) return;
        // When group is null, no row-count check is made and gr stays null for addRow.
        GroupRow gr = null;
        if(group != null){
            gr = getRowForGroup(group);
            // A count of 0 means the group has no members yet, so it adopts the variable's row
            // count; otherwise the counts must match. Example: for a group with count 5, a
            // variable of size {5,2} moves in, while one of size {4,2} shows the error dialog and
            // stays where it was.
            if(gr.getNumRows()==0)
                gr.fNumRows = vr.getNumRows();
            else if(gr.getNumRows() != vr.getNumRows()){
                String msg = "Mismatch between the number of rows in the target row link (" +
                        Integer.toString( gr.getNumRows() ) + ") and the number of rows in " +
                        "the variable being added (" +  Integer.toString( vr.getNumRows() ) + ")";
                String title = "Data Brushing Manager";
                MJOptionPane.showMessageDialog( new MJDialogParent(), msg, title, JOptionPane.ERROR_MESSAGE );
                return;
            }
            
        }
        
        // Removing first may reset the old group's count to 0 if the variable was its only member;
        // the row is then re-added under the target.
        removeRow(vr);
        addRow(gr, vr);
    }
    
    public GroupRow addGroup(String group, int numRows){
        GroupRow gr = new GroupRow(group, numRows);
        addRow(getRowCount(), gr);
        return gr;
    }
    
    /**
     * Picks the smallest n from 1 up such that "Row Link n" is not already a group name, then
     * appends the new group. Example: with groups "Row Link 1" and "Row Link 3", n=1 is taken and
     * n=2 is free, so "Row Link 2" is created.
     */
    public GroupRow addGroup(int numRows){
        String[] names = getGroups();
        boolean taken = true;
        int j=0, groupCnt=0;
        //find an empty spot in the Row Links numbering scheme
        do{
            //start looking over
            taken = false;
            //increment the counter
            groupCnt++;
            //compare the groupCnt numbered Row Link with the
            //other names.  If there is a match, the name won't
            //be unique when we leave the for loop, so we have
            //to stay in this do loop until we find one that
            //isn't the same as the numbered Row Link.
            for(j=0; j<names.length; j++){
                if(names[j].equals("Row Link "+Integer.toString(groupCnt))){
                    taken = true;
                    break;
                }
            }
        }while(taken);   
        GroupRow gr = new GroupRow("Row Link "+Integer.toString(groupCnt), numRows);
        addRow(getRowCount(), gr);
        return gr;
    }
    
    /**
     * A count of 0 leaves the group open to the first variable moved into it.
     */
    public GroupRow addGroup(){
        return addGroup(0);
    }
    
    public void removeGroup(String name){
        Row r;
        for(int i=0; i<getRowCount(); i++){
            r = getRowAt(i);
            // Only the first group with this label is removed.
            if( (r instanceof GroupRow) && ((GroupRow) r).fLabel.equals(name) ){
                removeRow(r);
                return;
            }
        }
    }
    
    public String getColumnName(int col){
        if(col==1) return "Brushing Array";
        return "Variable";
    }
    
    public BrushTableModel() {
        super(new Vector());
    }
    
    /**
     * Leaf row for one variable. fSizes holds its dimensions, with fSizes[0] used as its row
     * count, and fData is the brush array shown in column 1.
     */
    class VariableRow extends DefaultExpandableRow{
        
        public String fLabel;
        public int[][] fData = null;
        public int[] fSizes;
        
        public VariableRow(String s, int[] size){
            fLabel = s;
            fSizes = size;
        }
        
        public VariableRow(String s, int[] size, int[][] data){
            fLabel = s;
            fData = data;
            fSizes = size;
        }
        
        public boolean isExpandable(){ return false; }
        
        public void setSize(int[] size){ fSizes = size; }
        
        /**
         * Column 1 holds the int[][] brush array, so it is typed Object rather than String.
         */
        public Class getCellClassAt(int col){
            if(col==1) return Object.class;		
            return String.class;
        }
        
        /**
         * A null size counts as 0 rows.
         */
        public int getNumRows(){
            return (fSizes != null) ? fSizes[0] : 0;
        }
        
        /**
         * Column 0 adds the size only when there are at least two dimensions. A label "x" with
         * sizes {3,4} gives "x <3x4 double>", while a null or one-element size gives just "x".
         * Column 1 returns the brush array, which may be null.
         */
        public Object getValueAt(int col){
            if(col==0){
                if(fSizes == null || fSizes.length < 2){
                    return fLabel;
                }else{
                    String sizeString = fLabel + " <" + Integer.toString(fSizes[0]);
                    for(int i=1; i<fSizes.length; i++)
                        sizeString += "x" + Integer.toString(fSizes[i]);
                    sizeString += " double>";
                    return sizeString;	
                }
            }else{
                return fData;
            }
        }
    }
    
    /**
     * Expandable row for a link group. fNumRows is the row count its member variables must share,
     * and it is 0 while unset.
     */
    class GroupRow extends DefaultExpandableRow{
        
        public String fLabel;
        public int fNumRows = 0;
        
        public GroupRow(String label){
            fLabel = label;
        }
        
        public GroupRow(String label, int numRows){
            fLabel = label;
            fNumRows = numRows;
        }
        
        public Class getCellClassAt(int col){
            return String.class;
        }
        
        public boolean isExpandable(){ return true; }
        
        /**
         * Example: "Row Link 2" with 5 rows shows "Row Link 2 (5 rows)", and with 0 rows only the
         * label. Column 1 is empty.
         */
        public Object getValueAt(int col){
            if(col==0){
                if(fNumRows > 0)
                    return fLabel + " (" + Integer.toString(fNumRows) + " rows)";
                return fLabel;
            }else
                return null;
        }
        
        public int getNumRows(){
            return fNumRows;
        }
        
        public void setNumRows(int numRows){
            fNumRows = numRows;
        }
    }
}
