package com.mathworks.page.datamgr.linkedplots;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJComboBox;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJScrollPane;
import com.mathworks.mwswing.MJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Modal dialog listing the linked graphics, one row each, with an icon in column 0 and editable
 * DisplayName, XDataSource and YDataSource columns.
 */
public class DataSourceDialog extends MJDialog {
	public MJTable fSourceTable;
	
	public MJComboBox fArrayVarCombo;

	public MJButton fOkBtn, fApplyBtn, fCancelBtn;

	/**
	 * Keeps column 0 read-only so the DrawingGraphic placed there is never replaced by a typed
	 * string, which IconRenderer could not cast.
	 */
	private class IconTableModel extends DefaultTableModel {
		public IconTableModel(Object[][] data, Object[] columnNames) {
			super(data, columnNames);
		}

		/**
		 * Return true if the given cell is editable.
		 */
		public boolean isCellEditable(int row, int col) {
			// Icon in first column is non-editable.
			if (col == 0) {
				return false;
			}
			return true;
		}
	};

	/**
	 * Each tableRowData row needs at least four cells, with the graphics class name in cell 0, and
	 * red, green and blue need at least as many entries as there are rows. Each color value must
	 * lie in 0..1, or the Color constructor throws IllegalArgumentException.
	 */
	public DataSourceDialog(FigurePeer peer, String[] arrayVarNames,
			Object[][] tableRowData, double[] red, double[] green, double[] blue) {
		super(MJFrame.getFrame(peer.getAxisComponent()),
				"Specify Data Source Properties", true);

		this.setLocationRelativeTo(MJFrame.getFrame(peer.getAxisComponent()));

		MJPanel instructionPanel = new MJPanel(new BorderLayout());
		instructionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		MJLabel instructionLabel = new MJLabel(
				"Edit table to specify X/Y data sources for graphics.");

		instructionPanel.add(instructionLabel, BorderLayout.WEST);

		// Add icons for each graphics
		for (int i = 0; i < tableRowData.length; i++) {
			// This overwrites the caller's array in place. Class names other than the two known
			// ones get a DrawingGraphic with a null icon.
			tableRowData[i][0] = new DrawingGraphic((String)tableRowData[i][0],(float)red[i],(float)green[i],(float)blue[i]);
		}
		// Create the table
		fSourceTable = new MJTable(new IconTableModel(
				tableRowData,
				new String[] { " ", "DisplayName", "XDataSource", "YDataSource" }));
		MJScrollPane scrollPane = new MJScrollPane(fSourceTable);

		// Combo for XDataSource and YDataSource 
		fArrayVarCombo = new MJComboBox();
		fArrayVarCombo.setEditable(true);
		
		// The empty first item lets the user choose no data source.
		fArrayVarCombo.addItem("");
		if (arrayVarNames != null) {
			for (int i = 0; i < arrayVarNames.length; i++) {
				fArrayVarCombo.addItem(arrayVarNames[i]);
			}
		}

		// Graphic display Icon
		fSourceTable.getColumnModel().getColumn(0).setMaxWidth(30);
		// Column 0 is kept from editing by IconTableModel.isCellEditable, not by this call.
		fSourceTable.getColumnModel().getColumn(0).setCellEditor(null);
		fSourceTable.getColumnModel().getColumn(0)
				.setCellRenderer(new IconRenderer());

		fSourceTable.getColumnModel().getColumn(2).setCellRenderer(
				new ComboCellRenderer());
		fSourceTable.getColumnModel().getColumn(3).setCellRenderer(
				new ComboCellRenderer());

		// Both source columns share one combo, so X and Y offer the same variable list.
		for (int i = 2; i < 4; i++) {
			fSourceTable.getColumnModel().getColumn(i).setCellEditor(
						new DefaultCellEditor(fArrayVarCombo));
		}

		// Set row height
		fSourceTable.setRowHeight(22);

		// Create a panel to hold table and instruction label
		MJPanel tableFrame = new MJPanel(new BorderLayout(5, 5));
		tableFrame.add(scrollPane, BorderLayout.CENTER);
		tableFrame.add(instructionPanel, BorderLayout.NORTH);
		tableFrame.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Button panel
		fOkBtn = new MJButton("OK");
		fApplyBtn = new MJButton("Apply");
		fCancelBtn = new MJButton("Cancel");

		MJPanel buttonPane = new MJPanel(new BorderLayout(5, 5));

		MJPanel buttonboxes = new MJPanel();
		buttonboxes.add(fOkBtn);
		buttonboxes.add(fApplyBtn);
		buttonboxes.add(fCancelBtn);

		buttonPane.add(buttonboxes, BorderLayout.EAST);

		getContentPane().add(tableFrame, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		this.setSize(new Dimension(338, 204));
	}
	
	/**
	 * Stop editing in the table, committing the value being edited.
	 * For combo boxes, the selected value must be committed at this point or it 
	 * will be discarded.
	 */
	public void stopEditing() {
		// The cast holds because columns 2 and 3 use DefaultCellEditor, column 1 uses JTable's
		// default editor (a DefaultCellEditor subclass), and column 0 is never edited. The result
		// is null when no edit is in progress.
		DefaultCellEditor cellEditor = ( DefaultCellEditor ) fSourceTable.getCellEditor();
		if( cellEditor != null )
		    cellEditor.stopCellEditing();
	}

	/**
	 * Get the current table content.
	 */
	public String[][] getTableData() {
		// Column 0 always comes back as "" because DrawingGraphic.toString is blank, and null
		// cells also become "". Indices are view indices, so a column the user has dragged to a
		// new place shows up at that new position here.
		String[][] returnVal = new String[fSourceTable.getRowCount()][fSourceTable
				.getColumnCount()];
		for (int i = 0; i < fSourceTable.getRowCount(); i++) {
			for (int j = 0; j < fSourceTable.getColumnCount(); j++) {
				if (fSourceTable.getValueAt(i, j) != null) {
					returnVal[i][j] = fSourceTable.getValueAt(i, j).toString();
				} else {
					returnVal[i][j] = "";
				}
			}
		}
		return returnVal;
	}

	/**
	 * Open message dialog box with MATLAB supplied error message
	 */
	public void openMsgDialog(final String msg,final int row, final int col,final String previousEntry) {
		// The message box is modal, so the cell is set back to previousEntry only after the user
		// dismisses it. Off the EDT, both steps are queued together.
		if( SwingUtilities.isEventDispatchThread())
		{
			MJOptionPane.showMessageDialog(DataSourceDialog.this, msg,
					"MATLAB Error", MJOptionPane.ERROR_MESSAGE);
			fSourceTable.setValueAt(previousEntry,row,col);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					MJOptionPane.showMessageDialog(DataSourceDialog.this, msg,"MATLAB Error", MJOptionPane.ERROR_MESSAGE);
					fSourceTable.setValueAt(previousEntry,row,col);
				}
			});
		}
	}
	/**
	 * Class to set the icon for the first column of the dialog box.
	 */
	private class IconRenderer extends DefaultTableCellRenderer {
		/**
		 * Passes "" as the value so the label shows no text, only the icon. The cell value must be
		 * a DrawingGraphic.
		 */
		public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, "" , isSelected, hasFocus, row, column);
			label.setIcon(((DrawingGraphic)object).getIcon());

			return label;
	    }
	}

	/**
	 * Class to render the cell as a combo box.
	 */
	private class ComboCellRenderer implements TableCellRenderer {
		public MJComboBox fComboBox;

		public ComboCellRenderer() {
			fComboBox = new MJComboBox();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			fComboBox.removeAllItems();
			fComboBox.addItem(value);
			return fComboBox;
		}
	}

	/**
	 * Class representing the graphic table column cell
	 *
	 */
	private class DrawingGraphic {
		public ImageIcon fIcon;

		/**
		* Class to get ImageIcon for the graphic
		* @param className: graphics class name, selects the icon type
		* @param red : red color intensity of the graphic, range 0-1
		* @param green : green color intensity of the graphic, range 0-1
		* @param blue: blue color intensity of the graphic, range 0-1
		*/
		public DrawingGraphic(String className,float red,float green,float blue)
		{
			if( className.equals("graph2d.lineseries"))
			{
				fIcon = GraphicIconFactory.createLineIcon(new Color(red,green,blue));
			}
			else if( className.equals("specgraph.scattergroup"))
			{
				fIcon = GraphicIconFactory.createScatterIcon(new Color(red,green,blue));
			}

		}


		/**
		 * Get ImageIcon
		 * @return fIcon: ImageIcon
		 */
		public ImageIcon getIcon() {
			return fIcon;
		}

		/*
		* Show blank string in the first column
		*/
		public String toString()
		{
			// Keeps column 0 free of text both in the table and in getTableData.
			return "";
		}
	}
}
