/*
 * Stand-in for iText 5's com.itextpdf.text.Font (iText is AGPL and not used here): an OpenPDF Font built on the stand-in BaseFont.
 */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {

    public Font(BaseFont bf, float size, int style) {
        super(bf.getFont(), size, style);
    }

    public Font(BaseFont bf, float size) {
        super(bf.getFont(), size);
    }
}
