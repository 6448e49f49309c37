/*
 * Column type whose cell text is translated through a dictionary. The inner map chosen by dictKey
 * maps what was typed to the stored value, and an unknown entry fails the check. When dictKey is
 * blank, the result is just the base check.
 */
package com.belvefen.module.registerinfo.service.impl;

import com.belvefen.module.registerinfo.service.RowItem;
import com.belvefen.module.registerinfo.service.RowItemCheck;

import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.springframework.util.StringUtils;

public class DictRowItem extends RowItem {
    public DictRowItem() {
        super();
    }

    public DictRowItem(String key, int column, boolean isRequire) {
        super(key, column, isRequire);
    }

    public DictRowItem(String key, int column, String dictKey) {
        super(key, column, dictKey);
    }

    public DictRowItem(String key, int column) {
        super(key, column);
    }

    @Override
    public RowItemCheck checkInfo(XSSFCell cell, Map<String, Map<String, String>> dictMap) {
        RowItemCheck ric = super.getRowItemCheck(cell);
        if(StringUtils.hasText(getDictKey())){
            Map<String, String> stringMap = dictMap.get(getDictKey());
            // dictMap must hold an entry for dictKey; otherwise stringMap is null and get throws.
            // Example: with the inner map {Yes=1}, a cell containing Yes yields the value 1, while
            // a cell containing Maybe gets null, counts as empty and fails.
            String value = stringMap.get(ric.getValue());
            if(StringUtils.isEmpty(value)){
                ric.setSuccess(false);
                ric.setMessage("数据检查未通过，填写内容无效。");
            }else{
                ric.setValue(value);
            }
        }
        return ric;
    }
}
