/*
 * Wraps one k_dictionary row as a ValueMap with typed access to its id, name and code; other
 * columns such as groupName are read by key.
 */
package com.belvefen.kduck.module.datadict.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A dictionary (k_dictionary) grouping items.
 */
public class Dictionary extends ValueMap {

    public Dictionary() {
    }

    public Dictionary(Map<String, Object> map) {
        super(map);
    }

    /**
     * Used by DictionaryService.updateDictionary to put the given id into the map before the
     * update.
     */
    public void setDictId(String dictId) {
        super.setValue("dictId", dictId);
    }

    public String getDictId() {
        return super.getValueAsString("dictId");
    }

    public String getDictName() {
        return super.getValueAsString("dictName");
    }

    public String getDictCode() {
        return super.getValueAsString("dictCode");
    }

}
