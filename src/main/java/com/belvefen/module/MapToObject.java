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
					f.set(o, values[0]);
				}
			}
		}
		return o;
	}
}
