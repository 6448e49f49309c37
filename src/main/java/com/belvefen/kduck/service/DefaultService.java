/*
 * Spring service that reads and writes entity rows through a named-parameter JDBC template, taking
 * table and column names from BeanDefDepository. Inserts are built here from the fields a row
 * contains; updates and deletes go through the SQL builders and executeUpdate. Every read ends in
 * list, which runs the query, converts each JDBC value with SqlValues.read and keys it by
 * attribute name; the single-row getters take the first row. Queries are found among the
 * QueryCreator beans in the application context.
 */
package com.belvefen.kduck.service;

import com.belvefen.kduck.dao.FieldFilter;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SqlObject;
import com.belvefen.kduck.dao.sqlbuilder.SqlValues;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Reads and writes entity rows (an entity code is a table or view name) and runs built queries.
 * Rows are ValueMaps keyed by attribute name; ids are generated strings.
 */
@Primary
@Service("defaultService")
public class DefaultService {

    /**
     * Last id handed out, shared by all instances so ids keep rising across services.
     */
    private static final AtomicLong LAST_ID = new AtomicLong();

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefDepository beanDefDepository;

    @Autowired
    private ApplicationContext applicationContext;

    /** A new id: 19 digits, rising with time, so no id is part of another. */
    public static String nextId() {
        // The id is the larger of the previous id plus one and the current milliseconds times one
        // million, so two calls in the same millisecond get consecutive numbers and ids never
        // repeat within this running process.
        return String.valueOf(LAST_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000000L)));
    }

    public Serializable add(String code, Map<String, Object> row) {
        return add(code, row, true);
    }

    /** Inserts the row's attributes; with generateKey, an absent or empty key is generated and written back into the row. */
    public Serializable add(String code, Map<String, Object> row, boolean generateKey) {
        BeanEntityDef entityDef = getEntityDef(code);
        BeanFieldDef pk = entityDef.getPkField();
        // Only a missing key or an empty string triggers generation, and the new id is put back
        // into the caller's map.
        if (generateKey && pk != null && (row.get(pk.getAttrName()) == null || "".equals(row.get(pk.getAttrName())))) {
            row.put(pk.getAttrName(), nextId());
        }
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        for (BeanFieldDef field : entityDef.getFieldList()) {
            // containsKey, not a null check, so an attribute present with a null value is inserted
            // as NULL, while absent attributes are left to the column defaults.
            if (row.containsKey(field.getAttrName())) {
                columns.add(field.getFieldName());
                values.add(":v" + values.size());
                // Both counters grow together, so placeholder :v0 always pairs with parameter v0,
                // :v1 with v1, and so on.
                params.put("v" + params.size(), SqlValues.write(field, row.get(field.getAttrName())));
            }
        }
        jdbcTemplate.update("INSERT INTO " + entityDef.getTableName() + " (" + String.join(", ", columns) + ") VALUES (" + String.join(", ", values) + ")", params);
        Object id = pk == null ? null : row.get(pk.getAttrName());
        // The key comes back as text, or null when the entity has no key or the row's key is null.
        return id == null ? null : id.toString();
    }

    public Serializable[] batchAdd(String code, List<? extends Map<String, Object>> rows) {
        Serializable[] ids = new Serializable[rows.size()];
        for (int i = 0; i < ids.length; i++) {
            // One INSERT per row, each generating its own key; ids are returned in the order of
            // the rows.
            ids[i] = add(code, rows.get(i));
        }
        return ids;
    }

    public void update(String code, Map<String, Object> row) {
        BeanEntityDef entityDef = getEntityDef(code);
        update(code, entityDef.getPkField().getAttrName(), row);
    }

    /** Sets the row's attributes present, other than the key and attrName, where attrName's column equals the row's value. */
    public void update(String code, String attrName, Map<String, Object> row) {
        BeanEntityDef entityDef = getEntityDef(code);
        UpdateBuilder builder = new UpdateBuilder(entityDef, row);
        // The match value is bound under the name attrName, so it is the row's own value for that
        // attribute; column throws when the entity has no such attribute.
        builder.where(column(entityDef, attrName), ConditionBuilder.ConditionType.EQUALS, attrName);
        executeUpdate(builder.build());
    }

    public void delete(String code, Serializable[] ids) {
        delete(code, getEntityDef(code).getPkField().getAttrName(), ids);
    }

    public void delete(String code, String attrName, Serializable[] ids) {
        BeanEntityDef entityDef = getEntityDef(code);
        Map<String, Object> params = new HashMap<>();
        // The array is turned into a list by jdbcParams, which the template expands into one
        // placeholder per id for IN.
        params.put("ids", ids);
        DeleteBuilder builder = new DeleteBuilder(entityDef, params);
        builder.where(column(entityDef, attrName), ConditionBuilder.ConditionType.IN, "ids");
        executeUpdate(builder.build());
    }

    public ValueMap get(String code, Serializable id) {
        return get(code, getEntityDef(code).getPkField().getAttrName(), id, null);
    }

    public ValueMap get(String code, String attrName, Object value, FieldFilter filter) {
        BeanEntityDef entityDef = getEntityDef(code);
        // A null or empty value returns null without querying, though the entity lookup still runs
        // first.
        if (value == null || "".equals(value)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        SelectBuilder builder = new SelectBuilder(entityDef, params);
        builder.where(column(entityDef, attrName), ConditionBuilder.ConditionType.EQUALS, "value");
        ValueMapList list = list(builder.build(), filter);
        // With several matching rows only the first one the database returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    public ValueMap get(QuerySupport query) {
        ValueMapList list = list(query);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T getForBean(String code, Serializable id, Function<Map<String, Object>, T> creator) {
        ValueMap row = get(code, id);
        return row == null ? null : creator.apply(row);
    }

    public <T> T getForBean(String code, String attrName, Object value, Function<Map<String, Object>, T> creator) {
        ValueMap row = get(code, attrName, value, null);
        return row == null ? null : creator.apply(row);
    }

    public <T> T getForBean(QuerySupport query, Function<Map<String, Object>, T> creator) {
        ValueMap row = get(query);
        return row == null ? null : creator.apply(row);
    }

    public ValueMapList list(QuerySupport query) {
        return list(query, (Page) null);
    }

    public ValueMapList list(QuerySupport query, FieldFilter filter) {
        ValueMapList list = list(query);
        if (filter != null) {
            // Removes the attributes the filter rejects from each row, changing the rows in place.
            list.forEach(row -> row.keySet().removeIf(attr -> !filter.accept(attr)));
        }
        return list;
    }

    /** All rows, or with a page of pageSize above 0, that page, the page's total set from a count. */
    public ValueMapList list(QuerySupport query, Page page) {
        Map<String, Object> params = jdbcParams(query.getParams());
        String sql = query.getSql();
        if (page != null && page.getPageSize() > 0) {
            // The count wraps the whole query as a subquery, so it counts exactly the rows the
            // query would return.
            Long total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sql + ") t", params, Long.class);
            page.setTotal(total == null ? 0 : total);
            // Page 3 with size 10 gives LIMIT 20, 10; the cast to long keeps a large offset from
            // overflowing int.
            sql = sql + " LIMIT " + ((long) (page.getCurrentPage() - 1) * page.getPageSize()) + ", " + page.getPageSize();
        }
        Map<String, BeanFieldDef> fieldDefs = query.getFieldDefs();
        ValueMapList result = new ValueMapList();
        jdbcTemplate.query(sql, params, rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            ValueMap row = new ValueMap();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String label = meta.getColumnLabel(i);
                Object value = rs.getObject(i);
                // Java time values become java.sql types before SqlValues.read, so it only ever
                // sees JDBC date types.
                if (value instanceof LocalDateTime) {
                    value = java.sql.Timestamp.valueOf((LocalDateTime) value);
                } else if (value instanceof LocalDate) {
                    value = java.sql.Date.valueOf((LocalDate) value);
                }
                // Field definitions are looked up by the lowercased column label, while the row
                // key is the attribute name derived from that label.
                row.put(BeanDefDepository.toAttrName(label), SqlValues.read(fieldDefs.get(label.toLowerCase(Locale.ROOT)), value));
            }
            result.add(row);
        });
        // With pageSize 0 or below, for example -1, every row is returned and the total is simply
        // their count.
        if (page != null && page.getPageSize() <= 0) {
            page.setTotal(result.size());
        }
        return result;
    }

    public <T> List<T> listForBean(QuerySupport query, Function<Map<String, Object>, T> creator) {
        return listForBean(query, null, creator);
    }

    public <T> List<T> listForBean(QuerySupport query, Page page, Function<Map<String, Object>, T> creator) {
        return list(query, page).stream().map(creator).collect(Collectors.toList());
    }

    public boolean exist(QuerySupport query) {
        Long count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + query.getSql() + ") t", jdbcParams(query.getParams()), Long.class);
        return count != null && count > 0;
    }

    public QuerySupport getQuery(Class<? extends QueryCreator> creatorClass, Map<String, Object> paramMap) {
        return applicationContext.getBean(creatorClass).createQuery(paramMap, beanDefDepository);
    }

    public QuerySupport getQuery(String queryCode, Map<String, Object> paramMap) {
        // Scans every QueryCreator bean on each call and uses the first whose code matches; no
        // match throws.
        for (QueryCreator creator : applicationContext.getBeansOfType(QueryCreator.class).values()) {
            if (creator.queryCode().equals(queryCode)) {
                return creator.createQuery(paramMap, beanDefDepository);
            }
        }
        throw new IllegalArgumentException("no query with code " + queryCode);
    }

    public BeanEntityDef getEntityDef(String code) {
        return beanDefDepository.getEntityDef(code);
    }

    /** Runs a built statement; the first element is the number of rows it changed. */
    public int[] executeUpdate(SqlObject sqlObject) {
        // A builder that produced no SQL reports zero changed rows without touching the database.
        if (sqlObject.getSql() == null) {
            return new int[]{0};
        }
        return new int[]{jdbcTemplate.update(sqlObject.getSql(), jdbcParams(sqlObject.getParams()))};
    }

    private static String column(BeanEntityDef entityDef, String attrName) {
        BeanFieldDef field = entityDef.getField(attrName);
        // Fails fast with the table name rather than building SQL with an unknown column.
        if (field == null) {
            throw new IllegalArgumentException(entityDef.getTableName() + " has no attribute " + attrName);
        }
        return field.getFieldName();
    }

    /** Object arrays become lists, which the template expands for IN. */
    private static Map<String, Object> jdbcParams(Map<String, Object> params) {
        Map<String, Object> result = new HashMap<>();
        if (params != null) {
            // A null map gives an empty one; only object arrays are turned into lists, other
            // values pass through unchanged.
            params.forEach((k, v) -> result.put(k, v instanceof Object[] ? Arrays.asList((Object[]) v) : v));
        }
        return result;
    }
}
