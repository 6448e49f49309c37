/*
 * HashMap from attribute name to value whose typed getters all delegate to
 * ConversionUtils.convert, so a missing key and a null value both read as null, or as 0 and false
 * in the primitive getters. Conversion failures from ConversionUtils propagate to the caller.
 */
package com.belvefen.kduck.service;

import com.belvefen.kduck.utils.ConversionUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A row or a set of values keyed by attribute name, with typed readers.
 */
public class ValueMap extends HashMap<String, Object> {

    public ValueMap() {
    }

    public ValueMap(Map<String, Object> map) {
        if (map != null) {
            putAll(map);
        }
    }

    public void setValue(String name, Object value) {
        put(name, value);
    }

    public String getValueAsString(String name) {
        return ConversionUtils.convert(get(name), String.class);
    }

    public Integer getValueAsInteger(String name) {
        return ConversionUtils.convert(get(name), Integer.class);
    }

    /**
     * A missing or blank value reads as 0.
     */
    public int getValueAsInt(String name) {
        Integer value = getValueAsInteger(name);
        return value == null ? 0 : value;
    }

    public Double getValueAsDouble(String name) {
        return ConversionUtils.convert(get(name), Double.class);
    }

    public Date getValueAsDate(String name) {
        return ConversionUtils.convert(get(name), Date.class);
    }

    /**
     * True only when the value converts to TRUE; a missing value, or text such as "no", reads as
     * false.
     */
    public boolean getValueAsBoolean(String name) {
        Boolean value = ConversionUtils.convert(get(name), Boolean.class);
        return value != null && value;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getValueAsArray(String name, Class<T> type) {
        // The value is first turned into an Object array, then each element is converted to type,
        // so the result always has the requested element class.
        Object value = get(name);
        if (value == null) {
            return null;
        }
        Object[] source;
        if (value instanceof Collection) {
            source = ((Collection<?>) value).toArray();
        } else if (value.getClass().isArray()) {
            // Any array, including arrays of primitives, is copied element by element through
            // reflection.
            source = new Object[Array.getLength(value)];
            for (int i = 0; i < source.length; i++) {
                source[i] = Array.get(value, i);
            }
        } else if (value instanceof String) {
            // Comma-separated text is split without trimming, so "1,2" read as Integer gives [1,
            // 2], while an empty string gives an empty array.
            source = ((String) value).isEmpty() ? new Object[0] : ((String) value).split(",");
        } else {
            // Any other single value becomes a one-element array.
            source = new Object[]{value};
        }
        T[] result = (T[]) Array.newInstance(type, source.length);
        for (int i = 0; i < source.length; i++) {
            result[i] = ConversionUtils.convert(source[i], type);
        }
        return result;
    }

    public <T> T convert(Function<Map<String, Object>, T> creator) {
        return creator.apply(this);
    }

    public <T> T convert(Class<T> type) {
        // Builds a bean through ConversionUtils.toBean, using a Map constructor or matching field
        // names.
        return ConversionUtils.toBean(this, type);
    }
}
