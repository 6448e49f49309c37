/*
 * Stand-in for iText 7's com.itextpdf.io.font.PdfEncodings (iText is AGPL and not used here): the Identity-H name.
 */
package com.itextpdf.io.font;

public class PdfEncodings {

    public static final String IDENTITY_H = "Identity-H";
}
