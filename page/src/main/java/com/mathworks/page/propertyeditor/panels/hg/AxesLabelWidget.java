package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.mwt.MWPanel;
import com.mathworks.page.propertyeditor.PropertyChanger;
import com.mathworks.page.propertyeditor.PropertyChangerBroker;
import com.mathworks.page.propertyeditor.propeditwidgets.EditareaWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.HandleButtonWidget;
import com.mathworks.page.utils.PropertyPair;
import com.mathworks.page.utils.TwoPartWidget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

/**
 * Axes label widget.
 * Used for <code>XLabel</code>, <code>YLabel</code> and <code> ZLabel</code>
 * hanlde widgets.
 */

public class AxesLabelWidget extends HandleButtonWidget
    implements PropertyChangerBroker
{
    /** Resources. */
    private static ResourceBundle fRes = ResourceBundle
        .getBundle("com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");
    
    /** The panel. */
    private MWPanel        fComboPanel;
    /** The <code>PropertyChanger</code> that actually sets the text. */
    private PropertyChanger    fTextArea;


    /**
     * Construct a new <code>AxesLabelWidget</code> for the
     * <code>property</code> on the currently selected <code>HGHandle</code>.
     * 
     * @param property The property to edit (<code>"XLabel"</code>, <code>"YLabel"</code>,
     * or <code>"ZLabel"</code>).
     */
    public AxesLabelWidget(String property) {
        super(property);
    }


    public Component getWidget() {
        // This returns the combined panel, so the layout shows the button together with the text
        // area rather than the bare control.
        return fComboPanel;
    }
    

    public void makeControls() {
        // Set before super.makeControls so the mode is in effect while the base controls are
        // built.
        fPromptMode = true;
        
        // fComboPanel must exist before insert() adds the text area to it.
        fComboPanel = new MWPanel(new BorderLayout(5, 5));
        super.makeControls();

        super.setButtonString(fRes.getString("axeslw.buttonstring"));
        super.setToolTipString(fRes.getString("axeslw.tip.pre") + getProperty()
                                + fRes.getString("axeslw.tip.post"));

        MWPanel rightPanel;
        rightPanel = new MWPanel(new BorderLayout(/* hgap */ 5,  /* vgap */ 5));
        fComboPanel.add(rightPanel, BorderLayout.EAST);

        // The button control built by super.makeControls takes the top of the right column, and
        // the text area fills CENTER.
        rightPanel.add(fControl, BorderLayout.NORTH);

        insert(getInsertedPropertyChanger());
    }

    /**
     * Get the kind of <code>PropertyChanger</code> that should be
     * embedded into the <code>AxesLabelWidget</code>.
     *
     * @return The <code>PropertyChanger</code> to use
     */
    protected PropertyChanger getInsertedPropertyChanger() {
        EditareaWidget retVal = new EditareaWidget("String");
        // Four visible rows are enough for labels that span several lines.
        retVal.setNumRows(4);
        retVal.setHScrollStyle(1);

        return retVal;
    }


    /**
     * Update this widget with properties gathered for a a set of handles.
     */
    public void initialize(PropertyPair props) {
        // The button part is updated first, then the embedded text area receives the same pair.
        initialize(props, getProperty(), getHandle(), this);
        fTextArea.initialize(props);
    }


    /**
     * Update the contents of this widget.
     * Updates the group's editing handles and enables the groups panels for editing.
     * <p>
     * Will inefficiently re-create an up-to-date property pair.
     * @param handles The handles that this <code>PropEditGroup</code> now edits.
     */
    public void initialize(com.mathworks.hg.types.HGHandle[] handles) {
        try {
            // Only "String" is fetched for the text area, instead of reusing a pair that may not
            // contain it.
            fTextArea.setHandle(handles);
        
            PropertyPair genProps = new PropertyPair(handles);
            genProps.mtPopulate("String");
            fTextArea.initialize(genProps);
        } catch (Exception e) {
            // Ignored; the button part is still initialized below.
        }
        
        super.initialize(handles);
    }


    /**
     * Basic equality of handles.  TRUE if both handle vectors are of the same size, in the same order.
     * @param h1 MUST be <code>nonnull</code>.
     * @param h2 MUST be <code>nonnull</code>.
     */
    private static boolean equalHandles(com.mathworks.hg.types.HGHandle[] h1, com.mathworks.hg.types.HGHandle[] h2) {
        if (h1.length != h2.length) return false;

        for (int index = 0; index < h2.length; index++) {
            if (!h1[index].equals(h2[index]))
                    return false;
        }
        
        // else
        return true;
    }
   
    /**
     * Embed the text panel into the widget and make this widget its broker.
     * <p>
     * The panel is only shown if it is a <code>TwoPartWidget</code> or an <code>MWPanel</code>.
     * @param panel The panel to add.
     */
    public void insert(PropertyChanger panel) {
        fTextArea = panel;

        fTextArea.setBroker( this );
        // The text area starts with an empty handle array and gets real handles from
        // initialize(HGHandle[]).
        fTextArea.setHandle(new com.mathworks.hg.types.HGHandle[0]);

        if (fTextArea instanceof TwoPartWidget)
            fComboPanel.add(((TwoPartWidget)fTextArea).getWidget(), BorderLayout.CENTER);
        else if (fTextArea instanceof MWPanel)
                fComboPanel.add((MWPanel)fTextArea, BorderLayout.CENTER);
    }
    
}
