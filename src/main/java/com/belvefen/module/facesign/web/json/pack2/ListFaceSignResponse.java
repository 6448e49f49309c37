/*
 * Row bean for the face-sign listing. listFaceSign copies each service row into one of these with
 * CopyValueUtil.copyList and returns the list for the requested page. Every field is text except
 * reAuditTime, and the bean only stores what it is given.
 */
package com.belvefen.module.facesign.web.json.pack2;

public class ListFaceSignResponse {
	private String name;
	/**
	 * Stored as text here, although listFaceSign takes its cardType filter as an Integer.
	 */
	private String cardType;
	private String idCard;
	private String mobileNumber;
	private String gender;
	private String planOrgName;
	private String majorName;
	private String faceSignType;
	/**
	 * The only Date field; it pairs with the reAuditTimeStart and reAuditTimeEnd filters of
	 * listFaceSign.
	 */
	private java.util.Date reAuditTime;
	/**
	 * Text here, while GetFaceSignStateResponse carries faceSignState as an Integer.
	 */
	private String faceSignState;
	/**
	 * listFaceSign asks the service only for register states faceSign and faceNoPass.
	 */
	private String registerState;
	private String registerId;
	/**
	 * Uses the same key name as the faceSignId parameter taken by skinFaceSign and
	 * listFaceSignLink.
	 */
	private String faceSignId;

	/**
	 * Leaves every field null until the setters run.
	 */
	public ListFaceSignResponse(){}
	
	/**
	 * Arguments are positional in field declaration order, and twelve of the thirteen are String.
	 * Swapping two of them still compiles and silently puts values in the wrong fields.
	 */
	public ListFaceSignResponse(String name, String cardType, String idCard, String mobileNumber, String gender, String planOrgName, String majorName, String faceSignType, java.util.Date reAuditTime, String faceSignState, String registerState, String registerId, String faceSignId) {
		this.name = name;
		this.cardType = cardType;
		this.idCard = idCard;
		this.mobileNumber = mobileNumber;
		this.gender = gender;
		this.planOrgName = planOrgName;
		this.majorName = majorName;
		this.faceSignType = faceSignType;
		this.reAuditTime = reAuditTime;
		this.faceSignState = faceSignState;
		this.registerState = registerState;
		this.registerId = registerId;
		this.faceSignId = faceSignId;
	}

	/**
	 * 姓名
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 姓名
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 证件类型
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	/**
	 * 证件类型
	 */
	public String getCardType() {
		return cardType;
	}
	
	/**
	 * 身份证号码
	 */
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	
	/**
	 * 身份证号码
	 */
	public String getIdCard() {
		return idCard;
	}
	
	/**
	 * 手机号
	 */
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	/**
	 * 手机号
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}
	
	/**
	 * 性别
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	/**
	 * 性别
	 */
	public String getGender() {
		return gender;
	}
	
	/**
	 * 计划高校名称
	 */
	public void setPlanOrgName(String planOrgName) {
		this.planOrgName = planOrgName;
	}
	
	/**
	 * 计划高校名称
	 */
	public String getPlanOrgName() {
		return planOrgName;
	}
	
	/**
	 * 专业名称
	 */
	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}
	
	/**
	 * 专业名称
	 */
	public String getMajorName() {
		return majorName;
	}
	
	/**
	 * 人脸签到类型
	 */
	public void setFaceSignType(String faceSignType) {
		this.faceSignType = faceSignType;
	}
	
	/**
	 * 人脸签到类型
	 */
	public String getFaceSignType() {
		return faceSignType;
	}
	
	/**
	 * 资格复审时间
	 */
	public void setReAuditTime(java.util.Date reAuditTime) {
		this.reAuditTime = reAuditTime;
	}
	
	/**
	 * 资格复审时间
	 */
	public java.util.Date getReAuditTime() {
		return reAuditTime;
	}
	
	/**
	 * 签到状态
	 */
	public void setFaceSignState(String faceSignState) {
		this.faceSignState = faceSignState;
	}
	
	/**
	 * 签到状态
	 */
	public String getFaceSignState() {
		return faceSignState;
	}
	
	/**
	 * 报名状态
	 */
	public void setRegisterState(String registerState) {
		this.registerState = registerState;
	}
	
	/**
	 * 报名状态
	 */
	public String getRegisterState() {
		return registerState;
	}
	
	/**
	 * 报名信息ID
	 */
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	
	/**
	 * 报名信息ID
	 */
	public String getRegisterId() {
		return registerId;
	}
	
	public void setFaceSignId(String faceSignId) {
		this.faceSignId = faceSignId;
	}
	
	public String getFaceSignId() {
		return faceSignId;
	}
	
}
