/*
 * Wraps hand-written SQL so it runs like a built query, with no field definitions and therefore no
 * read converters.
 */
package com.belvefen.kduck.dao.query;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A query written in SQL, with #{key} parameters bound from the map.
 */
public class CustomQueryBean implements QuerySupport {

    private final String sql;
    private final Map<String, Object> params;

    public CustomQueryBean(String sql) {
        this(sql, null);
    }

    public CustomQueryBean(String sql, Map<String, Object> params) {
        // Rewrites #{ id } to :id, with spaces inside the braces allowed, so WHERE ID = #{ id }
        // becomes WHERE ID = :id.
        this.sql = sql.replaceAll("#\\{\\s*(\\w+)\\s*}", ":$1");
        // A null map becomes an empty one.
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public Map<String, BeanFieldDef> getFieldDefs() {
        return Collections.emptyMap();
    }
}
