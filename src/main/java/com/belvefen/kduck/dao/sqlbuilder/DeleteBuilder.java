/*
 * Assembles a DELETE FROM the entity's table. Conditions go into one ConditionBuilder, and build
 * renders them into the WHERE, throwing when the rendered text is empty.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a DELETE of an entity's rows; a DELETE whose conditions all drop out is refused.
 */
public class DeleteBuilder {

    private final BeanEntityDef entityDef;
    private final ConditionBuilder where;

    public DeleteBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this.entityDef = entityDef;
        // The resolver returns this entity for every column, so each condition column is looked up
        // in this one table.
        this.where = new ConditionBuilder(paramMap, c -> entityDef);
    }

    public ConditionBuilder where() {
        return where;
    }

    public ConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramKey) {
        return where.and(column, type, paramKey);
    }

    public SqlObject build() {
        Map<String, Object> params = new HashMap<>();
        String condition = where.render(params);
        // An empty condition means no WHERE at all. Without this check, the statement would remove
        // every row of the table.
        if (condition.isEmpty()) {
            throw new IllegalStateException("a DELETE from " + entityDef.getTableName() + " without conditions is refused");
        }
        return new SqlObject("DELETE FROM " + entityDef.getTableName() + " WHERE " + condition, params);
    }
}
