/*
 * Carries one student's full profile: personal identity, political and birthplace data, plan and
 * major ids, and contact and postal details. It also holds study gradation and learn type, the
 * prior-graduation record, and the examinee, student and class identifiers. Unlike the listing
 * types, no getter here checks for null, so any field may come back empty. Data enters through the
 * 29-argument constructor or through setters, and className can be set only through its setter.
 */
package com.belvefen.module.student.web.json.pack7;

import java.util.Date;

public class GetInfoResponse {
	
	private String headImage;
	private String name;
	private String cardType;
	private String idCard;
	/**
	 * birthday and preGraduateSchoolTime are stored by reference, so changing the passed Date
	 * afterwards changes this object too.
	 */
	private Date birthday;
	private String gender;
	private String political;
	private String nationality;
	private String bornPlace;
	/**
	 * Each place or address string has a companion code field. The two are set independently, and
	 * nothing here keeps them consistent.
	 */
	private String bornPlaceCode;
	private String planId;
	private String majorId;
	/**
	 * An Integer rather than an int, so an unknown job state stays null instead of becoming 0.
	 */
	private Integer jobState;
	private String email;
	private String zipCode;
	private String mobileNumber;
	private String postalAddress;
	private String postalAddressCode;
	private String gradation;
	private String learnType;
	private String preGraduateSchool;
	private Date preGraduateSchoolTime;
	private String preGraduateName;
	private String preGraduateGradation;
	private String preGraduateMajor;
	private String preGraduateCert;
	private String examineeNum;
	private String studentNum;
	/**
	 * The class attaches no meaning to its values; it stores and returns whatever Integer is
	 * given, null included.
	 */
	private Integer preIdCardSame;
	/**
	 * Not a constructor parameter: only setClassName assigns it, so objects built with the long
	 * constructor start with className null.
	 */
	private String className;


	/**
	 * Leaves every field null; all getters then return null rather than throwing.
	 */
	public GetInfoResponse() {
	}

    /**
     * Takes 29 arguments in field order, and all but four of them are Strings. A misordered pair
     * of Strings therefore compiles and silently lands in the wrong fields. className is the one
     * field this constructor skips.
     */
    public GetInfoResponse(String headImage, String name, String cardType, String idCard, Date birthday, String gender, String political, String nationality, String bornPlace, String bornPlaceCode, String planId, String majorId, Integer jobState, String email, String zipCode, String mobileNumber, String postalAddress, String postalAddressCode, String gradation, String learnType, String preGraduateSchool, Date preGraduateSchoolTime, String preGraduateName, String preGraduateGradation, String preGraduateMajor, String preGraduateCert, String examineeNum, String studentNum, Integer preIdCardSame) {
        this.headImage = headImage;
        this.name = name;
        this.cardType = cardType;
        this.idCard = idCard;
        this.birthday = birthday;
        this.gender = gender;
        this.political = political;
        this.nationality = nationality;
        this.bornPlace = bornPlace;
        this.bornPlaceCode = bornPlaceCode;
        this.planId = planId;
        this.majorId = majorId;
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
        this.studentNum = studentNum;
        this.preIdCardSame = preIdCardSame;
    }

    /**
     * Returns null unless setClassName was called, whichever constructor built the object.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Setters store values without validation; empty strings and null are kept as given.
     */
    public void setHeadImage(String headImage){
		this.headImage = headImage;
	}
	
	/**
	 * Returns the stored string as it is; no format check is applied to headImage on either write
	 * or read.
	 */
	public String getHeadImage() {
        
		return headImage;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getName() {
        
		return name;
	}
	public void setCardType(String cardType){
		this.cardType = cardType;
	}
	
	public String getCardType() {
        
		return cardType;
	}
	public void setIdCard(String idCard){
		this.idCard = idCard;
	}
	
	public String getIdCard() {
        
		return idCard;
	}
	public void setBirthday(Date birthday){
		this.birthday = birthday;
	}
	
	public Date getBirthday() {
        
		return birthday;
	}
	public void setGender(String gender){
		this.gender = gender;
	}
	
	public String getGender() {
        
		return gender;
	}
	public void setPolitical(String political){
		this.political = political;
	}
	
	public String getPolitical() {
        
		return political;
	}
	public void setNationality(String nationality){
		this.nationality = nationality;
	}
	
	public String getNationality() {
        
		return nationality;
	}
	public void setBornPlace(String bornPlace){
		this.bornPlace = bornPlace;
	}
	
	public String getBornPlace() {
        
		return bornPlace;
	}
	public void setBornPlaceCode(String bornPlaceCode){
		this.bornPlaceCode = bornPlaceCode;
	}
	
	public String getBornPlaceCode() {
        
		return bornPlaceCode;
	}
	/**
	 * planId and majorId are separate plain ids; nothing in this class checks that the major
	 * belongs to the plan.
	 */
	public void setPlanId(String planId){
		this.planId = planId;
	}
	
	public String getPlanId() {
        
		return planId;
	}
	public void setMajorId(String majorId){
		this.majorId = majorId;
	}
	
	public String getMajorId() {
        
		return majorId;
	}
	public void setJobState(Integer jobState){
		this.jobState = jobState;
	}
	
	public Integer getJobState() {
        
		return jobState;
	}
	public void setEmail(String email){
		this.email = email;
	}
	
	public String getEmail() {
        
		return email;
	}
	public void setZipCode(String zipCode){
		this.zipCode = zipCode;
	}
	
	public String getZipCode() {
        
		return zipCode;
	}
	public void setMobileNumber(String mobileNumber){
		this.mobileNumber = mobileNumber;
	}
	
	public String getMobileNumber() {
        
		return mobileNumber;
	}
	public void setPostalAddress(String postalAddress){
		this.postalAddress = postalAddress;
	}
	
	public String getPostalAddress() {
        
		return postalAddress;
	}
	public void setPostalAddressCode(String postalAddressCode){
		this.postalAddressCode = postalAddressCode;
	}
	
	public String getPostalAddressCode() {
        
		return postalAddressCode;
	}
	public void setGradation(String gradation){
		this.gradation = gradation;
	}
	
	public String getGradation() {
        
		return gradation;
	}
	public void setLearnType(String learnType){
		this.learnType = learnType;
	}
	
	public String getLearnType() {
        
		return learnType;
	}
	public void setPreGraduateSchool(String preGraduateSchool){
		this.preGraduateSchool = preGraduateSchool;
	}
	
	public String getPreGraduateSchool() {
        
		return preGraduateSchool;
	}
	/**
	 * Stores the given Date itself, so the caller should not reuse and modify that object after
	 * the call.
	 */
	public void setPreGraduateSchoolTime(Date preGraduateSchoolTime){
		this.preGraduateSchoolTime = preGraduateSchoolTime;
	}
	
	public Date getPreGraduateSchoolTime() {
        
		return preGraduateSchoolTime;
	}
	public void setPreGraduateName(String preGraduateName){
		this.preGraduateName = preGraduateName;
	}
	
	public String getPreGraduateName() {
        
		return preGraduateName;
	}
	public void setPreGraduateGradation(String preGraduateGradation){
		this.preGraduateGradation = preGraduateGradation;
	}
	
	public String getPreGraduateGradation() {
        
		return preGraduateGradation;
	}
	public void setPreGraduateMajor(String preGraduateMajor){
		this.preGraduateMajor = preGraduateMajor;
	}
	
	public String getPreGraduateMajor() {
        
		return preGraduateMajor;
	}
	public void setPreGraduateCert(String preGraduateCert){
		this.preGraduateCert = preGraduateCert;
	}
	
	public String getPreGraduateCert() {
        
		return preGraduateCert;
	}
	/**
	 * examineeNum and studentNum are separate identifiers; setting one never fills the other.
	 */
	public void setExamineeNum(String examineeNum){
		this.examineeNum = examineeNum;
	}
	
	public String getExamineeNum() {
        
		return examineeNum;
	}
	public void setStudentNum(String studentNum){
		this.studentNum = studentNum;
	}
	
	public String getStudentNum() {
        
		return studentNum;
	}
	/**
	 * Accepts null, and getPreIdCardSame then returns null too, so callers unboxing it to an int
	 * must check first.
	 */
	public void setPreIdCardSame(Integer preIdCardSame){
		this.preIdCardSame = preIdCardSame;
	}
	
	public Integer getPreIdCardSame() {
        
		return preIdCardSame;
	}
}
