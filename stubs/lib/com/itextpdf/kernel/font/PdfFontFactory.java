/*
 * Stand-in for iText 7's com.itextpdf.kernel.font.PdfFontFactory (iText is AGPL and not used here): loads a TrueType font from bytes
 * with OpenPDF (fonts of the same bytes are read once when cached is true).
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.Arrays;

public class PdfFontFactory {

    public enum EmbeddingStrategy { FORCE_EMBEDDED }

    public static PdfFont createFont(byte[] fontProgram, String encoding, EmbeddingStrategy embeddingStrategy, boolean cached) throws IOException, DocumentException {
        String name = "font" + Arrays.hashCode(fontProgram) + ".ttf";
        return new PdfFont(BaseFont.createFont(name, encoding, BaseFont.EMBEDDED, cached, fontProgram, null));
    }
}
