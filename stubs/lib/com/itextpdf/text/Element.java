/*
 * Stand-in for iText 5's com.itextpdf.text.Element (iText is AGPL and not used here): OpenPDF's Element constants under iText's name.
 */
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
