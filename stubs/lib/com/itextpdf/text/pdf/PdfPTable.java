/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable (iText is AGPL and not used here): OpenPDF's PdfPTable under iText's name.
 */
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
