// Stand-in for the host's window library: a canvas that shows one image at its natural size.
package com.mathworks.mwt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class MWImageCanvas extends MWCanvas {
    private Image fImage;

    public MWImageCanvas(Image image) {
        fImage = image;
    }

    public void setImage(Image image) {
        fImage = image;
    }

    public Dimension getPreferredSize() {
        return new Dimension(Math.max(0, fImage.getWidth(this)), Math.max(0, fImage.getHeight(this)));
    }

    public void paint(Graphics g) {
        g.drawImage(fImage, 0, 0, this);
    }
}
