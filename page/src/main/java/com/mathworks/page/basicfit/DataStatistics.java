package com.mathworks.page.basicfit;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWButton;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWChoice;
import com.mathworks.mwt.MWFrame;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWListbox;
import com.mathworks.mwt.MWPanel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.mwt.MWToolTip;
import com.mathworks.mwt.table.Style;
import com.mathworks.mwt.table.ValueEvent;
import com.mathworks.mwt.table.ValueListener;
import com.mathworks.mwt.window.MWWindowActivater;
import com.mathworks.services.Prefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * All of the java code to form the DataStatistics GUI.
 */
public class DataStatistics extends MWPanel {

    // Static Members
    static Vector sFigHandles = new Vector();
    /**
     * Parallel to sFigHandles: the window at index i belongs to the figure handle at index i, so
     * both vectors must always be added to and removed from together.
     */
    static Vector sDataStats = new Vector();

    // Members
    private Matlab fMatlab;

    private MWFrame fWindow;
    // Choice component to select a dataset that statistics can be computed for
    private MyChoice fDataChoice;

    // Checkboxes in columns 1 and 3: min, max, median, mean, std
    private MWCheckbox fminX;
    private MWCheckbox fminY;
    private MWCheckbox fmaxX;
    private MWCheckbox fmaxY;
    private MWCheckbox fmedianX;
    private MWCheckbox fmedianY;
    private MWCheckbox fmeanX;
    private MWCheckbox fmeanY;
    private MWCheckbox fstdX;
    private MWCheckbox fstdY;
    private MWTextField rangeY;
    private MWTextField rangeX;
    
    // Buttons at the bottom of the DataStatistics GUI save->workspace, help, & close
    private MWButton fSaveToWorkspace;
    private MWButton fHelpBut;
    private MWButton fCloseBut;
    private SaveStatistics fSaveStats;

    private MWListbox fStatsTable = new MWListbox();

    // Numeric constants
    private static final int NUM_LISTBOX_ENTRIES = 6;

    // Column indexes in the stats table: a statistics column and a checkbox column for each of X and Y
    private static final int COL_XSTATS = 0;
    private static final int COL_XCHECKS = 1;
    private static final int COL_YSTATS = 2;
    private static final int COL_YCHECKS = 3;
    private static final int TOOLTIP_OFFSET = -55;
    
    // Message resource bundle
    private static ResourceBundle fRes =
       ResourceBundle.getBundle("com.mathworks.page.basicfit.resources.RES_DataStats"); 

    // To store Data Series handles.
    private Object fHandleList[];

    // To store the user selected data series handles
    private double fCurrentData[];

    // To store user selected figure handles
    private double fCurrentFigure[];

    // To record state of the check boxes.
    private boolean fYChecks[] = new boolean[NUM_LISTBOX_ENTRIES];
    private boolean fXChecks[] = new boolean[NUM_LISTBOX_ENTRIES];

    // Strings specifying statistics.
    private String plotoptions[] = {"min", "max", "mean", "median", "std"};

    // Strings specifying which column the data lies in.
    private String yorx[] = {"y","x"};

    private double[] hDouble;
    
    private double dh;
    
    /**
     * Returns the one window per figure, creating it on first request and otherwise raising the
     * existing one. A handle of 0 opens nothing and returns null. Lookup relies on Double.equals,
     * so the handle must match exactly.
     */
    public static DataStatistics showDataStats(double hFig)
    {
        DataStatistics dstats;

        if (hFig == 0)
        {
            return null;
        }
        else {

            Double handle = new Double(hFig);
            
            int index = sFigHandles.indexOf(handle);
            if (index == -1)
            {
                sFigHandles.addElement(handle);
                dstats = new DataStatistics(hFig);
                sDataStats.addElement(dstats);
            }
            else
            {
                dstats = (DataStatistics)sDataStats.elementAt(index);
                dstats.fWindow.toFront();
            }

            return dstats;
        }
    }

    /**
     * Constructor
     */
    DataStatistics(double hFig)
    {
        super();

        fCurrentFigure = new double[1];
        fCurrentFigure[0] = hFig;

        // The handle is truncated for the title, so figure 1.0 gives "... - 1".
        fWindow = new MWFrame(fRes.getString("frame.title") + " - " + (int)hFig);
        fWindow.addWindowListener(new MWWindowActivater(fWindow));

        // Initialize needed components.
        fMatlab = new Matlab();
        // The placeholder item fixes the choice's width at that of 18 digits; MyChoice records
        // that size once, and the item is removed when the list is first filled or cleared.
        fDataChoice = new MyChoice(this, "123456789012345678");
        fDataChoice.setName("DataSelectorChoice");


        fSaveToWorkspace = new MWButton(fRes.getString("button.SaveToWorkspace"));
        fHelpBut = new MWButton(fRes.getString("button.Help"));
        fCloseBut = new MWButton(fRes.getString("button.Close"));
        // Set the tool tips for the buttons
        new MWToolTip(fSaveToWorkspace, fRes.getString("tooltip.save2work"), 0, TOOLTIP_OFFSET, 0, 0);
        new MWToolTip(fHelpBut, fRes.getString("tooltip.help"), 0, TOOLTIP_OFFSET, 0, 0);
        new MWToolTip(fCloseBut, fRes.getString("tooltip.close"), 0, TOOLTIP_OFFSET, 0, 0);
        // Add the window listener to the frame
        fWindow.addWindowListener(new DataStatsWindowListener(this));

        // Layout the DataStatistics panel and then add it to the window.
        this.setLayout(new BorderLayout());
        fWindow.add(this, BorderLayout.CENTER);
        // The panel reads the choice and the three buttons from this object, so it must be built
        // after they are created.
        this.add(new DataStatsPanel(this));
        fWindow.add(this, BorderLayout.CENTER);
        // Pack and size the window.
        fWindow.pack();
        Dimension winSize = fWindow.getSize();
        fWindow.setSize(winSize.width, winSize.height+1);
        // Resolve the location of the window, forcing it to be on the screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The default position is (20, 40) until closeDS saves one. The window is then pulled back
        // onto the screen: with a 1280-wide screen and a 400-wide window, a saved x of 1000
        // becomes 1280 - 400 - 8 = 872. If the window is wider than the screen, x falls back to
        // 10.
        int xLoc = Prefs.getIntegerPref("DataStatistics.XLocation", 20);
        int yLoc = Prefs.getIntegerPref("DataStatistics.YLocation", 40);
        if (xLoc < 0) {
            xLoc = 10;
        }
        else if (xLoc + winSize.width > screenSize.width) {
            xLoc = screenSize.width - winSize.width - 8;
            if (xLoc < 0) xLoc = 10;
        }
        if (yLoc < 0) {
            yLoc = 10;
        }
        else if (yLoc + winSize.height > screenSize.height) {
            yLoc = screenSize.height - winSize.height - 30;
            if (yLoc < 0) yLoc = 10;
        }
        fWindow.setLocation(xLoc, yLoc);
        // Initialize the components and make the window visible
        if (Matlab.isMatlabAvailable()) {
            // The window is made visible only at the end of initDataSelector, once MATLAB has
            // supplied the data series. fCurrentData is allocated there too, so no data or
            // selection update may run before it.
            Matlab.whenMatlabReady(new initDataSelector());
        } else {
            System.out.println(fRes.getString("error.MATLABNotAvailable"));
        }
        
    }
    

    /**
     * Updates the statistics values in the StatsTable
     */
    private void updateStats(String[] xstats, String[] ystats)
    {
        // The rows follow the row headers: min, max, mean, median, std, range. ystats must be at
        // least as long as xstats.
        for (int i=0; i<xstats.length; i++)
        {
            fStatsTable.setCellData(i, COL_XSTATS, xstats[i]);
            
            fStatsTable.setCellData(i, COL_YSTATS, ystats[i]);
        }
    }

    /**
     * updates the checkbox states
     */
    private void updateChecks ( double[] xchecks, double[] ychecks)
    {
        // Only a value of exactly 1 checks a box; any other value unchecks it. The cached flags
        // are updated alongside so StatisticsValueListener can tell later user clicks apart. Row 5
        // holds text fields rather than checkboxes, so the arrays must have at most 5 entries.
        for ( int i = 0; i < xchecks.length; i ++) {
            MWCheckbox xcheck = (MWCheckbox)fStatsTable.getCellData(i, COL_XCHECKS);
            MWCheckbox ycheck = (MWCheckbox)fStatsTable.getCellData(i, COL_YCHECKS);
            if ( xchecks[i] == 1 ) {
                xcheck.setState(true);
                fXChecks[i] = true;
            }
            else {
                xcheck.setState(false);
                fXChecks[i] = false;
            }
            if ( ychecks[i] == 1 ) {
                ycheck.setState(true);
                fYChecks[i] = true;
            }
            else {
                ycheck.setState(false);
                fYChecks[i] = false;
            }
        }
        fStatsTable.repaint();
    }


    /**
     * Clears the statistics Panel if no plots.
     */
    private void clearDataStats()
    {
        fDataChoice.removeAll();

        // Stops before the last row because row 5 holds the range text fields, which cannot be
        // cast to MWCheckbox. That row's statistics are blanked separately below.
        for (int i=0; i<NUM_LISTBOX_ENTRIES-1; i++)
        {
            MWCheckbox checkx = (MWCheckbox)fStatsTable.getCellData(i, COL_XCHECKS);
            MWCheckbox checky = (MWCheckbox)fStatsTable.getCellData(i, COL_YCHECKS);
            // Uncheck the checkboxes
            checkx.setState(false);
            fXChecks[i] = false;
            checky.setState(false);
            fYChecks[i] = false;
            // Clear the stats values
            fStatsTable.setCellData(i, COL_XSTATS, "");
            fStatsTable.setCellData(i, COL_YSTATS, "");
        }
        fStatsTable.setCellData(NUM_LISTBOX_ENTRIES-1, COL_XSTATS, "");
        fStatsTable.setCellData(NUM_LISTBOX_ENTRIES-1, COL_YSTATS, "");    
        // Redraw the stats table
        fStatsTable.repaint();
        fDataChoice.repaint();
    }

    /**
     * Fills the data choice with the given data series and shows the statistics of the selected one.
     */
    public void addData(Object hDS[], String dataNames[], int setSelection, String xStats[], String yStats[], double xprefs[], double yprefs[])
    {
        fDataChoice.removeAll();
        fHandleList = new Object[dataNames.length];
        for (int i=0; i < dataNames.length; i++)
        {
            fDataChoice.addItem(dataNames[i]);
            double[] hDataSeries = new double[1];
            hDataSeries[0] = ((Double)hDS[i]).doubleValue();
            
            fHandleList[i] = hDataSeries;
        }
        fDataChoice.select(setSelection-1);
        fDataChoice.repaint();
        if (xStats != null)
        {
            // Cast Object to double[]
            double[] hDataSeries = (double[])fHandleList[setSelection-1];
            fCurrentData[0] = hDataSeries[0];
            updateStats(xStats, yStats);
            updateChecks(xprefs, yprefs);
            //Enable the GUI side of things        
            if (dataNames.length == 1) enableDataStats(true);
        }
    }
    
    
    /**
     * Refills the data choice after a data series is removed; clears and disables the GUI if none are left.
     */
    public void removeData(Object hDS[], String dataNames[], int setSelection, String xStats[], String yStats[], double xprefs[], double yprefs[])
    {
        fDataChoice.removeAll();
        
        // A selection of 0 or less means no data series remain, and the panel is cleared and
        // disabled.
        if (setSelection > 0)
        {    
            fHandleList = new Object[dataNames.length];
            for (int i=0; i < dataNames.length; i++)
            {
                fDataChoice.addItem(dataNames[i]);
                double[] hDataSeries = new double[1];
                hDataSeries[0] = ((Double)hDS[i]).doubleValue();
            
                fHandleList[i] = hDataSeries;
            }
            fDataChoice.select(setSelection-1);
            fDataChoice.repaint();
            if (xStats != null)
            {
                // Cast Object to double[]
                double[] hDataSeries = (double[])fHandleList[setSelection-1];
                fCurrentData[0] = hDataSeries[0];
                updateStats(xStats, yStats);
                updateChecks(xprefs, yprefs);
            }
        }
        else {
        clearDataStats();
        enableDataStats(false);
        }
    }


    /**
     * Updates the checkbox states after a statistics line is removed.
     */
    public void removeStatLine(double xprefs[], double yprefs[] )
    {
        updateChecks( xprefs, yprefs);
    }


    /**
     * Enables/Disables the statistics Panel.
     */
    public void enableDataStats(boolean status)
    {
        // Only the two checkbox columns and the save button are toggled; the choice and the other
        // buttons stay usable.
        Style active = new Style(1024);
        active.setEditable(status);
        fStatsTable.setColumnStyle(COL_XCHECKS, active);
        fStatsTable.setColumnStyle(COL_YCHECKS, active);
        fSaveToWorkspace.setEnabled(status);
    }
    
    /**
     * Top level closing of the statistics GUI
     */
    public void closeDataStats()
    {
        // An index of -1 means this window was already closed. A second close, for example from
        // the button followed by the window event, then does nothing. The same index is removed
        // from both static vectors to keep them aligned.
        int index = sDataStats.indexOf(this);
        if (index != -1)
        {
            sDataStats.removeElementAt(index);
            sFigHandles.removeElementAt(index);
            if (Matlab.isMatlabAvailable()) {
                Matlab.whenMatlabReady(new closeDS());
            } else {
                System.out.println(fRes.getString("error.MATLABNotAvailable"));
            }
        }
    }
    

    /**
     * This is the panel that makes up the entire statistics GUI
     */
    private static class DataStatsPanel extends MWPanel
          implements ActionListener
    {
        // Inner class listeners
        private DataChoiceListener fDataChoiceListener;
        private StatisticsValueListener fStatisticsValueListener;

        // Handle to Statistics
        private DataStatistics owner;

        /**
         * Constructor for the DataStatistics panel
         */
        private DataStatsPanel(DataStatistics ds)
        {
            // Set local owner pointer
            owner = ds;
            // Create listeners
            fDataChoiceListener = new DataChoiceListener();
            fStatisticsValueListener = new StatisticsValueListener();
            // Create checkboxes
            owner.fminX = new MWCheckbox();
            owner.fminY = new MWCheckbox();
            owner.fmaxX = new MWCheckbox();
            owner.fmaxY = new MWCheckbox();
            owner.fmedianX = new MWCheckbox();
            owner.fmedianY = new MWCheckbox();
            owner.fmeanX = new MWCheckbox();
            owner.fmeanY = new MWCheckbox();
            owner.fstdX = new MWCheckbox();
            owner.fstdY = new MWCheckbox();
            owner.rangeX = new MWTextField(0);
            owner.rangeY = new MWTextField(0);
            		
            // Set the names for the checkboxes
            owner.fminX.setName("fminX");
            owner.fminY.setName("fminY");
            owner.fmaxX.setName("fmaxX");
            owner.fmaxY.setName("fmaxY");
            owner.fmedianX.setName("fmedianX");
            owner.fmedianY.setName("fmedianY");
            owner.fmeanX.setName("fmeanX");
            owner.fmeanY.setName("fmeanY");
            owner.fstdX.setName("fstdX");
            owner.fstdY.setName("fstdY");
            // Add listeners to choice and table
            owner.fDataChoice.addItemListener(fDataChoiceListener);
            owner.fStatsTable.addValueListener(fStatisticsValueListener);

            // Layout the panel
            setLayout(new BorderLayout());
            {
                // Add choice label and choices component to top of panel
                MWPanel north = new MWPanel(new FlowLayout(FlowLayout.LEFT));
                north.add(new MWLabel(fRes.getString("label.StatisticsFor")));
                north.add(owner.fDataChoice);
                add(north, BorderLayout.NORTH);
                // Initialize ListBox and set panel with ListBox
                MWPanel center = new MWPanel(new FlowLayout());
                this.initStatsList();
                MWGroupbox group = new MWGroupbox(fRes.getString("groupbox.CheckPlots"));
                group.setLayout(new BorderLayout());
                // Set font on the table
                owner.fStatsTable.setFont(new Font("Monospaced", Font.PLAIN, 12));
                // Initialize table parameters
                int rows = NUM_LISTBOX_ENTRIES;
                int cols = 4;
                owner.fStatsTable.setColumnCount( cols);

                owner.fStatsTable.setPreferredTableSize(rows, 3);
                owner.fStatsTable.getColumnOptions().setHeaderVisible(true);
                owner.fStatsTable.getRowOptions().setHeaderVisible(true);
                owner.fStatsTable.getHScrollbarOptions().setVisibility(2);
                owner.fStatsTable.getVScrollbarOptions().setVisibility(1);
                owner.fStatsTable.getSelectionOptions().setMode(0);
                // Set column label style
                Style columnLabels = new Style(256);
                columnLabels.setHAlignment(0);
                owner.fStatsTable.setColumnStyle(-1, columnLabels);
                // Set the style for the column containing the checkboxes
                Style checkbox = new Style(1408);
                checkbox.setEditable(true);
                checkbox.setHAlignment(2);
                Insets insets = owner.fStatsTable.getTableStyle().getMargins();
                // Add 2pixels on left to adjust for spacing.
                checkbox.setMargins(insets.top,insets.left+2,insets.bottom,insets.right);
                owner.fStatsTable.setColumnStyle(COL_XCHECKS, checkbox);
                owner.fStatsTable.setColumnStyle(COL_YCHECKS, checkbox);
                // Set  the column style for all other columns in the listbox
                Style text = new Style(384);
                // Add 2pixels on right to adjust for spacing. 
                text.setMargins(insets.top,insets.left,insets.bottom,insets.right+2);
                text.setHAlignment(2);
                owner.fStatsTable.setColumnStyle(COL_XSTATS, text);
                owner.fStatsTable.setColumnStyle(COL_YSTATS, text);
                // Add column headers
                owner.fStatsTable.setColumnHeaderData(COL_XSTATS, "X");
                owner.fStatsTable.setColumnHeaderData(COL_YSTATS, "Y");
                // Set row headers
                owner.fStatsTable.setRowHeaderData(0, "min");
                owner.fStatsTable.setRowHeaderData(1, "max");
                owner.fStatsTable.setRowHeaderData(2, "mean");
                owner.fStatsTable.setRowHeaderData(3, "median");
                owner.fStatsTable.setRowHeaderData(4, "std");
                owner.fStatsTable.setRowHeaderData(5, "range");
                // Turn on the grid in the table
                owner.fStatsTable.getTableStyle().setHGridVisible(true);
                owner.fStatsTable.getTableStyle().setVGridVisible(true);
                // Add 6 rows which will be filled in later
                for (int i=0; i < NUM_LISTBOX_ENTRIES; i++)
                {
                    owner.fStatsTable.addItem("");
                }
                // Set the checkboxes in column 1 and 3
                owner.fStatsTable.setCellData(0, COL_XCHECKS, owner.fminX);
                owner.fStatsTable.setCellData(1, COL_XCHECKS, owner.fmaxX);
                owner.fStatsTable.setCellData(2, COL_XCHECKS, owner.fmedianX);
                owner.fStatsTable.setCellData(3, COL_XCHECKS, owner.fmeanX);
                owner.fStatsTable.setCellData(4, COL_XCHECKS, owner.fstdX);
                owner.fStatsTable.setCellData(5, COL_XCHECKS, owner.rangeX);
                owner.fStatsTable.setCellData(0, COL_YCHECKS, owner.fminY);
                owner.fStatsTable.setCellData(1, COL_YCHECKS, owner.fmaxY);
                owner.fStatsTable.setCellData(2, COL_YCHECKS, owner.fmedianY);
                owner.fStatsTable.setCellData(3, COL_YCHECKS, owner.fmeanY);
                owner.fStatsTable.setCellData(4, COL_YCHECKS, owner.fstdY);
                owner.fStatsTable.setCellData(5, COL_YCHECKS, owner.rangeY);
                
                // determine the size for the Listbox
                Font rowfont = owner.fStatsTable.getCellStyle(1, COL_XSTATS).getFont();
                FontMetrics fmetrics = owner.fStatsTable.getFontMetrics(rowfont);
                int w = fmetrics.stringWidth("median");
                // Extra padding for the row header
                w += 8;
                owner.fStatsTable.getRowOptions().setHeaderWidth(w);
                // Set the column widths
                Dimension prefSize = owner.fStatsTable.getPreferredSize();
                owner.fStatsTable.setExpandColumn(COL_XSTATS);
                int rowHeight = owner.fStatsTable.getRowHeight(0);
                // Make the checkbox columns 1 & 3 square.
                owner.fStatsTable.setColumnWidth(COL_XCHECKS, rowHeight);
                Insets panelInsets = owner.fStatsTable.getInsets();
                // Split the remaining width between the two statistics columns.
                int statsWidth = Math.round((prefSize.width - w - panelInsets.left - 
                                             panelInsets.right - 2*rowHeight)/2);
                owner.fStatsTable.setColumnWidth(COL_YSTATS, statsWidth);
                owner.fStatsTable.setColumnWidth(COL_YCHECKS, rowHeight);
                group.add(owner.fStatsTable, BorderLayout.WEST);
                center.add(group);
                add(center, BorderLayout.CENTER);
                // South panel is where the buttons will be placed
                MWPanel south = new MWPanel(new FlowLayout(FlowLayout.CENTER));
                add(south, BorderLayout.SOUTH);
                // Add the button to south panel
                // The save/help and close button
                owner.fSaveToWorkspace.addActionListener(this);
                owner.fSaveToWorkspace.setName("Save");
                south.add(owner.fSaveToWorkspace);

                owner.fHelpBut.addActionListener(this);
                owner.fHelpBut.setName("Help");
                owner.fHelpBut.setEnabled(true);
                south.add(owner.fHelpBut);

                owner.fCloseBut.addActionListener(this);
                owner.fCloseBut.setName("Close");
                south.add(owner.fCloseBut);
            }
        }

        /**
         * This is the action listener for all the help/save/close buttons
         */
        public void actionPerformed(ActionEvent e)
        {
            // Buttons are told apart by the names set with setName. Any other named source falls
            // through to the help request at the end.
            String name = ((Component)e.getSource()).getName();
            if (name == null)
            {
                System.out.println("no name specified");
                return;
            }
            if (name.equals("Save"))
            {
                // If a save window is already showing, it is brought forward instead of opening a
                // second one. A new one is placed one button-height above the save button.
                if (owner.fSaveStats != null && !owner.fSaveStats.notVisible())
                {
                    owner.fSaveStats.showSave();
                    return;
                }
                Point buttonLoc = owner.fSaveToWorkspace.getLocationOnScreen();
                Dimension buttonSize = owner.fSaveToWorkspace.getSize();

                owner.fSaveStats = new SaveStatistics(owner.fCurrentData[0], buttonLoc.x, buttonLoc.y - buttonSize.height);
                return;
            }
            if (name.equals("Close"))
            {
                owner.closeDataStats();
                return;
            }
	    if (Matlab.isMatlabAvailable()) {
                Matlab.whenMatlabReady(new viewHelp());
	    } else {
		System.out.println(fRes.getString("error.MATLABNotAvailable"));
	    }	    
        }

        private class viewHelp implements Runnable
        {
            public void run()
            {
                try {
                    Object args[] = new Object[2];
                    args[0] = new String("bfithelp");
                    // Zero output arguments from bfithelp
                    args[1] = new String("ds");
                    Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 0);
                } catch (Exception e) {
                    System.out.println("call to bfithelp failed");
                    System.out.println(e.getMessage());
                }            
            }
        }
            

        private void initStatsList()
        {
            for (int i=0; i<NUM_LISTBOX_ENTRIES; i++)
            {
                owner.fXChecks[i] = false;
                owner.fYChecks[i] = false;
            }
        }


        /**
         * Listens to the choice box for choices and then does other 
         * initialization that needs to be handled for every choice.
         */
        private class DataChoiceListener implements ItemListener
        {
            public void itemStateChanged(ItemEvent e)
            {
                // disable the checkboxes and save button until MATLAB can process
                // the user's dataset choice.
                owner.enableDataStats(false);
                owner.fStatsTable.repaint();
                // Find the index of the selected item
                int index = ((MWChoice)e.getSource()).getSelectedIndex();

                // The choice index matches fHandleList, since both are filled in the same order.
                double[] hDataSeries = (double[])owner.fHandleList[index];

                owner.fCurrentData[0] = hDataSeries[0];

                owner.fDataChoice.repaint();
                if (Matlab.isMatlabAvailable()) {
                    Matlab.whenMatlabReady(new dataChanged());
                } else {
                    System.out.println(fRes.getString("error.MATLABNotAvailable"));
                }
            }
        }

        /**
         * Listens for checkbox changes and then plots or removes stats on figure.
         */
        private class StatisticsValueListener implements ValueListener
        {
            public void valueChanged(ValueEvent e)
            {
                int row = e.getRow();
                int state = 0;
                String xy = new String();

                // Row 5 holds the range text fields, which have no checkbox and no plot.
                if (row == NUM_LISTBOX_ENTRIES-1) {
                    return;
                }

                // Grab the state of the checkbox listed in the event.
                MWCheckbox cellx = (MWCheckbox)owner.fStatsTable.getCellData(row, COL_XCHECKS);
                MWCheckbox celly = (MWCheckbox)owner.fStatsTable.getCellData(row, COL_YCHECKS);
                // Cache the results
                
                if ( (cellx.getState() == true) && ( owner.fXChecks[row] == false)) {
                    state = 1;
                    xy = owner.yorx[1];
                    owner.fXChecks[row] = true;
                }
                else if ( (cellx.getState() == false) && (owner.fXChecks[row] == true)) {
                    state = 0;
                    xy = owner.yorx[1];
                    owner.fXChecks[row] = false;
                }
                else if ( (celly.getState() == true) && ( owner.fYChecks[row] == false)) {
                    state = 1;
                    xy = owner.yorx[0];
                    owner.fYChecks[row] = true;
                }
                else if ( (celly.getState() == false) && (owner.fYChecks[row] == true)) {
                    state = 0;
                    xy = owner.yorx[0];
                    owner.fYChecks[row] = false;
                }

                else {
                    System.out.println("An unaccounted for state in value listener");
                    return;
                }
		if (Matlab.isMatlabAvailable()) {
                    Matlab.whenMatlabReady(new plotDataStats(row, xy, state));
		} else {
		    System.out.println(fRes.getString("error.MATLABNotAvailable"));
                }
            }
        }


        /**
         * This is a matlab thread being called from the statisticsValueListener.
         */
        private class plotDataStats implements Runnable
        {
            /**
             * Row, axis and state are captured when the event fires, because run executes later on
             * the MATLAB thread. The current data series is read only when run executes.
             */
            private int row;
            private String xy;
            private int state;

            public plotDataStats(int row, String xy, int state)
            {
                this.row = row;
                this.xy = xy;
                this.state = state;
            }

            public void run()
            {
                Object[] args = new Object[5];
                args[0] = new String("bfitplotdatastats");
                args[1] = new Double(owner.fCurrentData[0]);
                // The table row indexes plotoptions directly, so the order of that array must
                // match the order of the row headers.
                args[2] = owner.plotoptions[row];
                args[3] = xy;
                args[4] = new Integer(state);
                try {
                    Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 0);
                } catch (Exception e) {
                    System.out.println(fRes.getString("error.bfitplotdatastatsFailed"));
                    System.out.println(e.getMessage());
                }
            }
        }

        /**
         * This is the Matlab thread that is called by the DataChoiceListener
         */
        private class dataChanged implements Runnable
        {
            public void run()
            {
                try {
                    // Initialize the following 3 arguments
                    Object[] args = new Object[3];
                    args[0] = new String("bfitdatastatupdate");
                    // The current figure
                    args[1] = new Double(owner.fCurrentFigure[0]);
                    //the current data series handle
                    args[2] = new Double(owner.fCurrentData[0]);
                    double[] xpreferences = {};
                    double[] ypreferences = {};
                    // This is the line of stats for the currently selected data series
                    // This returns 4 outputs from Matlab
                    Object[] outputs = null;

                    // Returns 4 values: x and y statistic strings, then x and y check states, in
                    // that order.
                    outputs = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 4);
                    // Cast the values returned from feval to there correct data types
                    String[] xstats = (String[])outputs[0];
                    String[] ystats = (String[])outputs[1];
                    xpreferences = (double[])outputs[2];
                    ypreferences = (double[])outputs[3];
                    // Update the values in table and check the appropriate boxes
                    owner.updateStats(xstats, ystats);
                    owner.updateChecks(xpreferences, ypreferences);

                    owner.enableDataStats(true);
                    owner.fStatsTable.repaint();
                    return;
                } catch (Exception e) {
                    System.out.println("Call to bfitdatastatupdate failed");
                    System.out.println(e.getMessage());
                    owner.enableDataStats(true);
                    owner.fStatsTable.repaint();
                    return;
                }
            }
        }
    }

     /**
     * Fetches the data series and their statistics from MATLAB and initializes the GUI.
     */
    private class initDataSelector implements Runnable
    {
        public void run()
        {
            // These empty defaults mean that if bfitopen fails, fHandleList has length 0 and the
            // panel is shown cleared and disabled rather than not at all.
            fHandleList = new Object[0];
            fCurrentData = new double[1];

            String[] xstats = new String[0];
            String[] ystats = new String[0];
            String[] dataName = new String[0];
            double[] xprefs = new double[0];
            double[] yprefs = new double[0];

            // The following is for the first data series
            try {
                Object[] args = new Object[3];
                args[0] = "bfitopen";
                // The figure handle is passed as its one-element array.
                args[1] = fCurrentFigure;
                args[2] = "ds";
                Object[] outputs = null;
                // Returns 6 values: the series handles, the data names, the
                // x and y statistics and the x and y check states.
                outputs = (Object[])Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 6);
                // Cast the Object[] return values to there appropriate types
                fHandleList = (Object[])outputs[0];
                if (fHandleList.length > 0) {
                    dataName = (String[])outputs[1];
                    xstats = (String[])outputs[2];
                    ystats = (String[])outputs[3];
                    xprefs = (double[])outputs[4];
                    yprefs = (double[])outputs[5];

                    double[] hDataSeries = (double[])fHandleList[0];
                    // The first series is current, matching select(0) below.
                    fCurrentData[0] = hDataSeries[0];
                }
            } catch (Exception e) {

                System.out.println("Call to bfit open failed.");
                System.out.println(e.getMessage());
            }

            if (fHandleList.length > 0 )
            {
                fDataChoice.removeAll();           
                for (int i=0; i<dataName.length; i++)
                {
                      fDataChoice.addItem(dataName[i]);
                      fDataChoice.select(0);
                      fDataChoice.repaint();
                }
                    updateStats(xstats, ystats);
                    updateChecks(xprefs, yprefs);
            }
            else
            {
                clearDataStats();
                enableDataStats(false);

            }
            // This runs on every path, so the window always appears once initialization finishes.
            fWindow.setVisible(true);
        }
    }

    /**
     * Inner class to close the DataStatistics GUI in Matlab and java.
     */
     private class closeDS implements Runnable
     {
         public void run()
        {
            // The MATLAB side is cleaned up first; then the save window is closed. The position is
            // stored for the constructor to reuse next time, and the frame is disposed.
            Object[] args = new Object[2];
            args[0] = new String("bfitdatastatcleanup");
            args[1] = new Double(DataStatistics.this.fCurrentFigure[0]);
            try {
                Matlab.mtFevalConsoleOutput("basicfitdatastat", args, 0);
            } catch (Exception e) {
                System.out.println(fRes.getString("error.bfitdatastatscleanupFailed"));
                System.out.println(e.getMessage());
            }

            if (fSaveStats instanceof SaveStatistics) {
                fSaveStats.closeSaveStatistics();
            }
            Point fwLoc = fWindow.getLocation();
            Prefs.setIntegerPref("DataStatistics.XLocation", fwLoc.x);
            Prefs.setIntegerPref("DataStatistics.YLocation", fwLoc.y);
            fWindow.dispose();
         
        }
     }


    /**
     * Window listener for close
     */
    private static class DataStatsWindowListener extends WindowAdapter
    {
        private DataStatistics owner;

        public void windowClosing(WindowEvent e)
        {
            owner.closeDataStats();
        }


        DataStatsWindowListener(DataStatistics stats)
        {
            this.owner = stats;
        }
    }

    /**
     * Custom choice element with a fixed preferred size.
     */
    private static class MyChoice extends MWChoice
    {

        private DataStatistics owner;
        Dimension dim;

        // Constructor
        MyChoice(DataStatistics owner, String s)
        {
            super();
            this.owner = owner;
            super.addItem(s);
            // Measured once, while only the placeholder item is present, so later items never
            // resize the choice.
            dim = super.getPreferredSize();
        }

        // Always report the size measured at construction.
        public Dimension getPreferredSize()
        {
            // A copy is returned so that callers changing it cannot alter the stored size.
            return new Dimension(dim);
        }
    }
}
