/*
 * Stand-in for iText 7's com.itextpdf.forms.fields.PdfFormField (iText is AGPL and not used here): sets one text field through OpenPDF's
 * AcroFields (appearance regenerated with the given font and size).
 */
package com.itextpdf.forms.fields;

import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.pdf.AcroFields;

public class PdfFormField {

    private final AcroFields fields;
    private final String name;

    public PdfFormField(AcroFields fields, String name) {
        this.fields = fields;
        this.name = name;
    }

    public PdfFormField setFont(PdfFont font) {
        fields.setFieldProperty(name, "textfont", font.getFont(), null);
        return this;
    }

    public PdfFormField setFontSize(int fontSize) {
        fields.setFieldProperty(name, "textsize", (float) fontSize, null);
        return this;
    }

    public PdfFormField setValue(String value) {
        try {
            fields.setField(name, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return this;
    }
}
