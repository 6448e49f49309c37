/*
 * Holds one class record as key-value entries in the inherited ValueMap, with a setter and getter
 * for each entry, each keyed by one of the public constants below. Setters call setValue with a
 * fixed key, and getters read the same key back with getValueAsString, getValueAsInteger or
 * getValueAsDate, chosen to match the setter's parameter type. The class declares no instance
 * fields of its own, so whatever ValueMap keeps is the whole record, and setters and getters can
 * be called in any order. Callers can also use the constants directly as map keys, and a map built
 * with these key strings can be passed to the Map constructor to fill a record without any setter
 * calls.
 */
package com.belvefen.module.task.bean;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class ClassTemp extends ValueMap {
	
	/**
	 * Declares no entries of its own, so every getter reads whatever ValueMap yields for a key
	 * that was never set until a matching setter runs.
	 */
	public ClassTemp() {
	}
	
	/**
	 * Hands the map straight to the ValueMap constructor, so its keys should be the constant
	 * strings below; for example, a map with an entry under "classNo" is what getClassNo later
	 * reads through getValueAsString("classNo").
	 */
	public ClassTemp(Map<String, Object> values){
    	super(values);
    }
	

	/**班级id(classId)**/
    public static final String CLASS_ID = "classId";
    /**班级工号(classNo)**/
    public static final String CLASS_NO = "classNo";
    /**班级名称(className)**/
    public static final String CLASS_NAME = "className";
    /**专业名称(majorName)**/
    public static final String MAJOR_NAME = "majorName";
    /**专业代码(majorCode)**/
    public static final String MAJOR_CODE = "majorCode";
    /**专业方向代码(majorDirectionCode)**/
    public static final String MAJOR_DIRECTION_CODE = "majorDirectionCode";
    /**专业方向名称(majorDirectionName)**/
    public static final String MAJOR_DIRECTION_NAME = "majorDirectionName";
    /**校区(campus)**/
    public static final String CAMPUS = "campus";
    /**年级(grade)**/
    public static final String GRADE = "grade";
    /**
     * Key for the class quarter, written by setClassQuarter and read by getClassQuarter as a
     * String.
     */
    public static final String CLASS_QUARTER = "classQuarter";
    /**学院(college)**/
    public static final String COLLEGE = "college";
    /**学院代码(collegeCode)**/
    public static final String COLLEGE_CODE = "collegeCode";
    /**专业编号(majorNo)**/
    public static final String MAJOR_NO = "majorNo";
    /**学历(gradation)**/
    public static final String GRADATION = "gradation";
    /**学制(schoolSystem)**/
    public static final String SCHOOL_SYSTEM = "schoolSystem";
    /**组织代码(orgCode)**/
    public static final String ORG_CODE = "orgCode";
    /**组织名称(orgName)**/
    public static final String ORG_NAME = "orgName";
    /**是否是重点专业(isThisMajor)**/
    public static final String IS_THIS_MAJOR = "isThisMajor";
    /**班主任工号(headmasterNo)**/
    public static final String HEADMASTER_NO = "headmasterNo";
    /**班主任(headmaster)**/
    public static final String HEADMASTER = "headmaster";
    /**更新时间(updateDate)**/
    public static final String UPDATE_DATE = "updateDate";
    /**班主任id(headmasterId)**/
    public static final String HEADMASTER_ID = "headmasterId";
    /**所属专业id(majorId)**/
    public static final String MAJOR_ID = "majorId";
    /**所属专业方向(majorDirection)**/
    public static final String MAJOR_DIRECTION = "majorDirection";
    /**最后更新时间(lastModifyTime)**/
    public static final String LAST_MODIFY_TIME = "lastModifyTime";
    /**
     * Key for the enable flag, kept as an Integer through setIsEnable and getIsEnable rather than
     * as a Boolean.
     */
    public static final String IS_ENABLE = "isEnable";
    /**
     * Key for the class head count, kept as an Integer through setClassStudentNum and
     * getClassStudentNum.
     */
    public static final String CLASS_STUDENT_NUM = "classStudentNum";

    /**
     * The majorId entry sits beside majorCode and majorNo under separate keys; setting one leaves
     * the others as they were.
     */
    public void setMajorId(String majorId){
        super.setValue(MAJOR_ID, majorId);
    }
    
    public String getMajorId(){
        return super.getValueAsString(MAJOR_ID);
    }

    /**
     * The majorDirection key is separate from majorDirectionCode and majorDirectionName, so each
     * of the three must be set on its own.
     */
    public void setMajorDirection(String majorDirection){
        super.setValue(MAJOR_DIRECTION, majorDirection);
    }
    
    public String getMajorDirection(){
        return super.getValueAsString(MAJOR_DIRECTION);
    }

    /**
     * Only entry in this class stored as a Date and read back with getValueAsDate; UPDATE_DATE, by
     * contrast, is written and returned as a String.
     */
    public void setLastModifyTime(Date lastModifyTime){
        super.setValue(LAST_MODIFY_TIME, lastModifyTime);
    }
    
    public Date getLastModifyTime(){
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }
	
    /**
     * Writes under "classId", the same string that code using the raw map or the Map constructor
     * must use to reach this entry.
     */
    public void setClassId(String classId){
        super.setValue(CLASS_ID, classId);
    }
    
    public String getClassId(){
        return super.getValueAsString(CLASS_ID);
    }

    public void setClassNo(String classNo){
        super.setValue(CLASS_NO, classNo);
    }
    
    public String getClassNo(){
        return super.getValueAsString(CLASS_NO);
    }

    public void setClassName(String className){
        super.setValue(CLASS_NAME, className);
    }
    
    public String getClassName(){
        return super.getValueAsString(CLASS_NAME);
    }

    public void setMajorName(String majorName){
        super.setValue(MAJOR_NAME, majorName);
    }
    
    public String getMajorName(){
        return super.getValueAsString(MAJOR_NAME);
    }

    public void setMajorCode(String majorCode){
        super.setValue(MAJOR_CODE, majorCode);
    }
    
    public String getMajorCode(){
        return super.getValueAsString(MAJOR_CODE);
    }

    public void setMajorDirectionCode(String majorDirectionCode){
        super.setValue(MAJOR_DIRECTION_CODE, majorDirectionCode);
    }
    
    public String getMajorDirectionCode(){
        return super.getValueAsString(MAJOR_DIRECTION_CODE);
    }

    public void setMajorDirectionName(String majorDirectionName){
        super.setValue(MAJOR_DIRECTION_NAME, majorDirectionName);
    }
    
    public String getMajorDirectionName(){
        return super.getValueAsString(MAJOR_DIRECTION_NAME);
    }

    public void setCampus(String campus){
        super.setValue(CAMPUS, campus);
    }
    
    public String getCampus(){
        return super.getValueAsString(CAMPUS);
    }

    public void setGrade(String grade){
        super.setValue(GRADE, grade);
    }
    
    public String getGrade(){
        return super.getValueAsString(GRADE);
    }

    public void setClassQuarter(String classQuarter){
        super.setValue(CLASS_QUARTER, classQuarter);
    }
    
    public String getClassQuarter(){
        return super.getValueAsString(CLASS_QUARTER);
    }

    public void setCollege(String college){
        super.setValue(COLLEGE, college);
    }
    
    public String getCollege(){
        return super.getValueAsString(COLLEGE);
    }

    public void setCollegeCode(String collegeCode){
        super.setValue(COLLEGE_CODE, collegeCode);
    }
    
    public String getCollegeCode(){
        return super.getValueAsString(COLLEGE_CODE);
    }

    public void setMajorNo(String majorNo){
        super.setValue(MAJOR_NO, majorNo);
    }
    
    public String getMajorNo(){
        return super.getValueAsString(MAJOR_NO);
    }

    public void setGradation(String gradation){
        super.setValue(GRADATION, gradation);
    }
    
    public String getGradation(){
        return super.getValueAsString(GRADATION);
    }

    /**
     * Stored as an Integer here, while StudentTemp keeps the same key string "schoolSystem" as a
     * Double, so a value that moves between the two types is read back through different
     * accessors.
     */
    public void setSchoolSystem(Integer schoolSystem){
        super.setValue(SCHOOL_SYSTEM, schoolSystem);
    }
    
    /**
     * Reads the entry with getValueAsInteger, so its result is an Integer or whatever ValueMap
     * returns for an absent key.
     */
    public Integer getSchoolSystem(){
        return super.getValueAsInteger(SCHOOL_SYSTEM);
    }

    public void setOrgCode(String orgCode){
        super.setValue(ORG_CODE, orgCode);
    }
    
    public String getOrgCode(){
        return super.getValueAsString(ORG_CODE);
    }

    public void setOrgName(String orgName){
        super.setValue(ORG_NAME, orgName);
    }
    
    public String getOrgName(){
        return super.getValueAsString(ORG_NAME);
    }

    /**
     * A numeric flag rather than a Boolean, so callers compare it against Integer values; the
     * getter reads it with getValueAsInteger.
     */
    public void setIsThisMajor(Integer isThisMajor){
        super.setValue(IS_THIS_MAJOR, isThisMajor);
    }
    
    public Integer getIsThisMajor(){
        return super.getValueAsInteger(IS_THIS_MAJOR);
    }

    public void setHeadmasterNo(String headmasterNo){
        super.setValue(HEADMASTER_NO, headmasterNo);
    }
    
    public String getHeadmasterNo(){
        return super.getValueAsString(HEADMASTER_NO);
    }

    /**
     * The headmaster's id, number and name are three independent entries; changing one through its
     * setter does not touch the other two.
     */
    public void setHeadmasterId(String headmasterId){
        super.setValue(HEADMASTER_ID, headmasterId);
    }
    
    public String getHeadmasterId(){
        return super.getValueAsString(HEADMASTER_ID);
    }

    public void setHeadmaster(String headmaster){
        super.setValue(HEADMASTER, headmaster);
    }
    
    public String getHeadmaster(){
        return super.getValueAsString(HEADMASTER);
    }

    /**
     * Kept as a String, unlike LAST_MODIFY_TIME, so no date parsing or formatting happens on
     * either the setter or the getter side.
     */
    public void setUpdateDate(String updateDate){
        super.setValue(UPDATE_DATE, updateDate);
    }
    
    public String getUpdateDate(){
        return super.getValueAsString(UPDATE_DATE);
    }
    
    /**
     * Stores the count as an Integer under "classStudentNum"; nothing in this class recomputes it
     * from other entries.
     */
    public void setClassStudentNum(Integer classStudentNum){
    	super.setValue(CLASS_STUDENT_NUM, classStudentNum);
    }
    
    public Integer getClassStudentNum(){
    	return super.getValueAsInteger(CLASS_STUDENT_NUM);
    }
    
    /**
     * Stores the flag as an Integer under "isEnable", paired with getIsEnable, which reads it
     * through getValueAsInteger.
     */
    public void setIsEnable(Integer isEnable){
    	super.setValue(IS_ENABLE, isEnable);
    }
    
    public Integer getIsEnable(){
    	return super.getValueAsInteger(IS_ENABLE);
    }
}
