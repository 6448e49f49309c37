/*
 * Describes one spreadsheet column by index, with its allowed values given either as a fixed list
 * or as a dictionary code. getValues prefers the dictionary: when dictCode has text it returns the
 * item names from DictUtil and ignores the stored list.
 */
package com.belvefen.module.utils;

import com.belvefen.kduck.module.datadict.service.DictionaryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

public class WorkBookBean {
    /**
     * Starts as an empty list, so the no-arg constructor never yields null values.
     */
    private List<String> values = new ArrayList<>();
    //哪列有数据
    private Integer column = 0;

    //字典code
    private String dictCode;

    public WorkBookBean() {

    }

    public WorkBookBean(Integer column, List<String> values) {
        this.column = column;
        this.values = values;
    }

    public WorkBookBean(Integer column, String dictCode) {
        this.column = column;
        this.dictCode = dictCode;
    }

    public List<String> getValues() {

        // The dictionary is queried again on each call. A dictCode that finds no items yields an
        // immutable empty list rather than the stored values.
        if(StringUtils.hasText(dictCode)){
            List<DictionaryItem> dictDataItemList = DictUtil.getDictDataItemList(dictCode);

            if(dictDataItemList!=null && !dictDataItemList.isEmpty()){
                return dictDataItemList.stream().map(item ->item.getItemName())
                        .collect(Collectors.toList());
            }
            return Collections.emptyList();
        }

        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }
}
