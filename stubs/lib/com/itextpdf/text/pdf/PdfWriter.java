/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter (iText is AGPL and not used here): wraps OpenPDF's PdfWriter.
 */
package com.itextpdf.text.pdf;

import com.lowagie.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(com.lowagie.text.Document document, OutputStream os) throws DocumentException {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
    }

    public void setStrictImageSequence(boolean strictImageSequence) {
        writer.setStrictImageSequence(strictImageSequence);
    }
}
