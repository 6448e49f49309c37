/*
 * Stand-in for iText 7's com.itextpdf.io.image.ImageData (iText is AGPL and not used here): wraps an OpenPDF Image.
 */
package com.itextpdf.io.image;

public class ImageData {

    private final com.lowagie.text.Image image;

    ImageData(com.lowagie.text.Image image) {
        this.image = image;
    }

    public com.lowagie.text.Image getImage() {
        return image;
    }
}
