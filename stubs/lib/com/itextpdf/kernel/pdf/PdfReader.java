/*
 * Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfReader (iText is AGPL and not used here): reads the PDF with OpenPDF.
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader {

    final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(InputStream is) throws IOException {
        this.reader = new com.lowagie.text.pdf.PdfReader(is);
    }
}
