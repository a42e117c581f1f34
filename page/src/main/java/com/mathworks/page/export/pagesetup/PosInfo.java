package com.mathworks.page.export.pagesetup;

import com.mathworks.page.types.HGRectangle;
import com.mathworks.page.types.UnitPos;

import java.awt.Dimension;

/**
 * The paper being set up: its width and height as oriented (landscape and rotated paper is wider
 * than tall), kept in inches and read or written in the current units, its orientation (0
 * portrait, 1 landscape, 2 rotated), its units (UnitPos codes) and the figure's place on it.
 */
class PosInfo {

    private double fWidth;
    private double fHeight;
    private int fOrient;
    private int fUnits;
    private HGRectangle fFigure;

    /** Sizes and the figure's position are in inches. */
    PosInfo(double width, double height, int orient, int units, HGRectangle figure) {
        fWidth = width;
        fHeight = height;
        fOrient = orient;
        fUnits = units;
        fFigure = figure;
    }

    double getPaperWidthInInches() {
        return fWidth;
    }

    double getPaperHeightInInches() {
        return fHeight;
    }

    void setPaperWidthInInches(double width) {
        fWidth = width;
    }

    void setPaperHeightInInches(double height) {
        fHeight = height;
    }

    double getPaperWidth() {
        return convert(new HGRectangle(0, 0, fWidth, fHeight), 0, fUnits).getWidth();
    }

    double getPaperHeight() {
        return convert(new HGRectangle(0, 0, fWidth, fHeight), 0, fUnits).getHeight();
    }

    /** The width in the current units. */
    void setPaperWidth(double width) {
        fWidth = convert(new HGRectangle(0, 0, width, 1), fUnits, 0).getWidth();
    }

    /** The height in the current units. */
    void setPaperHeight(double height) {
        fHeight = convert(new HGRectangle(0, 0, 1, height), fUnits, 0).getHeight();
    }

    int getOrient() {
        return fOrient;
    }

    /** Width and height are in inches, as oriented. */
    void setOrient(int orient, double width, double height) {
        fOrient = orient;
        fWidth = width;
        fHeight = height;
    }

    int getUnits() {
        return fUnits;
    }

    void setUnits(int units) {
        fUnits = units;
    }

    /** The figure's position on the paper, in inches from the lower left corner. */
    HGRectangle getFigurePosition() {
        return fFigure;
    }

    /** Normalized units are fractions of the paper, taken in pixels as the paper tab does. */
    private HGRectangle convert(HGRectangle r, int from, int to) {
        return UnitPos.convertPosition(r, from, to,
            new Dimension((int)(fWidth * PageSetupDialog.RESOLUTION), (int)(fHeight * PageSetupDialog.RESOLUTION)));
    }
}
