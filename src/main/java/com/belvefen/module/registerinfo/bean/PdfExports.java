/*
 * Fills the AcroForm fields of a PDF template from a map of BaseFiled values, can stamp a picture
 * read through the Spring FileService bean onto it, and returns the bytes in memory. getPdf
 * registers fonts, sets each matched field through setField, then adds the image; getDefaultFont
 * separately loads an embedded TTF from the classpath.
 */
package com.belvefen.module.registerinfo.bean;

import com.belvefen.kduck.module.file.service.FileService;
import com.belvefen.kduck.module.utils.pdf.PdfExportUtil;
import com.belvefen.kduck.module.utils.pdf.filed.BaseFiled;
import com.belvefen.kduck.utils.SpringBeanUtils;
import com.itextpdf.forms.PdfAcroForm;
import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.FileCopyUtils;

public class PdfExports {
    public static PdfFont getDefaultFont(){
        // 字体处理
        try (InputStream resourceAsStream = PdfExportUtil.class.getClassLoader().getResourceAsStream("pdf/SIMFANG.TTF")) {
            ByteArrayOutputStream fontOs = new ByteArrayOutputStream();
            FileCopyUtils.copy(resourceAsStream, fontOs);
            // Identity-H addresses glyphs by ID so any glyph in the font can be drawn,
            // FORCE_EMBEDDED puts the font inside the PDF, and the final true lets iText cache it.
            return PdfFontFactory.createFont(fontOs.toByteArray(), "Identity-H", PdfFontFactory.EmbeddingStrategy.FORCE_EMBEDDED, true);
        }catch (Exception e){
            throw new RuntimeException("pdf导出字体文件设置失败",e);
        }
    }


    /**
     * 按模板填充表单字段，有头像时加入头像图片，生成pdf
     * @param pdfInputStream pdf模板
     * @param filedMap 表单字段名与字段值
     * @return 生成的pdf
     */
    public static ByteArrayOutputStream getPdf(InputStream pdfInputStream, Map<String, BaseFiled> filedMap){
        // Closing a ByteArrayOutputStream has no effect, so it still holds the PDF bytes when
        // returned.
        try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
           try(PdfDocument pdfDocument = new PdfDocument(new PdfReader(pdfInputStream), new PdfWriter(outputStream))){
                // Collecting into a set adds each distinct non-null font to the document once,
                // however many fields share it.
                filedMap.keySet().stream().map(s -> filedMap.get(s).getFont()).filter(f -> f != null).collect(Collectors.toSet()).forEach(s -> pdfDocument.addFont(s));
                PdfAcroForm form = PdfAcroForm.getAcroForm(pdfDocument, true);

                Map<String, PdfFormField> fields = form.getFormFields();
                fields.forEach((k, v) -> {
                    // Template fields with no map entry keep their template value, and map entries
                    // naming no field are ignored here.
                    if(filedMap.containsKey(k)){
                        BaseFiled filed = filedMap.get(k);
                        setField(v, filed.getFont(), filed.getFontSize(), filed.getValue());
                    }
                });

                // The headImage value is handed to FileService as the file to read; a null or
                // empty value skips the image.
                if(filedMap.get("headImage") != null && filedMap.get("headImage").getValue() != null && !"".equals(filedMap.get("headImage").getValue())){
                    // 生成头像图片
                    FileService fileService = getFileService();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);

                    fileService.getOutputStream(filedMap.get("headImage").getValue(), bos);
                    byte[] bytes = bos.toByteArray();
                    Image image = new Image(ImageDataFactory.create(bytes));
                    // Scaled to fit a 200 by 85 point box keeping its aspect ratio, then fixed
                    // with its lower-left corner 720 points right and 400 up from the page's
                    // lower-left corner.
                    image.scaleToFit(200, 85);
                    image.setFixedPosition(720, 400);
                    Document doc =  new Document(pdfDocument, PageSize.A4.rotate());
                    doc.add(image);
                    doc.close();
                    bos.close();
                }

                pdfDocument.close();
                return outputStream;
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    private static FileService getFileService(){
        FileService fileService = (FileService) SpringBeanUtils.getBean(FileService.class);
        return fileService;
    }

    /**
     * Font and size are applied only when given, so the template's own settings stay otherwise,
     * and both come before setValue, which builds the field appearance from them.
     */
    private static void setField(PdfFormField fields, PdfFont font, Integer fontSize, String value) {
        if (font != null) {
            fields.setFont(font);
        }
        if (fontSize != null) {
            fields.setFontSize(fontSize);
        }
        fields.setValue(value);
    }
}
