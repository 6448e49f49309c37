/*
 * Stand-in for iText 7's com.itextpdf.layout.element.Image (iText is AGPL and not used here): an OpenPDF Image to be placed at a
 * fixed position.
 */
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {

    private final com.lowagie.text.Image image;

    public Image(ImageData data) {
        this.image = data.getImage();
    }

    public Image scaleToFit(float fitWidth, float fitHeight) {
        image.scaleToFit(fitWidth, fitHeight);
        return this;
    }

    public Image setFixedPosition(float left, float bottom) {
        image.setAbsolutePosition(left, bottom);
        return this;
    }

    public com.lowagie.text.Image getImage() {
        return image;
    }
}
