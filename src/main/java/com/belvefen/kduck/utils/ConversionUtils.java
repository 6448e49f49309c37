/*
 * Converts a single value to a requested type, and builds beans from rows by converting each
 * field. convert checks in order: null passes through, primitive targets are wrapped, values
 * already of the type are returned, then text, numbers, booleans and date types each go through a
 * shared helper. ValueMap's typed getters and toBean both depend on it. Unsupported targets throw
 * IllegalArgumentException, and text that is not a number or not a date fails inside the helpers.
 */
package com.belvefen.kduck.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

/**
 * Converts single values between the usual scalar, text and date types.
 */
public final class ConversionUtils {

    /**
     * toDate tries these in order, and the first is also the text form for dates. SimpleDateFormat
     * ignores trailing text, so longer patterns must come first or a date-time would be cut to its
     * date.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd"};

    private ConversionUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            // Wrapping lets isInstance match boxed values and lets the result be unboxed by the
            // caller.
            type = (Class<T>) wrap(type);
        }
        // a java.sql.Date asked for as a Date becomes a plain Date
        if (type.isInstance(value) && !(type == Date.class && value instanceof java.sql.Date)) {
            return (T) value;
        }
        // String is handled before the blank check, so blank text converted to String stays as it
        // is.
        if (type == String.class) {
            return (T) toText(value);
        }
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            // Blank text converted to any other type becomes null, for example "  " to Integer.
            return null;
        }
        if (type == Integer.class) {
            // Narrowing follows Java's rules: "3.9" becomes the BigDecimal 3.9 and then the
            // Integer 3, and a long outside the int range keeps only its low 32 bits.
            return (T) (Integer) toNumber(value).intValue();
        }
        if (type == Long.class) {
            return (T) (Long) toNumber(value).longValue();
        }
        if (type == Double.class) {
            return (T) (Double) toNumber(value).doubleValue();
        }
        if (type == Float.class) {
            return (T) (Float) toNumber(value).floatValue();
        }
        if (type == Short.class) {
            return (T) (Short) toNumber(value).shortValue();
        }
        if (type == BigDecimal.class) {
            // Built from the text form, which is plain for BigDecimal input, so no binary rounding
            // is added.
            return (T) new BigDecimal(toText(value));
        }
        if (type == Boolean.class) {
            if (value instanceof Number) {
                // Any non-zero number is true; text is true only for "true", "1" or "y", ignoring
                // case for the words, and anything else, including "yes", is false.
                return (T) (Boolean) (((Number) value).intValue() != 0);
            }
            String text = value.toString().trim();
            return (T) (Boolean) ("true".equalsIgnoreCase(text) || "1".equals(text) || "y".equalsIgnoreCase(text));
        }
        if (type == Date.class) {
            return (T) toDate(value);
        }
        if (type == Timestamp.class) {
            // The SQL date types are built from the milliseconds of the parsed Date.
            return (T) new Timestamp(toDate(value).getTime());
        }
        if (type == java.sql.Date.class) {
            return (T) new java.sql.Date(toDate(value).getTime());
        }
        if (type == LocalDateTime.class) {
            // Uses the system default time zone, so the same instant can give different local
            // values on differently configured servers.
            return (T) LocalDateTime.ofInstant(toDate(value).toInstant(), ZoneId.systemDefault());
        }
        if (type == LocalDate.class) {
            return (T) LocalDateTime.ofInstant(toDate(value).toInstant(), ZoneId.systemDefault()).toLocalDate();
        }
        throw new IllegalArgumentException("cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    /**
     * Builds a bean from a row: through its (Map) constructor where it has one, else its no-argument
     * constructor, filling a map bean with the row or a plain bean's fields of the same names.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(Map<String, Object> row, Class<T> type) {
        try {
            for (Constructor<?> c : type.getConstructors()) {
                // A one-argument constructor whose parameter accepts a Map, such as Map or Object,
                // is preferred and receives the row itself.
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isAssignableFrom(Map.class)) {
                    return (T) c.newInstance(row);
                }
            }
            // Needs an accessible no-argument constructor; otherwise the reflective failure is
            // rethrown as IllegalStateException.
            T bean = type.getDeclaredConstructor().newInstance();
            if (bean instanceof Map) {
                ((Map<String, Object>) bean).putAll(row);
                return bean;
            }
            // Walks up the superclasses so inherited fields are filled as well; field names must
            // equal the row keys exactly.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && row.containsKey(f.getName())) {
                        Object value = convert(row.get(f.getName()), f.getType());
                        // A null for a primitive field leaves the field's default in place instead
                        // of failing on unboxing.
                        if (value == null && f.getType().isPrimitive()) {
                            continue;
                        }
                        f.setAccessible(true);
                        f.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        return type;
    }

    private static String toText(Object value) {
        if (value instanceof Date || value instanceof LocalDateTime) {
            // Date and LocalDateTime use the first pattern; a LocalDate falls through to toString
            // and keeps its ISO form.
            return new SimpleDateFormat(DATE_PATTERNS[0]).format(toDate(value));
        }
        if (value instanceof BigDecimal) {
            // Plain form avoids exponents, so 1E+3 becomes "1000".
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof String[]) {
            return String.join(",", (String[]) value);
        }
        return value.toString();
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String text = value.toString().trim();
        // Whole-number text is parsed as Long, anything else as BigDecimal: "12" gives 12L and
        // "1.5" gives 1.5, while non-numeric text throws NumberFormatException.
        return text.matches("-?\\d+") ? (Number) Long.parseLong(text) : (Number) new BigDecimal(text);
    }

    private static Date toDate(Object value) {
        if (value instanceof Date) {
            // Copying turns a java.sql.Date or Timestamp into a plain Date, as convert's rule for
            // java.sql.Date requires.
            return new Date(((Date) value).getTime());
        }
        if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof LocalDate) {
            return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof Number) {
            // Numbers are read as epoch milliseconds.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        // Ten or more digits are taken as epoch milliseconds, which keeps eight-digit yyyyMMdd
        // text for the pattern loop.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        // Replacing T lets ISO text with a T separator match the space-separated patterns.
        text = text.replace('T', ' ');
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                // Text shorter than the pattern length minus 2 is skipped; the 10-character
                // yyyy-MM-dd accepts text of 8 or more characters, leaving room for one-digit
                // month and day.
                if (text.length() >= pattern.length() - 2) {
                    return format.parse(text);
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Reached only after every pattern has been skipped or failed to parse.
        throw new IllegalArgumentException("not a date: " + text);
    }
}
