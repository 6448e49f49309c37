/*
 * Contract for reading area-level data from the table named by TABLE_CODE. It offers a paged,
 * filtered listing plus unpaged province, city and county lists.
 */
package com.belvefen.module.area.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public  interface  AreaLevelService{
	public static final String TABLE_CODE = "gt_area_level";

	public ValueMapList listAreaLevel(ValueMap parameterMap, Page page);

	public ValueMapList provinceList(ValueMap parameterMap);

	public ValueMapList cityList(ValueMap parameterMap);

	public ValueMapList countyList(ValueMap parameterMap);
}
