/*
 * Declares the paged class listing; TABLE_CODE names k_class, the entity code tied to this
 * service.
 */
package com.belvefen.module.classes.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface ClassService {

	public static final String TABLE_CODE = "k_class";

	//分页查询班级信息
	ValueMapList listClass(ValueMap valueMap, Page page);

}
