/*
 * Shows a BrushTableModel as a tree table that selects one cell at a time. Variable rows get an
 * icon in column 0 and a drawn brush map in column 1. Dropping onto a group moves the currently
 * selected variable into it and then sends the full grouping to MATLAB through updateUDD. The
 * other public methods forward to the model, and of the two move methods only moveVariable
 * triggers the MATLAB update.
 */
package com.mathworks.page.datamgr.brushing;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableCellRenderer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class BrushTreeTable extends TreeTable{
    
  /**
   * Created in the constructor; every method here reads or changes this model.
   */
  public BrushTableModel fModel = null;
  public BrushMapRenderer fBrushMapRenderer;
  public ImageIcon fVariableIcon;

  public BrushTreeTable(){
    super();
    fVariableIcon = new ImageIcon(  BrushTreeTable.class.getResource("/com/mathworks/page/datamgr/resources/mlarrayref.gif") );
    fModel = new BrushTableModel();
    setModel(fModel);
    setShowTreeLines( true );
    setShowGrid( false );
    setCellSelectionEnabled( true );
    
    setRowHeight( 25 );
    
    ((DefaultTableCellRenderer) getTableHeader().getDefaultRenderer()).setHorizontalAlignment( JLabel.LEFT );
    
    setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    
    fBrushMapRenderer = new BrushMapRenderer();
    
    setDragEnabled(true);
    setDropTarget(new DropTarget(this, 
        new DropTargetAdapter(){
            // The drop moves the selected variable rather than any dragged data, so it depends on
            // a variable row being selected. Dropping on a group row, or on a variable inside a
            // group, targets that group. Dropping on a top-level variable gives a null group, and
            // nothing moves.
            public void drop(final DropTargetDropEvent e){
                 e.acceptDrop(e.getDropAction());
                 String var = getSelectedVariable();
                 if(var == null) return;
                 String group = fModel.getGroupNameForRow(rowAtPoint(e.getLocation()));
                 if(group == null) return;
                 moveVariable(var, group);
            }
         }));                              
    
    setSelectionForeground(Color.black);
    setSelectionBackground(Color.white);
    
  }
  
  /**
   * Column 0's icon is set on every call and cleared for group rows, so an icon set for a variable
   * row is not left on the renderer when it later draws a group row.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
      if(column==1 && fModel.isVariableRow(row)) return fBrushMapRenderer;
      if(column==0){
          TreeTableCellRenderer c = (TreeTableCellRenderer) super.getCellRenderer(row,column);
          if(fModel.isVariableRow(row)){
              ((DefaultTableCellRenderer)c.getActualCellRenderer()).setIcon(fVariableIcon);
          }else{
              ((DefaultTableCellRenderer)c.getActualCellRenderer()).setIcon(null);
          }
          return c;
      }
      return super.getCellRenderer(row,column);
  }
  
  public BrushTableModel getBrushTableModel(){
      return fModel;
  }  
  
  /**
   * Builds two parallel values for MATLAB's datamanager.setgroupedvars: the array of group names,
   * and a Vector whose i-th entry holds the variable names of group i. No listener is passed to
   * feval.
   */
  public void updateUDD(){
      String[] groups = getGroups();
      Vector v = new Vector();
      for(int i=0; i<groups.length; i++)
          v.add( getBrushTableModel().getVariables(groups[i]) );
      
      Object[] args = { groups, v };
      Matlab m = new Matlab();
      m.feval("datamanager.setgroupedvars", args, 0, (MatlabListener) null);
  }
  
  /**
   * Returns null when nothing is selected (row -1) or when the selected row is a group.
   */
  public String getSelectedVariable(){
      if (getSelectedRow()>=0 && getBrushTableModel().isVariableRow(getSelectedRow())){
          return getBrushTableModel().getRowLabel(getSelectedRow());
      } else {
          return null;
      }
  }
  
  public String getSelectedGroup(){
      if (getSelectedRow()>=0 && getBrushTableModel().isGroupRow(getSelectedRow())){
          return getBrushTableModel().getRowLabel(getSelectedRow());
      } else {
          return null;
      }
  }
  
  public void addVariable(String name, int[] size, int[][] brushes){
      getBrushTableModel().addVariable(name, size, brushes);
  }
  
  public void moveVariable(String name, String group){
      getBrushTableModel().moveVariable(name, group);
      updateUDD();
  }
  
  /**
   * Same move as moveVariable, but without sending the grouping to MATLAB.
   */
  public void moveVariableNoCallback(String name, String group){
      getBrushTableModel().moveVariable(name, group);
  }
  
  public void updateVariable(String name, int[] size, int[][] brushes){
      getBrushTableModel().updateVariable(name, size, brushes);
  }
  
  public void updateVariable(String name, int[] size){
      getBrushTableModel().updateVariable(name, size);
  }
  
  public void removeVariables(String[] names){
      getBrushTableModel().removeVariables(names);
  }
  
  public String[] getVariables(){
      return getBrushTableModel().getVariables();
  }
  
  public String[] getGroups(){
      return getBrushTableModel().getGroups();
  }
  
  public void addGroup(String name, int numRows){
      getBrushTableModel().addGroup(name, numRows);
  }
  
  public void addGroup(int numRows){
      getBrushTableModel().addGroup(numRows);
  }
  
  public void addGroup(){
      getBrushTableModel().addGroup();
  }
  
  public void removeGroup(String name){
      getBrushTableModel().removeGroup(name);
  }
  
  /**
   * One BrushMap inside one panel is reused for every brush cell. Each call loads that cell's data
   * and resizes the map before returning the shared panel.
   */
  private class BrushMapRenderer implements TableCellRenderer{
      
      public BrushMap fBrushMap = new BrushMap(Color.red);
      public MJPanel fCellPanel = new MJPanel(new BorderLayout());
      
      public BrushMapRenderer(){
          fCellPanel.setBackground(Color.white);
          fCellPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
          fCellPanel.add(fBrushMap, BorderLayout.WEST);
      }
      
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column){
          
          // Any value that is not an int[][], including null, clears the map.
          if(value instanceof int[][])
              fBrushMap.setData((int[][]) value);
          else
              fBrushMap.setData((int[][]) null);
          // Sized to the full width of column 1 and to the row height less 2.
          fBrushMap.setRecommendedSize( getColumnModel().getColumn(1).getWidth(), getRowHeight()-2 );
          fCellPanel.revalidate();
          return fCellPanel;
      }
  }
}
