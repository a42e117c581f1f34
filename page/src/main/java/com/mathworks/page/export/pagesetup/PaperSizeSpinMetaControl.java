package com.mathworks.page.export.pagesetup;

import com.mathworks.mwt.MWChoice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The width or the height of the paper (name "width" or "height"), in the paper's current units.
 * A new value is written to the paper, and the paper type list then shows the type of that size,
 * or the custom entry when no type has it.
 */
class PaperSizeSpinMetaControl extends SpinMetaControl {

    private PosInfo fPI;
    private MWChoice fPaperTypes;
    private boolean fIsWidth;

    PaperSizeSpinMetaControl(PosInfo pi, MWChoice paperTypes, String text, int imin, int imax, String name) {
        super(text, imin, imax, name);
        fPI = pi;
        fPaperTypes = paperTypes;
        fIsWidth = name.equals("width");
        addActionListener(new SizeListener());
    }

    /** A paper size is more than zero. */
    boolean validateSpinValue(double spinValue) {
        return spinValue > 0;
    }

    private class SizeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (fIsWidth)
                fPI.setPaperWidth(getSpinValue());
            else
                fPI.setPaperHeight(getSpinValue());
            // Sizes are compared in portrait terms, each side within 0.1 inch.
            double w = fPI.getPaperWidthInInches();
            double h = fPI.getPaperHeightInInches();
            if (fPI.getOrient() != 0) {
                double temp = w;
                w = h;
                h = temp;
            }
            String paperType = PSTabPaper.CUSTOMSTRING;
            for (int i = 0; i < PageSetupDialog.fMATLABPaperWidthArray.length; ++i) {
                if ((Math.abs(w - PageSetupDialog.fMATLABPaperWidthArray[i]) < 0.1) &&
                    (Math.abs(h - PageSetupDialog.fMATLABPaperHeightArray[i]) < 0.1)) {
                    paperType = PageSetupDialog.fMATLABPaperTypeArray[i];
                    break;
                }
            }
            if (paperType.equals(PSTabPaper.CUSTOMSTRING)) {
                fPaperTypes.remove(PSTabPaper.CUSTOMSTRING);
                fPaperTypes.addItem(PSTabPaper.CUSTOMSTRING);
            }
            fPaperTypes.select(paperType);
        }
    }
}
