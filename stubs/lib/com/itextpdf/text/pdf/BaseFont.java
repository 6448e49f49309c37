/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.BaseFont (iText is AGPL and not used here): OpenPDF has no CJK CMap fonts such as
 * STSong-Light, so every font asked for is the CJK TrueType bundled at pdf/SIMFANG.TTF (Identity-H,
 * embedded).
 */
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.InputStream;

public class BaseFont {

    public static final boolean NOT_EMBEDDED = false;

    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws IOException {
        try (InputStream in = BaseFont.class.getClassLoader().getResourceAsStream("pdf/SIMFANG.TTF")) {
            if (in == null) {
                throw new IOException("pdf/SIMFANG.TTF not found");
            }
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont("SIMFANG.TTF", com.lowagie.text.pdf.BaseFont.IDENTITY_H,
                    com.lowagie.text.pdf.BaseFont.EMBEDDED, true, in.readAllBytes(), null));
        }
    }

    public com.lowagie.text.pdf.BaseFont getFont() {
        return font;
    }
}
