/*
 * Declares the paged listing of class membership rows; TABLE_CODE names the k_class_user entity
 * tied to this service.
 */
package com.belvefen.module.classes.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface ClassUserService {

	public static final String TABLE_CODE = "k_class_user";

	//分页查询班级用户信息
	ValueMapList listClassUser(ValueMap valueMap, Page page);

}
