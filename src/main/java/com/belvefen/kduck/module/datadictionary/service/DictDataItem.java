/*
 * Wraps one item of a tree dictionary as a ValueMap with typed getters for its id, name, parent id
 * and canSelect flag, each reading one key.
 */
package com.belvefen.kduck.module.datadictionary.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * An item of a tree dictionary; canSelect 1 when it may be chosen.
 */
public class DictDataItem extends ValueMap {

    public DictDataItem() {
    }

    public DictDataItem(Map<String, Object> map) {
        super(map);
    }

    public String getDictItemId() {
        return super.getValueAsString("dictItemId");
    }

    public String getItemName() {
        return super.getValueAsString("itemName");
    }

    public String getParentId() {
        return super.getValueAsString("parentId");
    }

    /**
     * Integer conversion is left to ValueMap.getValueAsInteger.
     */
    public Integer getCanSelect() {
        return super.getValueAsInteger("canSelect");
    }

}
