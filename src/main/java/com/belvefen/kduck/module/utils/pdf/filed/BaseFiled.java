/*
 * Holds the text, font and size for one PDF form field, with rules that pick a different font size
 * by text length. The value comes from text or from a date passed through a formatter. getValue
 * and getFont fall back to an empty string and the default font, and getFontSize applies the
 * length rules.
 */
package com.belvefen.kduck.module.utils.pdf.filed;

import com.belvefen.kduck.module.utils.DateUtils;
import com.belvefen.kduck.module.utils.pdf.PdfExportUtil;
import com.itextpdf.kernel.font.PdfFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class BaseFiled {

    private static final String defaultValue = "";
    public static final Integer defaultFontSize = 8;


    private String value;
    private Integer fontSize;
    private PdfFont font;
    /**
     * Each rule pairs a maximum text length with the font size to use up to that length.
     */
    private List<FontSizeRole> roleList = new ArrayList<FontSizeRole>();

    public BaseFiled() {
    }

    public BaseFiled(String value, FontSizeRole... fontSizeRoles) {
        this.value = value;
        // A varargs array is null only when null is passed explicitly; in that case no rules are
        // added.
        if(fontSizeRoles!=null){
            roleList.addAll(Arrays.asList(fontSizeRoles));
        }
    }

    public BaseFiled(String value, Integer fontSize, PdfFont font, FontSizeRole ...fontSizeRoles) {
        this.value = value;
        this.font = font;
        this.fontSize = fontSize;
        if(fontSizeRoles!=null){
            roleList.addAll(Arrays.asList(fontSizeRoles));
        }
    }

    /**
     * A null date leaves value null, which getValue reports as an empty string; a null formatter
     * falls back to DateUtils.format.
     */
    public BaseFiled(Date date, Function<Date, String> formatFunction) {
        if(date!=null){
            formatFunction = (formatFunction == null) ? DateUtils::format: formatFunction;
            this.value = formatFunction.apply(date);
        }
    }

    public BaseFiled(Date date) {
        if(date!=null){
            this.value = DateUtils.format(date);
        }
    }

    public BaseFiled fontSize(Integer fontSize){
        this.fontSize = fontSize;
        return this;
    }

    public BaseFiled addFontSizeRole(FontSizeRole fontSizeRole){
        this.roleList.add(fontSizeRole);
        return this;
    }

    public PdfFont getFont() {
        // With no font set, each call builds a new default font from the resource file.
        return font == null ? PdfExportUtil.getDefaultFont() : font;
    }

    public String getValue() {
        return (value == null) ? defaultValue : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getFontSize() {
        String value = getValue();
        // Empty text or no rules returns the explicit size, which may be null, so the field keeps
        // its template size.
        if(value.isEmpty() || roleList.isEmpty()){
            return this.fontSize;
        }
        // 升序
        Collections.sort(roleList, (o1, o2) -> o1.getLessEqual().compareTo(o2.getLessEqual()));

        // The list is first sorted in place by threshold, so the first rule that fits is the
        // smallest matching one. For rules (10 chars → 8) and (20 → 6), a 15-char value skips the
        // first and gets 6, and a 5-char value gets 8.
        for (FontSizeRole fontSizeRole : roleList) {
            if(value.length() <= fontSizeRole.getLessEqual()){
                return fontSizeRole.getFontSize();
            }
        }
        // Text longer than every threshold uses the rule with the largest threshold; with the
        // rules above, a 25-char value gets 6.
        return roleList.get(roleList.size() - 1).getFontSize();
    }
}
