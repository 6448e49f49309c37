/*
 * Collects one registrant's base form data for a batch: identity, contact details, the chosen plan
 * and major, prior education, and display names for the plan's organization and the major. Fifteen
 * getters throw RuntimeException on a null field, acting as required fields at read time: batchId,
 * name, cardType, idCard, gender, planId, majorId, jobState, email, mobileNumber, the postal
 * address pair, gradation, preGraduateSchool and its time. The other fifteen getters return null
 * freely. Setters never validate.
 */
package com.belvefen.module.register.web.model;

import java.util.Date;

public class SaveBaseInfoModel{

	private String batchId;//批次ID
	private String headImage;//本人正面照片编号
	private String name;//姓名
	private String cardType;//证件类型
	private String idCard;//证件号码
	/**
	 * A mutable Date; the setter and getter pass the same instance along without copying.
	 */
	private Date birthday;//出生日期
	private String gender;//性别
	private String political;//政治面貌
	private String nationality;//民族
	private String bornPlace;//籍贯文字信息
	private String bornPlaceCode;//籍贯行政区划代码
	private String planId;//院系版块id
	private String majorId;//专业方向
	/**
	 * Boxed Integer, so null means unset and the getter throws; the codes it holds are not defined
	 * here.
	 */
	private Integer jobState;//当前工作状态
	private String email;//邮箱
	private String zipCode;//邮政编码
	private String mobileNumber;//手机号码
	private String postalAddress;//详细通讯地址
	private String postalAddressCode;//通讯地址所在城市
	private String gradation;//层次
	private String learnType;//教育方式
	private String preGraduateSchool;//学习院校
	private Date preGraduateSchoolTime;//毕业时间
	/**
	 * Has no null check and no field comment; its getter returns whatever was set.
	 */
	private String preGraduateName;
	private String preGraduateGradation;//层次水平
	private String preGraduateMajor;//专业
	private String preGraduateCert;//证书编号
	/**
	 * Integer flag without a null check; the shown code gives no meaning to particular values.
	 */
	private Integer preIdCardSame;//学习身份证号是否与登记证件号码一致

	/**
	 * These name accessors sit above their fields and, unlike the planId and majorId getters,
	 * accept null.
	 */
	public String getPlanOrgName() {
		return planOrgName;
	}

	public void setPlanOrgName(String planOrgName) {
		this.planOrgName = planOrgName;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	private String planOrgName;//院系名称

	private String majorName;//专业方向名称

	public void setBatchId(String batchId){
		this.batchId = batchId;
	}

	/**
	 * Every required getter follows this shape. A null field throws a RuntimeException whose
	 * message names the field, so the failure shows up when the value is read, not when the setter
	 * receives null.
	 */
	public String getBatchId(){
		if(batchId == null){
			throw new RuntimeException("batchId不能为null");
		}
		return batchId;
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

	public String getName(){
		if(name == null){
			throw new RuntimeException("name不能为null");
		}
		return name;
	}

	public void setCardType(String cardType){
		this.cardType = cardType;
	}

	public String getCardType(){
		if(cardType == null){
			throw new RuntimeException("cardType不能为null");
		}
		return cardType;
	}

	public void setIdCard(String idCard){
		this.idCard = idCard;
	}

	public String getIdCard(){
		if(idCard == null){
			throw new RuntimeException("idCard不能为null");
		}
		return idCard;
	}

	public void setBirthday(Date birthday){
		this.birthday = birthday;
	}

	/**
	 * Optional to readers, even though idCard and gender are required.
	 */
	public Date getBirthday(){
		return birthday;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		if(gender == null){
			throw new RuntimeException("gender不能为null");
		}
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

	public String getPlanId(){
		if(planId == null){
			throw new RuntimeException("planId不能为null");
		}
		return planId;
	}

	public void setMajorId(String majorId){
		this.majorId = majorId;
	}

	/**
	 * A model that has a plan but no major fails when the major is read.
	 */
	public String getMajorId(){
		if(majorId == null){
			throw new RuntimeException("majorId不能为null");
		}
		return majorId;
	}

	public void setJobState(Integer jobState){
		this.jobState = jobState;
	}

	/**
	 * Because of the check, callers that unbox the result to int never see a NullPointerException
	 * from this getter.
	 */
	public Integer getJobState(){
		if(jobState == null){
			throw new RuntimeException("jobState不能为null");
		}
		return jobState;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		if(email == null){
			throw new RuntimeException("email不能为null");
		}
		return email;
	}

	public void setZipCode(String zipCode){
		this.zipCode = zipCode;
	}

	/**
	 * Optional, unlike the mobile number and postal address.
	 */
	public String getZipCode(){
		return zipCode;
	}

	public void setMobileNumber(String mobileNumber){
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber(){
		if(mobileNumber == null){
			throw new RuntimeException("mobileNumber不能为null");
		}
		return mobileNumber;
	}

	public void setPostalAddress(String postalAddress){
		this.postalAddress = postalAddress;
	}

	public String getPostalAddress(){
		if(postalAddress == null){
			throw new RuntimeException("postalAddress不能为null");
		}
		return postalAddress;
	}

	public void setPostalAddressCode(String postalAddressCode){
		this.postalAddressCode = postalAddressCode;
	}

	/**
	 * Required together with the address text above.
	 */
	public String getPostalAddressCode(){
		if(postalAddressCode == null){
			throw new RuntimeException("postalAddressCode不能为null");
		}
		return postalAddressCode;
	}

	public void setGradation(String gradation){
		this.gradation = gradation;
	}

	public String getGradation(){
		if(gradation == null){
			throw new RuntimeException("gradation不能为null");
		}
		return gradation;
	}

	public void setLearnType(String learnType){
		this.learnType = learnType;
	}

	/**
	 * Optional, although gradation just above is required.
	 */
	public String getLearnType(){
		return learnType;
	}

	public void setPreGraduateSchool(String preGraduateSchool){
		this.preGraduateSchool = preGraduateSchool;
	}

	public String getPreGraduateSchool(){
		if(preGraduateSchool == null){
			throw new RuntimeException("preGraduateSchool不能为null");
		}
		return preGraduateSchool;
	}

	public void setPreGraduateSchoolTime(Date preGraduateSchoolTime){
		this.preGraduateSchoolTime = preGraduateSchoolTime;
	}

	/**
	 * Checked the same way as preGraduateSchool; the remaining preGraduate getters below return
	 * null.
	 */
	public Date getPreGraduateSchoolTime(){
		if(preGraduateSchoolTime == null){
			throw new RuntimeException("preGraduateSchoolTime不能为null");
		}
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

	public void setPreIdCardSame(Integer preIdCardSame){
		this.preIdCardSame = preIdCardSame;
	}

	/**
	 * Returns null when unset, so unboxing the result to int would throw NullPointerException.
	 */
	public Integer getPreIdCardSame(){
		return preIdCardSame;
	}
}
