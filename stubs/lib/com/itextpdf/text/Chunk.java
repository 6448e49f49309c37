/*
 * Stand-in for iText 5's com.itextpdf.text.Chunk (iText is AGPL and not used here): OpenPDF's Chunk under iText's name.
 */
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {

    public Chunk(String content, Font font) {
        super(content, font);
    }
}
