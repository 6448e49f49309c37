/*
 * Typed wrapper around a ValueMap for area-level data. Each getter and setter reads or writes one
 * map key held in a constant, so values live in the map and not in Java fields. The keys match the
 * parameter keys AreaLevelQuery filters on and the field names the province, city and county
 * queries bind.
 */
package com.belvefen.module.area.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class AreaLevel extends ValueMap {
	// 实体类字段名
	private static final String ID = "id";
	private static final String PROVINCE = "province";
	private static final String PROVINCE_CODE = "provinceCode";
	private static final String CITY = "city";
	private static final String CITY_CODE = "cityCode";
	private static final String COUNTY = "county";
	private static final String CODE = "code";
	private static final String FNORDER = "fnorder";

	public AreaLevel() {
	}

	/**
	 * A null map is ignored, leaving an empty instance.
	 */
	public AreaLevel(ValueMap valueMap) {
		if (valueMap != null)
			super.putAll(valueMap);
	}

	/**
	 * Hands the map to the ValueMap constructor. The ValueMap overload instead adds entries with
	 * putAll and skips null.
	 */
	public AreaLevel(Map<String, Object> map) {
		super(map);
	}

	public void setId(String id) {
		super.setValue(ID, id);
	}

	public String getId() {
		return super.getValueAsString(ID);
	}

	public void setProvince(String province) {
		super.setValue(PROVINCE, province);
	}

	public String getProvince() {
		return super.getValueAsString(PROVINCE);
	}

	public void setProvinceCode(String provinceCode) {
		super.setValue(PROVINCE_CODE, provinceCode);
	}

	public String getProvinceCode() {
		return super.getValueAsString(PROVINCE_CODE);
	}

	public void setCity(String city) {
		super.setValue(CITY, city);
	}

	public String getCity() {
		return super.getValueAsString(CITY);
	}

	public void setCityCode(String cityCode) {
		super.setValue(CITY_CODE, cityCode);
	}

	public String getCityCode() {
		return super.getValueAsString(CITY_CODE);
	}

	public void setCounty(String county) {
		super.setValue(COUNTY, county);
	}

	public String getCounty() {
		return super.getValueAsString(COUNTY);
	}

	public void setCode(String code) {
		super.setValue(CODE, code);
	}

	public String getCode() {
		return super.getValueAsString(CODE);
	}

	/**
	 * fnorder is the only field written and read as an Integer; every other field uses string
	 * accessors.
	 */
	public void setFnorder(Integer fnorder) {
		super.setValue(FNORDER, fnorder);
	}

	public Integer getFnorder() {
		return super.getValueAsInteger(FNORDER);
	}
}
