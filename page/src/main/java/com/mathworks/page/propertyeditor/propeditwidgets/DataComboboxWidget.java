/*
 * Shows an editable combobox through which a property is set either by typing a MATLAB expression
 * or by picking a workspace variable name. Pressing the combobox asks the shared
 * WorkspaceVariables helper for names. When the workspace is marked changed, the helper runs
 * jpropeditutils "jwhos" once MATLAB is ready and hands the names to refreshVariableList, which
 * fills and opens the list. Committing text, by action or focus loss, goes through updateFromText:
 * placeholder or unchanged text restores the remembered text, the edit entry opens an array view
 * in a dialog, and other text is evaluated via jpropeditutils "jeval". Results pass checkResult
 * before propertyChanged, and failures show status text and restore the previous text.
 */
package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.ide.arrayeditor.ArrayView;
import com.mathworks.jmi.CompletionObserver;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.types.MLArrayRef;
import com.mathworks.mwt.MWCombobox;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPopupList;
import com.mathworks.mwt.table.ValueEvent;
import com.mathworks.mwt.table.ValueListener;
import com.mathworks.mwt.text.MWTextComponent;
import com.mathworks.page.propertyeditor.dialogs.OkCancelDialog;
import com.mathworks.page.utils.MLEval;
import com.mathworks.page.utils.MatlabData;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DataComboboxWidget extends PropEditWidget implements ValueListener
{
    /**
     * Type codes that can be passed as approved types; checkResult compares them with
     * MLArrayRef.getType().
     */
    public static final int
	mxCELL_CLASS = 1,
	mxSTRUCT_CLASS = 2,
	mxOBJECT_CLASS = 3,
	mxCHAR_CLASS = 4,
	mxSPARSE_CLASS = 5,
	mxDOUBLE_CLASS = 6;

    /**
     * Entries that refreshVariableList appends after the variable names; updateFromText recognizes
     * them by string equality, so typed text equal to one of them is never evaluated.
     */
    private static final String
	SEPARATOR_STRING = "----------",
	EDIT_STRING = getResString("data.option.edit_data"),
	NO_EDIT_STRING = getResString( "data.option.no_edit_data"),
	EMPTY_WORKSPACE = getResString( "data.option.no_ws_vars");

    private DataCombobox fControl;
    private MWLabel fPrompt;
    /**
     * Set by valueChanged while the array view dialog is open, so OK pressed with no edits does
     * not commit anything.
     */
    private boolean fArrayViewDirty = false;
    /**
     * Null accepts every type.
     */
    private int[] fApprovedTypes;

    public DataComboboxWidget(String propname)
    {
	super( propname);
	// The helper is static and shared by all instances; only the first constructor creates it, so
	// its MATLAB interest registrations happen once.
	if (fWsVar == null)
	    fWsVar = new WorkspaceVariables();
	makeControls();
	fillPanel();
	makeToolTip(fControl);
    }
    private static WorkspaceVariables fWsVar = null;

    public DataComboboxWidget(String propname, int[] approvedTypes)
    {
	this(propname);
	setApprovedTypes(approvedTypes);
    }

    protected void makeControls()
    {
	fControl = new DataCombobox(this);
	fControl.setFont(CONTROL_FONT);
	fPrompt = MakeLabel();
    }

    public void setApprovedTypes(int[] approvedTypes)
    {
	fApprovedTypes = approvedTypes;
    }

    /**
     * Returns normally when no list is set or the type matches any entry, otherwise throws with a
     * localized message; an empty array rejects everything.
     */
    protected void checkResult(MLArrayRef newdata) throws Exception
    {
	if (fApprovedTypes == null) {
	    return;
	}
	for (int i = 0; i < fApprovedTypes.length; i++) {
	    if (newdata.getType() == fApprovedTypes[i]) {
		return;
	    }
	}
	throw new Exception(getResString("data.error.invalid_data_type"));
    }
    /**
     * Value given to initialize; it picks the edit or no-edit entry and is the variable loaded
     * into the array view.
     */
    private MLArrayRef fLastData;

    /**
     * Remembers the last externally set text in fPrevText, so rejected or cancelled input can be
     * put back with refreshText.
     */
    static class DataCombobox extends MWCombobox implements FocusListener,
	ActionListener
    {
	private DataComboboxWidget fWidget;
	private String fPrevText;

	private static class TextfieldMouseHandler extends MouseAdapter
	{
	    private DataCombobox fCombobox;

	    TextfieldMouseHandler(DataCombobox combobox)
	    {
		super( );
		fCombobox = combobox;
	    }

	    public void mouseClicked(MouseEvent e)
	    {
		// A click on text still showing the remembered value selects it all so typing replaces it;
		// edited text is left alone.
		if (fCombobox.getText().equals(fCombobox.fPrevText)) {
		    fCombobox.hiliteText();
		}
	    }
	}

	public DataCombobox(DataComboboxWidget widget)
	{
	    super( );
	    fWidget = widget;
	    fPrevText = "";
	    setTextEditable(true);
	    ( (MWTextComponent) getTextField()).addMouseListener(new TextfieldMouseHandler(
							this));
	    addActionListener(this);
	    addFocusListener(this);
	}

	/**
	 * Only initialize passes remember=true; refreshText passes false so restoring never changes
	 * the restore point.
	 */
	public void setText(String text, boolean remember)
	{
	    super.setText(text);
	    if (remember) {
		fPrevText = text;
	    }
	}

	public void refreshText()
	{
	    setText(fPrevText, false);
	}

	/**
	 * Redirected to the text field, so the constructor's addFocusListener(this) tracks focus of
	 * the text field itself.
	 */
	public void addFocusListener(FocusListener listener)
	{
	    ( (MWTextComponent) getTextField()).addFocusListener(listener);
	}

	protected void hiliteText()
	{
	    ( (MWTextComponent) getTextField()).getView().setHScrollAmount(0);
	    ( (MWTextComponent) getTextField()).selectAll();
	}

	/**
	 * Pressing only requests the names; the list opens later from refreshVariableList, possibly
	 * after MATLAB becomes ready.
	 */
	protected void preprocessMousePressed(MouseEvent event)
	{
	    fWidget.requestWorkspaceVariables();
	}

	// FocusListener
	public void focusGained(FocusEvent event)
	{
	    hiliteText();
	}

	public void focusLost(FocusEvent event)
	{
	    fWidget.updateFromText();
	}

	// ActionListener
	public void actionPerformed(ActionEvent event)
	{
	    fWidget.updateFromText();
	}

	public void forcePopupList()
	{
	    int width = getSize().width;
	    int height = getPreferredSize().height;
	    MWPopupList popup = (MWPopupList) getPopupForQE();
	    // No entry is preselected, and the popup is as wide as the combobox.
	    popup.setSelectedIndex( -1);
	    popup.setFont(getFont());
	    popup.show(this, 0, 0, width, height);
	}
    }

    public Component getWidget()
    {
	return( fControl);
    }

    public Component getPrompt()
    {
	return( fPrompt);
    }

    public void setPromptString(String prompt)
    {
	fPrompt.setText(prompt);
    }

    public void initialize(Object data)
    {
	fControl.setText(MatlabData.convertToText(data), true);
	if (data instanceof MLArrayRef) {
	    setLastData((MLArrayRef) data);
	}
	else {
	    setLastData(null);
	}
    }

    /**
     * The mixed text is not remembered, and updateFromText treats it as a placeholder, so it is
     * never evaluated.
     */
    public void initializeMultiple(Object[] multipleData)
    {
	fControl.setText("-- mixed values --");
	setLastData(null);
    }

    private void setLastData(MLArrayRef data)
    {
	fLastData = data;
    }

    private void requestWorkspaceVariables()
    {
	fWsVar.requestWorkspaceVariables(this);
    }

    private static class WorkspaceVariables implements CompletionObserver
    {
	/**
	 * True at start and set again by completed; requestWorkspaceVariables queries MATLAB whenever
	 * it is true.
	 */
	private boolean fWorkspaceChanged = true;
	private String[] fVariableNames;

	public WorkspaceVariables()
	{
	    Matlab matlab = new com.mathworks.jmi.Matlab();
	    // Each registration routes its notification to completed, which only marks the name list
	    // stale.
	    matlab.registerInterest(3, 536870912, this);
	    matlab.registerInterest(3, 1073741824, this);
	    matlab.registerInterest(3, 268435456, this);
	}

	// CompletionObserver
	public void completed(int event, Object data)
	{
	    fWorkspaceChanged = true;
	}

	public void requestWorkspaceVariables(DataComboboxWidget widgetRequesting)
	{
	    if (!fWorkspaceChanged) {
		widgetRequesting.refreshVariableList(fVariableNames); // Use cached version
	    }
	    else {
		// Deferred until MATLAB is ready; WhosRunnable fetches the names and then refreshes the
		// requesting widget.
		MLEval.whenMatlabReady(new WhosRunnable(widgetRequesting));
	    }
	}

	private class WhosRunnable implements Runnable
	{
	    private DataComboboxWidget fDCW;

	    public WhosRunnable(DataComboboxWidget dcw)
	    {
		fDCW = dcw;
	    }

	    public void run()
	    {
		mtWhos(fDCW);
	    }
	}

	private void mtWhos(DataComboboxWidget widgetRequesting)
	{
	    try {
		fVariableNames = (String[]) MLEval.mtFeval("jpropeditutils", new Object[]
						    { "jwhos"}, 1);
	    }
	    catch (Exception e) {}
	    widgetRequesting.refreshVariableList(fVariableNames);
	}
    }

    private void refreshVariableList(String[] variables)
    {
	// Example: null or empty names give the list [empty-workspace text, separator, no-edit text],
	// or the edit text when fLastData is set.
	if (variables == null || variables.length < 1) {
	    variables = new String[]
		{
		EMPTY_WORKSPACE};
	}
	fControl.setItems(variables);
	fControl.addItem(SEPARATOR_STRING);
	if (fLastData == null) {
	    fControl.addItem(NO_EDIT_STRING);
	}
	else {
	    fControl.addItem(EDIT_STRING);
	}
	fControl.forcePopupList();
	this.repaint();
    }

    private void updateFromText()
    {
	String text = fControl.getText();

	// Empty, placeholder, separator or unchanged text cannot become a value, so the remembered
	// text is restored instead.
	if (text == null || text.length() < 1 || text.equals("-- mixed values --") ||
	    text.equals(fControl.fPrevText) || text.equals(SEPARATOR_STRING) ||
	    text.equals(NO_EDIT_STRING) || text.equals(EMPTY_WORKSPACE)) {
	    fControl.refreshText();
	    return;
	}
	if (text.equals(EDIT_STRING)) {
	    ArrayView view = new ArrayView();
	    view.setPreferredTableSize(10, 5);
	    view.setVariableRef(fLastData);
	    view.addValueListener(this);
	    fArrayViewDirty = false;
	    OkCancelDialog dialog = new OkCancelDialog(this, view);
	    dialog.setResizable(true);
	    // Commits only on OK with at least one valueChanged; the edited variable must still pass
	    // checkResult.
	    if (dialog.activateDialog() && fArrayViewDirty) {
		MLArrayRef newdata = view.getVariableRef();
		try {
		    checkResult(newdata);
		}
		catch (Exception e) {
		    setStatusText(e.getMessage());
		    fControl.refreshText();
		    return;
		}
		propertyChanged(newdata);
	    }
	    else { // Changes cancelled out
		fControl.refreshText();
	    }
	}
	else {
	    // Evaluated asynchronously; the outcome arrives in mtEvaluateExpression.
	    MLEval.whenMatlabReady(new EvaluateRunnable(text));
	}
    }

    public void valueChanged(ValueEvent event)
    {
	fArrayViewDirty = true;
    }

    /**
     * A failed evaluation, a failed cast to MLArrayRef or a rejected type all go to evalErrored,
     * so nothing is committed.
     */
    private void mtEvaluateExpression(String expr)
    {
	MLArrayRef newvalue = null;
	try {
	    newvalue = (MLArrayRef) MLEval.mtFeval("jpropeditutils", new Object[]
					    { "jeval", expr}, 1);
	    checkResult(newvalue);
	}
	catch (Exception e) {
	    evalErrored(e.getMessage());
	    return;
	}
	propertyChanged(newvalue);
    }

    private void evalErrored(String errMsg)
    {
	setStatusText(errMsg);
	fControl.refreshText();
    }

    private class EvaluateRunnable implements Runnable
    {
	String fEvalString = "";

	public EvaluateRunnable(String text)
	{
	    fEvalString = text;
	}

	public void run()
	{
	    mtEvaluateExpression(fEvalString);
	}
    }
}
