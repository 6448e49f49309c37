/*
 * Holds a major record as a key-value map. The string constants are the map keys, and each typed
 * getter and setter reads or writes the value under one of them through ValueMap. Because the keys
 * are plain strings, the same constants also serve as parameter names in MajorQuery and as the
 * keys that MajorServiceImpl and MajorController read from query rows. Instances are passed
 * straight to the generic add and update calls together with the k_major table code.
 */
package com.belvefen.module.major.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class Major extends ValueMap {

	/**
	 * These are the map keys for the record. Changing a value renames that key everywhere it is
	 * used, including query parameter names such as majorId, majorCode and state, which MajorQuery
	 * binds to columns.
	 */
	public static final String MAJOR_ID = "majorId";
	public static final String MAJOR_CODE = "majorCode";
	public static final String MAJOR_NAME = "majorName";
	public static final String COUNTRY_MAJOR_CODE = "countryMajorCode";
	public static final String COUNTRY_MAJOR_NAME = "countryMajorName";
	public static final String COLLEGE_DEPARTMENT_CODE = "collegeDepartmentCode";
	public static final String COLLEGE_DEPARTMENT_NAME = "collegeDepartmentName";
	public static final String SCHOOL_SYSTEM = "schoolSystem";
	public static final String GRADATION = "gradation";
	public static final String STATE = "state";
	public static final String QUARTER = "quarter";
	public static final String SCHOOL_TYPE = "schoolType";
	public static final String CREATE_TIME = "createTime";
	public static final String CREATE_USER_ID = "createUserId";
	public static final String LAST_MODIFY_USER_ID = "lastModifyUserId";
	public static final String LAST_MODIFY_TIME = "lastModifyTime";
	/**
	 * Study years is stored as a Double and appears in no MajorQuery condition, so it cannot be
	 * used as a list filter.
	 */
	public static final String STUDY_YEARS = "studyYears";

	public void setStudyYears(Double studyYears) {
		super.setValue(STUDY_YEARS, studyYears);
	}

	public Double getStudyYears(){
		return super.getValueAsDouble(STUDY_YEARS);
	}

	/**
	 * Creates a record with no entries; fields are added afterwards through the setters.
	 */
	public Major(){}

	/**
	 * Copies every entry of another ValueMap into this record; a null argument leaves the record
	 * empty instead of failing.
	 */
	public Major(ValueMap valueMap){
		if(valueMap != null){
			super.putAll(valueMap);
		}
	}

	/**
	 * Delegates to ValueMap's own map constructor, so how the entries and a null map are handled
	 * is decided there.
	 */
	public Major(Map<String, Object> map) {
		super(map);
	}

	public void setMajorId(String majorId) {
		super.setValue(MAJOR_ID, majorId);
	}

	public String getMajorId() {
		return super.getValueAsString(MAJOR_ID);
	}

	public void setMajorCode(String majorCode) {
		super.setValue(MAJOR_CODE, majorCode);
	}

	public String getMajorCode() {
		return super.getValueAsString(MAJOR_CODE);
	}

	public void setMajorName(String majorName) {
		super.setValue(MAJOR_NAME, majorName);
	}

	public String getMajorName() {
		return super.getValueAsString(MAJOR_NAME);
	}

	public void setCountryMajorCode(String countryMajorCode) {
		super.setValue(COUNTRY_MAJOR_CODE, countryMajorCode);
	}

	public String getCountryMajorCode() {
		return super.getValueAsString(COUNTRY_MAJOR_CODE);
	}

	public void setCountryMajorName(String countryMajorName) {
		super.setValue(COUNTRY_MAJOR_NAME, countryMajorName);
	}

	public String getCountryMajorName() {
		return super.getValueAsString(COUNTRY_MAJOR_NAME);
	}

	public void setCollegeDepartmentCode(String collegeDepartmentCode) {
		super.setValue(COLLEGE_DEPARTMENT_CODE, collegeDepartmentCode);
	}

	public String getCollegeDepartmentCode() {
		return super.getValueAsString(COLLEGE_DEPARTMENT_CODE);
	}

	public void setCollegeDepartmentName(String collegeDepartmentName) {
		super.setValue(COLLEGE_DEPARTMENT_NAME, collegeDepartmentName);
	}

	public String getCollegeDepartmentName() {
		return super.getValueAsString(COLLEGE_DEPARTMENT_NAME);
	}

	/**
	 * School system is written and read as a Double, so a whole value such as 4 comes back as 4.0.
	 */
	public void setSchoolSystem(Double schoolSystem) {
		super.setValue(SCHOOL_SYSTEM, schoolSystem);
	}

	public Double getSchoolSystem() {
		return super.getValueAsDouble(SCHOOL_SYSTEM);
	}

	public void setGradation(String gradation) {
		super.setValue(GRADATION, gradation);
	}

	public String getGradation() {
		return super.getValueAsString(GRADATION);
	}

	public void setQuarter(String quarter) {
		super.setValue(QUARTER, quarter);
	}

	public String getQuarter() {
		return super.getValueAsString(QUARTER);
	}

	/**
	 * State is an Integer. addMajor writes the enabled value Constants.IS_ENABLE_Y here, and
	 * listMajor filters on that same value.
	 */
	public void setState(Integer state) {
		super.setValue(STATE, state);
	}

	public Integer getState() {
		return super.getValueAsInteger(STATE);
	}

	public void setSchoolType(String schoolType) {
		super.setValue(SCHOOL_TYPE, schoolType);
	}

	public String getSchoolType() {
		return super.getValueAsString(SCHOOL_TYPE);
	}

	/**
	 * Set to the current time by addMajor and by syncMajor when a record is inserted.
	 */
	public void setCreateTime(Date createTime) {
		super.setValue(CREATE_TIME, createTime);
	}

	public Date getCreateTime() {
		return super.getValueAsDate(CREATE_TIME);
	}

	/**
	 * Set to the current user's id in addMajor; syncMajor leaves it as the caller supplied it.
	 */
	public void setCreateUserId(String createUserId) {
		super.setValue(CREATE_USER_ID, createUserId);
	}

	public String getCreateUserId() {
		return super.getValueAsString(CREATE_USER_ID);
	}

	public void setLastModifyUserId(String lastModifyUserId) {
		super.setValue(LAST_MODIFY_USER_ID, lastModifyUserId);
	}

	public String getLastModifyUserId() {
		return super.getValueAsString(LAST_MODIFY_USER_ID);
	}

	/**
	 * Stamped with the current time on both update paths: updateMajor and the update branch of
	 * syncMajor.
	 */
	public void setLastModifyTime(Date lastModifyTime) {
		super.setValue(LAST_MODIFY_TIME, lastModifyTime);
	}

	public Date getLastModifyTime() {
		return super.getValueAsDate(LAST_MODIFY_TIME);
	}

}
