package com.belvefen.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Values shared by the modules: enable flags, sync, download and class states, and the request signature.
 */
public final class Constants {

    /** Enabled (可用). */
    public static final Integer IS_ENABLE_Y = 1;
    public static final Integer IS_ENABLE_N = 0;

    public static final Integer SYNC_LOADING = 0;
    public static final Integer SYNC_SUCCESS = 1;
    public static final Integer SYNC_FAIL = 2;

    public static final Integer DOWNLOAD_STATE_LOADDING = 0;
    public static final Integer DOWNLOAD_STATE_SUCCESS = 1;
    public static final Integer DOWNLOAD_STATE_FAIL = 2;

    /** Classes are created not submitted (state 2). */
    public static final Integer CLASS_STATE_SUBMIT = 1;
    public static final Integer CLASS_STATE_NO_SUBMIT = 2;

    /** Gradation code (5 本科, 6 专科) to the code fragment it gives a class number. */
    public static final Map<String, String> GRADATION_MAP = new HashMap<>();

    static {
        GRADATION_MAP.put("5", "1");
        GRADATION_MAP.put("6", "7");
    }

    private Constants() {
    }

    /** The values and the ticket, nulls dropped, sorted, joined and SHA-1 hashed, as upper-case hex. */
    public static String sign(List<String> values, String ticket) {
        List<String> parts = new ArrayList<>(values);
        parts.add(ticket);
        parts.removeIf(Objects::isNull);
        Collections.sort(parts);
        return DigestUtils.sha1Hex(String.join("", parts)).toUpperCase();
    }
}
