/*
 * Builds the paper tab of a page-setup dialog, where the user picks a paper type, width, height,
 * units and orientation, all held in the shared PosInfo `fPI`. Listeners on the paper-type choice,
 * the orientation boxes, the size spinners and the unit choice write into `fPI` and then redraw
 * the sizer preview with `fSizer.initialize(fPI)`. `updateGUI` must run before the paper arrays
 * are used, because it fills them once from the dialog and then copies `fPI` into the controls.
 * `updateOptions` reads back a paper-type name: either a standard name or `<custom>`.
 */
package com.mathworks.page.export.pagesetup;

import com.mathworks.mwt.MWCanvas;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWChoice;
import com.mathworks.mwt.MWExclusiveGroup;
import com.mathworks.mwt.MWGroupbox;
import com.mathworks.mwt.MWImageCanvas;
import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWPanel;
import com.mathworks.page.types.HGRectangle;
import com.mathworks.page.types.UnitPos;
import com.mathworks.page.utils.VertFlowLayout;
import com.mathworks.util.ResLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PSTabPaper extends PSPanel implements ItemListener
{
    static final String CUSTOMSTRING = "<custom>";

    private PosInfo fPI;
    private String[] fPaperTypeArray;
    private double[] fWidthArray;
    private double[] fHeightArray;

    /**
     * Swaps width and height whenever the new orientation changes between portrait and a sideways
     * one, using `fCurrentOrient` as the previous choice. For example, portrait 8.5 x 11 switched
     * to landscape gives `setOrient(1, 11, 8.5)`, while landscape to rotated leaves the two values
     * as they are.
     */
    private class OrientListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {
            MWCheckbox source = (MWCheckbox)evt.getSource();
            double width = fPI.getPaperWidthInInches();
            double height = fPI.getPaperHeightInInches();
            if(fCurrentOrient == butPor)
            {
                // portrait mode has been switched off, so swap width and height
                if( (source == butLan) || (source == butRot) )
                {
                    double temp = width;
                    width = height;
                    height = temp;
                }
            }
            if(source == butPor)
            {
                double temp = width;
                width = height;
                height = temp;
            }
            fCurrentOrient = source;
            if(fCurrentOrient == butLan)
            {
                fPI.setOrient(1, width, height);
                fOrientCanvas.setImage(fLandImage);
            }
            else if(fCurrentOrient == butRot)
            {
                fPI.setOrient(2, width, height);
                fOrientCanvas.setImage(fRotImage);
            }
            else
            {
                fPI.setOrient(0, width, height);
                fOrientCanvas.setImage(fPortImage);
            }
            // Reads the size back in the current units, not inches, because the spinners show the
            // paper in the chosen units.
            width = fPI.getPaperWidth();
            height = fPI.getPaperHeight();

            fWidth.setSpinValue(width);
            fHeight.setSpinValue(height);
            fSizer.initialize(fPI);
            fOrientCanvas.repaint();
        }
    }

    /**
     * Applies a standard paper size picked from the list, indexing the parallel width and height
     * arrays with the choice's selected index.
     */
    private class PaperTypeListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {
            MWChoice source = (MWChoice)evt.getSource();
            int selIndex = source.getSelectedIndex();
            // Picking `<custom>` keeps the current size, so nothing is written.
            if(source.getSelectedItem().equals(CUSTOMSTRING))
                return;
            // `<custom>` is only ever appended after the standard entries, so removing it keeps
            // every standard item's index equal to its array index.
            fPaperTypes.remove(CUSTOMSTRING);
            // orientation 0 is portrait; other orientations swap width and height
            if(fPI.getOrient() == 0)
            {
                fPI.setPaperWidthInInches(fWidthArray[selIndex]);
                fPI.setPaperHeightInInches(fHeightArray[selIndex]);
            }
            else
            {
                fPI.setPaperHeightInInches(fWidthArray[selIndex]);
                fPI.setPaperWidthInInches(fHeightArray[selIndex]);
            }
            // Passing the current units as the new unit changes no units; it only refreshes the
            // spinners from the new inch size.
            setWithNewUnits(0, fPI.getUnits());
            fSizer.initialize(fPI);
        }
    }

    private MWLabel fPaperSizeLabel =
        new MWLabel(PageSetupDialog.fRsrc.getString("label.papersize"));
    private MWChoice fPaperTypes;
    /**
     * Guards `initPaperTypeArrays`, which adds items to the choice and would list every paper type
     * twice if it ran again.
     */
    private boolean fPaperTypesInited = false;

    private PaperSizeSpinMetaControl fWidth;
    private PaperSizeSpinMetaControl fHeight;

    private MWChoice fUnits = new MWChoice();

    private MWExclusiveGroup exclusiveGroupOrient = new MWExclusiveGroup();
    private MWCheckbox butPor = new MWCheckbox(
        PageSetupDialog.fRsrc.getString("checkbox.por"), true, exclusiveGroupOrient);
    private MWCheckbox butLan = new MWCheckbox(
        PageSetupDialog.fRsrc.getString("checkbox.lan"), false, exclusiveGroupOrient);
    private MWCheckbox butRot = new MWCheckbox(
        PageSetupDialog.fRsrc.getString("checkbox.rot"), false, exclusiveGroupOrient);
    /**
     * Holds the orientation box selected before the latest change; `OrientListener` compares
     * against it to decide whether to swap.
     */
    private MWCheckbox fCurrentOrient;

    private Image fPortImage;
    private Image fLandImage;
    private Image fRotImage;
    private MWImageCanvas fOrientCanvas;

    private PSSizer fSizer;
    /**
     * An empty canvas, 160 by 220, placed east of the controls and handed out by `getGhost`.
     */
    private MWCanvas fGhost;

    protected PSTabPaper(PSSizer sizer, PosInfo pi)
    {
        fPI = pi;
        fSizer = sizer;
        setLayout(new BorderLayout());
        fGhost = new MWCanvas();
        fGhost.setPreferredSize(new Dimension(160, 220));
        add(fGhost, BorderLayout.EAST);
        MWPanel panel = new MWPanel();
        add(panel, BorderLayout.CENTER);
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gcons = new GridBagConstraints();
        gcons.fill = GridBagConstraints.HORIZONTAL;

        // The controls are stacked in one column; each add is followed by a `gridy` increment to
        // start the next row.
        gcons.gridx = 0;
        gcons.gridy = 0;
        gcons.weighty = 0.2;
          MWPanel pSize = new MWPanel(new BorderLayout());
          pSize.add(fPaperSizeLabel, BorderLayout.NORTH);
            fPaperTypes = new MWChoice();
            pSize.add(fPaperTypes, BorderLayout.SOUTH);
        panel.add(pSize, gcons);
        gcons.gridy += 1;

        // Both spinners get the paper-type choice and `fPI` along with the range 1 to
        // `Integer.MAX_VALUE`.
        fWidth = new PaperSizeSpinMetaControl(fPI, fPaperTypes,
            PageSetupDialog.fRsrc.getString("spin.width"), 1, Integer.MAX_VALUE, "width");
        fHeight = new PaperSizeSpinMetaControl(fPI, fPaperTypes,
            PageSetupDialog.fRsrc.getString("spin.height"), 1, Integer.MAX_VALUE, "height");
        // After a typed size is written to the paper, the preview shows the new paper.
        ActionListener sizeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                fSizer.initialize(fPI);
            }
        };
        fWidth.addActionListener(sizeListener);
        fHeight.addActionListener(sizeListener);

        panel.add(fWidth, gcons);
        gcons.gridy += 1;
        panel.add(fHeight, gcons);
        gcons.gridy += 1;
        MWPanel pUnits = new MWPanel(new BorderLayout());
        pUnits.setInsets(new Insets(2, 0, 0, 0));
        panel.add(pUnits, gcons);
        gcons.gridy += 1;
        pUnits.add(new MWLabel(PageSetupDialog.fRsrc.getString("label.units")), BorderLayout.WEST);
        pUnits.add(fUnits, BorderLayout.EAST);

        ResLoader loader = new ResLoader(this);
        fPortImage = loader.loadImage("resources/portrait.gif");
        fLandImage = loader.loadImage("resources/landscape.gif");
        fRotImage = loader.loadImage("resources/rotated.gif");

        MWGroupbox groupOrient = new MWGroupbox(
            PageSetupDialog.fRsrc.getString("groupbox.orientation"), 0);
        groupOrient.setLayout(new BorderLayout());
        panel.add(groupOrient, gcons);

            // The preview image starts as portrait, matching `butPor`, which is selected and
            // recorded as `fCurrentOrient` below.
            fOrientCanvas = new MWImageCanvas(fPortImage);
            MWPanel pOrientCanvas = new MWPanel(new GridBagLayout());
            pOrientCanvas.add(fOrientCanvas);
            groupOrient.add(pOrientCanvas, BorderLayout.WEST);

            MWPanel gpanel = new MWPanel();
            groupOrient.add(gpanel, BorderLayout.EAST);
            gpanel.setLayout(new VertFlowLayout());
            exclusiveGroupOrient.setSelectedItem(butPor);
            fCurrentOrient = butPor;
            gpanel.add(butPor);
            gpanel.add(butLan);
            gpanel.add(butRot);

        PaperTypeListener pListener = new PaperTypeListener();
        fPaperTypes.addItemListener(pListener);
        OrientListener oListener = new OrientListener();
        butPor.addItemListener(oListener);
        butLan.addItemListener(oListener);
        butRot.addItemListener(oListener);

        // The unit entries are added in the order of codes 0, 1, 3, 2, and code 0 is selected to
        // start with.
        fUnits.add(UnitPos.unitsToString(0));
        fUnits.add(UnitPos.unitsToString(1));
        fUnits.add(UnitPos.unitsToString(3));
        fUnits.add(UnitPos.unitsToString(2));
        fUnits.select(UnitPos.unitsToString(0));
        fUnits.addItemListener(this);

        // Names let each control be found by name, independent of the localized label text.
        fPaperTypes.setName("PaperTypes");
        butPor.setName("Portrait");
        butLan.setName("Landscape");
        butRot.setName("Rotated");
        fUnits.setName("PaperUnits");
        fWidth.setName("PaperWidthSpin");
        fHeight.setName("PaperHeightSpin");
    }

    public MWCanvas getGhost()
    {
        return fGhost;
    }

    /**
     * Loads the paper list from the dialog on the first call only, then refreshes every control
     * from `fPI` on each call.
     */
    public void updateGUI(PageSetupDialog psd)
    {
        if(!fPaperTypesInited)
        {
            initPaperTypeArrays(psd.getPaperArrayLength(), psd.getPaperTypeArray(),
                                psd.getPaperWidthArray(), psd.getPaperHeightArray());
            fPaperTypesInited = true;
        }
        setPanelData(psd);
    }

    public void updateOptions(PageSetupDialog psd)
    {
        // Stores either a standard paper name or `<custom>`, as chosen by `getPaperType`.
        psd.getOptions().put("PaperType", getPaperType());
    }

    void setPanelData(PageSetupDialog psd)
    {
        // `setPaperType` runs before the unit and spinner updates and needs `fWidthArray`, so
        // `updateGUI` has to have filled the arrays first.
        setPrinterName((String)psd.getOptions().get("defPrinter"));
        setPaperType(fPI.getPaperWidthInInches(), fPI.getPaperHeightInInches(), fPI.getOrient());
        setPaperOrient(fPI.getOrient());
        setPaperUnits(fPI.getUnits());
        setControls(fPI.getUnits(), fPI.getPaperWidth(), fPI.getPaperHeight());
    }

    private void setControls(int units, double width, double height)
    {
        // the size spinners are disabled for units code 2
        if(units == 2)
        {
            fWidth.setEnabled(false);
            fHeight.setEnabled(false);
        }
        else
        {
            fWidth.setEnabled(true);
            fHeight.setEnabled(true);
        }
        fWidth.setUnits(units);
        fWidth.setSpinValue(width);
        fHeight.setUnits(units);
        fHeight.setSpinValue(height);
    }

    /**
     * Converts the inch size held in `fPI` into `newUnit`. The conversion always starts from code
     * 0 and ignores `oldUnit`. The page size in pixels at `RESOLUTION` is passed along for units
     * that are relative to the page.
     */
    void setWithNewUnits(int oldUnit, int newUnit)
    {
        HGRectangle r = new HGRectangle(0, 0, fPI.getPaperWidthInInches(), fPI.getPaperHeightInInches());
        r = UnitPos.convertPosition(r, 0, newUnit,
            new Dimension((int)(fPI.getPaperWidthInInches() * PageSetupDialog.RESOLUTION),
                          (int)(fPI.getPaperHeightInInches() * PageSetupDialog.RESOLUTION))
                          );
        // Records the new units before the controls are refreshed, so later `getPaperWidth` and
        // `getPaperHeight` calls report in them.
        fPI.setUnits(newUnit);
        setControls(newUnit, r.getWidth(), r.getHeight());
        setPaperUnits(newUnit);
    }

    /**
     * Only the unit choice registers this listener, and it is the only `MWChoice` that reaches
     * here; the orientation and paper-type controls have their own listeners.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        if(evt.getSource() instanceof MWChoice)
        {
            String sel = fUnits.getSelectedItem();
            int newUnit = UnitPos.unitsToInt(sel);
            setWithNewUnits(fPI.getUnits(), newUnit);
        }
    }

    String getPaperWidthAsString()
    {
        return fWidth.getText();
    }

    String getPaperHeightAsString()
    {
        return fHeight.getText();
    }

    String getPrinterName()
    {
        return null;
    }

    void setPrinterName(String s)
    {
    }

    void setPaperUnits(int unit)
    {
        if(unit == 0)
            fUnits.select(UnitPos.unitsToString(0));
        else if(unit == 1)
            fUnits.select(UnitPos.unitsToString(1));
        else if(unit == 3)
            fUnits.select(UnitPos.unitsToString(3));
        else if(unit == 4)
            fUnits.select(UnitPos.unitsToString(4));
        else
            fUnits.select(UnitPos.unitsToString(2));
    }

    /**
     * Updates `fCurrentOrient` as well as the visible box, so the next user change swaps against
     * the right previous state; any code other than 0 or 1 selects rotated.
     */
    void setPaperOrient(int orient)
    {
        if(orient == 0)
        {
            fCurrentOrient = butPor;
            exclusiveGroupOrient.setSelectedItem(butPor);
        }
        else if(orient == 1)
        {
            fCurrentOrient = butLan;
            exclusiveGroupOrient.setSelectedItem(butLan);
        }
        else
        {
            fCurrentOrient = butRot;
            exclusiveGroupOrient.setSelectedItem(butRot);
        }
    }

    // return standard paper size in MATLAB code
    String getPaperType()
    {
        // first check if the combo's selection is application defined
        String selectedPaper = fPaperTypes.getSelectedItem();
        // Stays `<custom>` unless the selected name, or failing that the size, matches an entry in
        // the dialog's standard paper arrays.
        String retVal = CUSTOMSTRING;
        // The loop runs over the width array's length but reads the type array, so the type, width
        // and height arrays must be parallel and the same length.
        for(int i=0; i<PageSetupDialog.fMATLABPaperWidthArray.length; ++i)
        {
            if(selectedPaper.equals(PageSetupDialog.fMATLABPaperTypeArray[i]) )
            {
                retVal = PageSetupDialog.fMATLABPaperTypeArray[i];
                break;
            }
        }
        if(!retVal.equals(CUSTOMSTRING))
            return retVal;
        // if <custom>, check the error in sizes
        double w, h;
        // Sideways orientations store the paper swapped, so they are swapped back to portrait
        // order before being compared with the table.
        if(fPI.getOrient() == 0)
        {
            w = fPI.getPaperWidthInInches();
            h = fPI.getPaperHeightInInches();
        }
        else
        {
            h = fPI.getPaperWidthInInches();
            w = fPI.getPaperHeightInInches();
        }
        for(int i=0; i<PageSetupDialog.fMATLABPaperWidthArray.length; ++i)
        {
            // Matches within 0.1 inch on each side; for example, 8.55 by 11.02 matches an 8.5 by
            // 11 entry.
            if( (Math.abs(w - PageSetupDialog.fMATLABPaperWidthArray[i]) < 0.1) &&
                (Math.abs(h - PageSetupDialog.fMATLABPaperHeightArray[i]) < 0.1) )
            {
                retVal = PageSetupDialog.fMATLABPaperTypeArray[i];
                break;
            }
        }
        return retVal;
    }

    /**
     * Copies the first `arrayLength` entries of each source array, so each source must hold at
     * least that many, and adds each name to the choice in the same order, keeping choice indices
     * equal to array indices.
     */
    void initPaperTypeArrays(int arrayLength, String paperTypes[], double widthArray[], double heightArray[])
    {
        fPaperTypeArray = new String[arrayLength];
        fWidthArray = new double[arrayLength];
        fHeightArray = new double[arrayLength];

        for(int i=0; i<arrayLength; ++i)
        {
            fPaperTypeArray[i] = paperTypes[i];
            fPaperTypes.addItem(fPaperTypeArray[i]);
            fWidthArray[i] = widthArray[i];
            fHeightArray[i] = heightArray[i];
        }
    }

    /**
     * Selects the list entry whose portrait-order size is within 0.1 inch of the given size, or
     * `<custom>` if none matches.
     */
    private void setPaperType(double w, double h, int orient)
    {
        double pw, ph;
        if(orient == 0)
        {
            pw = w;
            ph = h;
        }
        else
        {
            ph = w;
            pw = h;
        }
        String paperType = "<custom>";
        int size = fWidthArray.length;
        for(int i=0; i<size; ++i)
        {
            if( (Math.abs(pw - fWidthArray[i]) < 0.1) &&
                (Math.abs(ph - fHeightArray[i]) < 0.1) )
            {
                paperType = fPaperTypeArray[i];
                break;
            }
        }
        if(paperType.equals("<custom>"))
        {
            // Removing before adding keeps exactly one `<custom>` entry, always at the end, after
            // the standard sizes.
            fPaperTypes.remove("<custom>");
            fPaperTypes.addItem("<custom>");
        }

        fPaperTypes.select(paperType);
    }
}
