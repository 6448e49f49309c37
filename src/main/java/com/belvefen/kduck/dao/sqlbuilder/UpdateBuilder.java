/*
 * Builds the SET list from the entity's fields in field-list order, binding each value under a
 * generated name, then appends template fragments. The WHERE is rendered into the same params map.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.sqlbuilder.template.update.UpdateFragmentTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds an UPDATE of an entity: SET holds every map entry that is an attribute of the entity
 * (null values included), except the primary key and the keys the WHERE conditions read, plus the
 * templates' fragments. An UPDATE whose conditions all drop out is refused.
 */
public class UpdateBuilder {

    private final BeanEntityDef entityDef;
    private final Map<String, Object> paramMap;
    private final UpdateFragmentTemplate[] templates;
    private final ConditionBuilder where;

    public UpdateBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap, UpdateFragmentTemplate... templates) {
        this.entityDef = entityDef;
        this.paramMap = paramMap;
        this.templates = templates;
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
        List<String> sets = new ArrayList<>();
        // Read before the loop so that an attribute serving as a condition parameter is not also
        // overwritten in SET.
        Set<String> whereKeys = where.paramKeys();
        for (BeanFieldDef field : entityDef.getFieldList()) {
            String attr = field.getAttrName();
            // containsKey rather than a null check, so a key mapped to null still sets the column
            // to null.
            if (!field.isPrimaryKey() && paramMap.containsKey(attr) && !whereKeys.contains(attr)) {
                // Names come from the count so far: the first set column is bound as s0, the
                // second as s1.
                String name = "s" + sets.size();
                params.put(name, SqlValues.write(field, paramMap.get(attr)));
                sets.add(field.getFieldName() + " = :" + name);
            }
        }
        for (UpdateFragmentTemplate template : templates) {
            // A template naming an unknown attribute throws here.
            sets.add(template.fragment(entityDef));
        }
        String condition = where.render(params);
        // Refused before checking SET, so a builder with nothing to set still throws when it lacks
        // conditions.
        if (condition.isEmpty()) {
            throw new IllegalStateException("an UPDATE of " + entityDef.getTableName() + " without conditions is refused");
        }
        if (sets.isEmpty()) {
            // With nothing to set, the SQL is null. Callers must check getSql before running it.
            return new SqlObject(null, params);
        }
        return new SqlObject("UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets) + " WHERE " + condition, params);
    }
}
