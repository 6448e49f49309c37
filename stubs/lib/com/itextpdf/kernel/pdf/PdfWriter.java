/*
 * Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfWriter (iText is AGPL and not used here): the output stream of a PdfDocument.
 */
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {

    final OutputStream os;

    public PdfWriter(OutputStream os) {
        this.os = os;
    }
}
