/*
 * Holds one student registration record as key-value entries inherited from ValueMap, with a
 * string key constant for each field and a typed getter and setter per key. Each getter passes its
 * constant to the inherited accessor for its return type, which is String, Date or Integer. Each
 * setter hands its argument to setValue under the same constant, so the constant strings are the
 * only link between writing a field and reading it back. A record is either built empty and filled
 * through the setters, or built from a Map whose keys already match the constants. The
 * registration service interface returns lists of this type, and the audit service's return step
 * takes one as input.
 */
package com.belvefen.module.registeraudit.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * No instance fields are declared, so all state lives in the inherited ValueMap entries. An entry
 * whose key has no constant here has no typed accessor and must be read through ValueMap directly.
 */
public class StudentRegister extends ValueMap {
	
	/**
	 * The audit record type declares the same "registerId" string as its own REGISTER_ID, so one
	 * id value links a registration to its audit, and the audit service looks audits up by this
	 * id.
	 */
	public static final String REGISTER_ID = "registerId";
	public static final String USER_ID = "userId";
	public static final String HEAD_IMAGE = "headImage";
	public static final String NAME = "name";
	public static final String CARD_TYPE = "cardType";
	public static final String ID_CARD = "idCard";
	public static final String BIRTHDAY = "birthday";
	public static final String GENDER = "gender";
	public static final String POLITICAL = "political";
	public static final String NATIONALITY = "nationality";
	public static final String BORN_PLACE = "bornPlace";
	/**
	 * The birthplace is kept as four separate entries: this one, BORN_PLACE, BORN_PLACE_PROVINCE
	 * and BORN_PLACE_CITY. The setters are independent, so changing one never updates the others
	 * and callers must keep them in step.
	 */
	public static final String BORN_PLACE_CODE = "bornPlaceCode";
	public static final String REGISTER_WAY = "registerWay";
	public static final String BATCH_ID = "batchId";
	/**
	 * Plan and major are stored both as ids and as display names under PLAN_ORG_NAME and
	 * MAJOR_NAME, and setting an id leaves the matching name untouched.
	 */
	public static final String PLAN_ID = "planId";
	public static final String MAJOR_ID = "majorId";
	/**
	 * This is one of four keys read and written as Integer rather than String, along with
	 * IS_ENABLE, PRE_ID_CARD_SAME and PRE_GRADUATE_MAJOR_SAME.
	 */
	public static final String JOB_STATE = "jobState";
	public static final String EMAIL = "email";
	public static final String ZIP_CODE = "zipCode";
	public static final String MOBILE_NUMBER = "mobileNumber";
	public static final String POSTAL_ADDRESS = "postalAddress";
	/**
	 * Like the birthplace, the postal address is split over this code, POSTAL_ADDRESS,
	 * POSTAL_ADDRESS_PROVINCE and POSTAL_ADDRESS_CITY, and each part is set separately.
	 */
	public static final String POSTAL_ADDRESS_CODE = "postalAddressCode";
	public static final String GRADATION = "gradation";
	public static final String PRE_GRADUATE_SCHOOL = "preGraduateSchool";
	/**
	 * This key is read and written as a Date, as are BIRTHDAY, REGISTER_TIME, CREATE_TIME and
	 * LAST_UPDATE_TIME.
	 */
	public static final String PRE_GRADUATE_SCHOOL_TIME = "preGraduateSchoolTime";
	public static final String PRE_GRADUATE_NAME = "preGraduateName";
	public static final String PRE_GRADUATE_GRADATION = "preGraduateGradation";
	public static final String PRE_GRADUATE_MAJOR = "preGraduateMajor";
	public static final String PRE_GRADUATE_CERT = "preGraduateCert";
	public static final String REGISTER_TYPE = "registerType";
	/**
	 * The state is held as a String code rather than an Integer, so any comparison against it is a
	 * text comparison.
	 */
	public static final String REGISTER_STATE = "registerState";
	public static final String REGISTER_TIME = "registerTime";
	/**
	 * This key and the image keys after it, through ID_CARD_CHANGE_IMAGE, are all typed String in
	 * their accessors, so the record holds a text value for each image rather than image data.
	 */
	public static final String ID_CARD_FACE = "idCardFace";
	public static final String ID_CARD_BACK = "idCardBack";
	public static final String ID_CARD_HAND = "idCardHand";
	public static final String HIGHEST_DIPLOMA_IMAGE = "highestDiplomaImage";
	public static final String EDUCATION_COPY_IMAGE = "educationCopyImage";
	public static final String PROOF_IN_BEIJING = "proofInBeijing";
	public static final String ID_CARD_CHANGE_IMAGE = "idCardChangeImage";
	public static final String LEARN_TYPE = "learnType";
	/**
	 * The creator and updater keys change only through their own setters, and nothing in this
	 * class fills them in when other values change.
	 */
	public static final String CREATE_USER_ID = "createUserId";
	public static final String LAST_UPDATE_USER_ID = "lastUpdateUserId";
	public static final String CREATE_TIME = "createTime";
	public static final String LAST_UPDATE_TIME = "lastUpdateTime";
	/**
	 * These three numbers are typed String, so they keep leading zeros and would sort as text:
	 * "0102" stays "0102", and "9" orders after "10".
	 */
	public static final String EXAMINEE_NUM = "examineeNum";
	public static final String STUDENT_NUM = "studentNum";
	public static final String REGISTER_NUM = "registerNum";
	public static final String PRE_ID_CARD_SAME = "preIdCardSame";
	public static final String BORN_PLACE_PROVINCE = "bornPlaceProvince";
	public static final String BORN_PLACE_CITY = "bornPlaceCity";
	public static final String POSTAL_ADDRESS_PROVINCE = "postalAddressProvince";
	public static final String POSTAL_ADDRESS_CITY = "postalAddressCity";
	public static final String IS_ENABLE = "isEnable";
	public static final String SYNC_STATE = "syncState";
	public static final String ADMISSION_NOTICE="admissionNotice";
	public static final String PLAN_ORG_NAME="planOrgName";
	public static final String MAJOR_NAME="majorName";
	public static final String PRE_GRADUATE_MAJOR_SAME="preGraduateMajorSame";
	
	
	/**
	 * Starts with no entries, to be filled through the setters below.
	 */
	public StudentRegister() {}

	/**
	 * Wraps a given map, such as a query row or request parameters, whose keys need to match the
	 * constant strings above for the typed getters to reach them.
	 */
	public StudentRegister(Map<String, Object> params) {
		super(params);
	}

	/**
	 * Every getter has this shape: the key constant goes to the inherited accessor that matches
	 * the declared return type. How a missing or mistyped entry comes back is decided by ValueMap,
	 * not here.
	 */
	public String getBatchId(){
		return super.getValueAsString(BATCH_ID);
    }
	/**
	 * Uses the Date accessor, matching the Date that setBirthday stores.
	 */
	public Date getBirthday(){
		return super.getValueAsDate(BIRTHDAY);
    }
	public String getBornPlace(){
		return super.getValueAsString(BORN_PLACE);
    }
	public String getBornPlaceCity(){
		return super.getValueAsString(BORN_PLACE_CITY);
    }
	public String getBornPlaceCode(){
		return super.getValueAsString(BORN_PLACE_CODE);
    }
	public String getBornPlaceProvince(){
		return super.getValueAsString(BORN_PLACE_PROVINCE);
    }
	public String getCardType(){
		return super.getValueAsString(CARD_TYPE);
    }
	public Date getCreateTime(){
		return super.getValueAsDate(CREATE_TIME);
    }
	public String getCreateUserId(){
		return super.getValueAsString(CREATE_USER_ID);
    }
	public String getEducationCopyImage(){
		return super.getValueAsString(EDUCATION_COPY_IMAGE);
    }
	public String getEmail(){
		return super.getValueAsString(EMAIL);
    }
	public String getExamineeNum(){
		return super.getValueAsString(EXAMINEE_NUM);
    }
	public String getGender(){
		return super.getValueAsString(GENDER);
    }

 	public String getGradation(){
		return super.getValueAsString(GRADATION);
    }
	public String getHeadImage(){
		return super.getValueAsString(HEAD_IMAGE);
    }
	public String getHighestDiplomaImage(){
		return super.getValueAsString(HIGHEST_DIPLOMA_IMAGE);
    }
	public String getIdCard(){
		return super.getValueAsString(ID_CARD);
    }
	public String getIdCardBack(){
		return super.getValueAsString(ID_CARD_BACK);
    }
	public String getIdCardChangeImage(){
		return super.getValueAsString(ID_CARD_CHANGE_IMAGE);
    }
	public String getIdCardFace(){
		return super.getValueAsString(ID_CARD_FACE);
    }
	public String getIdCardHand(){
		return super.getValueAsString(ID_CARD_HAND);
    }
	/**
	 * Returns a boxed Integer rather than an int, so unboxing the result assumes the entry holds a
	 * value.
	 */
	public Integer getIsEnable(){
		return super.getValueAsInteger(IS_ENABLE);
    }

	 public Integer getJobState(){
		return super.getValueAsInteger(JOB_STATE);
    }
	 public Date getLastUpdateTime(){
		return super.getValueAsDate(LAST_UPDATE_TIME);
    }
	 public String getLastUpdateUserId(){
		return super.getValueAsString(LAST_UPDATE_USER_ID);
    }
	 public String getLearnType(){
		return super.getValueAsString(LEARN_TYPE);
    }

	public String getMajorId(){
		return super.getValueAsString(MAJOR_ID);
    }
	public String getMajorName() {
		return super.getValueAsString(MAJOR_NAME);
    }
	public String getMobileNumber(){
		return super.getValueAsString(MOBILE_NUMBER);
    }
	public String getName(){
		return super.getValueAsString(NAME);
    }
	public String getNationality(){
		return super.getValueAsString(NATIONALITY);
    }
	public String getPlanId(){
		return super.getValueAsString(PLAN_ID);
    }
	public String getPlanOrgName() {
		return super.getValueAsString(PLAN_ORG_NAME);
    }

 
	public String getPolitical(){
		return super.getValueAsString(POLITICAL);
    }
	public String getPostalAddress(){
		return super.getValueAsString(POSTAL_ADDRESS);
    }
	public String getPostalAddressCity(){
		return super.getValueAsString(POSTAL_ADDRESS_CITY);
    }
	public String getPostalAddressCode(){
		return super.getValueAsString(POSTAL_ADDRESS_CODE);
    }
	public String getPostalAddressProvince(){
		return super.getValueAsString(POSTAL_ADDRESS_PROVINCE);
    }
	public String getPreGraduateCert(){
		return super.getValueAsString(PRE_GRADUATE_CERT);
    }
	public String getPreGraduateGradation(){
		return super.getValueAsString(PRE_GRADUATE_GRADATION);
    }
	public String getPreGraduateMajor(){
		return super.getValueAsString(PRE_GRADUATE_MAJOR);
    }
	public Integer getPreGraduateMajorSame() {
		return super.getValueAsInteger(PRE_GRADUATE_MAJOR_SAME);
    }
	public String getPreGraduateName(){
		return super.getValueAsString(PRE_GRADUATE_NAME);
    }
	public String getPreGraduateSchool(){
		return super.getValueAsString(PRE_GRADUATE_SCHOOL);
    }
	public Date getPreGraduateSchoolTime(){
		return super.getValueAsDate(PRE_GRADUATE_SCHOOL_TIME);
    }
	public Integer getPreIdCardSame(){
		return super.getValueAsInteger(PRE_ID_CARD_SAME);
    }
	public String getProofInBeijing(){
		return super.getValueAsString(PROOF_IN_BEIJING);
    }
	public String getRegisterId(){
		return super.getValueAsString(REGISTER_ID);
    }
	public String getRegisterNum(){
		return super.getValueAsString(REGISTER_NUM);
    }
	public String getRegisterState(){
		return super.getValueAsString(REGISTER_STATE);
    }
	public Date getRegisterTime(){
		return super.getValueAsDate(REGISTER_TIME);
    }
	public String getRegisterType(){
		return super.getValueAsString(REGISTER_TYPE);
    }
	public String getRegisterWay(){
		return super.getValueAsString(REGISTER_WAY);
    }
	public String getStudentNum(){
		return super.getValueAsString(STUDENT_NUM);
    }
	public String getUserId(){
		return super.getValueAsString(USER_ID);
    }
	public String getZipCode(){
		return super.getValueAsString(ZIP_CODE);
    }
	/**
	 * Every setter has this shape: the argument goes to setValue unchanged under its key constant,
	 * with no validation or trimming, so a null argument is passed on as null.
	 */
	public void setBatchId(String batchId){
		super.setValue(BATCH_ID, batchId);
    }
	/**
	 * Stores a Date, which getBirthday reads back through getValueAsDate.
	 */
	public void setBirthday(Date birthday){
		super.setValue(BIRTHDAY, birthday);
    }
	public void setBornPlace(String bornPlace){
		super.setValue(BORN_PLACE, bornPlace);
    }
	public void setBornPlaceCity(String bornPlaceCity){
		super.setValue(BORN_PLACE_CITY, bornPlaceCity);
    }
	public void setBornPlaceCode(String bornPlaceCode){
		super.setValue(BORN_PLACE_CODE, bornPlaceCode);
    }
	public void setBornPlaceProvince(String bornPlaceProvince){
		super.setValue(BORN_PLACE_PROVINCE, bornPlaceProvince);
    }
	public void setCardType(String cardType){
		super.setValue(CARD_TYPE, cardType);
    }
	public void setCreateTime(Date createTime){
		super.setValue(CREATE_TIME, createTime);
    }
	public void setCreateUserId(String createUserId){
		super.setValue(CREATE_USER_ID, createUserId);
    }
	public void setEducationCopyImage(String educationCopyImage){
		super.setValue(EDUCATION_COPY_IMAGE, educationCopyImage);
    }
	public void setEmail(String email){
		super.setValue(EMAIL, email);
    }
	public void setExamineeNum(String examineeNum){
		super.setValue(EXAMINEE_NUM, examineeNum);
    }
	public void setGender(String gender){
		super.setValue(GENDER, gender);
    }

 	public void setGradation(String gradation){
		super.setValue(GRADATION, gradation);
    }
	public void setHeadImage(String headImage){
		super.setValue(HEAD_IMAGE, headImage);
    }
	public void setHighestDiplomaImage(String highestDiplomaImage){
		super.setValue(HIGHEST_DIPLOMA_IMAGE, highestDiplomaImage);
    }
	public void setIdCard(String idCard){
		super.setValue(ID_CARD, idCard);
    }
	public void setIdCardBack(String idCardBack){
		super.setValue(ID_CARD_BACK, idCardBack);
    }
	public void setIdCardChangeImage(String idCardChangeImage){
		super.setValue(ID_CARD_CHANGE_IMAGE, idCardChangeImage);
    }
	public void setIdCardFace(String idCardFace){
		super.setValue(ID_CARD_FACE, idCardFace);
    }
	public void setIdCardHand(String idCardHand){
		super.setValue(ID_CARD_HAND, idCardHand);
    }
	/**
	 * Takes a boxed Integer, so this setter can also set the flag to null.
	 */
	public void setIsEnable(Integer isEnable){
		super.setValue(IS_ENABLE, isEnable);
    }

	 public void setJobState(Integer jobState){
		super.setValue(JOB_STATE, jobState);
    }
	 public void setLastUpdateTime(Date lastUpdateTime){
		super.setValue(LAST_UPDATE_TIME, lastUpdateTime);
    }
	 public void setLastUpdateUserId(String lastUpdateUserId){
		super.setValue(LAST_UPDATE_USER_ID, lastUpdateUserId);
    }
	 public void setLearnType(String learnType){
		super.setValue(LEARN_TYPE, learnType);
    }

	public void setMajorId(String majorId){
		super.setValue(MAJOR_ID, majorId);
    }
	public void setMajorName(String majorName) {
		super.setValue(MAJOR_NAME, majorName);
    }

	public void setMobileNumber(String mobileNumber){
		super.setValue(MOBILE_NUMBER, mobileNumber);
    }
	public void setName(String name){
		super.setValue(NAME, name);
    }
	public void setNationality(String nationality){
		super.setValue(NATIONALITY, nationality);
    }
	public void setPlanId(String planId){
		super.setValue(PLAN_ID, planId);
    }
	public void setPlanOrgName(String planOrgName) {
		super.setValue(PLAN_ORG_NAME, planOrgName);
    }

	public void setPolitical(String political){
		super.setValue(POLITICAL, political);
    }
	public void setPostalAddress(String postalAddress){
		super.setValue(POSTAL_ADDRESS, postalAddress);
    }
	public void setPostalAddressCity(String postalAddressCity){
		super.setValue(POSTAL_ADDRESS_CITY, postalAddressCity);
    }
	public void setPostalAddressCode(String postalAddressCode){
		super.setValue(POSTAL_ADDRESS_CODE, postalAddressCode);
    }
	public void setPostalAddressProvince(String postalAddressProvince){
		super.setValue(POSTAL_ADDRESS_PROVINCE, postalAddressProvince);
    }
	public void setPreGraduateCert(String preGraduateCert){
		super.setValue(PRE_GRADUATE_CERT, preGraduateCert);
    }
	public void setPreGraduateGradation(String preGraduateGradation){
		super.setValue(PRE_GRADUATE_GRADATION, preGraduateGradation);
    }
	public void setPreGraduateMajor(String preGraduateMajor){
		super.setValue(PRE_GRADUATE_MAJOR, preGraduateMajor);
    }
	/**
	 * The parameter name differs from the getter's name, but both use the PRE_GRADUATE_MAJOR_SAME
	 * key, so the value set here is what getPreGraduateMajorSame returns.
	 */
	public void setPreGraduateMajorSame(Integer isPreGraduateMajorSame) {
		super.setValue(PRE_GRADUATE_MAJOR_SAME, isPreGraduateMajorSame);
    }
	public void setPreGraduateName(String preGraduateName){
		super.setValue(PRE_GRADUATE_NAME, preGraduateName);
    }
	public void setPreGraduateSchool(String preGraduateSchool){
		super.setValue(PRE_GRADUATE_SCHOOL, preGraduateSchool);
    }
	public void setPreGraduateSchoolTime(Date preGraduateSchoolTime){
		super.setValue(PRE_GRADUATE_SCHOOL_TIME, preGraduateSchoolTime);
    }
	public void setPreIdCardSame(Integer preIdCardSame){
		super.setValue(PRE_ID_CARD_SAME, preIdCardSame);
    }
	public void setProofInBeijing(String proofInBeijing){
		super.setValue(PROOF_IN_BEIJING, proofInBeijing);
    }
	/**
	 * Sets the id that an audit record's registerId points at. Changing it here does not touch any
	 * audit record that already holds the old id.
	 */
	public void setRegisterId(String registerId){
		super.setValue(REGISTER_ID, registerId);
    }
	public void setRegisterNum(String registerNum){
		super.setValue(REGISTER_NUM, registerNum);
    }
	public void setRegisterState(String registerState){
		super.setValue(REGISTER_STATE, registerState);
    }
	public void setRegisterTime(Date registerTime){
		super.setValue(REGISTER_TIME, registerTime);
    }
	public void setRegisterType(String registerType){
		super.setValue(REGISTER_TYPE, registerType);
    }
	public void setRegisterWay(String registerWay){
		super.setValue(REGISTER_WAY, registerWay);
    }
	public void setStudentNum(String studentNum){
		super.setValue(STUDENT_NUM, studentNum);
    }
	public void setUserId(String userId){
		super.setValue(USER_ID, userId);
    }
	public void setZipCode(String zipCode){
		super.setValue(ZIP_CODE, zipCode);
    }

	/**
	 * Admission notice and sync state follow the same String accessor pattern as the other fields,
	 * placed after the setter block.
	 */
	public String getAdmissionNotice() {
		return super.getValueAsString(ADMISSION_NOTICE);
	}

	public void setAdmissionNotice(String admissionNotice) {
		super.setValue(ADMISSION_NOTICE, admissionNotice);
	}

	public String getSyncState() {
		return super.getValueAsString(SYNC_STATE);
	}

	public void setSyncState(String syncState) {
		super.setValue(SYNC_STATE, syncState);
	}
}
