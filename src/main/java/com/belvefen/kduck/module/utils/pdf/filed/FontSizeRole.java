package com.belvefen.kduck.module.utils.pdf.filed;

/**
 * A field value of at most lessEqual characters is printed with fontSize.
 */
public class FontSizeRole {

    private final Integer lessEqual;

    private final Integer fontSize;

    public FontSizeRole(Integer lessEqual, Integer fontSize) {
        this.lessEqual = lessEqual;
        this.fontSize = fontSize;
    }

    public Integer getLessEqual() {
        return lessEqual;
    }

    public Integer getFontSize() {
        return fontSize;
    }
}
