/*
 * Holds the full detail of one registration record as a mutable bean: identity, contact, class and
 * college placement, plan and major ids, and prior-graduation data. It is filled either by the
 * 33-argument constructor or by setters after the no-argument constructor, and read through
 * getters. Unlike the list and count beans in the sibling packages, no getter here checks for
 * null, so any field may be left empty and reads back as null.
 */
package com.belvefen.module.registeraudit.web.json.pack3;

import java.util.Date;

public class GetRegistInfoResponse{

	/**
	 * Leaves every field null, including studentNum, so callers can fill only the fields they
	 * have.
	 */
	public GetRegistInfoResponse() {
	}
	
	//班级
	private String className;
	
	//班主任
	private String headmaster;
	
	//专业方向
	private String majorDirection;
	
	//学院
	private String collegeDepartmentName;
	
	//学号
	private String studentNum;

	//头像
	private String headImage;

	//姓名
	private String name;

	//证件类型
	private String cardType;

	//证件号
	private String idCard;

	//出生日期
	private Date birthday;

	//性别
	private String gender;

	//政治面貌
	private String political;

	//国籍
	private String nationality;

	//出生地
	private String bornPlace;

	//出生地标识符
	private String bornPlaceCode;

	//计划ID
	private String planId;

	//专业ID
	private String majorId;

	//学员就读状态
	private Integer jobState;

	//电子邮箱
	private String email;

	//邮政编码
	private String zipCode;

	//手机号
	private String mobileNumber;

	//通讯地址
	private String postalAddress;

	//通讯地址标识
	private String postalAddressCode;

	//层次
	private String gradation;

	//学生类型(在职/脱产)
	private String learnType;

	//原毕业学校
	private String preGraduateSchool;

	//原毕业时间
	private Date preGraduateSchoolTime;

	//原毕业证书学位
	private String preGraduateName;

	//原毕业证书层次
	private String preGraduateGradation;

	//原毕业证书专业
	private String preGraduateMajor;

	//原毕业证书编号
	private String preGraduateCert;

	//考生号
	private String examineeNum;

	//报名号
	private String registerNum;

	//原证件号是否一致
	private Integer preIdCardSame;

	/**
	 * Parameters start with className, headmaster, majorDirection and collegeDepartmentName, then
	 * run from headImage through preIdCardSame in field order. studentNum is not a parameter, so
	 * it stays null after this constructor and can only be set through setStudentNum. Because
	 * callers bind by position, adding or reordering a parameter silently shifts every later
	 * argument wherever neighbouring types match, as the long runs of String here do.
	 */
	public GetRegistInfoResponse(String className,String headmaster,String majorDirection,String collegeDepartmentName,String headImage,String name,String cardType,String idCard,Date birthday,String gender,String political,String nationality,String bornPlace,String bornPlaceCode,String planId,String majorId,Integer jobState,String email,String zipCode,String mobileNumber,String postalAddress,String postalAddressCode,String gradation,String learnType,String preGraduateSchool,Date preGraduateSchoolTime,String preGraduateName,String preGraduateGradation,String preGraduateMajor,String preGraduateCert,String examineeNum,String registerNum,Integer preIdCardSame) {
		// Each assignment is an independent plain store, so their order, which differs from the
		// parameter order, has no effect on the result.
		this.headImage = headImage;
		this.name = name;
		this.cardType = cardType;
		this.idCard = idCard;
		// The birthday Date is kept as the same object the caller passed, so later changes to that
		// Date show through this bean.
		this.birthday = birthday;
		this.gender = gender;
		this.political = political;
		this.nationality = nationality;
		this.bornPlace = bornPlace;
		this.bornPlaceCode = bornPlaceCode;
		this.planId = planId;
		this.majorId = majorId;
		// jobState and preIdCardSame are Integer, not int, so a missing value stays null instead
		// of becoming 0.
		this.jobState = jobState;
		this.email = email;
		this.zipCode = zipCode;
		this.mobileNumber = mobileNumber;
		this.postalAddress = postalAddress;
		this.postalAddressCode = postalAddressCode;
		this.gradation = gradation;
		this.learnType = learnType;
		this.preGraduateSchool = preGraduateSchool;
		this.preGraduateSchoolTime = preGraduateSchoolTime;
		this.preGraduateName = preGraduateName;
		this.preGraduateGradation = preGraduateGradation;
		this.preGraduateMajor = preGraduateMajor;
		this.preGraduateCert = preGraduateCert;
		this.examineeNum = examineeNum;
		this.registerNum = registerNum;
		this.preIdCardSame = preIdCardSame;
		// The four class and college fields are assigned last although they come first in the
		// parameter list; a caller passing them must still put them first.
		this.className = className;
		this.headmaster = headmaster;
		this.majorDirection = majorDirection;
		this.collegeDepartmentName = collegeDepartmentName;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getHeadmaster() {
		return headmaster;
	}

	public void setHeadmaster(String headmaster) {
		this.headmaster = headmaster;
	}

	public String getMajorDirection() {
		return majorDirection;
	}

	public void setMajorDirection(String majorDirection) {
		this.majorDirection = majorDirection;
	}

	public String getCollegeDepartmentName() {
		return collegeDepartmentName;
	}

	public void setCollegeDepartmentName(String collegeDepartmentName) {
		this.collegeDepartmentName = collegeDepartmentName;
	}

	/**
	 * Returns null for any bean built by either constructor until setStudentNum has been called.
	 */
	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public void setHeadImage(String headImage){
		this.headImage = headImage;
	}

	public String getHeadImage(){
		return headImage;
	}

	public void setName(String name){
		this.name = name;
	}

	/**
	 * No null check here, unlike getName in the first-audit list bean, so an absent name reads
	 * back as null.
	 */
	public String getName(){
		return name;
	}

	public void setCardType(String cardType){
		this.cardType = cardType;
	}

	public String getCardType(){
		return cardType;
	}

	public void setIdCard(String idCard){
		this.idCard = idCard;
	}

	public String getIdCard(){
		return idCard;
	}

	public void setBirthday(Date birthday){
		this.birthday = birthday;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it also changes this bean's value.
	 */
	public Date getBirthday(){
		return birthday;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setPolitical(String political){
		this.political = political;
	}

	public String getPolitical(){
		return political;
	}

	public void setNationality(String nationality){
		this.nationality = nationality;
	}

	public String getNationality(){
		return nationality;
	}

	public void setBornPlace(String bornPlace){
		this.bornPlace = bornPlace;
	}

	public String getBornPlace(){
		return bornPlace;
	}

	public void setBornPlaceCode(String bornPlaceCode){
		this.bornPlaceCode = bornPlaceCode;
	}

	public String getBornPlaceCode(){
		return bornPlaceCode;
	}

	public void setPlanId(String planId){
		this.planId = planId;
	}

	/**
	 * planId and majorId are stored as plain strings; nothing here resolves them to names or
	 * checks that they belong together.
	 */
	public String getPlanId(){
		return planId;
	}

	public void setMajorId(String majorId){
		this.majorId = majorId;
	}

	public String getMajorId(){
		return majorId;
	}

	public void setJobState(Integer jobState){
		this.jobState = jobState;
	}

	public Integer getJobState(){
		return jobState;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setZipCode(String zipCode){
		this.zipCode = zipCode;
	}

	public String getZipCode(){
		return zipCode;
	}

	public void setMobileNumber(String mobileNumber){
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber(){
		return mobileNumber;
	}

	public void setPostalAddress(String postalAddress){
		this.postalAddress = postalAddress;
	}

	public String getPostalAddress(){
		return postalAddress;
	}

	/**
	 * postalAddressCode and postalAddress are independent fields; setting one does not update or
	 * check the other.
	 */
	public void setPostalAddressCode(String postalAddressCode){
		this.postalAddressCode = postalAddressCode;
	}

	public String getPostalAddressCode(){
		return postalAddressCode;
	}

	public void setGradation(String gradation){
		this.gradation = gradation;
	}

	public String getGradation(){
		return gradation;
	}

	public void setLearnType(String learnType){
		this.learnType = learnType;
	}

	public String getLearnType(){
		return learnType;
	}

	public void setPreGraduateSchool(String preGraduateSchool){
		this.preGraduateSchool = preGraduateSchool;
	}

	public String getPreGraduateSchool(){
		return preGraduateSchool;
	}

	public void setPreGraduateSchoolTime(Date preGraduateSchoolTime){
		this.preGraduateSchoolTime = preGraduateSchoolTime;
	}

	/**
	 * As with birthday, the returned Date is the stored object, not a copy.
	 */
	public Date getPreGraduateSchoolTime(){
		return preGraduateSchoolTime;
	}

	public void setPreGraduateName(String preGraduateName){
		this.preGraduateName = preGraduateName;
	}

	public String getPreGraduateName(){
		return preGraduateName;
	}

	public void setPreGraduateGradation(String preGraduateGradation){
		this.preGraduateGradation = preGraduateGradation;
	}

	public String getPreGraduateGradation(){
		return preGraduateGradation;
	}

	public void setPreGraduateMajor(String preGraduateMajor){
		this.preGraduateMajor = preGraduateMajor;
	}

	public String getPreGraduateMajor(){
		return preGraduateMajor;
	}

	public void setPreGraduateCert(String preGraduateCert){
		this.preGraduateCert = preGraduateCert;
	}

	public String getPreGraduateCert(){
		return preGraduateCert;
	}

	public void setExamineeNum(String examineeNum){
		this.examineeNum = examineeNum;
	}

	public String getExamineeNum(){
		return examineeNum;
	}

	public void setRegisterNum(String registerNum){
		this.registerNum = registerNum;
	}

	public String getRegisterNum(){
		return registerNum;
	}

	public void setPreIdCardSame(Integer preIdCardSame){
		this.preIdCardSame = preIdCardSame;
	}

	/**
	 * Returns the flag exactly as stored; this class does not interpret its values.
	 */
	public Integer getPreIdCardSame(){
		return preIdCardSame;
	}


}
