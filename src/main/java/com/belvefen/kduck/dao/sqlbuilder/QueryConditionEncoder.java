package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;

/**
 * Encodes a condition's value for a field that is stored encoded, so it is compared as stored.
 */
public interface QueryConditionEncoder {

    boolean isEncodeField(BeanEntityDef entityDef, BeanFieldDef fieldDef);

    String encode(String value);
}
