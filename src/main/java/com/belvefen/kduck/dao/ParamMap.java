/*
 * Collects name-value pairs for a query or a row in chained calls.
 */
package com.belvefen.kduck.dao;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Builds a parameter map in one chain.
 */
public class ParamMap {

    private final Map<String, Object> map = new HashMap<>();

    public static ParamMap create() {
        return new ParamMap();
    }

    public static ParamMap create(String name, Object value) {
        return new ParamMap().set(name, value);
    }

    public ParamMap set(String name, Object value) {
        // A repeated name overwrites the earlier value.
        map.put(name, value);
        return this;
    }

    public Map<String, Object> toMap() {
        // Returns the backing map, not a copy, so later set calls show in it.
        return map;
    }

    public <T extends Map<String, Object>> T toMapBean(Supplier<T> creator) {
        T bean = creator.get();
        // The supplied map receives a copy of the pairs; later set calls do not reach it.
        bean.putAll(map);
        return bean;
    }
}
