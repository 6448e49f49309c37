/*
 * Fills the fields of a PDF form template with text and returns the filled document as bytes in
 * memory. getPdf registers each field's font with the document, then sets the value, font and size
 * on each form field whose name is a key in the map. getDefaultFont supplies the embedded font
 * used when a field has none.
 */
package com.belvefen.kduck.module.utils.pdf;

import com.belvefen.kduck.module.utils.pdf.filed.BaseFiled;
import com.itextpdf.forms.PdfAcroForm;
import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.io.font.PdfEncodings;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.FileCopyUtils;

public class PdfExportUtil {

    public static PdfFont getDefaultFont(){
        // The font is read from the classpath resource pdf/SIMFANG.TTF; any failure in reading,
        // copying or creating the font is rethrown unchecked with the cause attached.
        try (InputStream fontIs = PdfExportUtil.class.getClassLoader().getResourceAsStream("pdf/SIMFANG.TTF");) {

            //读取字体文件进字节输出流中
            ByteArrayOutputStream fontOs = new ByteArrayOutputStream();
            FileCopyUtils.copy(fontIs, fontOs);
            // Identity-H encoding with forced embedding lets the output show any glyph in the font
            // without the reader having it installed.
            return PdfFontFactory.createFont(fontOs.toByteArray(), PdfEncodings.IDENTITY_H, PdfFontFactory.EmbeddingStrategy.FORCE_EMBEDDED, true);
        } catch (Exception e) {
            throw new RuntimeException("pdf导出字体文件设置失败", e);
        }
    }

    public static ByteArrayOutputStream getPdf(InputStream pdfInputStream, Map<String, BaseFiled> filedMap){
        // Closing a ByteArrayOutputStream has no effect, so the stream returned below still holds
        // the bytes after this block ends.
        try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
            try(PdfDocument pdfDocument = new PdfDocument(new PdfReader(pdfInputStream), new PdfWriter(outputStream))){

                // Fonts are collected into a set so each distinct instance is added to the
                // document once, before fields use it.
                filedMap.keySet().stream()
                        .map(s -> filedMap.get(s).getFont())
                        .collect(Collectors.toSet())
                        .forEach(pdfFont -> pdfDocument.addFont(pdfFont));

                // Passing true creates an empty form if the template has none, so the field lookup
                // below always has a form to read.
                PdfAcroForm form = PdfAcroForm.getAcroForm(pdfDocument, true);

                Map<String, PdfFormField> fields = form.getFormFields();
                // 设置表单域的值
                fields.forEach((s, pdfFormField) -> {
                    // Form fields with no entry in the map keep their template values, and map
                    // keys with no matching field are ignored.
                    if(filedMap.containsKey(s)){
                        BaseFiled baseFiled = filedMap.get(s);
                        setField(pdfFormField
                                , baseFiled.getFont(), baseFiled.getFontSize(), baseFiled.getValue());
                    }
                });
                // Closing here writes the complete PDF into outputStream before it is returned.
                pdfDocument.close();
            }
            return outputStream;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * A null font or size leaves the field's current setting in place; the value is always set.
     */
    private static void setField(PdfFormField fields, PdfFont font, Integer fontSize, String value){
        if(font != null){
            fields.setFont(font);
        }
        if(fontSize != null){
            fields.setFontSize(fontSize);
        }
        fields.setValue(value);
    }
}
