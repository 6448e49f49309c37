package com.belvefen.kduck.dao.definition.impl;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

/**
 * Adjusts a field definition (for example its value converter) as the definition is read.
 */
public interface FieldDefCorrector {

    void correct(String tableName, BeanFieldDef fieldDef);
}
