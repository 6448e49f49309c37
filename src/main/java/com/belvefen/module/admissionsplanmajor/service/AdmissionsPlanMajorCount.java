/*
 * Holds aggregate figures for one plan as a key-value map: the number of majors and the planned,
 * approved, float, audit and department-modified numbers. Typed accessors sit over the key
 * constants. It is the element type returned by the service's countPlan.
 */
package com.belvefen.module.admissionsplanmajor.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class AdmissionsPlanMajorCount extends ValueMap {
	/**
	 * PLAN_ID names the plan the counts belong to; the other constants name the counted figures.
	 */
	public static final String PLAN_ID = "planId";
	public static final String MAJOR_COUNT = "majorCount";
	public static final String PLAN_NUM = "planNum";
	public static final String APPROVED_NUM = "approvedNum";
	public static final String FLOAT_NUM = "floatNum";
	public static final String AUDIT_NUM = "auditNum";
	public static final String DEPT_MODIFY_NUM = "deptModifyNum";

	public AdmissionsPlanMajorCount() {}
	/**
	 * Builds the record from a map of values by passing it to the ValueMap constructor.
	 */
	public AdmissionsPlanMajorCount(Map<String, Object> map) { super(map); }

	/**
	 * All counts are Integer values, read through getValueAsInteger.
	 */
	public void setMajorCount(Integer majorCount) {super.setValue("majorCount", majorCount);}
	public Integer getMajorCount() {return super.getValueAsInteger("majorCount");}

	public void setPlanNum(Integer planNum) {super.setValue("planNum", planNum);}
	public Integer getPlanNum() {return super.getValueAsInteger("planNum");}

	public void setApprovedNum(Integer approvedNum) {super.setValue("approvedNum", approvedNum);}
	public Integer getApprovedNum() {return super.getValueAsInteger("approvedNum");}

	public void setFloatNum(Integer floatNum) {super.setValue("floatNum", floatNum);}
	public Integer getFloatNum() {return super.getValueAsInteger("floatNum");}

	public void setAuditNum(Integer auditNum) {super.setValue("auditNum", auditNum);}
	public Integer getAuditNum() {return super.getValueAsInteger("auditNum");}

	/**
	 * planId is the only String field, read through getValueAsString.
	 */
	public void setPlanId(String planId) {super.setValue("planId", planId);}
	public String getPlanId() {return super.getValueAsString("planId");}

	public void setDeptModifyNum(Integer deptModifyNum) {super.setValue("deptModifyNum", deptModifyNum);}
	public Integer getDeptModifyNum() {return super.getValueAsInteger("deptModifyNum");}

}
