/*
 * Formats a date as year-month-day text, building a new formatter on each call.
 */
package com.belvefen.kduck.module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The date as yyyy-MM-dd.
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
