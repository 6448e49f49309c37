/*
 * Creates the object with its no-argument constructor, then walks from the class up through each
 * superclass below Object. It sets every non-static field whose name has an entry: a String[]
 * field takes the array, a List field takes it as a list, and any other field takes its first
 * value converted by convert.
 */
package com.belvefen.module;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 将请求参数map（参数名 → 值数组）按字段名填充到新建的对象中（含父类字段）
 */
public class MapToObject {

	public static Object mapToObject(Map<String, String[]> params, Class<?> clazz) throws Exception {
		Object o = clazz.getDeclaredConstructor().newInstance();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				String[] values = params.get(f.getName());
				if (values == null || Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				if (f.getType() == String[].class) {
					f.set(o, values);
				} else if (List.class.isAssignableFrom(f.getType())) {
					f.set(o, Arrays.asList(values));
				} else if (values.length > 0) {
					Object v = convert(values[0], f.getType());
					// convert gives null for a type it does not handle, and such a field keeps its
					// constructed value; text that does not parse as the number type throws out of
					// mapToObject.
					if (v != null) f.set(o, v);
				}
			}
		}
		return o;
	}

	private static Object convert(String v, Class<?> t) {
		// A String or Object field takes the raw untrimmed text, while other types parse the
		// trimmed text, e.g. " 12 " gives Integer 12 for an int field.
		if (t.isAssignableFrom(String.class)) return v;
		String s = v.trim();
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == short.class || t == Short.class) return Short.valueOf(s);
		if (t == byte.class || t == Byte.class) return Byte.valueOf(s);
		if (t == double.class || t == Double.class) return Double.valueOf(s);
		if (t == float.class || t == Float.class) return Float.valueOf(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
		if ((t == char.class || t == Character.class) && !v.isEmpty()) return v.charAt(0);
		if (t == java.math.BigDecimal.class) return new java.math.BigDecimal(s);
		if (t == java.math.BigInteger.class) return new java.math.BigInteger(s);
		return null;
	}
}
