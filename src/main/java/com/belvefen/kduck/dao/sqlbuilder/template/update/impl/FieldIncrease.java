/*
 * Writes a SET fragment that adds a fixed step to a column's current value. The attribute is
 * resolved to its column name when the fragment is made.
 */
package com.belvefen.kduck.dao.sqlbuilder.template.update.impl;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;

/**
 * Sets a column to itself plus a step (1 unless given): COL = COL + step.
 */
public class FieldIncrease implements UpdateFragmentTemplate {

    private final String attrName;
    /**
     * Any int is written as is. A step of -2 gives COL = COL + -2, which decreases the column.
     */
    private final int step;

    public FieldIncrease(String attrName) {
        this(attrName, 1);
    }

    public FieldIncrease(String attrName, int step) {
        this.attrName = attrName;
        this.step = step;
    }

    @Override
    public String getAttrName() {
        return attrName;
    }

    @Override
    public String fragment(BeanEntityDef entityDef) {
        BeanFieldDef field = entityDef.getField(attrName);
        // An unknown attribute throws instead of producing a fragment with a missing column.
        if (field == null) {
            throw new IllegalArgumentException(entityDef.getTableName() + " has no attribute " + attrName);
        }
        return field.getFieldName() + " = " + field.getFieldName() + " + " + step;
    }
}
