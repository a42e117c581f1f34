/*
 * Builds the rectangle page's Data tab, with a Shape panel in the center of a BorderLayout and an
 * Example panel on the east edge. The Shape panel holds a four-part Position spinner, a Curvature
 * edit field with help text, and three toggle buttons that set Curvature to preset vectors. That
 * makes two widgets edit the same property. CurvatureWidget checks typed curvature for one or two
 * values and clamps each into [0, 1].
 */
package com.mathworks.page.propertyeditor.panels.hg;

import com.mathworks.page.propertyeditor.PropEditGroup;
import com.mathworks.page.propertyeditor.PropEditPanel;
import com.mathworks.page.propertyeditor.propeditwidgets.DoubleVecSpinnerWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EditfieldWidget;
import com.mathworks.page.propertyeditor.propeditwidgets.EnumToggleButtonWidget;
import com.mathworks.page.utils.HGPreview;
import com.mathworks.page.utils.PropertyEnumChoices;
import com.mathworks.page.utils.TwoPartLabel;
import com.mathworks.page.utils.TwoPartSeparator;
import com.mathworks.page.utils.VertFlowLayout;
import com.mathworks.util.ResLoader;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.ResourceBundle;

/**
 * This class represents the Data tab on the rectangle page.
 */
public class RectangleDataGroup extends PropEditGroup
{

    private static java.util.ResourceBundle fRectangleRes = java.util.ResourceBundle.getBundle(
        "com.mathworks.page.propertyeditor.panels.hg.resources.RES_hgpanels");

    /**
     * Reads fRectangleRes, so it has to stay below that field, since static initializers run in
     * textual order.
     */
    public static final String TAB_DATA = fRectangleRes.getString("tabname.data");

    /**
     * Constructor.  Builds the Data tab.
     * @param choices the property enumeration choices
     */
    public RectangleDataGroup(PropertyEnumChoices choices)
    {
        setLayout(new BorderLayout(PropEditPanel.DEFAULT_HGAP, PropEditPanel.DEFAULT_VGAP));

        // Shape group on the left.

        PropEditPanel shapePanel = new PropEditPanel(this);
        shapePanel.setLabel(fRectangleRes.getString("rectangle.group.shape"));
        shapePanel.setLayout(new VertFlowLayout(3, true));
        add(shapePanel, BorderLayout.CENTER);

        // Position is edited as a vector of four doubles, and the four prompt strings label its
        // elements in index order.
        DoubleVecSpinnerWidget w = new DoubleVecSpinnerWidget("Position", 4);
        w.setPromptString(new String[] {
                          fRectangleRes.getString("rectangle.prompt.position1"),
                          fRectangleRes.getString("rectangle.prompt.position2"),
                          fRectangleRes.getString("rectangle.prompt.position3"),
                          fRectangleRes.getString("rectangle.prompt.position4")});
        shapePanel.add(w);
        shapePanel.add(new TwoPartSeparator(2, true));

        shapePanel.add(new CurvatureWidget(this, "Curvature"));

        // Curvature help text
        TwoPartLabel curvatureHelp = new TwoPartLabel(
            fRectangleRes.getString("rectangle.help.Curvature"));
        curvatureHelp.setFont(this.getFont());
        shapePanel.add(curvatureHelp);

        // The presets are [0 0], [1] and [1 1]. CurvatureWidget accepts both one and two elements,
        // so the single-element preset matches a value that can also be typed in.
        EnumToggleButtonWidget curve = new EnumToggleButtonWidget("Curvature",
            new Object[] {new double[] {0, 0}, new double[] {1}, new double[] {1, 1}});
        curve.clearEnumNames();
        curve.setToolTipString(new String[] {
                               fRectangleRes.getString("rectangle.tooltip.Curvature1"),
                               fRectangleRes.getString("rectangle.tooltip.Curvature2"),
                               fRectangleRes.getString("rectangle.tooltip.Curvature3")});
        // Images and tooltips pair with the preset values by array position, so all three arrays
        // must keep the same length and order. The enum names were cleared above, leaving images
        // and tooltips to identify each button.
        curve.setEnumImages(new Image[] {
                            getBtnImage("rectangle-curve-00.gif"),
                            getBtnImage("rectangle-curve-1.gif"),
                            getBtnImage("rectangle-curve-11.gif")});
        curve.setPromptString("");
        shapePanel.add(curve);

        // Example group on the right
        PropEditPanel examplePanel = new PropEditPanel(this);
        examplePanel.setLabel(fRectangleRes.getString("group.example"));
        examplePanel.add(new RectDataPreview(this));

        add(examplePanel, BorderLayout.EAST);
    }

    /**
     * Retrieve a button image.
     *
     * @param imageFileName the name of the image
     * @return the image
     */
    private Image getBtnImage(String imageFileName)
    {
        // Each call creates a new ResLoader for this group with a path under resources/. It waits
        // on pending images before returning, so the three button images load one after another.
        ResLoader rl = new ResLoader(this);
        Image icon = rl.loadImage("resources/" + imageFileName);
        rl.waitForPendingImages();
        return icon;
    }

    /**
     * Widget for curvature
     */
    private static class CurvatureWidget extends EditfieldWidget
    {
        private RectangleDataGroup group;

        public CurvatureWidget(RectangleDataGroup g, String property)
        {
            super(property, DOUBLE_ARRAY);
            group = g;
        }

        /**
         * Converts the given text string to an array of doubles, each clamped to [0, 1].
         *
         * @param value Text string, which is converted to doubles.
         * @return An Object which is an array of doubles.
         */
        protected Object convertFromText(String value) throws Exception
        {
            // The base class does the parsing, and a result that is not a double array skips the
            // checks below and is returned as it is.
            Object realVal = super.convertFromText(value);
            if (realVal instanceof double[])
            {
                double[] vecValue = (double[])realVal;
                // Curvature takes one or two values. An empty or longer vector is rejected with an
                // Exception whose message joins a quote, the property name and the bundle's error
                // text.
                if ((vecValue.length < 1) || (vecValue.length > 2))
                {
                    throw new Exception("'" + getProperty() + 
                        fRectangleRes.getString("rectangle.error.Curvature") );
                }

                // Clamping works in place on the parsed array, min then max, so out-of-range input
                // is corrected rather than rejected. A parsed [1.5, -0.2] becomes [1, 0], while
                // 0.3 stays 0.3.
                if (vecValue.length > 1)
                {
                    vecValue[1] = Math.min(vecValue[1], 1.);
                    vecValue[1] = Math.max(vecValue[1], 0.);
                }
                vecValue[0] = Math.min(vecValue[0], 1.);
                vecValue[0] = Math.max(vecValue[0], 0.);

                realVal = vecValue;
            }
            return realVal;
        }

    }

    /**
     * Preview panel on the Data tab.  Shows the curvature and the rectangle's position.
     */
    private static class RectDataPreview extends HGPreview
    {
        private RectangleDataGroup group;

        public String[] getPreviewedProperties()
        {
            return new String[]{"Position", "Curvature"};
        }

        RectDataPreview(RectangleDataGroup g)
        {
            group = g;
        }
    }
}
