/*
 * Stand-in for iText 7's com.itextpdf.forms.PdfAcroForm (iText is AGPL and not used here): the OpenPDF AcroFields of a PdfDocument.
 */
package com.itextpdf.forms;

import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.pdf.AcroFields;

import java.util.LinkedHashMap;
import java.util.Map;

public class PdfAcroForm {

    private final AcroFields fields;

    private PdfAcroForm(AcroFields fields) {
        this.fields = fields;
    }

    public static PdfAcroForm getAcroForm(PdfDocument document, boolean createIfNotExist) {
        return new PdfAcroForm(document.getStamper().getAcroFields());
    }

    public Map<String, PdfFormField> getFormFields() {
        Map<String, PdfFormField> map = new LinkedHashMap<>();
        for (String name : fields.getAllFields().keySet()) {
            map.put(name, new PdfFormField(fields, name));
        }
        return map;
    }
}
