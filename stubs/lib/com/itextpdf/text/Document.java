/*
 * Stand-in for iText 5's com.itextpdf.text.Document (iText is AGPL and not used here): OpenPDF's Document under iText's name.
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
