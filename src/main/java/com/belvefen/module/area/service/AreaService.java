/*
 * Contract for a paged listing of rows from the table named by TABLE_CODE.
 */
package com.belvefen.module.area.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public  interface  AreaService{
	public static final String TABLE_CODE = "gt_area";
	public ValueMapList listArea(ValueMap parameterMap, Page page);
}
