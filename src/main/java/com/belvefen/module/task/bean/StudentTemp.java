/*
 * Holds one student record as entries in the inherited ValueMap, exposing each entry through a
 * setter and getter pair keyed by the public constants below. Setters pass the value to setValue
 * under a fixed key, and getters fetch it with a typed accessor: getValueAsString for the text
 * entries, getValueAsInteger for the job state and student mark, getValueAsDouble for the school
 * system and getValueAsDate for the last modify time. No instance fields are declared, so whatever
 * ValueMap keeps is the whole record, and the accessors may be called in any order. Several key
 * strings, such as classNo, className, grade, majorCode, orgCode and headmasterNo, are the same as
 * those in ClassTemp.
 */
package com.belvefen.module.task.bean;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class StudentTemp extends ValueMap {
	
	/**
	 * Sets no entries, so each getter reads whatever ValueMap gives for an unset key until the
	 * matching setter is called.
	 */
	public StudentTemp() {
	}

	/**
	 * Passes the map to the ValueMap constructor; entries are only reachable through the getters
	 * when their keys equal the constant strings declared below, for example "studentNum" for
	 * getStudentNum.
	 */
	public StudentTemp(Map<String, Object> values){
		super(values);
	}
	
    /**学生id(studentId)**/
    public static final String STUDENT_ID = "studentId";
    /**班级号(classNo)**/
    public static final String CLASS_NO = "classNo";
    /**班级名称(className)**/
    public static final String CLASS_NAME = "className";
    /**学号(studentNum)**/
    public static final String STUDENT_NUM = "studentNum";
    /**考生编号(examineeNum)**/
    public static final String EXAMINEE_NUM = "examineeNum";
    /**年级(grade)**/
    public static final String GRADE = "grade";
    /**入学时间(entranceQuarter)**/
    public static final String ENTRANCE_QUARTER = "entranceQuarter";
    /**专业代码(majorCode)**/
    public static final String MAJOR_CODE = "majorCode";
    /**专业(majorName)**/
    public static final String MAJOR_NAME = "majorName";
    /**专业方向代码(majorDirectionCode)**/
    public static final String MAJOR_DIRECTION_CODE = "majorDirectionCode";
    /**专业方向(majorDirectionName)**/
    public static final String MAJOR_DIRECTION_NAME = "majorDirectionName";
    /**国标专业代码(countryMajorCode)**/
    public static final String COUNTRY_MAJOR_CODE = "countryMajorCode";
    /**国标专业(countryMajorName)**/
    public static final String COUNTRY_MAJOR_NAME = "countryMajorName";
    /**学院(college)**/
    public static final String COLLEGE = "college";
    /**学制(schoolSystem)**/
    public static final String SCHOOL_SYSTEM = "schoolSystem";
    /**组织结构名称(orgName)**/
    public static final String ORG_NAME = "orgName";
    /**组织结构代码(orgCode)**/
    public static final String ORG_CODE = "orgCode";
    /**招生学年(recruitStudentYear)**/
    public static final String RECRUIT_STUDENT_YEAR = "recruitStudentYear";
    /**招生季节(recruitStudentQuarter)**/
    public static final String RECRUIT_STUDENT_QUARTER = "recruitStudentQuarter";
    /**入学时间(entranceDate)**/
    public static final String ENTRANCE_DATE = "entranceDate";
    /**毕业院校(preGraduateSchool)**/
    public static final String PRE_GRADUATE_SCHOOL = "preGraduateSchool";
    /**原学历(preGraduateGradation)**/
    public static final String PRE_GRADUATE_GRADATION = "preGraduateGradation";
    /**毕业专业(preGraduateMajor)**/
    public static final String PRE_GRADUATE_MAJOR = "preGraduateMajor";
    /**证件类型(cardType)**/
    public static final String CARD_TYPE = "cardType";
    /**身份证号(idCard)**/
    public static final String ID_CARD = "idCard";
    /**生日(birthday)**/
    public static final String BIRTHDAY = "birthday";
    /**姓名(name)**/
    public static final String NAME = "name";
    /**性别(gender)**/
    public static final String GENDER = "gender";
    /**政治面貌(political)**/
    public static final String POLITICAL = "political";
    /**民族(nationality)**/
    public static final String NATIONALITY = "nationality";
    /**出生地(bornPlace)**/
    public static final String BORN_PLACE = "bornPlace";
    /**出生地代码(bornPlaceCode)**/
    public static final String BORN_PLACE_CODE = "bornPlaceCode";
    /**移动电话(mobileNumber)**/
    public static final String MOBILE_NUMBER = "mobileNumber";
    /**邮箱(email)**/
    public static final String EMAIL = "email";
    /**邮政编码(zipCode)**/
    public static final String ZIP_CODE = "zipCode";
    /**是否参加就业(jobState)**/
    public static final String JOB_STATE = "jobState";
    /**通信地址(postalAddress)**/
    public static final String POSTAL_ADDRESS = "postalAddress";
    /**通信地址代码(postalAddressCode)**/
    public static final String POSTAL_ADDRESS_CODE = "postalAddressCode";
    /**更新时间(updateDate)**/
    public static final String UPDATE_DATE = "updateDate";
    /**班主任(headmaster)**/
    public static final String HEADMASTER = "headmaster";
    /**班主任工号(headmasterNo)**/
    public static final String HEADMASTER_NO = "headmasterNo";
    /**最后更新时间(lastModifyTime)**/
    public static final String LAST_MODIFY_TIME = "lastModifyTime";
    /**20标识(studentMark)**/
    public static final String STUDENT_MARK = "studentMark";
	
    /**
     * The one Date-typed entry in this class, read with getValueAsDate; birthday, entranceDate and
     * updateDate are all kept as Strings instead.
     */
    public void setLastModifyTime(Date lastModifyTime){
        super.setValue(LAST_MODIFY_TIME, lastModifyTime);
    }
    
    public Date getLastModifyTime(){
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }
	
    /**
     * Writes under "studentId", a key separate from studentNum and examineeNum, so the three
     * identifiers are stored and changed independently.
     */
    public void setStudentId(String studentId){
        super.setValue(STUDENT_ID, studentId);
    }
    
    public String getStudentId(){
        return super.getValueAsString(STUDENT_ID);
    }

    /**
     * Uses the key string "classNo", the same as ClassTemp.CLASS_NO, which links a student's entry
     * to a class's entry with the same value when both are read from their maps.
     */
    public void setClassNo(String classNo){
        super.setValue(CLASS_NO, classNo);
    }
    
    public String getClassNo(){
        return super.getValueAsString(CLASS_NO);
    }

    /**
     * Stored under "className", the same key string ClassTemp uses, so a map holding a class name
     * can supply it to either type.
     */
    public void setClassName(String className){
        super.setValue(CLASS_NAME, className);
    }
    
    public String getClassName(){
        return super.getValueAsString(CLASS_NAME);
    }

    /**
     * The studentNum entry is a String, so leading zeros or letters in the number pass through
     * setValue and getValueAsString as text.
     */
    public void setStudentNum(String studentNum){
        super.setValue(STUDENT_NUM, studentNum);
    }
    
    public String getStudentNum(){
        return super.getValueAsString(STUDENT_NUM);
    }

    /**
     * Kept under "examineeNum", distinct from "studentNum", so setting one never fills the other.
     */
    public void setExamineeNum(String examineeNum){
        super.setValue(EXAMINEE_NUM, examineeNum);
    }
    
    public String getExamineeNum(){
        return super.getValueAsString(EXAMINEE_NUM);
    }

    public void setGrade(String grade){
        super.setValue(GRADE, grade);
    }
    
    public String getGrade(){
        return super.getValueAsString(GRADE);
    }

    /**
     * Writes the "entranceQuarter" key, which is separate from "entranceDate"; both are Strings
     * and must be set one by one.
     */
    public void setEntranceQuarter(String entranceQuarter){
        super.setValue(ENTRANCE_QUARTER, entranceQuarter);
    }
    
    public String getEntranceQuarter(){
        return super.getValueAsString(ENTRANCE_QUARTER);
    }

    public void setMajorCode(String majorCode){
        super.setValue(MAJOR_CODE, majorCode);
    }
    
    public String getMajorCode(){
        return super.getValueAsString(MAJOR_CODE);
    }

    public void setMajorName(String majorName){
        super.setValue(MAJOR_NAME, majorName);
    }
    
    public String getMajorName(){
        return super.getValueAsString(MAJOR_NAME);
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

    /**
     * The national-standard major code and name use their own keys, apart from majorCode and
     * majorName, so a record can hold both coding schemes at once.
     */
    public void setCountryMajorCode(String countryMajorCode){
        super.setValue(COUNTRY_MAJOR_CODE, countryMajorCode);
    }
    
    public String getCountryMajorCode(){
        return super.getValueAsString(COUNTRY_MAJOR_CODE);
    }

    public void setCountryMajorName(String countryMajorName){
        super.setValue(COUNTRY_MAJOR_NAME, countryMajorName);
    }
    
    public String getCountryMajorName(){
        return super.getValueAsString(COUNTRY_MAJOR_NAME);
    }

    public void setCollege(String college){
        super.setValue(COLLEGE, college);
    }
    
    public String getCollege(){
        return super.getValueAsString(COLLEGE);
    }

    /**
     * Stored as a Double, whereas ClassTemp keeps the same "schoolSystem" key as an Integer, so a
     * value copied between the two types is read through getValueAsDouble here and
     * getValueAsInteger there.
     */
    public void setSchoolSystem(Double schoolSystem){
        super.setValue(SCHOOL_SYSTEM, schoolSystem);
    }
    
    /**
     * Reads the entry with getValueAsDouble, so the result is a Double or whatever ValueMap
     * returns for a key that was never set.
     */
    public Double getSchoolSystem(){
        return super.getValueAsDouble(SCHOOL_SYSTEM);
    }

    public void setOrgName(String orgName){
        super.setValue(ORG_NAME, orgName);
    }
    
    public String getOrgName(){
        return super.getValueAsString(ORG_NAME);
    }

    public void setOrgCode(String orgCode){
        super.setValue(ORG_CODE, orgCode);
    }
    
    public String getOrgCode(){
        return super.getValueAsString(ORG_CODE);
    }

    /**
     * The recruit year is kept as a String rather than a number, so no range or format is checked
     * on either side.
     */
    public void setRecruitStudentYear(String recruitStudentYear){
        super.setValue(RECRUIT_STUDENT_YEAR, recruitStudentYear);
    }
    
    public String getRecruitStudentYear(){
        return super.getValueAsString(RECRUIT_STUDENT_YEAR);
    }

    /**
     * Stored under "recruitStudentQuarter", apart from the year, so year and quarter are set
     * through two separate calls.
     */
    public void setRecruitStudentQuarter(String recruitStudentQuarter){
        super.setValue(RECRUIT_STUDENT_QUARTER, recruitStudentQuarter);
    }
    
    public String getRecruitStudentQuarter(){
        return super.getValueAsString(RECRUIT_STUDENT_QUARTER);
    }

    /**
     * Written and read as a String through setValue and getValueAsString, so the stored text keeps
     * whatever date format the caller used.
     */
    public void setEntranceDate(String entranceDate){
        super.setValue(ENTRANCE_DATE, entranceDate);
    }
    
    public String getEntranceDate(){
        return super.getValueAsString(ENTRANCE_DATE);
    }

    public void setPreGraduateSchool(String preGraduateSchool){
        super.setValue(PRE_GRADUATE_SCHOOL, preGraduateSchool);
    }
    
    public String getPreGraduateSchool(){
        return super.getValueAsString(PRE_GRADUATE_SCHOOL);
    }

    /**
     * The three earlier-education entries (school, gradation, major) each have their own key and
     * are set independently.
     */
    public void setPreGraduateGradation(String preGraduateGradation){
        super.setValue(PRE_GRADUATE_GRADATION, preGraduateGradation);
    }
    
    public String getPreGraduateGradation(){
        return super.getValueAsString(PRE_GRADUATE_GRADATION);
    }

    public void setPreGraduateMajor(String preGraduateMajor){
        super.setValue(PRE_GRADUATE_MAJOR, preGraduateMajor);
    }
    
    public String getPreGraduateMajor(){
        return super.getValueAsString(PRE_GRADUATE_MAJOR);
    }

    /**
     * Card type and card number are separate entries; this class does not check that the number
     * fits the type.
     */
    public void setCardType(String cardType){
        super.setValue(CARD_TYPE, cardType);
    }
    
    public String getCardType(){
        return super.getValueAsString(CARD_TYPE);
    }

    public void setIdCard(String idCard){
        super.setValue(ID_CARD, idCard);
    }
    
    public String getIdCard(){
        return super.getValueAsString(ID_CARD);
    }

    /**
     * Kept as a String rather than a Date, so getBirthday returns the text as stored and callers
     * parse it themselves.
     */
    public void setBirthday(String birthday){
        super.setValue(BIRTHDAY, birthday);
    }
    
    public String getBirthday(){
        return super.getValueAsString(BIRTHDAY);
    }

    public void setName(String name){
        super.setValue(NAME, name);
    }
    
    public String getName(){
        return super.getValueAsString(NAME);
    }

    public void setGender(String gender){
        super.setValue(GENDER, gender);
    }
    
    public String getGender(){
        return super.getValueAsString(GENDER);
    }

    public void setPolitical(String political){
        super.setValue(POLITICAL, political);
    }
    
    public String getPolitical(){
        return super.getValueAsString(POLITICAL);
    }

    public void setNationality(String nationality){
        super.setValue(NATIONALITY, nationality);
    }
    
    public String getNationality(){
        return super.getValueAsString(NATIONALITY);
    }

    public void setBornPlace(String bornPlace){
        super.setValue(BORN_PLACE, bornPlace);
    }
    
    public String getBornPlace(){
        return super.getValueAsString(BORN_PLACE);
    }

    public void setBornPlaceCode(String bornPlaceCode){
        super.setValue(BORN_PLACE_CODE, bornPlaceCode);
    }
    
    public String getBornPlaceCode(){
        return super.getValueAsString(BORN_PLACE_CODE);
    }

    public void setMobileNumber(String mobileNumber){
        super.setValue(MOBILE_NUMBER, mobileNumber);
    }
    
    public String getMobileNumber(){
        return super.getValueAsString(MOBILE_NUMBER);
    }

    public void setEmail(String email){
        super.setValue(EMAIL, email);
    }
    
    public String getEmail(){
        return super.getValueAsString(EMAIL);
    }

    public void setZipCode(String zipCode){
        super.setValue(ZIP_CODE, zipCode);
    }
    
    public String getZipCode(){
        return super.getValueAsString(ZIP_CODE);
    }

    /**
     * Stored as an Integer flag under "jobState" and read back with getValueAsInteger rather than
     * as a Boolean.
     */
    public void setJobState(Integer jobState){
        super.setValue(JOB_STATE, jobState);
    }
    
    public Integer getJobState(){
        return super.getValueAsInteger(JOB_STATE);
    }

    public void setPostalAddress(String postalAddress){
        super.setValue(POSTAL_ADDRESS, postalAddress);
    }
    
    public String getPostalAddress(){
        return super.getValueAsString(POSTAL_ADDRESS);
    }

    /**
     * Address text and its code live under two keys; updating one through its setter leaves the
     * other as it was.
     */
    public void setPostalAddressCode(String postalAddressCode){
        super.setValue(POSTAL_ADDRESS_CODE, postalAddressCode);
    }
    
    public String getPostalAddressCode(){
        return super.getValueAsString(POSTAL_ADDRESS_CODE);
    }

    /**
     * A String entry, separate from the Date-typed LAST_MODIFY_TIME, so the two timestamps can
     * hold different values.
     */
    public void setUpdateDate(String updateDate){
        super.setValue(UPDATE_DATE, updateDate);
    }
    
    public String getUpdateDate(){
        return super.getValueAsString(UPDATE_DATE);
    }

    public void setHeadmaster(String headmaster){
        super.setValue(HEADMASTER, headmaster);
    }
    
    public String getHeadmaster(){
        return super.getValueAsString(HEADMASTER);
    }

    public void setHeadmasterNo(String headmasterNo){
        super.setValue(HEADMASTER_NO, headmasterNo);
    }
    
    public String getHeadmasterNo(){
        return super.getValueAsString(HEADMASTER_NO);
    }
    
    /**
     * Stores an Integer under "studentMark", which getStudentMark reads back through
     * getValueAsInteger.
     */
    public void setStudentMark(Integer studentMark){
        super.setValue(STUDENT_MARK, studentMark);
    }
    
    public Integer getStudentMark(){
        return super.getValueAsInteger(STUDENT_MARK);
    }
}
