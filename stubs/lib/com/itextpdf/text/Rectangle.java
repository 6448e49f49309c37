/*
 * Stand-in for iText 5's com.itextpdf.text.Rectangle (iText is AGPL and not used here): OpenPDF's Rectangle under iText's name.
 */
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(float urx, float ury) {
        super(urx, ury);
    }

    public Rectangle(com.lowagie.text.Rectangle rect) {
        super(rect);
    }
}
