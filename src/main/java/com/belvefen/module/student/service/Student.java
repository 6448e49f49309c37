/*
 * Holds one student record as a key/value map. Each constant is the map key a field lives under.
 * Each accessor pair writes that key through the inherited setValue and reads it back through a
 * typed getter of the base class. No state is kept outside the inherited map, so a Student built
 * from an existing map also sees keys that have no constant here. StudentServiceImpl loads rows
 * into this type and, in getStudent, rewrites several coded fields into display text, so what a
 * getter returns depends on where the object came from.
 */
package com.belvefen.module.student.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * Five fields are not Strings: birthday, preGraduateSchoolTime and lastModifyTime are stored and
 * read as Dates, and jobState and preGraduateMajorSame as Integers. Every other accessor stores
 * and reads a String.
 */
public class Student extends ValueMap {

	/**
	 * Key of the record's id. StudentServiceImpl.getStudent uses the same id as the table key and
	 * as the studentIds filter when it looks up the student's class.
	 */
	public final static String STUDENT_ID = "studentId";

	public final static String EXAMINEE_NUM = "examineeNum";

	public final static String USER_ID = "userId";

	/**
	 * Holds a number built by StudentServiceImpl.generateStudentNum: a prefix such as 2371050
	 * followed by a four-character sequence such as 0043 or A000.
	 */
	public final static String STUDENT_NUM = "studentNum";

	public final static String HEAD_IMAGE = "headImage";

	public final static String NAME = "name";

	/**
	 * Stored as a code. getStudent replaces it with the cardType dictionary label, or with null
	 * when the dictionary has no entry for that code.
	 */
	public final static String CARD_TYPE = "cardType";

	public final static String ID_CARD = "idCard";

	public final static String BIRTHDAY = "birthday";

	/**
	 * Stored as a code. getStudent swaps it for the gender dictionary label, or for null when the
	 * code has no label.
	 */
	public final static String GENDER = "gender";

	/**
	 * Stored as a code. getStudent swaps it for the political dictionary label, or for null when
	 * the code has no label.
	 */
	public final static String POLITICAL = "political";

	public final static String NATIONALITY = "nationality";

	/**
	 * Free text. getStudent prefixes it with the province and city found for BORN_PLACE_CODE, so a
	 * value read after getStudent is the full place, not just the stored text.
	 */
	public final static String BORN_PLACE = "bornPlace";

	/**
	 * Area code passed as cityCode to AreaLevelService.cityList. Only the first row returned is
	 * used.
	 */
	public final static String BORN_PLACE_CODE = "bornPlaceCode";

	public final static String REGISTER_WAY = "registerWay";

	/**
	 * generateStudentNum reads this key from the register row to load the admission batch. That
	 * batch's year and quarter flag start the student number.
	 */
	public final static String BATCH_ID = "batchId";

	/**
	 * generateStudentNum reads this key from the register row to load the plan. The plan's orgCode
	 * goes into the student number.
	 */
	public final static String PLAN_ID = "planId";

	public final static String MAJOR_ID = "majorId";

	public final static String JOB_STATE = "jobState";

	public final static String EMAIL = "email";

	public final static String ZIP_CODE = "zipCode";

	public final static String MOBILE_NUMBER = "mobileNumber";

	/**
	 * Free text. getStudent prefixes it with the province and city found for POSTAL_ADDRESS_CODE.
	 */
	public final static String POSTAL_ADDRESS = "postalAddress";

	/**
	 * Area code looked up the same way as BORN_PLACE_CODE, again keeping only the first row.
	 */
	public final static String POSTAL_ADDRESS_CODE = "postalAddressCode";

	/**
	 * getStudent turns this code into its gradation label. generateStudentNum reads the same key
	 * raw from the register row and maps 6 to 7, 5 to 1, and anything else to x.
	 */
	public final static String GRADATION = "gradation";

	public final static String PRE_GRADUATE_SCHOOL = "preGraduateSchool";

	public final static String PRE_GRADUATE_SCHOOL_TIME = "preGraduateSchoolTime";

	public final static String PRE_GRADUATE_NAME = "preGraduateName";

	public final static String PRE_GRADUATE_GRADATION = "preGraduateGradation";

	public final static String PRE_GRADUATE_MAJOR = "preGraduateMajor";

	public final static String PRE_GRADUATE_CERT = "preGraduateCert";

	public final static String ID_CARD_FACE = "idCardFace";

	public final static String ID_CARD_BACK = "idCardBack";

	public final static String ID_CARD_HAND = "idCardHand";

	public final static String HIGHEST_DIPLOMA_IMAGE = "highestDiplomaImage";

	public final static String EDUCATION_COPY_IMAGE = "educationCopyImage";

	public final static String PROOF_IN_BEIJING = "proofInBeijing";

	public final static String ID_CARD_CHANGE_IMAGE = "idCardChangeImage";

	/**
	 * Stored as a code. getStudent swaps it for the learnType dictionary label, or for null when
	 * the code has no label.
	 */
	public final static String LEARN_TYPE = "learnType";

	public final static String PLAN_ORG_NAME = "planOrgName";

	public final static String MAJOR_NAME = "majorName";

	/**
	 * generateStudent adds no row when a student listed for this register id already exists.
	 */
	public final static String REGISTER_ID = "registerId";

	public final static String PRE_GRADUATE_MAJOR_SAME = "preGraduateMajorSame";

	/**
	 * generateStudent sets this to the current time just before it adds the copied register row.
	 */
	public final static String LAST_MODIFY_TIME = "lastModifyTime";

	public Student() {

	}

	/**
	 * Wraps an existing row map so the accessors read its keys. No key is checked or converted
	 * here.
	 */
	public Student(Map<String, Object> valueMap) {
		super(valueMap);
	}

	public Integer getPreGraduateMajorSame() {
		return super.getValueAsInteger(PRE_GRADUATE_MAJOR_SAME);
	}

	public void setLastModifyTime(Date lastModifyTime) {
		super.setValue(LAST_MODIFY_TIME, lastModifyTime);
	}

	/**
	 * Read through the base class Date getter, which matches the Date that generateStudent stores
	 * under this key.
	 */
	public Date getLastModifyTime() {
		return super.getValueAsDate(LAST_MODIFY_TIME);
	}

	public void setPreGraduateMajorSame(Integer preGraduateMajorSame) {
		super.setValue(PRE_GRADUATE_MAJOR_SAME, preGraduateMajorSame);
	}

	public void setStudentId(String studentId) {
		super.setValue(STUDENT_ID, studentId);
	}

	public String getStudentId() {
		return super.getValueAsString(STUDENT_ID);
	}

	public void setExamineeNum(String examineeNum) {
		super.setValue(EXAMINEE_NUM, examineeNum);
	}

	public String getExamineeNum() {
		return super.getValueAsString(EXAMINEE_NUM);
	}

	public void setUserId(String userId) {
		super.setValue(USER_ID, userId);
	}

	public String getUserId() {
		return super.getValueAsString(USER_ID);
	}

	public void setStudentNum(String studentNum) {
		super.setValue(STUDENT_NUM, studentNum);
	}

	public String getStudentNum() {
		return super.getValueAsString(STUDENT_NUM);
	}

	public void setHeadImage(String headImage) {
		super.setValue(HEAD_IMAGE, headImage);
	}

	public String getHeadImage() {
		return super.getValueAsString(HEAD_IMAGE);
	}

	public void setName(String name) {
		super.setValue(NAME, name);
	}

	public String getName() {
		return super.getValueAsString(NAME);
	}

	public void setCardType(String cardType) {
		super.setValue(CARD_TYPE, cardType);
	}

	public String getCardType() {
		return super.getValueAsString(CARD_TYPE);
	}

	public void setIdCard(String idCard) {
		super.setValue(ID_CARD, idCard);
	}

	public String getIdCard() {
		return super.getValueAsString(ID_CARD);
	}

	/**
	 * Like the other date fields, written as a Date and read back through the base class Date
	 * getter.
	 */
	public void setBirthday(Date birthday) {
		super.setValue(BIRTHDAY, birthday);
	}

	public Date getBirthday() {
		return super.getValueAsDate(BIRTHDAY);
	}

	public void setGender(String gender) {
		super.setValue(GENDER, gender);
	}

	public String getGender() {
		return super.getValueAsString(GENDER);
	}

	public void setPolitical(String political) {
		super.setValue(POLITICAL, political);
	}

	public String getPolitical() {
		return super.getValueAsString(POLITICAL);
	}

	public void setNationality(String nationality) {
		super.setValue(NATIONALITY, nationality);
	}

	public String getNationality() {
		return super.getValueAsString(NATIONALITY);
	}

	public void setBornPlace(String bornPlace) {
		super.setValue(BORN_PLACE, bornPlace);
	}

	public String getBornPlace() {
		return super.getValueAsString(BORN_PLACE);
	}

	public void setBornPlaceCode(String bornPlaceCode) {
		super.setValue(BORN_PLACE_CODE, bornPlaceCode);
	}

	public String getBornPlaceCode() {
		return super.getValueAsString(BORN_PLACE_CODE);
	}

	public void setRegisterWay(String registerWay) {
		super.setValue(REGISTER_WAY, registerWay);
	}

	public String getRegisterWay() {
		return super.getValueAsString(REGISTER_WAY);
	}

	public void setBatchId(String batchId) {
		super.setValue(BATCH_ID, batchId);
	}

	public String getBatchId() {
		return super.getValueAsString(BATCH_ID);
	}

	public void setPlanId(String planId) {
		super.setValue(PLAN_ID, planId);
	}

	public String getPlanId() {
		return super.getValueAsString(PLAN_ID);
	}

	public void setMajorId(String majorId) {
		super.setValue(MAJOR_ID, majorId);
	}

	public String getMajorId() {
		return super.getValueAsString(MAJOR_ID);
	}

	public void setJobState(Integer jobState) {
		super.setValue(JOB_STATE, jobState);
	}

	public Integer getJobState() {
		return super.getValueAsInteger(JOB_STATE);
	}

	public void setEmail(String email) {
		super.setValue(EMAIL, email);
	}

	public String getEmail() {
		return super.getValueAsString(EMAIL);
	}

	public void setZipCode(String zipCode) {
		super.setValue(ZIP_CODE, zipCode);
	}

	public String getZipCode() {
		return super.getValueAsString(ZIP_CODE);
	}

	public void setMobileNumber(String mobileNumber) {
		super.setValue(MOBILE_NUMBER, mobileNumber);
	}

	public String getMobileNumber() {
		return super.getValueAsString(MOBILE_NUMBER);
	}

	public void setPostalAddress(String postalAddress) {
		super.setValue(POSTAL_ADDRESS, postalAddress);
	}

	public String getPostalAddress() {
		return super.getValueAsString(POSTAL_ADDRESS);
	}

	public void setPostalAddressCode(String postalAddressCode) {
		super.setValue(POSTAL_ADDRESS_CODE, postalAddressCode);
	}

	public String getPostalAddressCode() {
		return super.getValueAsString(POSTAL_ADDRESS_CODE);
	}

	public void setGradation(String gradation) {
		super.setValue(GRADATION, gradation);
	}

	public String getGradation() {
		return super.getValueAsString(GRADATION);
	}

	public void setPreGraduateSchool(String preGraduateSchool) {
		super.setValue(PRE_GRADUATE_SCHOOL, preGraduateSchool);
	}

	public String getPreGraduateSchool() {
		return super.getValueAsString(PRE_GRADUATE_SCHOOL);
	}

	public void setPreGraduateSchoolTime(Date preGraduateSchoolTime) {
		super.setValue(PRE_GRADUATE_SCHOOL_TIME, preGraduateSchoolTime);
	}

	public Date getPreGraduateSchoolTime() {
		return super.getValueAsDate(PRE_GRADUATE_SCHOOL_TIME);
	}

	public void setPreGraduateName(String preGraduateName) {
		super.setValue(PRE_GRADUATE_NAME, preGraduateName);
	}

	public String getPreGraduateName() {
		return super.getValueAsString(PRE_GRADUATE_NAME);
	}

	public void setPreGraduateGradation(String preGraduateGradation) {
		super.setValue(PRE_GRADUATE_GRADATION, preGraduateGradation);
	}

	public String getPreGraduateGradation() {
		return super.getValueAsString(PRE_GRADUATE_GRADATION);
	}

	public void setPreGraduateMajor(String preGraduateMajor) {
		super.setValue(PRE_GRADUATE_MAJOR, preGraduateMajor);
	}

	public String getPreGraduateMajor() {
		return super.getValueAsString(PRE_GRADUATE_MAJOR);
	}

	public void setPreGraduateCert(String preGraduateCert) {
		super.setValue(PRE_GRADUATE_CERT, preGraduateCert);
	}

	public String getPreGraduateCert() {
		return super.getValueAsString(PRE_GRADUATE_CERT);
	}

	public void setIdCardFace(String idCardFace) {
		super.setValue(ID_CARD_FACE, idCardFace);
	}

	public String getIdCardFace() {
		return super.getValueAsString(ID_CARD_FACE);
	}

	public void setIdCardBack(String idCardBack) {
		super.setValue(ID_CARD_BACK, idCardBack);
	}

	public String getIdCardBack() {
		return super.getValueAsString(ID_CARD_BACK);
	}

	public void setIdCardHand(String idCardHand) {
		super.setValue(ID_CARD_HAND, idCardHand);
	}

	public String getIdCardHand() {
		return super.getValueAsString(ID_CARD_HAND);
	}

	public void setHighestDiplomaImage(String highestDiplomaImage) {
		super.setValue(HIGHEST_DIPLOMA_IMAGE, highestDiplomaImage);
	}

	public String getHighestDiplomaImage() {
		return super.getValueAsString(HIGHEST_DIPLOMA_IMAGE);
	}

	public void setEducationCopyImage(String educationCopyImage) {
		super.setValue(EDUCATION_COPY_IMAGE, educationCopyImage);
	}

	public String getEducationCopyImage() {
		return super.getValueAsString(EDUCATION_COPY_IMAGE);
	}

	public void setProofInBeijing(String proofInBeijing) {
		super.setValue(PROOF_IN_BEIJING, proofInBeijing);
	}

	public String getProofInBeijing() {
		return super.getValueAsString(PROOF_IN_BEIJING);
	}

	public void setIdCardChangeImage(String idCardChangeImage) {
		super.setValue(ID_CARD_CHANGE_IMAGE, idCardChangeImage);
	}

	public String getIdCardChangeImage() {
		return super.getValueAsString(ID_CARD_CHANGE_IMAGE);
	}

	public void setLearnType(String learnType) {
		super.setValue(LEARN_TYPE, learnType);
	}

	public String getLearnType() {
		return super.getValueAsString(LEARN_TYPE);
	}

	public void setPlanOrgName(String planOrgName) {
		super.setValue(PLAN_ORG_NAME, planOrgName);
	}

	public String getPlanOrgName() {
		return super.getValueAsString(PLAN_ORG_NAME);
	}

	public void setMajorName(String majorName) {
		super.setValue(MAJOR_NAME, majorName);
	}

	public String getMajorName() {
		return super.getValueAsString(MAJOR_NAME);
	}

	public void setRegisterId(String registerId) {
		super.setValue(REGISTER_ID, registerId);
	}

	public String getRegisterId() {
		return super.getValueAsString(REGISTER_ID);
	}

}
