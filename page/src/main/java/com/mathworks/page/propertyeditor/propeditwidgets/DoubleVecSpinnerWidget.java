/*
 * Edits a numeric vector property with one spinner per element, laid out in a row or a column with
 * prompt labels. A fixed size builds the spinners in the constructor, while AUTO_VEC_SIZE leaves
 * them to the first initialize, which makes one per value. setPromptString creates labels and
 * calls setOrientation, which rebuilds both panels: a row puts the first prompt in the prompt
 * panel and interleaves later prompts between spinners, and a column stacks each prompt in a
 * fixed-height row matching the spinner height. Any spinner action collects all values into a
 * double array for propertyChanged, unless a spinner still shows the mixed-values text.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.utils.ComboSpinner;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.MatlabData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

public class DoubleVecSpinnerWidget extends PropEditWidget implements ActionListener
{

    /**
     * Source of the status message shown when a spinner still holds the mixed-values text.
     */
    protected static ResourceBundle fRes = ResourceBundle.
	getBundle("com.mathworks.page.propertyeditor.propeditwidgets.resources.RES_WidGroup" );

    /**
     * AUTO_VEC_SIZE is the vecsize sentinel; ROW and COLUMN select prompt layout in
     * setPromptString and setOrientation.
     */
    public static final int
    AUTO_VEC_SIZE = -1,
    ROW = 1,
    COLUMN = 2;

    // Public property Setting/Getting methods are at bottom of class.

    public static final double
	MIN_VALUE,
	MAX_VALUE = Double.MAX_VALUE;
    static {
	MIN_VALUE = Double.MIN_VALUE;
    }

    /**
     * Panel whose set and reported heights are pinned to fHeight (15 until setHeight), while the
     * width follows the layout.
     */
    private static class FixedHeightPanel extends MWPanel {
	int fHeight;
	/**
	 * Also installs a right-aligned flow layout with no gaps or insets, so prompt text sits
	 * against the spinner column.
	 */
	public void setHeight( int h ) {
	    setLayout( new FlowLayout(FlowLayout.RIGHT, 0, 0));
	    setInsets( new Insets(0,0,0,0));
	    fHeight = h;
	}

	/**
	 * Routed through the Dimension overload so both forms clamp the height.
	 */
	public void setSize( int width, int height ) {
	    setSize( new Dimension(width, height) );
	}

	public void setSize( Dimension size ) {
	    size.height = fHeight;
	    super.setSize(size);
	}

	public Dimension getPreferredSize() {
	    Dimension d = super.getPreferredSize();
	    d.height = fHeight;
	    return d;
	}

	public Dimension getMinimumSize() {
	    Dimension d = super.getMinimumSize();
	    d.height = fHeight;
	    return d;
	}

	public Dimension getMaximumSize() {
	    Dimension d = super.getMaximumSize();
	    d.height = fHeight;
	    return d;
	}

	FixedHeightPanel() {
	    super();
	    fHeight = 15;
	}
    }

    private MWPanel fPromptPanel,
	    fControlPanel;
    private MWLabel [] fPrompt;
    private ComboSpinner[] fControl;
    private boolean fHasPrompt= true;

    public DoubleVecSpinnerWidget(String propname)
    {
	this(propname, AUTO_VEC_SIZE);
    }

    public DoubleVecSpinnerWidget(String propname, int vecsize)
    {
	super(propname);
	// With AUTO_VEC_SIZE the spinners are made by the first initialize, one per value.
	if (vecsize != AUTO_VEC_SIZE) {
	    makeControls(vecsize);
	    fillPanel();
	}
    }

    public void makeControls(int vecsize)
    {
	// Rows and columns are replaced by setOrientation.
	fControlPanel = new MWPanel( new GridLayout(1,1,2,2));
	fControlPanel.setInsets(new Insets(0,0,0,0));
	makeToolTip(fControlPanel);
	fControl = new ComboSpinner[vecsize];
	for (int i=0; i < vecsize; i++) {
	    fControl[i] = new ComboSpinner(true);
	    fControl[i].addActionListener(this);
	    fControl[i].setFont( CONTROL_FONT);
	}
	// An empty array guarantees a length mismatch in setPromptString, so labels are created and
	// setOrientation lays out the spinners too; fControl must already exist because setOrientation
	// reads fControl[0].
	fPrompt = new MWLabel[0];

	fPromptPanel = new MWPanel();
	fPromptPanel.setInsets(new Insets(0,0,0,0));
	fPromptPanel.setLayout(new GridLayout(1,1,2,2));
	setPromptString(ProcessName());
    }

    public Component getWidget()
    {
	return(fControlPanel);
    }

    public Component getPrompt()
    {

	return(fPromptPanel);
    }

    public boolean isHasPrompt(){
	return fHasPrompt;
    }
    public void setHasPrompt(boolean bool){
	fHasPrompt=bool;
    }

    public void setPromptString(String prompt)
    {
	setPromptString(new String[] { prompt } );
    }

    public void setPromptString(String [] prompts)
    {
	// One prompt gives ROW and more give COLUMN, e.g. {"X","Y","Z"} stacks three labelled rows.
	if (prompts.length <= 1) {
	    setPromptString(prompts, ROW);
	}
	else {
	    setPromptString(prompts, COLUMN);
	}
    }

    public void setPromptString(String [] prompts, int orientation)
    {
	// With the same count only the texts change; otherwise new labels are made and the layout is
	// rebuilt.
	if (fPrompt.length == prompts.length) {
	    for (int i = 0; i < prompts.length; i++) {
		fPrompt[i].setText(prompts[i]);
	    }
	}
	else {
	    fPrompt = new MWLabel[prompts.length];
	    for (int i = 0; i < prompts.length; i++) {
		fPrompt[i] = MakeLabel(prompts[i]);
	    }
	    setOrientation(orientation);
	}
    }

    public void setOrientation(int orientation)
    {
	fPromptPanel.removeAll();
	fControlPanel.removeAll();
	GridLayout cgl = (GridLayout)fControlPanel.getLayout();
	GridLayout pgl = (GridLayout)fPromptPanel.getLayout();
	if (orientation == COLUMN) {
	    cgl.setColumns(1);
	    cgl.setRows(fControl.length);
	    fControlPanel.setLayout(cgl);
	    pgl.setColumns(1);
	    pgl.setRows(fPrompt.length);
	    fPromptPanel.setLayout(pgl);
	    // Each prompt row takes the first spinner's preferred height so labels line up with the
	    // stacked spinners.
	    int h = fControl[0].getPreferredSize().height;
	    for (int i = 0; i < fControl.length; i++) {
		if (i < fPrompt.length) {
		    FixedHeightPanel promptRow = new FixedHeightPanel();
		    promptRow.add(fPrompt[i]);
		    promptRow.setHeight( h );
		    fPromptPanel.add(promptRow);
		}
		fControlPanel.add(fControl[i]);
	    }
	}
	else {   // orientation==ROW (default)
	    pgl.setRows(1);
	    pgl.setColumns(1);
	    fPromptPanel.setLayout(pgl);
	    if (fPrompt.length > 0) {
		fPromptPanel.add(fPrompt[0]);
	    }
	    cgl.setRows(1);
	    // Zero columns with one row lets GridLayout add columns as components arrive; e.g. prompts
	    // {"A","B"} with three spinners give A beside spinner0, B, spinner1, spinner2.
	    cgl.setColumns(0);
	    fControlPanel.setLayout(cgl);
	    fControlPanel.add(fControl[0]);
	    for (int i = 1; i < fControl.length; i++) {
		if (i < fPrompt.length) {
		    fControlPanel.add(fPrompt[i]);
		}
		fControlPanel.add(fControl[i]);
	    }
	}
    }

    public void actionPerformed(ActionEvent event)
    {
	updateValues();
    }

    // Available public properties

    public void setEnabled(boolean enable)
    {
	for(int i = 0; i < fControl.length ; i++) {
	    fControl[i].setEnabled(enable);
	}
    }

    public void setColumns(int numcols)
    {
	for(int i = 0; i < fControl.length ; i++) {
	    fControl[i].setColumns(numcols);
	}
    }

    public void setMinimum(double min)
    {
	for(int i = 0; i < fControl.length ; i++) {
	    fControl[i].setMinimum(min);
	}
    }

    /**
     * Array overloads stop at the shorter array; extra spinners keep their settings.
     */
    public void setMinimum(double[] mins)
    {
	for(int i = 0; i < fControl.length && i < mins.length ; i++) {
	    fControl[i].setMinimum(mins[i]);
	}
    }

    public void setMaximum(double max)
    {
	for(int i = 0; i < fControl.length ; i++) {
	    fControl[i].setMaximum(max);
	}
    }

    public void setMaximum(double[] maxs)
    {
	for(int i = 0; i < fControl.length && i < maxs.length ; i++) {
	    fControl[i].setMaximum(maxs[i]);
	}
    }

    public void setUnitIncrement(double increment)
    {
	for(int i = 0; i < fControl.length ; i++) {
	    fControl[i].setUnitIncrement(increment);
	}
    }

    public void setUnitIncrement(double[] increments)
    {
	for(int i = 0; i < fControl.length && i < increments.length ; i++) {
	    fControl[i].setUnitIncrement(increments[i]);
	}
    }

    public void setSpinnerVisible(boolean spinnerVisible)
    {
	for(int i = 0; i < fControl.length ;  i++) {
	    fControl[i].setSpinnerVisible(spinnerVisible);
	}
    }

    // MVC related methods (model/view/controller)

    public void initialize(double[] data)
    {
	// Null data is ignored; empty data on the first call still builds one spinner.
	if (data ==null) return;
	if (fControl == null) {
	    if (data == null | data.length == 0) {
		data = new double[1];
	    }
	    makeControls(data.length);
	    fillPanel();
	}
	// Extra values are ignored, and spinners beyond the data keep their values.
	for(int i = 0; i < data.length && i < fControl.length; i++) {
	    fControl[i].setValue(data[i]);
	}
    }

    public void initialize(String strdata)
    {
	try {
	    initialize( MatlabData.str2num(strdata));
	}
	catch (NumberFormatException nfe) {
	    // Unparsable text is treated as a single zero.
	    initialize(new double[1]);
	}
    }

    public void initialize(MLArrayRef data)
    {
	// Without MATLAB, or when conversion to double throws, the spinners stay unchanged.
	if (!MLEval.isMatlabAvailable()) {
	    return;
	}
	try {
	    initialize(MLEval.mtFeval("double", new Object[]
					    { data}, 1));
	}
	catch (Exception e) {
	    return;
	}
    }

    public void initializeMultiple(Object[] datas)
    {
	// An auto-sized widget first makes its spinners from the first selection's value.
	if (fControl == null) initialize(datas[0]);
	for(int i = 0; i < fControl.length ; i++) {
	    try {
		// Example: {1,2} and {1,3} show 1 and mixed; a non-double[] entry or a short array also
		// yields mixed for that spinner.
		double first = ((double[])datas[0])[i];
		boolean differs = false;
		for(int j = 1; j < datas.length ; j++) {
		    if(((double[])datas[j])[i] != first) {
			differs=true;
			break;
		    }
		}
		if(!differs) {
		    fControl[i].setValue(first);
		}
		else {
		    fControl[i].setMultipleValue();
		}
	    }
	    catch(Exception e) {
		fControl[i].setMultipleValue();
	    }
	}
    }

    // Updates property values
    public void updateValues()
    {
	// One mixed spinner aborts the whole update with a status message; otherwise the status is
	// cleared and every value is sent.
	double[] values = new double[fControl.length];
	for (int i = 0; i < fControl.length; i++) {
	    if( fControl[i].getText().
		equals("-- mixed values --")) {
		setStatusText(fRes.getString("doublevecspinner.message.mixed"));
		return;
	    }
	    else {
		values[i] = fControl[i].getValue();
	    }
	}
	setStatusText();
	propertyChanged(values);
    }

}
