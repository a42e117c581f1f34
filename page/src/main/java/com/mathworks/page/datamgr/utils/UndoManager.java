/*
 * Keeps a single-level undo/redo history for edits made to MATLAB variables. The
 * undoableMatlabExec variants first evaluate an undo expression that captures the variable's prior
 * state, then store that result and the edit command in a RedoUndoStep in fUndoActionStep, and
 * only then run the edit. undo and redo run on the Swing event thread and move that one step
 * between the undo and redo slots, calling dmundo or dmredo to restore or replay it in MATLAB. The
 * shared SUndoAction and SRedoAction actions and the figure menus set through BrushingManager are
 * updated on each move, and clear empties both slots.
 */
package com.mathworks.page.datamgr.utils;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mlservices.MLExecuteServices;
import com.mathworks.mlwidgets.array.WorkspaceUndoManager;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.page.datamgr.brushing.BrushingManager;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * <p>
 * Title: MATLAB Data Manager - UndoManager
 * </p>
 * <p>
 * Description: Class that manages the undo/redo state for the operations executed
 * inside the data manager and array editor
 * </p>
 */
public class UndoManager
{
    /**
     * Execute the last undo operation
     */
    public static void undo()
    {
        // Calls utundo directly when already on the event dispatch thread and otherwise queues it
        // there, so the slot changes and Swing action updates run on that thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            utundo();
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                	utundo();
                }
            });
        }
    }

    /**
     * Execute the last redo operation
     */
    public static void redo()
    {
    	// Same thread handling as undo, applied to utredo.
    	if (SwingUtilities.isEventDispatchThread())
    	{
    		utredo();
    	} else
    	{
    		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					utredo();
				}
    		});
    	}
    }

    /**
     * Clear the undo/redo state
     */
    public static void clear()
    {
        // Resets both labels and disables both actions; the tooltips set by setUndoState are left
        // as they were.
        SRedoAction.setEnabled(false);
        SUndoAction.setEnabled(false);
        SRedoAction.setName("Redo");
        SUndoAction.setName("Undo");
        fUndoActionStep = null;
        fRedoActionStep = null;
    }

    /**
     * Restores the pending step's values, then moves it from the undo slot to the redo slot; the
     * redo label becomes "Redo " plus the step's first redo command. Undo is disabled afterwards
     * even when no step was pending, because at most one step is kept.
     */
    private static void utundo()
    {
        if (fUndoActionStep != null)
        {
            fUndoActionStep.dmundo();
            fRedoActionStep = fUndoActionStep;
            BrushingManager.updateRedoFigMenus(fUndoActionStep.getRedoString());
            fUndoActionStep = null;
        }
        // Kept outside the first block so that a redo step left from an earlier call keeps redo
        // enabled even when there was nothing to undo.
        if (fRedoActionStep != null)
        {
            SRedoAction.setEnabled(true);
            SRedoAction.setName("Redo " + fRedoActionStep.getRedoString());
        }
        SUndoAction.setEnabled(false);
    }

    /**
     * Mirror of utundo: replays the step, moves it back to the undo slot and relabels undo, then
     * disables redo.
     */
    private static void utredo()
    {
        if (fRedoActionStep != null)
        {
            fRedoActionStep.dmredo();
            fUndoActionStep = fRedoActionStep;
            BrushingManager.updateUndoFigMenus(fRedoActionStep.getRedoString());
            fRedoActionStep = null;
        }
        if (fUndoActionStep != null)
        {
            SUndoAction.setEnabled(true);
            SUndoAction.setName("Undo " + fUndoActionStep.getRedoString());
        }
        SRedoAction.setEnabled(false);
    }

    /** holds the RedoUndoStep to support undo operations */
    public static RedoUndoStep fUndoActionStep = null;
    /** holds the RedoUndoStep to support redo operations */
    public static RedoUndoStep fRedoActionStep = null;

    /*
     * user interface
     */

    static class UndoAction extends MJAbstractAction
    {
        public UndoAction()
        {
            super("Undo Action", new ImageIcon(UndoManager.class.getResource("/com/mathworks/mwswing/resources/undo.gif")),
                    true);
            // Starts disabled; setUndoState enables it once an edit has been recorded.
            this.setEnabled(false);
            setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent ev)
        {
            undo();
        }
    }

    static class RedoAction extends MJAbstractAction
    {

        public RedoAction()
        {
            super("Redo Action", new ImageIcon(UndoManager.class.getResource("/com/mathworks/mwswing/resources/redo.gif")),
                    true);
            this.setEnabled(false);
            setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent ev)
        {
            redo();
        }
    }

    /**
     * Precondition: fUndoActionStep must be non-null, because its redo string is read for the
     * label and the tip. Redo is disabled and relabelled because recording a new edit supersedes
     * any pending redo.
     */
    static public void setUndoState()
    {
        SUndoAction.setEnabled(true);
        SRedoAction.setEnabled(false);
        SRedoAction.setName("Redo");
        SRedoAction.setTip("Redo");
        SUndoAction.setName("Undo " + fUndoActionStep.getRedoString());
        SUndoAction.setTip("Undo " + fUndoActionStep.getRedoString());
    }

    /** RedoUndoStep class used to support undo/redo operations */
    static class RedoUndoStep extends AbstractUndoableEdit
    {
        /**
         * fUndoVars, fRedoStrings and fUndoActionHandles are parallel arrays read at the same
         * index; every loop runs over the handles' length, so the other two arrays must be at
         * least that long.
         */
        public String[] fUndoVars;
        public String[] fRedoStrings;
        /** reference to the Matlab engine */
        public Matlab fMatlab = new Matlab();
        public Object[] fUndoActionHandles;
        public WorkspaceUndoManager fArrayEditorUndoManager = null;

        /**
         * Constructor for an undo action executed in the data manager
         * 
         * @param handles
         * @param vars
         * @param redo
         */
        public RedoUndoStep(Object[] handles, String[] vars, String[] redo)
        {
            // Keeps the caller's arrays themselves, so later changes made to them through other
            // references show up in this step.
            fUndoVars = vars;
            fUndoActionHandles = handles;
            fRedoStrings = redo;
        }

        /**
         * Constructor for an undo action executed in the data manager
         * 
         * @param handle
         * @param var
         * @param redo
         */
        public RedoUndoStep(Object handle, String var, String redo)
        {
            super();
            
            fUndoVars = new String[1];
            fUndoVars[0] = var;
            fUndoActionHandles = new Object[1];
            fUndoActionHandles[0] = handle;
            fRedoStrings = new String[1];
            fRedoStrings[0] = redo;
        }
        
        /**
         * Constructor for an undo action executed in the data manager
         * 
         * @param handle
         * @param var
         * @param redo
         * @param undoManager
         */
        public RedoUndoStep(Object handle, String var, String redo, WorkspaceUndoManager undoManager)
        {
            super();
            
            fUndoVars = new String[1];
            fUndoVars[0] = var;
            fUndoActionHandles = new Object[1];
            fUndoActionHandles[0] = handle;
            fRedoStrings = new String[1];
            fRedoStrings[0] = redo;
            fArrayEditorUndoManager = undoManager;
        }

        /**
         * Method invoked in response to an <code>undo</code> message. Restores the value of the
         * variables and clears the undo/redo state.
         */
        public void undo()
        {
            // AbstractUndoableEdit.undo throws CannotUndoException unless the edit is currently
            // marked as done, and it marks the edit as undone.
            super.undo();
            
            if (fArrayEditorUndoManager != null)
            {
                // The array editor's undo manager, when present, is notified once before the
                // MATLAB calls and again as each asynchronous call completes.
                fArrayEditorUndoManager.receiveNextUndoableEdit();
            }
            
            for (int i = 0; i < fUndoActionHandles.length; i++)
            {
                // For each variable, calls datamanager.fevalUndo asynchronously with zero outputs,
                // passing the variable name and the handle captured when the edit was recorded.
                // The listener posts the workspace callback after each call finishes.
                fMatlab.feval("datamanager.fevalUndo", new Object[] { fUndoVars[i], fUndoActionHandles[i] }, 0,
                        new MatlabListener()
                {
                    public void matlabEvent(MatlabEvent event)
                    {
                        if (fArrayEditorUndoManager != null)
                            fArrayEditorUndoManager.receiveNextUndoableEdit();
                        WorkspaceListener.getInstance().getCallback().postCallback();
                    }
                });
            }
            
            // Leaves both slots empty and both shared actions disabled after this path.
            UndoManager.clear();
        }

        /**
         * Undo the action
         */
        public void dmundo()
        {
            // Makes the same MATLAB calls as undo but skips the AbstractUndoableEdit bookkeeping,
            // the array editor notifications and clear; utundo manages the slots itself.
            for (int i = 0; i < fUndoActionHandles.length; i++)
            {
                fMatlab.feval("datamanager.fevalUndo", new Object[] { fUndoVars[i], fUndoActionHandles[i] }, 0,
                        new MatlabListener()
                {
                    public void matlabEvent(MatlabEvent event)
                    {
                        WorkspaceListener.getInstance().getCallback().postCallback();
                    }
                });
            }
        }

        /**
         * Redo the action
         */
        public void dmredo()
        {
            for (int i = 0; i < fUndoActionHandles.length; i++)
            {
                // Queues each redo command without a listener, so the workspace callback is posted
                // right after queuing rather than when the command has run.
                fMatlab.eval(fRedoStrings[i], (MatlabListener)null);
                WorkspaceListener.getInstance().getCallback().postCallback();
            }
        }

        /**
         * Responds to the <b>redo</b> message. Re-executes the redo commands and clears the
         * undo/redo state.
         */
        public void redo()
        {
            // AbstractUndoableEdit.redo throws CannotRedoException unless the edit is currently
            // undone.
            super.redo();
            
            if (fArrayEditorUndoManager != null)
            {
                fArrayEditorUndoManager.receiveNextUndoableEdit();
            }

            for (int i = 0; i < fUndoActionHandles.length; i++)
            {
                fMatlab.eval(fRedoStrings[i], (MatlabListener)null);
                WorkspaceListener.getInstance().getCallback().postCallback();
            }
            
            UndoManager.clear();
        }

        /**
         * @return redo command as a string
         */
        public String getRedoString()
        {
            // Returns the first redo command, or an empty string when the array is null or empty,
            // so a step covering several variables is labelled by its first command only.
            String firstRedo = "";
            if (fRedoStrings != null)
                if (fRedoStrings.length > 0)
                    firstRedo = fRedoStrings[0];

            return firstRedo;
        }
    }

    // shared redo undo actions
    static public RedoAction SRedoAction = new RedoAction();
    /**
     * Both actions are static and shared by every user of the class, so their enabled state and
     * labels are global.
     */
    static public UndoAction SUndoAction = new UndoAction();

    /** Method used to execute an undoable operation in Matlab */
    public static void undoableMatlabExec(final String expr, final String var, final Object undoItem)
    {
        final Matlab matlab = new Matlab();
        // Evaluates the undo item with one output; the result captures the prior state and becomes
        // the step's handle. The edit command runs only inside this callback, so the capture
        // always comes before the change.
        matlab.feval("eval", new Object[] { undoItem }, 1, new MatlabListener() {

            public void matlabEvent(MatlabEvent event)
            {
                fUndoActionStep = new UndoManager.RedoUndoStep(event.getResult(), var, expr);
                fRedoActionStep = null;
                setUndoState();
                // The undo state is already set before the edit command is issued.
                MLExecuteServices.executeCommand(expr);
                
                BrushingManager.updateUndoFigMenus(fUndoActionStep.getRedoString());
            }
        });
    }
    
    /** Method used to execute an undoable operation in Matlab */
    public static void undoableMatlabExecFromArrayEditor(
            final String expr, 
            final String var, 
            final Object undoItem)
    {
        final Matlab matlab = new Matlab();
        matlab.feval("eval", new Object[] { undoItem }, 1, new MatlabListener() {

            public void matlabEvent(MatlabEvent event)
            {
                // Links the step to the undo manager that ArrayEditorManager returns for var;
                // RedoUndoStep.undo and redo notify that manager.
                fUndoActionStep = new UndoManager.RedoUndoStep(event.getResult(), var, expr, 
                        ArrayEditorManager.getUndoManager(var));
                fRedoActionStep = null;
                setUndoState();
                MLExecuteServices.executeCommand(expr);
                
                BrushingManager.updateUndoFigMenus(fUndoActionStep.getRedoString());
                
                // update the array editors undo manager so that the redo object is correct.
                ArrayEditorManager.updateArrayEditorUndoManager(var);
            }
        });
        
    }

    /** Method used to execute an undoable operation in Matlab */
    public static void undoableMatlabExec(String expr, String var)
    {
        // Default undo item: for var "x" this evaluates datamanager.defaultundo('x').
        undoableMatlabExec(expr, var, "datamanager.defaultundo('" + var + "')");
    }

    /** Method used to execute an undoable array editor operation in Matlab */
    public static void undoableMatlabExecFromArrayEditor(String expr, String var)
    {
        undoableMatlabExecFromArrayEditor(expr, var, "datamanager.defaultundo('" + var + "')");
    }

    public static void undoableMatlabExec(final String exprs[], final String vars[])
    {
        // For vars {"a","b"} this builds datamanager.defaultmultiundo({a,b}); which passes the
        // variables themselves rather than quoted names. An empty vars array throws
        // ArrayIndexOutOfBoundsException at vars[0].
        String undoCmd = "datamanager.defaultmultiundo({" + vars[0];
        for (int i = 1; i < vars.length; ++i)
            undoCmd += "," + vars[i];
        undoCmd += "});";

        Matlab matlab = new Matlab();
        matlab.feval("eval", new Object[] { undoCmd }, 1, new MatlabListener() {
            public void matlabEvent(MatlabEvent event)
            {
                // The result is cast to Object[], one handle per variable, paired by index with
                // vars and exprs in the new step.
                Object[] res = (Object[]) (event.getResult());
                fUndoActionStep = new UndoManager.RedoUndoStep(res, vars, exprs);
                fRedoActionStep = null;

                setUndoState();

                // Runs the edit commands in array order once the undo state is set; the figure
                // menus show only the first command.
                for (int i = 0; i < exprs.length; ++i)
                    MLExecuteServices.executeCommand(exprs[i]);
                BrushingManager.updateUndoFigMenus(fUndoActionStep.getRedoString());
            }
        });
    }
}
