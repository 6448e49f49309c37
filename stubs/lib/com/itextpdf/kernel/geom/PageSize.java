/*
 * Stand-in for iText 7's com.itextpdf.kernel.geom.PageSize (iText is AGPL and not used here): the A4 size and its rotation.
 */
package com.itextpdf.kernel.geom;

public class PageSize {

    public static final PageSize A4 = new PageSize(com.lowagie.text.PageSize.A4);

    private final com.lowagie.text.Rectangle rectangle;

    public PageSize(com.lowagie.text.Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public PageSize rotate() {
        return new PageSize(rectangle.rotate());
    }
}
