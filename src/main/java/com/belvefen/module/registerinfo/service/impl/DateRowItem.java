/*
 * Column type for dates. It keeps the cell text from the base check and marks the result failed
 * with a date-format message when the cell is not a numeric cell formatted as a date.
 */
package com.belvefen.module.registerinfo.service.impl;

import com.belvefen.module.registerinfo.service.RowItem;
import com.belvefen.module.registerinfo.service.RowItemCheck;

import java.util.Map;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;

public class DateRowItem extends RowItem {
    public DateRowItem() {
        super();
    }

    public DateRowItem(String key, int column, boolean isRequire) {
        super(key, column, isRequire);
    }

    public DateRowItem(String key, int column, String dictKey) {
        super(key, column, dictKey);
    }

    public DateRowItem(String key, int column) {
        super(key, column);
    }

    @Override
    public RowItemCheck checkInfo(XSSFCell cell, Map<String, Map<String, String>> dictMap) {
        RowItemCheck ric = super.getRowItemCheck(cell);
        if(!checkDate(cell)){
            ric.setMessage("数据检查未通过，日期格式不正确。");
            ric.setSuccess(false);
        }
        return ric;
    }

    public boolean checkDate(XSSFCell cell){
        // Cell types are compared by enum name. A date typed as text is a STRING cell and an empty
        // cell is BLANK, so both fail. The cell must not be null, because getCellType is called on
        // it.
        return CellType.NUMERIC.name().equals(cell.getCellType().name()) && DateUtil.isCellDateFormatted(cell);
    }
}
