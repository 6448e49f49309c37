/*
 * Typed wrapper around a ValueMap whose two string fields sit under keys "a" and "b". AreaQuery
 * uses these same keys as its parameter keys.
 */
package com.belvefen.module.area.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class Area extends ValueMap {
	// 实体类字段名
	private static final String A = "a";
	private static final String B = "b";

	public Area() {
	}

	/**
	 * A null map is ignored, leaving this instance empty.
	 */
	public Area(ValueMap valueMap) {
		if (valueMap != null)
			super.putAll(valueMap);
	}

	public Area(Map<String, Object> map) {
		super(map);
	}

	public void setA(String a) {
		super.setValue(A, a);
	}

	public String getA() {
		return super.getValueAsString(A);
	}

	public void setB(String b) {
		super.setValue(B, b);
	}

	public String getB() {
		return super.getValueAsString(B);
	}
}
