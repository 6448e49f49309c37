/*
 * Moves values between ValueMap records and plain Java objects by reflection over a class's own
 * declared fields, ignoring inherited ones. copyBean and copyValueMapBean each create an instance
 * through the no-argument constructor and walk the fields. They convert a value with
 * ConversionUtils only when its class differs from the field type, and the list methods apply them
 * element by element. getObjectToMap goes the other way, and getResultList copies bean properties
 * between types with Spring. Reflection failures surface as RuntimeException naming the last field
 * reached.
 */
package com.belvefen.module;

import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.utils.ConversionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class CopyValueUtil {

	public static<T> List<T> copyList(Class<T> t,List<ValueMap> list) {
		List<T> resultList = new ArrayList<T>();
		list.stream().forEach(l -> resultList.add(copyBean(t, l)));
		
		return resultList;
		
	}
	
	public static<T> T copyBean(Class<T> t, ValueMap vm) {
		Set<String> keys = vm.keySet();
		T o = null;
		String name = "";
		try {
			o = t.newInstance();
			Field[] fields = t.getDeclaredFields();
			for (Field f : fields) {
				String mod = Modifier.toString(f.getModifiers());
				// Matching on the modifier text skips constants and static state, so only instance
				// fields are filled.
				if(mod.indexOf("static") >= 0 || mod.indexOf("final") >= 0) continue;
				Class<?> type = f.getType();
				if(type.isEnum()) continue;
				name = f.getName();
				if (keys.contains(name)) {
					f.setAccessible(true);
					Object val = vm.get(name);
					// Conversion is needed whenever the value's class is not exactly the field
					// type, including every primitive field, since a boxed Integer never equals
					// int.class; a null value is assigned unconverted.
					if(null != val && !val.getClass().equals(type)) {
						val = ConversionUtils.convert(val, type);
					}
					f.set(o, val);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("copyBean error: " + name,e);
		}
		return o;
	}
	
	public static<T> List<ValueMap> copyValueMapList(Class<T> t,List<ValueMap> list) {
		List<ValueMap> resultList = new ArrayList<ValueMap>();
		list.stream().forEach(l -> resultList.add(copyValueMapBean(t, l)));
		
		return resultList;
		
	}
	public static <T> ValueMap copyValueMapBean(Class<T> t, ValueMap vm) {
		ValueMap objValue= new ValueMap();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Set<String> keys = vm.keySet();
		T o = null;
		String name = "";
		try {
			o = t.newInstance();
			Field[] fields = t.getDeclaredFields();
			for (Field f : fields) {
				String mod = Modifier.toString(f.getModifiers());
				// only non-private fields (the key-name constants) are read
				if (mod.indexOf("private") >= 0)
					continue;
				Class<?> type = f.getType();
				if (type.isEnum())
					continue;
				String value = f.getName();
				f.setAccessible(true);
				// Field.get ignores its argument for a static field, so a constant such as
				// BATCH_ID yields its value "batchId", which becomes the key looked up in vm.
				name = (String) f.get(value);
				if (vm.get(name) != null) {
					Object val = vm.get(name);
					if (null != val && !val.getClass().equals(type)) {
						// The conversion target is the declared type of the key field itself,
						// String for a String constant, not the type of any bean property.
						val = ConversionUtils.convert(val, type);
					}
					// birthday and lastModifyTime are reformatted as yyyy-MM-dd HH:mm:ss, so their
					// text must parse with Timestamp.valueOf, e.g. "2020-01-02 03:04:05.0"; null
					// values are left out like absent keys.
					if (name.equals("birthday")) {
						objValue.put(name, fmt.format(Timestamp.valueOf(val.toString())));
					} else if (name.equals("lastModifyTime"))
						objValue.put(name, fmt.format(Timestamp.valueOf(val.toString())));
					else {
						objValue.put(name, val);
					}

				}
			}
		} catch (Exception e) {
			throw new RuntimeException("copyBean error: " + name, e);
		}
		return objValue;
	} 
	
	public static String getSetName(String fieldName) {
		// For example "batchId" becomes "setBatchId"; null or empty names give null.
		if(fieldName == null || fieldName.isEmpty()) {
			return null;
		}
		String beginChar = fieldName.substring(0, 1);
		return "set" + StringUtils.upperCase(beginChar) + fieldName.substring(1);
	}
	
	public static <T, K> List<T> getResultList(List<K> rstlist, Class<T> toValue) {
		
		if(null != rstlist && !rstlist.isEmpty()) {
			List<T> rtnlist = new ArrayList<>();
			try {
				for(K item : rstlist) {
					T t = toValue.newInstance(); 	
					BeanUtils.copyProperties(item, t);
					rtnlist.add(t);
				}
				return rtnlist;
			} catch (Exception e) {
				throw new RuntimeException("getResultList error",e);
			}
			 
		}
		
		// Null and empty inputs share this immutable empty list, while a non-empty input gets a
		// new ArrayList.
		return Collections.emptyList();
	}
	/**
	 * 复制对象属性到map
	 * @param obj
	 * @return
	 * @throws IllegalAccessException
	 */
	public static ValueMap getObjectToMap(Object obj) throws IllegalAccessException{
		ValueMap map=new ValueMap();
		// 通过反射获取类的定义字段
		Class<?> clazz = obj.getClass();
		// 获取所有字段
		Field[] fields = clazz.getDeclaredFields();
		// 遍历所有字段
		for (Field field : fields) {
			// 设置字段可访问（必须，否则无法获取私有字段的值）
			field.setAccessible(true);
			String fieldName = field.getName();
			Object value = field.get(obj);
			// Null fields are left out, and inherited fields are never seen because only the
			// runtime class's declared fields are read.
			if(value!=null){
				map.put(fieldName, value);
			}
		}
		return map;
	}
}
