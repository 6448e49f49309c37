/*
 * Stand-in for iText 7's com.itextpdf.kernel.pdf.PdfDocument (iText is AGPL and not used here): an OpenPDF PdfStamper over the read
 * document (form fields and added content are written on close).
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;

public class PdfDocument implements AutoCloseable {

    private final PdfStamper stamper;
    private boolean closed;

    public PdfDocument(PdfReader reader, PdfWriter writer) throws IOException, DocumentException {
        this.stamper = new PdfStamper(reader.reader, writer.os);
    }

    public PdfStamper getStamper() {
        return stamper;
    }

    public void addFont(PdfFont font) {
        stamper.getAcroFields().addSubstitutionFont(font.getFont());
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            stamper.close();
        } catch (IOException | DocumentException e) {
            throw new RuntimeException(e);
        }
    }
}
