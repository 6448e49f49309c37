/*
 * Column type that validates an email address with ExcelUtils.isEmail. Unlike the date and
 * dictionary columns, it writes its failure text onto the cell through ExcelUtils.addTip and
 * leaves the result's message unset.
 */
package com.belvefen.module.registerinfo.service.impl;

import com.belvefen.module.registerinfo.service.RowItem;
import com.belvefen.module.registerinfo.service.RowItemCheck;
import com.belvefen.module.utils.ExcelUtils;

import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;

public class EmailRowItem extends RowItem {
    public EmailRowItem() {
        super();
    }

    public EmailRowItem(String key, int column, boolean isRequire) {
        super(key, column, isRequire);
    }

    public EmailRowItem(String key, int column, String dictKey) {
        super(key, column, dictKey);
    }

    public EmailRowItem(String key, int column) {
        super(key, column);
    }

    @Override
    public RowItemCheck checkInfo(XSSFCell cell, Map<String, Map<String, String>> dictMap) {
        RowItemCheck ric = super.getRowItemCheck(cell);
        // A null value skips the check entirely, so the result keeps whatever success state the
        // base check gave it.
        if (ric.getValue() != null && !ExcelUtils.isEmail(ric.getValue().toString())) {
            ExcelUtils.addTip(cell, "数据检查未通过，邮箱地址格式不正确。");
            ric.setSuccess(false);
        }
        return ric;
    }
}
