/*
 * Shows the workspace variables in a headerless table on a figure palette page and turns the
 * table's default action into running the first plot command that the plot metadata offers for the
 * selected variables. The constructor wires the workspace model, the table and the deletion and
 * editing observers together, and cleanup detaches them again. Disabling the page clears the
 * selection, greys the text, removes the no-selection popup and makes the model hand out
 * half-transparent icons. Enabling the page restores these.
 */
package com.mathworks.page.plottool.figurepalette;

import com.mathworks.mlservices.MLExecuteServices;
import com.mathworks.mlwidgets.graphics.PlotArgDescriptor;
import com.mathworks.mlwidgets.graphics.PlotCommandDescriptor;
import com.mathworks.mlwidgets.graphics.PlotMetadata;
import com.mathworks.mlwidgets.workspace.MatlabWorkspaceModel;
import com.mathworks.mlwidgets.workspace.WorkspaceDialogs;
import com.mathworks.mlwidgets.workspace.WorkspaceTable;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.mwswing.MJPopupMenu;
import com.mathworks.widgets.recordlist.IDeletionObserver;
import com.mathworks.widgets.recordlist.IEditingObserver;
import com.mathworks.widgets.recordlist.RecordlistTable;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VarsPalettePage extends AbstractPalettePage {

    /**
     * Its enabled flag drives icon dimming. The constructor calls registerInterests on it, and
     * cleanup pairs that with unregisterInterests.
     */
    private FigPalatteWorkspaceModel fWSModel = new FigPalatteWorkspaceModel();
    private WorkspaceTable fTable;
    private IDeletionObserver fDeletionObserver;
    private IEditingObserver fEditingObserver;
    /**
     * Holds the table's no-selection popup while the page is disabled, so that setEnabled(true)
     * can put it back. It stays null until a disable finds a popup on the table.
     */
    private MJPopupMenu fNoSelectTablePopup;

    // assuming all figures should have the same size columns this key
    // is used to store their settings.
    public static final String PREF_KEY = "FigurePalette2";

    /**
     * Keeps its enabled state in step with the table selection. It is enabled only when the
     * selected rows yield at least one possible plot command, and when triggered it runs the first
     * of those commands.
     */
    static class DoubleClickAction extends MJAbstractAction implements ListSelectionListener {

        private WorkspaceTable fThisTable;

        public DoubleClickAction(WorkspaceTable thisTable) {
            super("Plot");
            fThisTable = thisTable;
            fThisTable.getSelectionModel().addListSelectionListener(this);
        }

        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events during a drag-selection, so only the final selection
            // decides the enabled state.
            if (e.getValueIsAdjusting()) return;
            int[] rows = fThisTable.getSelectedRows();
            if ((rows == null) || (rows.length == 0)) {
                setEnabled(false);
                return;
            }
            // Builds plot argument descriptors from the names, dimensions and classes of the
            // selected rows. A null or empty result leaves nothing to plot, so the action is
            // disabled.
            PlotArgDescriptor[] data = PlotArgDescriptor.createFromVarInfo(fThisTable.getVariableNames(rows),
                fThisTable.getVariableDims(rows), fThisTable.getVariableClasses(rows));

            if ((data == null) || (data.length == 0)) {
                setEnabled(false);
            }
            else {
                PlotCommandDescriptor[] commands = PlotMetadata.possibleCommandsForData(data);
                if (commands.length == 0) {
                    setEnabled(false);
                }
                else setEnabled(true);
            }
        }

        /**
         * Recomputes the commands from the current selection instead of relying on the enabled
         * state, and returns quietly when nothing is selected or no command fits.
         */
        public void actionPerformed(ActionEvent event) {
            int[] selectedRows = fThisTable.getSelectedRows();
            if ((selectedRows == null) || (selectedRows.length == 0)) return;
            PlotArgDescriptor[] data = PlotArgDescriptor.createFromVarInfo(fThisTable.getVariableNames(selectedRows),
                fThisTable.getVariableDims(selectedRows), fThisTable.getVariableClasses(selectedRows));
            if (data == null) return;
            PlotCommandDescriptor[] commands = PlotMetadata.possibleCommandsForData(data);
            if (commands.length == 0) return;
            // Only the first candidate runs: if two commands fit the selection, the one listed
            // first is executed.
            MLExecuteServices.executeCommand(commands[0].getMatlabCmd());
        }
    }

    /**
     * Constructs a figure palette page that lists the workspace variables.
     */
    public VarsPalettePage() {

        //register the workspace model's interests
        fWSModel.registerInterests();

        //This will set the initial visible columns for this widget.
        RecordlistTable.setInitialShownColumns(PREF_KEY, new int[] { fWSModel.NAME(), fWSModel.SIZE() }, fWSModel.getFieldCount());

        // The table keeps its column settings under PREF_KEY, a constant, so every instance of
        // this page shares the same stored settings.
        fTable = new WorkspaceTable(fWSModel, PREF_KEY);
        fTable.setName("FigurePaletteTable");

        //Hide the table header
        fTable.setTableHeader(null);

        //Resize the columns
        fTable.getColumnModel().getColumn(0).setMaxWidth(105);
        // Caps the two initially shown columns at 105 and 50 pixels.
        fTable.getColumnModel().getColumn(1).setMaxWidth(50);

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(2, 4, 15, 2));
        setBackground(UIManager.getColor("List.background"));//NON-NLS

        add(fTable, BorderLayout.CENTER);

        // The observers are kept in fields so that cleanup can detach them from the table and
        // release them.
        fDeletionObserver = WorkspaceDialogs.getDefaultDeletionObserver(fWSModel, this);

        fTable.setDeletionObserver(fDeletionObserver);

        fEditingObserver = WorkspaceDialogs.getDefaultEditingObserver(fWSModel, this);

        fTable.setEditingObserver(fEditingObserver);

        //Hook up some double click / enter double click actions to do plot
        //actions.
        fTable.setDefaultAction(new DoubleClickAction(fTable));
    }

    @Override
    public void addItem(String name, Icon icon, Object[] data) {}

    @Override
    protected void onButtonPress() {}

    /**
     * Passes the state on to the table and the model. While disabled, the model's getRecordIcon
     * returns dimmed wrappers.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        fTable.setEnabled(b);
        fWSModel.setEnabled(b);
        if (b) {
            fTable.setForeground(SystemColor.textText);
            if (fNoSelectTablePopup != null) {
                fTable.setNoSelectionPopupMenu(fNoSelectTablePopup);
            }
        }
        else {
            // Clears the selection first, so no rows stay highlighted while the table can't be
            // used.
            fTable.clearSelection();
            fTable.setForeground(SystemColor.textInactiveText);
            // Save the popup before removing it so re-enabling can put it back; a second disable
            // finds it already removed and keeps the saved one.
            if (fTable.getNoSelectionPopupMenu() != null) {
                fNoSelectTablePopup = fTable.getNoSelectionPopupMenu();
            }
            fTable.setNoSelectionPopupMenu(null);
        }
    }

    /**
     * Overriding the cleanup function to unregister the model's interests and
     * all of the observers.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        // Stops the model receiving workspace updates once the page is torn down; this mirrors
        // registerInterests in the constructor.
        fWSModel.unregisterInterests();

        // The table may be missing if construction failed partway, so it is only touched when
        // present.
        if (fTable != null) {
            fTable.setDeletionObserver(null);
            fTable.setEditingObserver(null);
            fTable.cleanup();
        }
        fNoSelectTablePopup = null;
        fDeletionObserver = null;
        fEditingObserver = null;
    }

    /**
     * While disabled it wraps each icon in a new dimming wrapper on every call. While enabled it
     * returns the icons unchanged.
     */
    private class FigPalatteWorkspaceModel extends MatlabWorkspaceModel {

        private boolean fEnabled = true;

        public void setEnabled(boolean enabled) {
            fEnabled = enabled;
        }

        @Override
        public Icon getRecordIcon(int row) {
            if (fEnabled) {
                return super.getRecordIcon(row);
            }
            else {
                return new FigPalatteWorkspaceIcon(super.getRecordIcon(row));
            }
        }
    }

    private class FigPalatteWorkspaceIcon implements Icon {

        private Icon fIcon;

        public FigPalatteWorkspaceIcon(Icon i) {
            fIcon = i;
        }

        /**
         * Paints the wrapped icon at 50% opacity through a SRC_OVER composite. It then restores
         * the original composite so later painting on the same Graphics is unaffected.
         */
        public void paintIcon(Component c, Graphics gr, int x, int y) {
            Graphics2D g = (Graphics2D) gr;
            Composite orig = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            fIcon.paintIcon(c, g, x, y);
            g.setComposite(orig);
        }

        /**
         * The size is taken from the wrapped icon, so rows keep the same layout whether the page
         * is enabled or disabled.
         */
        public int getIconHeight() {
            return fIcon.getIconHeight();
        }

        public int getIconWidth() {
            return fIcon.getIconWidth();
        }

    }
}
