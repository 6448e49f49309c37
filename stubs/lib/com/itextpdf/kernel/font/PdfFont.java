/*
 * Stand-in for iText 7's com.itextpdf.kernel.font.PdfFont (iText is AGPL and not used here): wraps an OpenPDF BaseFont.
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

public class PdfFont {

    private final BaseFont font;

    PdfFont(BaseFont font) {
        this.font = font;
    }

    public BaseFont getFont() {
        return font;
    }
}
