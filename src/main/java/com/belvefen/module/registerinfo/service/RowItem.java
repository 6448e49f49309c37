/*
 * Describes one column of an imported spreadsheet row by key, column index, required flag and
 * optional dictionary key, and checks a cell against it. The base checkInfo only copies the cell's
 * text, read through ExcelUtils.getCellValue, into a new RowItemCheck. Subclasses override
 * checkInfo and start from getRowItemCheck before adding their own validation.
 */
package com.belvefen.module.registerinfo.service;

import com.belvefen.module.utils.ExcelUtils;

import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;

public class RowItem {
    private String value;
    private String key;
    private int column;

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }

    /**
     * The two- and three-argument constructors without a boolean set this true. Only the boolean
     * constructor can make a column optional, and the no-argument constructor leaves it false.
     */
    private boolean isRequire;
    //字典key
    private String dictKey;

    private String message;

    public RowItem() {
    }

    public RowItem(String key, int column, boolean isRequire) {
        this.key = key;
        this.column = column;
        this.isRequire = isRequire;
    }

    public RowItem(String key, int column, String dictKey) {
        this.key = key;
        this.column = column;
        this.isRequire = true;
        this.dictKey = dictKey;
    }

    public RowItem(String key, int column) {
        this.key = key;
        this.column = column;
        this.isRequire = true;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getDictKey() {
        return dictKey;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }

    public RowItemCheck getRowItemCheck(XSSFCell cell){
        RowItemCheck ric = new RowItemCheck();
        ric.setValue(ExcelUtils.getCellValue(cell));
        return ric;
    }

    /**
     * dictMap is ignored at this level; it is passed through so the dictionary column can
     * translate values.
     */
    public RowItemCheck checkInfo(XSSFCell cell, Map<String, Map<String, String>> dictMap) {
        return getRowItemCheck(cell);
    }
}
