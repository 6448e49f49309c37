/*
 * Serializes any object to indented, multi-line JSON through one Gson instance built at class
 * load.
 */
package com.belvefen.module.wechat.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
