/*
 * Holds one K_INFORMATION_MANAGER row, which ties a category to a user, as a ValueMap with keys
 * categoryId, userId and userName. Each key is written and read as a String through its setter and
 * getter. userName matches the field that the manager page query takes from the joined k_user
 * entity.
 */
package com.belvefen.module.informationcategory.module;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/** 
 * 分类管理员
 */
public class InformationManager extends ValueMap{
	// 表名称： K_INFORMATION_MANAGER
    // 表注释：分类管理员
    
	public static final String CATEGORY_ID="categoryId";
	public static final String USER_ID="userId";
	public static final String USER_NAME="userName";
	
	public InformationManager() {
		super();
	}

	public InformationManager(Map<String, Object> valueMap) {
		super(valueMap);
	}
	
	
	public void setCategoryId(String categoryId) {
		super.setValue(CATEGORY_ID, categoryId);
	}
	public String getCategoryId() {
		return super.getValueAsString(CATEGORY_ID);
	}
	
	public void setUserId(String userId) {
		super.setValue(USER_ID, userId);
	}
	public String getUserId() {
		return super.getValueAsString(USER_ID);
	}
	
	public void setUserName(String userName) {
		super.setValue(USER_NAME, userName);
	}
	public String getUserName() {
		return super.getValueAsString(USER_NAME);
	}
}
