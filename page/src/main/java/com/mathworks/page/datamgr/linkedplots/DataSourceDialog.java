/*
 * Builds a modal dialog that lists one row per plotted series, with its legend icon, display name
 * and X, Y and Z data source cells, and sends edits and button actions to the MATLAB function
 * datamanager.sourceDialogBuilder. An edit to a data source cell ends in the combo box cell
 * editor, which asks validateCellEditInMATLAB to check the new text on the MATLAB thread. On
 * success the returned text is written into that row's display name; on failure an error is shown
 * and the old value is restored. OK, Apply and Cancel each start a DataSourceDialogButtonWorker
 * that calls the same MATLAB function with "ok" or "cancel" and, on the event thread, hides the
 * dialog when told to. Three fields coordinate these steps: fValidatingInput marks a check in
 * flight, fPendingButtonWorker holds an OK or Apply press that must wait for it, and fCancelling
 * stops checks while the dialog is being cancelled.
 */
package com.mathworks.page.datamgr.linkedplots;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabWorker;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJComboBox;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTable;
import com.mathworks.page.plottool.plotbrowser.ChartObjectProxyFactory.SeriesProxy;
import com.mathworks.page.plottool.plotbrowser.LegendIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DataSourceDialog extends MJDialog 
{
	 /**
	  * Columns 0 to 4 hold the series proxy, the display name and the X, Y and Z data source
	  * entries.
	  */
	 protected volatile MJTable fSourceTable;
     protected MJButton fOkBtn;
     protected MJButton fApplyBtn;
     protected MJButton fCancelBtn;
     /**
      * Passed as the first argument of every call to datamanager.sourceDialogBuilder.
      */
     protected Object fFigure;
     /**
      * True from the start of a MATLAB check until its result is handled; while set, OK and Apply
      * are queued in fPendingButtonWorker and the cell editor starts no further check.
      */
     private boolean fValidatingInput = false;
     /**
      * Set by cleanup and cleared by the button worker once MATLAB has handled "cancel"; while
      * set, stopCellEditing does not validate.
      */
     private boolean fCancelling = false;
     /**
      * An OK or Apply press that arrived during a check; it is started after a successful check
      * and dropped after a failed one.
      */
     private DataSourceDialogButtonWorker fPendingButtonWorker = null;
     
     private static final String resStr = "com.mathworks.page.datamgr.resources.RES_LinkedPlots";
     /**
      * Prefix for resource keys, so the OK label is looked up as "DataSourceDialog.OK".
      */
     private static final String key = "DataSourceDialog.";
     private ResourceBundle resources = ResourceBundle.getBundle(resStr);
    
     /**
      * Row height in pixels applied by setupTable; PRIMARY_COL_WIDTH caps the width of the icon
      * column.
      */
     private static int ROW_HEIGHT = 22;
     private static int PRIMARY_COL_WIDTH = 30;
     
     public DataSourceDialog(Object figure, FigurePeer fp, String title,String messageAboveTheTable,SeriesProxy[] proxyArray,String[] seriesDisplayNames,SourceDialogTableEntry[][] dataSources)
     {
    	 // Modal dialog owned by the frame that holds the figure's axis component.
    	 super(MJFrame.getFrame(fp.getAxisComponent()),"",true);
    	 this.setTitle(title);

    	 this.setLocationRelativeTo(MJFrame.getFrame(fp.getAxisComponent()));

    	 fFigure = figure;
    	 MJPanel northPanel = new MJPanel(new BorderLayout());
    	 northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    	 northPanel.add(new MJLabel(messageAboveTheTable), BorderLayout.WEST);
    	 Object[][] data = makeTableData(proxyArray, seriesDisplayNames, dataSources);

    	 fSourceTable = new MJTable(new IconTableModel(data, new String[]{" ","DisplayName","XDataSource","YDataSource","ZDataSource"}));
    	 fSourceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	 MJScrollPane tableScrollPane = new MJScrollPane(fSourceTable);

         // Installs the icon renderer, the combo renderers and the shared validating editor, so it
         // must run after the table and its columns exist.
         setupTable();

         MJPanel centerPanel = new MJPanel(new BorderLayout(5, 5));
         centerPanel.add(tableScrollPane, BorderLayout.CENTER);
         centerPanel.add(northPanel, BorderLayout.NORTH);             
         centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

         // Setup buttonGroup and actions:
         fOkBtn = new MJButton(resources.getString(key + "OK"));
         fOkBtn.addActionListener( new ActionListener() 
         {
        	 // Stopping the edit first runs the check through
        	 // DataSourceComboBoxEditor.stopCellEditing, which may set fValidatingInput before the
        	 // test below reads it.
        	 public void actionPerformed(ActionEvent evt) 
    		 {
        		 // terminate cell editing immediately on okBtn.
        		 if (fSourceTable.isEditing())  
        			 fSourceTable.getCellEditor().stopCellEditing();
        		 
 	    		 // closeOnSuccess is true, so the dialog hides once MATLAB has handled "ok".
 	    		 DataSourceDialogButtonWorker worker = new DataSourceDialogButtonWorker(true,"ok" );// creates the worker
 	    		 
 	    		 // okBtn and applyBtn are disabled only when no validation is running.
 	    		 if(!fValidatingInput)
 	    		 {
 	    			 fOkBtn.setEnabled(false); //disable okBtn so user cant press it again
 	    			 fApplyBtn.setEnabled(false);
 	    			 worker.start();
 	    		 }
 	    		 else
 	    			 fPendingButtonWorker = worker; // this way ok will happen after validation has completed
    		 }
         });

         fApplyBtn = new MJButton(resources.getString(key + "Apply"));
         fApplyBtn.addActionListener( new ActionListener() 
         {
        	 public void actionPerformed(ActionEvent evt) 
    		 {
    			 if (fSourceTable.isEditing()) 
    				 fSourceTable.getCellEditor().stopCellEditing();
    			 
	    		 // Sends the same "ok" action as the OK button, but closeOnSuccess false keeps the
	    		 // dialog open; both buttons are enabled again when the worker finishes on the
	    		 // event thread.
	    		 DataSourceDialogButtonWorker worker = new DataSourceDialogButtonWorker(false,"ok" );
	    		 
	    		 if(!fValidatingInput)
	    		 {
	    			 fOkBtn.setEnabled(false); //disable okBtn so user cant press it again
	    			 fApplyBtn.setEnabled(false);
	    			 worker.start();
	    		 }
	    		 else
	    			 fPendingButtonWorker = worker;
    		 }
         });

         fCancelBtn = new MJButton(resources.getString(key + "Cancel"));
         fCancelBtn.addActionListener( new ActionListener() 
         {
        	 // Cancel and the window close box both end in cleanup, so either path sends "cancel"
        	 // to MATLAB.
        	 public void actionPerformed(ActionEvent evt) 
    		 {
    			 // close dialog
    			 cleanup();
    		 }
         });

         MJPanel buttonPanel = new MJPanel(new BorderLayout(5, 5));
         MJPanel buttonBox = new MJPanel();
         buttonBox.add(fOkBtn);
         buttonBox.add(fCancelBtn);
         buttonBox.add(fApplyBtn);
         buttonPanel.add(buttonBox, BorderLayout.EAST);

         getContentPane().add(centerPanel, BorderLayout.CENTER);
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);

         setSize(new Dimension(438,204));
         
         // Gives the dialog, table and buttons names built from this prefix, such as
         // "DataSourceDialog.Cancel", so tests can find them.
         setJavaNamesForTesting("DataSourceDialog");
         this.addWindowListener(new WindowAdapter() 
         {
        	 public void windowClosing(WindowEvent e) 
        	 {
        		 cleanup();
        	 }
         });
     }
     
     /**
      * Discards any open edit without committing it, then runs the "cancel" action; the worker
      * hides the dialog because closeOnSuccess is true, even if the MATLAB call throws.
      */
     private void cleanup()
     {
		 if (fSourceTable.isEditing()) fSourceTable.getCellEditor().cancelCellEditing();
		 fCancelling = true; // the cell editor skips validation while cancelling
		 (new DataSourceDialogButtonWorker(true,"cancel")).start();
     }

     private Object[][]  makeTableData(SeriesProxy[] list, String[] displayNames, SourceDialogTableEntry[][] dataSources)
     {
    	// One row per display name, so list and dataSources need at least as many rows, and each
    	// dataSources row at least three entries; two series give a 2 by 5 array.
    	Object[][] data = new Object[displayNames.length][5];
    	for(int i=0;i<data.length;i++)
    	{
    		// Column 0 holds the proxy itself, which IconRenderer draws; columns 2 to 4 take
    		// dataSources[i][0] to dataSources[i][2].
    		data[i][0] = list[i]; // add the series proxy
    		data[i][1] = displayNames[i];
    		for(int j=2;j<5;j++)
    			data[i][j] = dataSources[i][j-2]; // add the dataSource thing
    	}
       
    	return data;
     }
         
    
     /**
      * Called from the cell editor's stopCellEditing before the base class commits, so the table
      * is still editing and the edited cell still holds its old value.
      */
     private void validateCellEditInMATLAB(String value)
     {
    	 fValidatingInput = true;
    	 final int row = fSourceTable.getEditingRow();
    	 final int col = fSourceTable.getEditingColumn();
    	 
    	 // Only columns 2 to 4 hold data sources; other cells, or no cell being edited (-1), need
    	 // no check.
    	 if(row == -1 || col == -1 || col < 2)
    	 {
    		 fValidatingInput = false;
    		 return; // no data source cell is being edited
    	 }

    	 // The old text is kept so the cell can be restored if MATLAB rejects the new text.
    	 final String initValue = fSourceTable.getValueAt(row, col).toString().trim();
    	 final String newText = value;
    	 // Every early exit clears fValidatingInput; left set, it would block later checks and
    	 // keep OK and Apply queued.
    	 if(newText == null || newText.length() == 0) 
    	 {
    		 fValidatingInput = false;
    		 return;
    	 }

    	 // Unchanged text, such as picking the value already shown, skips MATLAB.
    	 if(newText.length()>0 && !newText.equals(initValue))
    	 {
    		 (new MatlabWorker()
    		 {
    			 // A String result means MATLAB accepted the source and is written into the row's
    			 // DisplayName column; any other result, including false from a failed call, means
    			 // it was rejected.
    			 public void runOnAWTEventDispatchThread(Object token)
    			 {		
    				 if (token instanceof String)
    				 {
                        utSetValueAt((String) token, row, 1);
                        // A queued OK or Apply runs only now, so MATLAB gets "ok" only after the
                        // edit has been accepted.
                        if (fPendingButtonWorker != null)
                        {
                            fOkBtn.setEnabled(false); //disable okBtn so user cant press it again
                            fApplyBtn.setEnabled(false);
                            fValidatingInput = false; //needed in order for the worker to be able to start
                            fPendingButtonWorker.start();
                            fPendingButtonWorker = null;
                        }
                        else
                        	fValidatingInput = false;
    				 }
    				 else
    				 {
    		    		 // Shows the error and puts initValue back into the entry; the queued
    		    		 // button press is dropped so a rejected source does not go through with
    		    		 // OK or Apply.
    		    		 openMsgDialog(newText + " " + resources.getString(key+"InvSourceMsg"), row, col, initValue);
                         fPendingButtonWorker = null;
    		    		 fValidatingInput = false;
    				 }
    			 }

    			 public Object runOnMatlabThread()
    			 {
    				 // Passes the figure, the "edit" action, the cell's row and column, the new
    				 // text and this dialog.
    				 Object[] argin = new Object[]{fFigure,"edit",row,col,newText,DataSourceDialog.this};
    				 try
    				 {
    					 return Matlab.mtFeval("datamanager.sourceDialogBuilder", argin ,0);
    				 }
    				 catch (Exception e)
    				 {
				    	 // A thrown error becomes false, which the event-thread step treats as a
				    	 // rejected source.
				    	 return false;
    				 }
    			 }
    		 }).start();
    	 }
    	 else
    		 fValidatingInput = false;
     }

     /**
      * Replacing the model makes the table rebuild its columns, which drops their renderers and
      * editors, so setupTable has to run again before the modal setVisible call.
      */
     private void init(SeriesProxy[] list, String[] displayNames, SourceDialogTableEntry[][] dataSources)
     {
         fSourceTable.setModel(new IconTableModel(makeTableData(list,displayNames,dataSources), new String[]{" ","DisplayName","XDataSource","YDataSource","ZDataSource"}));
         setupTable();
         setVisible(true);
     }

	 private void setupTable()
     {
		 fSourceTable.getColumnModel().getColumn(0).setMaxWidth(PRIMARY_COL_WIDTH);
		 // Column 0 never edits anyway, since IconTableModel.isCellEditable returns false for it.
		 fSourceTable.getColumnModel().getColumn(0).setCellEditor(null);
		 fSourceTable.getColumnModel().getColumn(0).setCellRenderer(new IconRenderer());
		 fSourceTable.getColumnModel().getColumn(2).setCellRenderer(new ComboCellRenderer());
		 fSourceTable.getColumnModel().getColumn(3).setCellRenderer(new ComboCellRenderer());
		 fSourceTable.getColumnModel().getColumn(4).setCellRenderer(new ComboCellRenderer());
		 
	     // One editor instance serves all three data source columns, since only one cell is edited
	     // at a time.
	     DataSourceComboBoxEditor editor = new DataSourceComboBoxEditor(this);
		 fSourceTable.getColumnModel().getColumn(2).setCellEditor(editor);
		 fSourceTable.getColumnModel().getColumn(3).setCellEditor(editor);
		 fSourceTable.getColumnModel().getColumn(4).setCellEditor(editor);

		 fSourceTable.setRowHeight(ROW_HEIGHT); // Set the row height.
     }

     public void setJavaNamesForTesting(String prefix)
     {
    	 this.setName(prefix);
    	 fSourceTable.setName(prefix+".Table");
    	 fOkBtn.setName(prefix+".OK");
    	 fApplyBtn.setName(prefix+".Apply");
    	 fCancelBtn.setName(prefix+".Cancel");
     }

     /**
      * A SourceDialogTableEntry cell keeps its entry and only changes its current value; any other
      * cell has its value replaced.
      */
     private void utSetValueAt(String value, int row, int col)
     {
    	 Object cellValue = fSourceTable.getValueAt(row, col);
    	 if (cellValue instanceof SourceDialogTableEntry)
    	 {
        	 ((SourceDialogTableEntry)cellValue).setCurrentValue(value);
        	 fSourceTable.setValueAt(cellValue, row, col);
    	 }
    	 else
    		 fSourceTable.setValueAt(value, row, col);
     }

     private class IconTableModel extends DefaultTableModel
     {
    	 public IconTableModel(Object[][] data, Object[] columnNames)
    	 {
    		 super(data,columnNames);
    	 }

    	 /**
    	  * Column 0 is read only, column 1 is always editable, and a data source cell is editable
    	  * only when its entry offers at least one choice.
    	  */
    	 public boolean isCellEditable(int row,int column)
    	 {
    		 if (column == 0) 
    			 return false;
    		 else if(column == 1)
    			 return true;
    		 else
    		 {
    			 if (getValueAt(row,column) instanceof SourceDialogTableEntry)
    			 {
    				 Object cellObj = getValueAt(row, column);
    				 return (cellObj != null && ((SourceDialogTableEntry) cellObj).isEditable());
    			 }
    			 else 
    				 return false;
    		 }
    	 }

    	 /**
    	  * Data source columns keep their entry object and only change its current value to
    	  * value.toString(), so those cells must hold a SourceDialogTableEntry and value must not
    	  * be null.
    	  */
    	 public void setValueAt(Object value, int row, int column)
    	 {     
    		 if (column >= 2)
    			 ((SourceDialogTableEntry) getValueAt(row, column)).setCurrentValue(value.toString());
    		 else
    			 super.setValueAt(value, row, column);
    	 }
     }
     
     /**
      * Returns the table's single-selection model, so callers can watch which series row is
      * selected.
      */
     public ListSelectionModel getSelectionModel()
     {
    	 return fSourceTable.getSelectionModel();
     }
         
         
     /**
      * Callable from any thread: off the event thread, the table rebuild and display are queued
      * with invokeLater.
      */
     public void initialize(final SeriesProxy[] list, final String[] displayNames, final SourceDialogTableEntry[][] dataSources)
     {
    	 if(SwingUtilities.isEventDispatchThread() )
    		 init(list,displayNames,dataSources);
    	 else
    	 {
		   	 SwingUtilities.invokeLater( new Runnable()
			 {
				  public void run()
				  {
					  init(list,displayNames, dataSources);
				  }
			 });
    	 }
     }
     
     /**
      * Each cell becomes its toString text, so data source cells yield their current values; null
      * cells stay null.
      */
     public Object[][] getTableData()
     {
    	 String[][] data = new String[fSourceTable.getRowCount()][fSourceTable.getColumnCount()];
    	 
    	 for (int i=0;i<fSourceTable.getRowCount();i++)
    	 {
    		 for (int j=0;j<fSourceTable.getColumnCount();j++)
    		 {
    			 if (fSourceTable.getValueAt(i, j) != null)
    				 data[i][j] = fSourceTable.getValueAt(i, j).toString();
    			 else
    				 data[i][j] = null;
    		 }
    	 }
    	 
    	 return data;
     }

    /**
     * One panel and one LegendIcon serve every row; the icon is pointed at the row's SeriesProxy
     * before each paint.
     */
    private class IconRenderer implements TableCellRenderer
    {
    	private LegendIcon fLegendIcon;
    	private MJPanel fPanel;
    	
    	public IconRenderer()
    	{
    		fLegendIcon = new LegendIcon();
    		fPanel = new MJPanel();
    		fPanel.setLayout(new BoxLayout(fPanel,BoxLayout.Y_AXIS));
    		fPanel.setOpaque(false);
    		fPanel.add(fLegendIcon);
    	}
    	
    	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
    	{
    		fLegendIcon.setSeriesProxy((SeriesProxy) value);
    		return fPanel;
    	}
    }
    
    /**
     * Draws a data source cell as a combo box showing only the entry's current value; one box is
     * refilled for each cell painted.
     */
    private class ComboCellRenderer implements TableCellRenderer
    {
    	public MJComboBox fComboBox;
    	
    	public ComboCellRenderer()
    	{
    		 fComboBox = new MJComboBox();
    	}

    	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
    	{
    		 // Emptied first so the item from the previously painted cell does not stay in the
    		 // shared box.
    		 fComboBox.removeAllItems(); 
    		 
    		 if (value == null)
			 {
    			 fComboBox.setEnabled(false);
    			 return fComboBox;
			 }
    		 
    		 // Greyed out when the entry has no choices, matching IconTableModel.isCellEditable.
    		 fComboBox.setEnabled(table.isCellEditable(row, column));
			 fComboBox.addItem(value.toString()); 
			 return fComboBox;
    	}
    }
    
    /**
     * Writes initValue back through the model, which sets it as the entry's current value.
     */
    private void openMsgDialog(String message, int i, int j, String initValue)
    {
 	   MJOptionPane.showMessageDialog(DataSourceDialog.this, message, resources.getString(key+"Error"), MJOptionPane.OK_OPTION);
	   fSourceTable.setValueAt(initValue, i, j);
	   fSourceTable.repaint();
    }
    
    /**
     * Editable combo box editor for data source cells; ending an edit sends the typed or chosen
     * text to MATLAB for checking.
     */
    static class DataSourceComboBoxEditor extends AbstractCellEditor implements TableCellEditor 
	{
        private JComboBox iComboBox;
        private DataSourceDialog iDataSourceDialog;

        public DataSourceComboBoxEditor(DataSourceDialog sourceDialog) 
        {
            // Create combo. 
            super();
            iDataSourceDialog = sourceDialog;
            iComboBox = new JComboBox();
            iComboBox.setEditable(true);
            // Picking an item or pressing Enter fires an action, which ends the edit at once and
            // so starts the check.
            iComboBox.addActionListener (new ActionListener() 
            {
            	public void actionPerformed(ActionEvent e) 
            	{
            		// Terminate cell editing on action.
            		DataSourceComboBoxEditor.this.stopCellEditing(); // this method has been overriden and will do validation. 
            	}
            });
        }
        
        boolean superStopCellEditing() // used to bypass overriden stopCellEditing
        {
        	return super.stopCellEditing();
        }
              
        /**
         * Returns true right after starting the check, so the text is committed to the cell before
         * MATLAB answers; a later rejection restores the old value.
         */
        public boolean stopCellEditing()
        {
           	// only go to MATLAB for validation if not pressing cancel and not already validating input
        	if (!iDataSourceDialog.fCancelling && !iDataSourceDialog.fValidatingInput)
        	{
	           	// validation runs on the MATLAB thread, so the EDT is not blocked while it completes
	        	iDataSourceDialog.validateCellEditInMATLAB(this.getCellEditorValue().toString().trim()); 
	            return super.stopCellEditing();
        	}
        	else // dont go to MATLAB if pressing cancel
        	{
        		// While cancelling or checking, the table is still told that editing stopped, but
        		// no MATLAB check starts and false is returned.
        		this.fireEditingStopped(); // still notify listeners that editing stopped
        		return false;
        	}
        }
        
        public Component getTableCellEditorComponent(
               JTable table, Object value, boolean isSelected, int row, int column) {
           // The combo lists the entry's choices, and selecting the entry itself shows its current
           // value through toString.
           if (value instanceof SourceDialogTableEntry) 
           {
              SourceDialogTableEntry entry = (SourceDialogTableEntry)value;
              iComboBox.setModel(new DefaultComboBoxModel(entry.getContentVector()));
              iComboBox.setSelectedItem(value);
           }
           else
              iComboBox.removeAllItems(); // Clear the items.
           
           return iComboBox;
        }
        
        /**
         * Prefers the text in the combo's editor field over the selected item, so text that is not
         * in the list can be entered.
         */
        public Object getCellEditorValue() 
        {
        	// Will return value in combos textfield if any
        	Object item = ((JTextField) iComboBox.getEditor().getEditorComponent()).getText(); 
        	if (item == null)
        		return iComboBox.getSelectedItem();
        	else
        		return item;
        }
     }
    

    /**
     * One data source cell: fCurrentValue is the text shown and checked, and fContents holds the
     * choices offered in the combo box.
     */
    public static class SourceDialogTableEntry
    {
        protected String fCurrentValue;
        protected Vector<String> fContents;

        public SourceDialogTableEntry()
        {
            fCurrentValue = "";
            fContents = new Vector<String>();
        }

        public SourceDialogTableEntry(String[] contents)
        {
            fCurrentValue = "";
            fContents = new Vector<String>();
            addContent(contents);
        }

        /**
         * Keeps the passed vector itself, so later changes to it change the choices shown.
         */
        public SourceDialogTableEntry(Vector<String> contents)
        {
            fCurrentValue = "";
            fContents = contents;
        }

        public void setCurrentValue(String value)
        {
            fCurrentValue = value;
        }

        public Vector<String> getContentVector()
        {
            return fContents;
        }

        public void addContent(String[] contents)
        {
            // A null array adds nothing, so an entry with no choices stays read only.
            if(contents == null)
            	return;
        	
        	for(String content: contents)
                fContents.add(content);
        }

        /**
         * The table, the renderers and getTableData all read the cell text through this method.
         */
        public String toString()
        {
            return fCurrentValue;
        }

        public boolean isEditable()
        {
            return (fContents != null && fContents.size() > 0);
        }
    }
    
    public static SourceDialogTableEntry[][] createSourceDialogTableEntryArray(int nRow, int nColumn)
    {
    	return createSourceDialogTableEntryArray(nRow,nColumn, null);
    }
    
    /**
     * Each cell gets its own entry; with fromHandle, every entry offers that single choice and is
     * editable, and without it every entry is empty and read only, so (2, 3, "h") gives six
     * entries that each list "h".
     */
    public static SourceDialogTableEntry[][] createSourceDialogTableEntryArray(int nRow, int nColumn, String fromHandle)
    {
    	SourceDialogTableEntry[][] array = new SourceDialogTableEntry[nRow][nColumn];
    	for (int i=0;i<nRow;i++)
    	{
    		for (int j=0;j<nColumn;j++)
    			if(fromHandle != null)
    				array[i][j] = new SourceDialogTableEntry(new String[]{fromHandle});
    			else
    				array[i][j] = new SourceDialogTableEntry();
    	}
    	
    	return array;
    }
    
    /**
     * Runs the "ok" or "cancel" action on the MATLAB thread, then on the event thread enables the
     * buttons again and hides the dialog when the returned flag is true.
     */
    class DataSourceDialogButtonWorker extends MatlabWorker
    {
    	/**
    	 * Boxed so it can be returned from runOnMatlabThread and cast back in
    	 * runOnAWTEventDispatchThread.
    	 */
    	private Boolean fCloseOnSuccess = true;
    	private String fActionString;
    	
    	public DataSourceDialogButtonWorker(boolean closeOnSuccess, String actionString)
    	{
    		fCloseOnSuccess = closeOnSuccess;
    		fActionString = actionString;
    	}
    	
    	public Object runOnMatlabThread() throws Exception
    	{
    		Object[] argin = new Object[]{fFigure,fActionString,DataSourceDialog.this};
    		
    		try
    		{
				Matlab.mtFeval("datamanager.sourceDialogBuilder", argin ,0);
				return fCloseOnSuccess;
			} 
    		catch (Exception e) {
    			return true; // always close when things go bad
			}
    	}

		public void runOnAWTEventDispatchThread(Object value)
		{
			// Undoes the disabling done by the OK and Apply handlers, whatever the outcome.
			fOkBtn.setEnabled(true);
 		 	fApplyBtn.setEnabled(true);
 		 	if ((Boolean) value)
				setVisible(false);
			// Cleared only after MATLAB has answered, so edits stopped during a cancel are not
			// checked.
			fCancelling = false;
		}
    }
}
