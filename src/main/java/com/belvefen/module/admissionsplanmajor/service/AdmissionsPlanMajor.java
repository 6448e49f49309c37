/*
 * Holds one admissions-plan-major record as a key-value map, with typed getters and setters over
 * fixed keys. Each setter stores a value under its key, and each getter reads it back through the
 * ValueMap conversion for its type. Map access by constant and bean access by method therefore
 * reach the same entry.
 */
package com.belvefen.module.admissionsplanmajor.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 *招生计划专业
 */
public class AdmissionsPlanMajor extends ValueMap {
	/**
	 * Key names for the record's entries. They are the same strings the plan-major queries read as
	 * parameter names, such as planMajorId and state.
	 */
	public static final String PLAN_MAJOR_ID = "planMajorId";
	public static final String PLAN_ID = "planId";
	public static final String MAJOR_ID = "majorId";
	public static final String TOTAL_NUM = "totalNum";
	public static final String APPROVED_NUM = "approvedNum";
	public static final String FLOAT_NUM = "floatNum";
	public static final String MAX_NUM = "maxNum";
	public static final String DEPT_MODIFY_NUM = "deptModifyNum";
	public static final String STATE = "state";
	public static final String CREATE_USER_ID = "createUserId";
	public static final String CREATE_TIME = "createTime";
	public static final String LAST_MODIFY_USER_ID = "lastModifyUserId";
	public static final String LAST_MODIFY_TIME = "lastModifyTime";

	/**
	 * Creates an empty record.
	 */
	public AdmissionsPlanMajor() {}
	/**
	 * Copies every entry of the given ValueMap in through putAll. A null argument leaves the
	 * record empty instead of failing.
	 */
	public AdmissionsPlanMajor(ValueMap vlueMap) {
		if(vlueMap != null)
			super.putAll(vlueMap);
	}
	/**
	 * Passes the untyped Map straight to the ValueMap constructor.
	 */
	public AdmissionsPlanMajor(Map map) {
		super(map);
	}
	public void setPlanMajorId(String planMajorId) {super.setValue("planMajorId", planMajorId);}
	public String getPlanMajorId() {return super.getValueAsString("planMajorId");}

	public void setPlanId(String planId) {super.setValue("planId", planId);}
	public String getPlanId() {return super.getValueAsString("planId");}

	public void setMajorId(String majorId) {super.setValue("majorId", majorId);}
	public String getMajorId() {return super.getValueAsString("majorId");}

	/**
	 * The numeric fields from totalNum through deptModifyNum are Integer values, read through
	 * getValueAsInteger.
	 */
	public void setTotalNum(Integer totalNum) {super.setValue("totalNum", totalNum);}
	public Integer getTotalNum() {return super.getValueAsInteger("totalNum");}

	public void setApprovedNum(Integer approvedNum) {super.setValue("approvedNum", approvedNum);}
	public Integer getApprovedNum() {return super.getValueAsInteger("approvedNum");}

	public void setFloatNum(Integer floatNum) {super.setValue("floatNum", floatNum);}
	public Integer getFloatNum() {return super.getValueAsInteger("floatNum");}

	public void setMaxNum(Integer maxNum) {super.setValue("maxNum", maxNum);}
	public Integer getMaxNum() {return super.getValueAsInteger("maxNum");}

	public void setDeptModifyNum(Integer deptModifyNum) {super.setValue("deptModifyNum", deptModifyNum);}
	public Integer getDeptModifyNum() {return super.getValueAsInteger("deptModifyNum");}

	/**
	 * state is stored and returned as an Integer under the "state" key.
	 */
	public void setState(Integer state) {super.setValue("state", state);}
	public Integer getState() {return super.getValueAsInteger("state");}

	public void setCreateUserId(String createUserId) {super.setValue("createUserId", createUserId);}
	public String getCreateUserId() {return super.getValueAsString("createUserId");}

	/**
	 * The two time fields are Date values read through getValueAsDate, beside the user-id strings
	 * for creator and last modifier.
	 */
	public void setCreateTime(Date createTime) {super.setValue("createTime", createTime);}
	public Date getCreateTime() {return super.getValueAsDate("createTime");}

	public void setLastModifyUserId(String lastModifyUserId) {super.setValue("lastModifyUserId", lastModifyUserId);}
	public String getLastModifyUserId() {return super.getValueAsString("lastModifyUserId");}

	public void setLastModifyTime(Date lastModifyTime) {super.setValue("lastModifyTime", lastModifyTime);}
	public Date getLastModifyTime() {return super.getValueAsDate("lastModifyTime");}

}
