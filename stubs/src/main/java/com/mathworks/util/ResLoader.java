// Stand-in for the host's utility library: loads the resources that lie beside a class, by a
// path relative to the class's package.
package com.mathworks.util;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ResLoader {
    private final Class<?> fClass;

    public ResLoader(Object owner) {
        fClass = owner.getClass();
    }

    /** Reads the image completely before it returns. */
    public Image loadImage(String path) {
        try {
            return ImageIO.read(fClass.getResource(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Images are read completely by loadImage, so none is pending. */
    public void waitForPendingImages() {
    }
}
