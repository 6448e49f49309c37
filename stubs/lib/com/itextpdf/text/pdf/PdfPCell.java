/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell (iText is AGPL and not used here): OpenPDF's PdfPCell under iText's name.
 */
package com.itextpdf.text.pdf;

import com.lowagie.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
