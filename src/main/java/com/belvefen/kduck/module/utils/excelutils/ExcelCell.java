package com.belvefen.kduck.module.utils.excelutils;

import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * One cell of an exported row: a plain value, or a styled cell (title cells) that may also span
 * mergeRows more rows and the columns up to mergeToColumn, and sets its column's width (in
 * characters).
 */
public class ExcelCell {

    final Object value;
    Integer mergeRows;
    Integer mergeToColumn;
    BorderStyle border;
    HorizontalAlignment horizontal;
    VerticalAlignment vertical;
    String fontName;
    boolean bold;
    int fontSize;
    short width;
    Consumer<CellStyle> style;
    final boolean styled;

    public ExcelCell(Object value) {
        this.value = value;
        this.styled = false;
    }

    public ExcelCell(String value, Integer mergeRows, Integer mergeToColumn, BorderStyle border, HorizontalAlignment horizontal,
                     VerticalAlignment vertical, String fontName, boolean bold, int fontSize, short width, Consumer<CellStyle> style) {
        this.value = value;
        this.mergeRows = mergeRows;
        this.mergeToColumn = mergeToColumn;
        this.border = border;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.fontName = fontName;
        this.bold = bold;
        this.fontSize = fontSize;
        this.width = width;
        this.style = style;
        this.styled = true;
    }
}
