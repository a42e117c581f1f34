package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.PropEditTabPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.FacePropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.HandleButtonWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.MarkerPropsGroup;
import com.mathworks.page.propertyeditor.propeditwidgets.MeshPropsGroup;
import com.mathworks.page.utils.MinGridLayout;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartPanel;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

/**
 * This class is the top-level property editor class that handles a single tab
 * (that is, a single group) which is shown for legend patches.
 */
public class LegendPatchPropEdit extends PropEditTabPanel {
    /**
     * The single group shown on the legend patch tab: face, legend, mesh and marker groups built
     * from one shared choice list.
     */
    private static class LegendPatchGroup extends PropEditGroup {
	private LegendPatchPropEdit owner;

	public LegendPatchGroup(LegendPatchPropEdit owner,
				PropertyEnumChoices ec) {
	    this.owner = owner;

	    // These removals must come before the group constructors below, which all receive this
	    // same ec object.
	    ec.remove("FaceLighting");
	    ec.remove("MeshStyle");
	    ec.remove("EdgeLighting");

	    // The four groups fill the grid in the order they are added, so reordering the add calls
	    // moves them.
	    setLayout(new MinGridLayout(2));
	    add(new FacePropsGroup(ec));
	    add(makeLegendPanel());
	    add(new MeshPropsGroup(ec));
	    // Only the second of the four entries is non-empty. The array goes to MarkerPropsGroup as
	    // is.
	    String[] prefixes = {"", "Display", "", ""};
	    add(new MarkerPropsGroup(ec, prefixes));
	}

	/**
	 * Builds the Legend panel: a three-row Tag edit area, then the Parent and PatchHandle buttons
	 * on one row.
	 */
	private PropEditPanel makeLegendPanel() {
	    PropEditPanel legPanel;
	    TwoPartPanel tp;
	    EditareaWidget tagPWidget;
	    HandleButtonWidget parentButton;
	    HandleButtonWidget dataButton;

	    legPanel = new PropEditPanel(this);
	    legPanel.setLabel(fRes.getString("legendline.group.legend"));

	    // Tag
	    tagPWidget = new EditareaWidget("Tag", EditfieldWidget.STRING);
	    tagPWidget.setNumRows(3);
	    tagPWidget.setHScrollStyle(1);
	    tagPWidget.setVScrollStyle(2);
	    tagPWidget.setPromptString(fRes.getString("legendpatch.prompt.tag"));
	    legPanel.add(tagPWidget);
	
	    tp = new TwoPartPanel();
	    legPanel.add(tp);

	    ((MWPanel) tp.getWidget()).setLayout(new FlowLayout(FlowLayout.LEFT));

	    parentButton = new HandleButtonWidget("Parent");
	    parentButton.setHasPrompt(false);
	    parentButton.setButtonString(fRes.getString("legendline.prompt.parent"));
	    ((MWPanel) tp.getWidget()).add(parentButton);
	    // Each button goes into tp's inner widget rather than through legPanel.add, and is passed
	    // to insert separately.
	    insert(parentButton);

	    dataButton = new HandleButtonWidget("PatchHandle");
	    dataButton.setHasPrompt(false);
	    dataButton.setButtonString(fRes.getString("legendline.prompt.data"));
	    ((MWPanel) tp.getWidget()).add(dataButton);
	    insert(dataButton);

	    return legPanel;
	}
	
    }

    /**
     * Loaded once, when the class is initialised. Every label and tab name in this file is looked
     * up here.
     */
    private static ResourceBundle fRes =
	ResourceBundle.getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Constructor that passes the value-choice lists to the tab panel.
     */
    public LegendPatchPropEdit(PropertyEnumChoices ec) {
	super(ec);
    }

    /**
     * Exactly one tab, which matches the single group returned by mtGetDefaultTab.
     */
    protected String[] getTabNames() {
	return new String[] { fRes.getString("tabname.style") };
    }
    /**
     * A new group is built on each call, with this panel as owner.
     */
    protected PropEditGroup mtGetDefaultTab(PropertyEnumChoices ec) {
	return new LegendPatchGroup(this, ec);
    }

    /**
     * Report whether this panel shows an "info" panel in the
     * upper part.
     * @return false, since this panel doesn't support an info panel
     */
    public boolean hasInfoPanel() { return false; }

    /*
     * Get string with the specific type of object being inspected.
     * This is used in status and error messages.
     * @return string name of the object type
     */
    public String getObjectType() { return "Legend Patch"; }
    
    /*
     * Return the name of the online-help topic key associated with the
     * "help" button on this dialog.
     * @return null, since this panel has no help topic key
     */
    public String getHelpTopicKeyName() { return null; }

    /**
     * Return the name of the online-help topic map associated with the
     * "help" button on this dialog.
     * @return null, since this panel has no help topic map
     */
    public String getHelpTopicMapName() { return null; }
}
