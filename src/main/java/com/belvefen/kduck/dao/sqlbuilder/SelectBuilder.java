/*
 * Collects tables, joins, bound fields and a lazily created WHERE builder, and build turns them
 * into one SQL string with a params map and a lowercased-field-name to field map, wrapped as a
 * QuerySupport. The tables map is shared with the condition builders through resolveEntity, so
 * condition columns find the tables that joins add later. The parameter map can be replaced after
 * conditions are set, because build pushes the current map into every ON and WHERE builder before
 * rendering. Joins read the last entry of the join list, so from must come before any join, even
 * when the builder was started with an entity.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds a SELECT: over one entity (all its fields unless fields are bound), over a from/join chain
 * with bound fields, or over a given SQL base to which WHERE and GROUP BY are appended. Bound fields
 * come back under their attribute names. Each join links the new table to the previous one in the
 * chain (or to the entity given) on the column of the named attribute.
 */
public class SelectBuilder {

    /**
     * The constant's name is written as the SQL function, so MAX around a column gives
     * MAX(column).
     */
    public enum AggregateType {
        MAX
    }

    /**
     * A field selected from the table known by alias. A null aggregate selects the plain column.
     */
    private static class BoundField {
        final String alias;
        final BeanFieldDef field;
        AggregateType aggregate;

        BoundField(String alias, BeanFieldDef field) {
            this.alias = alias;
            this.field = field;
        }

        /**
         * An empty alias leaves the column bare; alias t gives t.<field name>.
         */
        String column() {
            return alias.isEmpty() ? field.getFieldName() : alias + "." + field.getFieldName();
        }
    }

    /**
     * One FROM or JOIN entry of the chain. on is null only for the FROM entry, and that entry also
     * has no andOn builder.
     */
    private static class Join {
        final String keyword;
        final String alias;
        final BeanEntityDef entityDef;
        final String on;
        final ConditionBuilder andOn;

        Join(String keyword, String alias, BeanEntityDef entityDef, String on, ConditionBuilder andOn) {
            this.keyword = keyword;
            this.alias = alias;
            this.entityDef = entityDef;
            this.on = on;
            this.andOn = andOn;
        }
    }

    /**
     * Not final because bindParamMap replaces it after construction.
     */
    private Map<String, Object> paramMap;
    private final boolean distinct;
    private String baseSql;
    /**
     * Set only by the entity constructor. It gives the default field list and the FROM table when
     * there is no from chain.
     */
    private BeanEntityDef entityDef;
    /**
     * Alias to entity in insertion order. resolveEntity searches for unqualified columns in this
     * order, and the entity constructor uses the empty alias.
     */
    private final Map<String, BeanEntityDef> tables = new LinkedHashMap<>();
    private final List<Join> joins = new ArrayList<>();
    private final List<BoundField> fields = new ArrayList<>();
    /**
     * Created on the first where() call. Until then, build adds no WHERE, GROUP BY or ORDER BY.
     */
    private SelectConditionBuilder where;

    public SelectBuilder() {
        this((Map<String, Object>) null, false);
    }

    public SelectBuilder(Map<String, Object> paramMap) {
        this(paramMap, false);
    }

    public SelectBuilder(Map<String, Object> paramMap, boolean distinct) {
        this.paramMap = paramMap;
        this.distinct = distinct;
    }

    public SelectBuilder(BeanEntityDef entityDef) {
        this(entityDef, null);
    }

    public SelectBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this(paramMap, false);
        this.entityDef = entityDef;
        // The empty alias keeps the entity's columns unprefixed and lets resolveEntity find it for
        // unqualified condition columns.
        tables.put("", entityDef);
    }

    public SelectBuilder(String sql, Map<String, Object> paramMap) {
        this(paramMap, false);
        // With a base SQL, build appends only the WHERE and tail to it. Bound fields and joins are
        // not written, and the field map stays empty.
        this.baseSql = sql;
    }

    public SelectBuilder from(String alias, BeanEntityDef entityDef) {
        // Starting a chain drops earlier tables and joins, including the constructor's entity
        // under the empty alias. entityDef itself stays set.
        joins.clear();
        tables.clear();
        tables.put(alias, entityDef);
        joins.add(new Join("FROM", alias, entityDef, null, null));
        return this;
    }

    public SelectBuilder innerJoinOn(String alias, BeanEntityDef entityDef, String attrName) {
        return join("INNER JOIN", alias, entityDef, attrName, null);
    }

    public SelectBuilder leftJoinOn(String alias, BeanEntityDef entityDef, String attrName) {
        return join("LEFT JOIN", alias, entityDef, attrName, null);
    }

    public SelectBuilder leftJoinOn(String alias, BeanEntityDef entityDef, String attrName, BeanEntityDef joinTo) {
        return join("LEFT JOIN", alias, entityDef, attrName, joinTo);
    }

    public SelectBuilder rightJoinOn(String alias, BeanEntityDef entityDef, String attrName) {
        return join("RIGHT JOIN", alias, entityDef, attrName, null);
    }

    /** Adds a condition, bound from the parameters, to the ON of the last join. */
    public SelectBuilder andOn(String column, ConditionBuilder.ConditionType type, String paramKey) {
        // Must follow a join call, since the FROM entry carries no ON builder.
        joins.get(joins.size() - 1).andOn.and(column, type, paramKey);
        return this;
    }

    private SelectBuilder join(String keyword, String alias, BeanEntityDef entityDef, String attrName, BeanEntityDef joinTo) {
        // By default the new table joins the table added just before it.
        Join previous = joins.get(joins.size() - 1);
        String toAlias = previous.alias;
        BeanEntityDef toDef = previous.entityDef;
        if (joinTo != null) {
            for (Map.Entry<String, BeanEntityDef> table : tables.entrySet()) {
                // Tables are matched by name ignoring case, and the loop does not stop at a match.
                // If one table is joined under aliases a and b, the join goes to b.
                if (table.getValue().getTableName().equalsIgnoreCase(joinTo.getTableName())) {
                    toAlias = table.getKey();
                    toDef = table.getValue();
                }
            }
        }
        // "a:b" joins attribute a of the earlier table to attribute b of the new one
        String[] attrs = (attrName + ":" + attrName).split(":");
        // attrName id:deptId becomes id:deptId:id:deptId and splits to id and deptId. A plain
        // deptId becomes deptId:deptId, giving deptId on both sides. With previous alias a and new
        // alias b, the ON reads a.<id column> = b.<deptId column>.
        String on = qualify(toAlias, column(toDef, attrs[0])) + " = " + qualify(alias, column(entityDef, attrs[1]));
        // Reusing an alias replaces its entity but keeps its place in the map's order.
        tables.put(alias, entityDef);
        // The ON builder gets its parameters only in build, and it resolves columns through this
        // builder's tables, so b.x finds the table joined as b.
        joins.add(new Join(keyword, alias, entityDef, on, new ConditionBuilder(null, this::resolveEntity)));
        return this;
    }

    /**
     * Throws when the attribute is unknown, so a bad name fails at the join call rather than when
     * the SQL runs.
     */
    private static String column(BeanEntityDef def, String attrName) {
        BeanFieldDef field = def.getField(attrName);
        if (field == null) {
            throw new IllegalArgumentException(def.getTableName() + " has no attribute " + attrName);
        }
        return field.getFieldName();
    }

    private static String qualify(String alias, String column) {
        return alias.isEmpty() ? column : alias + "." + column;
    }

    /**
     * Fields are appended in call order. A field bound twice is narrowed to one column in build.
     */
    public SelectBuilder bindFields(String alias, List<BeanFieldDef> fieldDefs) {
        for (BeanFieldDef field : fieldDefs) {
            fields.add(new BoundField(alias, field));
        }
        return this;
    }

    /**
     * The ON builders are not updated here. build passes them the current map.
     */
    public void bindParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
        if (where != null) {
            where.setParamMap(paramMap);
        }
    }

    public void bindAggregate(String column, AggregateType type) {
        // t.AMOUNT becomes AMOUNT. With no dot, indexOf gives -1, so the substring starts at 0 and
        // keeps the whole name.
        String bare = column.substring(column.indexOf('.') + 1);
        for (BoundField field : fields) {
            // Marks every bound field with that name, in any table, ignoring case. Fields bound
            // later, and the default entity fields made in build, are not marked.
            if (field.field.getFieldName().equalsIgnoreCase(bare)) {
                field.aggregate = type;
            }
        }
    }

    public SelectConditionBuilder where() {
        if (where == null) {
            where = new SelectConditionBuilder(paramMap, this::resolveEntity);
        }
        return where;
    }

    public SelectConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramKey) {
        return where().and(column, type, paramKey);
    }

    /**
     * Another name for where(); both return the same builder.
     */
    public SelectConditionBuilder get() {
        return where();
    }

    /** The entity a condition column belongs to: by its alias, else the first table holding it. */
    BeanEntityDef resolveEntity(String column) {
        // A dot at index 0 is not taken as an alias, so .x falls through to the search. An unknown
        // alias yields null.
        int dot = column.indexOf('.');
        if (dot > 0) {
            return tables.get(column.substring(0, dot));
        }
        // An unqualified column goes to the first table in insertion order that has it. If no
        // table has it, the result is null.
        for (BeanEntityDef def : tables.values()) {
            if (def.getField(column) != null) {
                return def;
            }
        }
        return null;
    }

    public QuerySupport build() {
        Map<String, Object> params = new HashMap<>();
        Map<String, BeanFieldDef> fieldDefs = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        if (baseSql != null) {
            sql.append(baseSql);
        } else {
            // A copy, so the default entity fields added below never enter the bound list.
            List<BoundField> selected = new ArrayList<>(fields);
            // All entity fields are selected only when nothing is bound and no from chain exists.
            if (selected.isEmpty() && entityDef != null && joins.isEmpty()) {
                entityDef.getFieldList().forEach(f -> selected.add(new BoundField("", f)));
            }
            // a column bound again (from another table too) is selected once, from its last binding
            Map<String, String> columns = new LinkedHashMap<>();
            for (BoundField field : selected) {
                String label = field.field.getFieldName();
                String expression = field.aggregate == null ? field.column() : field.aggregate + "(" + field.column() + ")";
                // Removing before putting moves the key to the end. Binding A.ID, B.NAME, then
                // B.ID gives the order NAME, ID, with ID taken from B.
                columns.remove(label.toLowerCase(Locale.ROOT));
                columns.put(label.toLowerCase(Locale.ROOT), expression + " AS " + label);
                // Keyed by the lowercased field name, and the last binding wins here too.
                fieldDefs.put(label.toLowerCase(Locale.ROOT), field.field);
            }
            // With no columns, for example a from chain with no bound fields, the query selects *.
            sql.append("SELECT ").append(distinct ? "DISTINCT " : "").append(columns.isEmpty() ? "*" : String.join(", ", columns.values()));
            // With no chain, the constructor's entity must be present. When a chain exists, its
            // first entry writes FROM itself.
            if (joins.isEmpty()) {
                sql.append(" FROM ").append(entityDef.getTableName());
            }
            for (Join join : joins) {
                sql.append(' ').append(join.keyword).append(' ').append(join.entityDef.getTableName());
                if (!join.alias.isEmpty()) {
                    sql.append(' ').append(join.alias);
                }
                if (join.on != null) {
                    // Set at build time, so a map bound after andOn calls still reaches the ON
                    // conditions.
                    join.andOn.setParamMap(paramMap);
                    String extra = join.andOn.render(params);
                    sql.append(" ON ").append(join.on).append(extra.isEmpty() ? "" : " AND " + extra);
                }
            }
        }
        if (where != null) {
            where.setParamMap(paramMap);
            String condition = where.render(params);
            if (!condition.isEmpty()) {
                sql.append(" WHERE ").append(condition);
            }
            // GROUP BY and ORDER BY are appended even when every WHERE condition drops out.
            sql.append(where.renderTail());
        }
        return new BuiltQuery(sql.toString(), params, fieldDefs);
    }

    /**
     * Holds the SQL and both maps exactly as build made them.
     */
    static class BuiltQuery implements QuerySupport {
        private final String sql;
        private final Map<String, Object> params;
        private final Map<String, BeanFieldDef> fieldDefs;

        BuiltQuery(String sql, Map<String, Object> params, Map<String, BeanFieldDef> fieldDefs) {
            this.sql = sql;
            this.params = params;
            this.fieldDefs = fieldDefs;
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
            return fieldDefs;
        }
    }
}
