package com.belvefen.kduck.module.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bytes kept as a String and back without loss (one char per byte, ISO-8859-1).
 */
public class IO2String {

    public static String parse_String(ByteArrayOutputStream out) {
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public static byte[] str2byte(String value) {
        return value.getBytes(StandardCharsets.ISO_8859_1);
    }
}
