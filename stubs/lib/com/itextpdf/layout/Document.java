/*
 * Stand-in for iText 7's com.itextpdf.layout.Document (iText is AGPL and not used here): draws images onto the first page of a
 * PdfDocument; closing it closes the PdfDocument.
 */
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;

public class Document {

    private final PdfDocument pdfDocument;

    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        this.pdfDocument = pdfDocument;
    }

    public Document add(Image image) {
        try {
            pdfDocument.getStamper().getOverContent(1).addImage(image.getImage());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    public void close() {
        pdfDocument.close();
    }
}
