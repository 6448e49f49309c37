/*
 * Holds one class record as a map of named values on top of ValueMap, with the string constants
 * serving as the keys. Each setter stores its argument under its key through setValue. Each getter
 * reads the value back through the typed accessor that matches its declared type, so data loaded
 * as a map and data built through setters share one representation. Most values are strings;
 * schoolSystem, isThisMajor, state and isEnable are read as Integer, and the two time fields as
 * Date.
 */
package com.belvefen.module.classes.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class Class extends ValueMap{

	/**
	 * These key strings are the property names under which values live in the map. A map produced
	 * elsewhere must use the same names for the getters to find them.
	 */
	public static final String CLASS_ID = "classId";
	public static final String CLASS_NO = "classNo";
	public static final String CLASS_NAME = "className";
	public static final String MAJOR_ID = "majorId";
	public static final String BATCH_ID = "batchId";
	public static final String MAJOR_NAME = "majorName";
	public static final String MAJOR_DIRECTION = "majorDirection";
	public static final String MAJOR_DIRECTION_NAME = "majorDirectionName";
	public static final String CAMPUS = "campus";
	public static final String GRADE = "grade";
	public static final String CLASS_QUARTER = "classQuarter";
	public static final String COLLEGE = "college";
	public static final String MAJOR_NO = "majorNo";
	public static final String GRADATION = "gradation";
	public static final String SCHOOL_SYSTEM = "schoolSystem";
	public static final String ORG_CODE = "orgCode";
	public static final String ORG_NAME = "orgName";
	public static final String ORG_ID = "orgId";
	public static final String IS_THIS_MAJOR = "isThisMajor";
	/**
	 * headmasterId and headmaster are separate keys, so setting one does not update the other.
	 */
	public static final String HEADMASTER_ID = "headmasterId";
	public static final String HEADMASTER = "headmaster";
	public static final String STATE = "state";
	public static final String IS_ENABLE = "isEnable";
	public static final String CREATE_TIME = "createTime";
	public static final String CREATE_USER_ID = "createUserId";
	public static final String LAST_MODIFY_TIME = "lastModifyTime";
	public static final String LAST_MODIFY_USER_ID = "lastModifyUserId";

	/**
	 * Creates an empty record to be filled through the setters.
	 */
	public Class(){

	}

	/**
	 * Copies every entry of the given ValueMap into this one with putAll. A null argument leaves
	 * the record empty instead of failing.
	 */
	public Class(ValueMap valueMap){
		if(valueMap != null){
			super.putAll(valueMap);
		}
	}

	/**
	 * Builds the record through the ValueMap constructor that takes a map, so it starts from that
	 * map's entries.
	 */
	public Class(Map<String,Object> map){
		super(map);
	}


	public void setClassId(String classId){
		super.setValue(CLASS_ID,classId);
	}

	public String getClassId(){
		return super.getValueAsString(CLASS_ID);
	}

	public void setClassNo(String classNo){
		super.setValue(CLASS_NO,classNo);
	}

	public String getClassNo(){
		return super.getValueAsString(CLASS_NO);
	}

	public void setClassName(String className){
		super.setValue(CLASS_NAME,className);
	}

	public String getClassName(){
		return super.getValueAsString(CLASS_NAME);
	}

	public void setMajorId(String majorId){
		super.setValue(MAJOR_ID,majorId);
	}

	public String getMajorId(){
		return super.getValueAsString(MAJOR_ID);
	}

	public void setBatchId(String batchId){
		super.setValue(BATCH_ID,batchId);
	}

	public String getBatchId(){
		return super.getValueAsString(BATCH_ID);
	}

	public void setMajorName(String majorName){
		super.setValue(MAJOR_NAME,majorName);
	}

	public String getMajorName(){
		return super.getValueAsString(MAJOR_NAME);
	}

	public void setMajorDirection(String majorDirection){
		super.setValue(MAJOR_DIRECTION,majorDirection);
	}

	public String getMajorDirection(){
		return super.getValueAsString(MAJOR_DIRECTION);
	}

	public void setMajorDirectionName(String majorDirectionName){
		super.setValue(MAJOR_DIRECTION_NAME,majorDirectionName);
	}

	public String getMajorDirectionName(){
		return super.getValueAsString(MAJOR_DIRECTION_NAME);
	}

	public void setCampus(String campus){
		super.setValue(CAMPUS,campus);
	}

	public String getCampus(){
		return super.getValueAsString(CAMPUS);
	}

	public void setGrade(String grade){
		super.setValue(GRADE,grade);
	}

	public String getGrade(){
		return super.getValueAsString(GRADE);
	}

	public void setClassQuarter(String classQuarter){
		super.setValue(CLASS_QUARTER,classQuarter);
	}

	public String getClassQuarter(){
		return super.getValueAsString(CLASS_QUARTER);
	}

	public void setCollege(String college){
		super.setValue(COLLEGE,college);
	}

	public String getCollege(){
		return super.getValueAsString(COLLEGE);
	}

	public void setMajorNo(String majorNo){
		super.setValue(MAJOR_NO,majorNo);
	}

	public String getMajorNo(){
		return super.getValueAsString(MAJOR_NO);
	}

	public void setGradation(String gradation){
		super.setValue(GRADATION,gradation);
	}

	public String getGradation(){
		return super.getValueAsString(GRADATION);
	}

	/**
	 * School system is stored as an Integer, unlike the text fields around it, and getSchoolSystem
	 * reads it back with getValueAsInteger.
	 */
	public void setSchoolSystem(Integer schoolSystem){
		super.setValue(SCHOOL_SYSTEM,schoolSystem);
	}

	public Integer getSchoolSystem(){
		return super.getValueAsInteger(SCHOOL_SYSTEM);
	}

	public void setOrgCode(String orgCode){
		super.setValue(ORG_CODE,orgCode);
	}

	public String getOrgCode(){
		return super.getValueAsString(ORG_CODE);
	}

	public void setOrgName(String orgName){
		super.setValue(ORG_NAME,orgName);
	}

	public String getOrgName(){
		return super.getValueAsString(ORG_NAME);
	}

	public void setOrgId(String orgId){
		super.setValue(ORG_ID,orgId);
	}

	public String getOrgId(){
		return super.getValueAsString(ORG_ID);
	}

	/**
	 * isThisMajor, state and isEnable below are also Integer values rather than booleans, so their
	 * meaning rests on the numbers the caller stores.
	 */
	public void setIsThisMajor(Integer isThisMajor){
		super.setValue(IS_THIS_MAJOR,isThisMajor);
	}

	public Integer getIsThisMajor(){
		return super.getValueAsInteger(IS_THIS_MAJOR);
	}

	public void setHeadmasterId(String headmasterId){
		super.setValue(HEADMASTER_ID,headmasterId);
	}

	public String getHeadmasterId(){
		return super.getValueAsString(HEADMASTER_ID);
	}

	public void setHeadmaster(String headmaster){
		super.setValue(HEADMASTER,headmaster);
	}

	public String getHeadmaster(){
		return super.getValueAsString(HEADMASTER);
	}

	public void setState(Integer state){
		super.setValue(STATE,state);
	}

	public Integer getState(){
		return super.getValueAsInteger(STATE);
	}

	public void setIsEnable(Integer isEnable){
		super.setValue(IS_ENABLE,isEnable);
	}

	public Integer getIsEnable(){
		return super.getValueAsInteger(IS_ENABLE);
	}

	/**
	 * The creation and last-modification times are stored as Date objects and read back through
	 * getValueAsDate.
	 */
	public void setCreateTime(Date createTime){
		super.setValue(CREATE_TIME,createTime);
	}

	public Date getCreateTime(){
		return super.getValueAsDate(CREATE_TIME);
	}

	/**
	 * The audit fields pair each time with the id of the user who made the change, and both are
	 * held as plain entries like the rest.
	 */
	public void setCreateUserId(String createUserId){
		super.setValue(CREATE_USER_ID,createUserId);
	}

	public String getCreateUserId(){
		return super.getValueAsString(CREATE_USER_ID);
	}

	public void setLastModifyTime(Date lastModifyTime){
		super.setValue(LAST_MODIFY_TIME,lastModifyTime);
	}

	public Date getLastModifyTime(){
		return super.getValueAsDate(LAST_MODIFY_TIME);
	}

	public void setLastModifyUserId(String lastModifyUserId){
		super.setValue(LAST_MODIFY_USER_ID,lastModifyUserId);
	}

	/**
	 * Like every getter here, it performs no checks of its own, so a key that was never set is
	 * handled entirely by getValueAsString.
	 */
	public String getLastModifyUserId(){
		return super.getValueAsString(LAST_MODIFY_USER_ID);
	}

}
