/*
 * Turns a list of recorded conditions into a WHERE fragment at render time. The and, or and group
 * methods only record items, and render walks them with a stack of open groups. For each item,
 * condition looks up the value in paramMap, encodes it through the static encoders when a field
 * resolves, stores it in params under a fresh name, and returns the SQL, or null to leave the
 * condition out. Names come from one shared counter, so several builders and subqueries can fill
 * one params map.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * Conditions of a WHERE clause, each tying a column to a parameter key. A value condition whose
 * parameter is absent, null or "" is left out; the conditions are joined by AND (or OR), and
 * groups give parentheses. Values of encoded fields are compared encoded.
 */
public class ConditionBuilder {

    public enum ConditionType {
        EQUALS("="), NOT_EQUALS("<>"), GREATER(">"), GREATER_OR_EQUALS(">="), LESS("<"), LESS_OR_EQUALS("<="),
        CONTAINS("LIKE"), BEGIN_WITH("LIKE"), IN("IN"), NOT_IN("NOT IN"), IS_NULL("IS NULL"),
        /**
         * IS_NOT_EMPTY has no operator text of its own; condition writes its SQL directly.
         */
        IS_NOT_NULL("IS NOT NULL"), IS_NOT_EMPTY("");

        private final String operator;

        ConditionType(String operator) {
            this.operator = operator;
        }

        boolean hasValue() {
            // These types take no right-hand value; IS_NOT_EMPTY is among them but still reads its
            // parameter to decide whether it applies.
            return this != IS_NULL && this != IS_NOT_NULL && this != IS_NOT_EMPTY;
        }
    }

    private static final AtomicLong PARAM_SEQ = new AtomicLong();

    private static final List<QueryConditionEncoder> ENCODERS = new ArrayList<>();

    /** One condition, or the start (column null, type null) or end (everything null) of a group. */
    private static class Item {
        final String joiner;
        final String column;
        final ConditionType type;
        final Object param;
        final boolean groupBegin;

        Item(String joiner, String column, ConditionType type, Object param, boolean groupBegin) {
            this.joiner = joiner;
            this.column = column;
            this.type = type;
            this.param = param;
            this.groupBegin = groupBegin;
        }
    }

    private final List<Item> items = new ArrayList<>();

    protected Map<String, Object> paramMap;

    /** Finds the entity and field a condition column names, for encoding; may give null. */
    private final Function<String, BeanEntityDef> entityResolver;

    public ConditionBuilder(Map<String, Object> paramMap, Function<String, BeanEntityDef> entityResolver) {
        this.paramMap = paramMap;
        this.entityResolver = entityResolver;
    }

    static void setEncoders(List<QueryConditionEncoder> encoders) {
        ENCODERS.clear();
        ENCODERS.addAll(encoders);
    }

    void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public ConditionBuilder and(String column, ConditionType type, String paramKey) {
        items.add(new Item("AND", column, type, paramKey, false));
        return this;
    }

    public ConditionBuilder and(String column, ConditionType type, QuerySupport subQuery) {
        items.add(new Item("AND", column, type, subQuery, false));
        return this;
    }

    public ConditionBuilder or(String column, ConditionType type, String paramKey) {
        items.add(new Item("OR", column, type, paramKey, false));
        return this;
    }

    public ConditionBuilder or(String column, ConditionType type) {
        items.add(new Item("OR", column, type, null, false));
        return this;
    }

    public ConditionBuilder groupBegin(String column, ConditionType type, String paramKey) {
        // The group is joined to what precedes it with AND; its first condition's AND is never
        // written, because append joins only after existing text.
        items.add(new Item("AND", null, null, null, true));
        items.add(new Item("AND", column, type, paramKey, false));
        return this;
    }

    public ConditionBuilder groupEnd() {
        // An item with every field null ends the innermost open group.
        items.add(new Item(null, null, null, null, false));
        return this;
    }

    boolean isEmpty() {
        return items.isEmpty();
    }

    /** The parameter keys the conditions read. */
    Set<String> paramKeys() {
        Set<String> keys = new HashSet<>();
        // Only string keys count, including ${...} literals; subquery items add none.
        items.stream().filter(i -> i.param instanceof String).forEach(i -> keys.add((String) i.param));
        return keys;
    }

    /** The conditions as SQL (without WHERE), their values added to params; "" when none applies. */
    String render(Map<String, Object> params) {
        // Trace: and A EQUALS a with a set to x, groupBegin B EQUALS b with b absent, or C
        // IS_NULL, then groupEnd, renders A = :kN AND (C IS NULL), with N taken from the shared
        // counter.
        Deque<StringBuilder> groups = new ArrayDeque<>();
        Deque<String> joiners = new ArrayDeque<>();
        groups.push(new StringBuilder());
        for (Item item : items) {
            if (item.groupBegin) {
                groups.push(new StringBuilder());
                joiners.push(item.joiner);
            } else if (item.column == null) {
                closeGroup(groups, joiners);
            } else {
                append(groups.peek(), item.joiner, condition(item, params));
            }
        }
        // Groups left open are closed here, so a missing groupEnd still gives balanced
        // parentheses.
        while (groups.size() > 1) {
            closeGroup(groups, joiners);
        }
        return groups.pop().toString();
    }

    private static void closeGroup(Deque<StringBuilder> groups, Deque<String> joiners) {
        // An end with no open group is ignored, and a group whose conditions all dropped out adds
        // nothing.
        if (groups.size() > 1) {
            StringBuilder group = groups.pop();
            append(groups.peek(), joiners.pop(), group.length() == 0 ? null : "(" + group + ")");
        }
    }

    private static void append(StringBuilder target, String joiner, String fragment) {
        if (fragment != null) {
            // The joiner is written only between fragments, so the first surviving condition loses
            // its AND or OR.
            if (target.length() > 0) {
                target.append(' ').append(joiner).append(' ');
            }
            target.append(fragment);
        }
    }

    private String condition(Item item, Map<String, Object> params) {
        ConditionType type = item.type;
        // IS_NULL and IS_NOT_NULL are always written and read no parameter.
        if (type != ConditionType.IS_NOT_EMPTY && !type.hasValue()) {
            return item.column + " " + type.operator;
        }
        if (item.param instanceof QuerySupport) {
            QuerySupport sub = (QuerySupport) item.param;
            // The subquery's values join params and its SQL is inlined in parentheses; it is never
            // dropped for a missing value.
            params.putAll(sub.getParams());
            return item.column + " " + type.operator + " (" + sub.getSql() + ")";
        }
        String key = (String) item.param;
        // "${1}" / "${'ORG'}" name a literal value instead of a parameter
        Object value = key.startsWith("${") && key.endsWith("}") ? literal(key.substring(2, key.length() - 1))
                : paramMap == null ? null : paramMap.get(key);
        // A missing key, a null paramMap, a null value or "" all drop the condition; other empty
        // values, such as an empty list, go on.
        if (value == null || "".equals(value)) {
            return null;
        }
        if (type == ConditionType.IS_NOT_EMPTY) {
            // applied only when its parameter is given, like a value condition
            return "(" + item.column + " IS NOT NULL AND " + item.column + " <> '')";
        }
        if (type == ConditionType.IN || type == ConditionType.NOT_IN) {
            List<Object> values = new ArrayList<>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value instanceof Object[]) {
                values.addAll(Arrays.asList((Object[]) value));
            } else if (value instanceof int[]) {
                Arrays.stream((int[]) value).forEach(values::add);
            } else {
                values.add(value);
            }
            if (values.isEmpty()) {
                // An empty list makes IN match nothing through 1 = 0 and drops NOT IN, which would
                // exclude nothing.
                return type == ConditionType.IN ? "1 = 0" : null;
            }
            // Each element is encoded on its own, and the whole list is bound under one name.
            values.replaceAll(v -> encode(item.column, v));
            return item.column + " " + type.operator + " (:" + param(params, values) + ")";
        }
        value = encode(item.column, value);
        // CONTAINS with abc binds %abc% and BEGIN_WITH binds abc%; the wildcards wrap the value
        // after encoding.
        if (type == ConditionType.CONTAINS) {
            value = "%" + value + "%";
        } else if (type == ConditionType.BEGIN_WITH) {
            value = value + "%";
        }
        return item.column + " " + type.operator + " :" + param(params, value);
    }

    private static Object literal(String text) {
        // A quoted body gives the text inside the quotes, so ${'ORG'} gives ORG; anything else is
        // trimmed and parsed as a Long, so ${ 1 } gives 1 and non-numeric text throws
        // NumberFormatException.
        return text.startsWith("'") && text.endsWith("'") ? text.substring(1, text.length() - 1) : Long.valueOf(text.trim());
    }

    private static String param(Map<String, Object> params, Object value) {
        // Names run k1, k2 and so on across every builder, so fragments from two builders do not
        // reuse a name.
        String name = "k" + PARAM_SEQ.incrementAndGet();
        params.put(name, value);
        return name;
    }

    private Object encode(String column, Object value) {
        // Only String values are encoded, and only when encoders exist and a resolver was given.
        if (ENCODERS.isEmpty() || !(value instanceof String) || entityResolver == null) {
            return value;
        }
        BeanEntityDef entityDef = entityResolver.apply(column);
        // getField strips an alias prefix, so t.ID_CARD_NUM finds the same field as ID_CARD_NUM.
        BeanFieldDef fieldDef = entityDef == null ? null : entityDef.getField(column);
        if (fieldDef == null) {
            return value;
        }
        for (QueryConditionEncoder encoder : ENCODERS) {
            // The first encoder that claims the field encodes the value; later encoders are not
            // asked.
            if (encoder.isEncodeField(entityDef, fieldDef)) {
                return encoder.encode((String) value);
            }
        }
        return value;
    }
}
