/*
 * ArrayList of ValueMap rows with helpers that map every row to a bean or pull one attribute out
 * of each row, each returning a new list in row order.
 */
package com.belvefen.kduck.service;

import com.belvefen.kduck.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A list of rows.
 */
public class ValueMapList extends ArrayList<ValueMap> {

    public ValueMapList() {
    }

    public <T> List<T> convertList(Class<T> type) {
        return stream().map(v -> ConversionUtils.toBean(v, type)).collect(Collectors.toList());
    }

    public <T> List<T> convertList(Function<Map<String, Object>, T> creator) {
        return stream().map(creator).collect(Collectors.toList());
    }

    public List<Object> getValueList(String name) {
        // A row without the attribute contributes null, so the result has exactly one entry per
        // row.
        return stream().map(v -> v.get(name)).collect(Collectors.toList());
    }
}
