package com.belvefen.kduck.utils;

import com.belvefen.kduck.service.ValueMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads request parameters into a ValueMap: one value as a String, several as a String[].
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    public static ValueMap getParameterMap(HttpServletRequest request) {
        ValueMap valueMap = new ValueMap();
        request.getParameterMap().forEach((name, values) -> valueMap.put(name, values.length == 1 ? values[0] : values));
        return valueMap;
    }
}
