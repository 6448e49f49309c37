package com.belvefen.kduck.dao.sqlbuilder;

import java.util.Map;

/**
 * A built INSERT, UPDATE or DELETE statement with its named parameters.
 */
public class SqlObject {

    private final String sql;
    private final Map<String, Object> params;

    public SqlObject(String sql, Map<String, Object> params) {
        this.sql = sql;
        this.params = params;
    }

    public String getSql() {
        return sql;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
