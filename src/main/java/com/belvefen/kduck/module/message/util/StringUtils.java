/*
 * String helpers for the message module: an emptiness test, and a parser that turns URL-style
 * parameter text, such as a send way's settings, into a map.
 */
package com.belvefen.kduck.module.message.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * "a=1&b=x%20y" to {a=1, b=x y}.
     */
    public static Map<String, String> splitUrlParam(String param) {
        Map<String, String> map = new HashMap<>();
        // Null or empty input gives an empty map, never null.
        if (isEmpty(param)) {
            return map;
        }
        for (String pair : param.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' or an empty key such as "=x". A repeated key keeps
            // its last value. The key is only trimmed, while the value is URL-decoded.
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
