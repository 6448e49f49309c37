package com.belvefen.kduck.dao.sqlbuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ORDER BY terms: fixed ones (asc, desc) and ones whose direction is read from a parameter
 * (mapping: the column is sorted only when the parameter holds asc or desc).
 */
public class OrderBuilder {

    private final List<String[]> terms = new ArrayList<>();

    public OrderBuilder asc(String column) {
        terms.add(new String[]{column, "ASC", null});
        return this;
    }

    public OrderBuilder desc(String column) {
        terms.add(new String[]{column, "DESC", null});
        return this;
    }

    public OrderBuilder mapping(String column, String sortParamKey) {
        terms.add(new String[]{column, null, sortParamKey});
        return this;
    }

    String render(Map<String, Object> paramMap) {
        List<String> parts = new ArrayList<>();
        for (String[] term : terms) {
            String direction = term[1];
            if (direction == null) {
                Object value = paramMap == null ? null : paramMap.get(term[2]);
                String text = value == null ? "" : value.toString().trim().toUpperCase();
                direction = text.equals("ASC") || text.equals("DESC") ? text : null;
            }
            if (direction != null) {
                parts.add(term[0] + " " + direction);
            }
        }
        return String.join(", ", parts);
    }
}
