/*
 * Wraps one tree-dictionary row as a ValueMap; only its id has a typed getter, other columns are
 * read by key.
 */
package com.belvefen.kduck.module.datadictionary.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A tree dictionary (K_DICT_DATA).
 */
public class DictData extends ValueMap {

    public DictData() {
    }

    public DictData(Map<String, Object> map) {
        super(map);
    }

    public String getDictDataId() {
        return super.getValueAsString("dictDataId");
    }

}
