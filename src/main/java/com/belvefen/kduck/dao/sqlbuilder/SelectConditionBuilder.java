/*
 * Adds GROUP BY and ORDER BY to the condition builder used for a select's WHERE. The overrides
 * only re-type the return value, so a chain of conditions can still end in groupBy or orderBy.
 * SelectBuilder.build renders the conditions first and then appends renderTail. The ORDER BY reads
 * sort directions from the same parameter map as the conditions.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.Map;
import java.util.function.Function;

/**
 * The WHERE clause of a select, with its GROUP BY and ORDER BY.
 */
public class SelectConditionBuilder extends ConditionBuilder {

    /**
     * Stored as given. Null or empty means no GROUP BY.
     */
    private String[] groupBy;
    private final OrderBuilder orderBuilder = new OrderBuilder();

    public SelectConditionBuilder(Map<String, Object> paramMap, Function<String, BeanEntityDef> entityResolver) {
        super(paramMap, entityResolver);
    }

    @Override
    public SelectConditionBuilder and(String column, ConditionType type, String paramKey) {
        super.and(column, type, paramKey);
        return this;
    }

    @Override
    public SelectConditionBuilder and(String column, ConditionType type, QuerySupport subQuery) {
        super.and(column, type, subQuery);
        return this;
    }

    @Override
    public SelectConditionBuilder or(String column, ConditionType type, String paramKey) {
        super.or(column, type, paramKey);
        return this;
    }

    @Override
    public SelectConditionBuilder or(String column, ConditionType type) {
        super.or(column, type);
        return this;
    }

    @Override
    public SelectConditionBuilder groupBegin(String column, ConditionType type, String paramKey) {
        super.groupBegin(column, type, paramKey);
        return this;
    }

    @Override
    public SelectConditionBuilder groupEnd() {
        super.groupEnd();
        return this;
    }

    public SelectConditionBuilder groupBy(String[] columns) {
        this.groupBy = columns;
        return this;
    }

    /**
     * orderBy and orderByDynamic return the same OrderBuilder, so terms from both render together
     * in call order.
     */
    public OrderBuilder orderBy() {
        return orderBuilder;
    }

    public OrderBuilder orderByDynamic() {
        return orderBuilder;
    }

    /**
     * Columns are joined as written, and GROUP BY always comes before ORDER BY. When every order
     * term drops out, for example a mapping whose parameter is neither asc nor desc, no ORDER BY
     * is written.
     */
    String renderTail() {
        StringBuilder sql = new StringBuilder();
        if (groupBy != null && groupBy.length > 0) {
            sql.append(" GROUP BY ").append(String.join(", ", groupBy));
        }
        String order = orderBuilder.render(paramMap);
        if (!order.isEmpty()) {
            sql.append(" ORDER BY ").append(order);
        }
        return sql.toString();
    }
}
