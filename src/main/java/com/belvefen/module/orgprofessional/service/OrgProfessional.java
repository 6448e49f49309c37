/*
 * A typed view over a ValueMap for one k_org_professional row. Each getter and setter reads or
 * writes a fixed key: id, state, isEnable, majorId, orgId and four audit fields. State and the
 * enabled flag are stored as Integer, the two times as Date, and the rest as String. Reads go
 * through the ValueMap conversion helpers (getValueAsString, getValueAsInteger, getValueAsDate).
 * This lets query results and update beans share the same key names used in the orgprofessional
 * queries.
 */
package com.belvefen.module.orgprofessional.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class OrgProfessional extends ValueMap {

	private static final String ID = "id";

	private static final String STATE = "state";

	private static final String IS_ENABLE = "isEnable";

	private static final String MAJOR_ID = "majorId";

	private static final String ORG_ID = "orgId";

	private static final String CREATE_USER_ID = "createUserId";

	private static final String CREATE_TIME = "createTime";

	private static final String LAST_MODIFY_USER_ID = "lastModifyUserId";

	private static final String LAST_MODIFY_TIME = "lastModifyTime";

	public OrgProfessional() {
		super();
	}
	/**
	 * A null ValueMap gives an empty object instead of failing. Otherwise every entry is copied
	 * in.
	 */
	public OrgProfessional(ValueMap valueMap) {
		if(valueMap != null){
			super.putAll(valueMap);
		}
	}

	/**
	 * The map is handed straight to the ValueMap constructor.
	 */
	public OrgProfessional(Map<String, Object> map) {
		super(map);
	}

	public void setId(String id) {
		super.setValue("id", id);
	}

	public String getId() {
		return super.getValueAsString("id");
	}

	/**
	 * State is an Integer, so it is stored as a number, not a string.
	 */
	public void setState(Integer state) {
		super.setValue("state", state);
	}

	public Integer getState() {
		return super.getValueAsInteger("state");
	}

	public void setIsEnable(Integer isEnable) {
		super.setValue("isEnable", isEnable);
	}

	public Integer getIsEnable() {
		return super.getValueAsInteger("isEnable");
	}

	public void setMajorId(String majorId) {
		super.setValue("majorId", majorId);
	}

	public String getMajorId() {
		return super.getValueAsString("majorId");
	}

	public void setOrgId(String orgId) {
		super.setValue("orgId", orgId);
	}

	public String getOrgId() {
		return super.getValueAsString("orgId");
	}

	public void setCreateUserId(String createUserId) {
		super.setValue("createUserId", createUserId);
	}

	public String getCreateUserId() {
		return super.getValueAsString("createUserId");
	}

	public void setCreateTime(Date createTime) {
		super.setValue("createTime", createTime);
	}

	public Date getCreateTime() {
		return super.getValueAsDate("createTime");
	}

	public void setLastModifyUserId(String lastModifyUserId) {
		super.setValue("lastModifyUserId", lastModifyUserId);
	}

	public String getLastModifyUserId() {
		return super.getValueAsString("lastModifyUserId");
	}

	public void setLastModifyTime(Date lastModifyTime) {
		super.setValue("lastModifyTime", lastModifyTime);
	}

	public Date getLastModifyTime() {
		return super.getValueAsDate("lastModifyTime");
	}

}
