/*
 * Wraps one k_dictionary_item row as a ValueMap with typed access to the item's id, owning
 * dictionary, name, code, sort order and state; each accessor reads or writes one key of the map.
 */
package com.belvefen.kduck.module.datadict.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * An item of a dictionary (k_dictionary_item); state 1 enabled, 0 disabled.
 */
public class DictionaryItem extends ValueMap {

    public DictionaryItem() {
    }

    public DictionaryItem(Map<String, Object> map) {
        super(map);
    }

    public void setItemId(String itemId) {
        super.setValue("itemId", itemId);
    }

    public String getItemId() {
        return super.getValueAsString("itemId");
    }

    public void setDictId(String dictId) {
        super.setValue("dictId", dictId);
    }

    public String getDictId() {
        return super.getValueAsString("dictId");
    }

    public String getItemName() {
        return super.getValueAsString("itemName");
    }

    public String getItemCode() {
        return super.getValueAsString("itemCode");
    }

    public void setOrderNum(Integer orderNum) {
        super.setValue("orderNum", orderNum);
    }

    /**
     * Converted by ValueMap.getValueAsInteger; ORDER_NUM is the column DictionaryItemQuery sorts
     * by.
     */
    public Integer getOrderNum() {
        return super.getValueAsInteger("orderNum");
    }

    /**
     * Only a setter exists for state; the stored value is what the list query's i.STATE condition
     * compares.
     */
    public void setState(Integer state) {
        super.setValue("state", state);
    }

}
