/*
 * Holds one row of a first-audit listing as a mutable bean, filled either by setters after the
 * no-argument constructor or all at once by the thirteen-argument one. Only getRegisterId and
 * getName refuse null, throwing a RuntimeException; every other getter passes null through. So
 * nulls may be stored in any field, but code that reads every property through getters needs
 * registerId and name set first.
 */
package com.belvefen.module.registeraudit.web.json.pack1;

import java.util.Date;

public class ListFirstAuditResponse{

	public ListFirstAuditResponse() {
	}

	//注册ID
	private String registerId;

	//姓名
	private String name;

	//证件类型
	private String cardType;

	//证件号
	private String idCard;

	//手机号
	private String mobileNumber;

	//性别
	private String gender;

	//报名途径
	private String registerWay;
	
	//报名时间
	private Date registerTime;
	
	//计划校外机构名称
	private String planOrgName;
	
	//专业名称
	private String majorName;
	
	//层次
	private String gradation;
	
	//学员就读状态
	private Integer jobState;
	
	//审核状态
	private String auditState;
	
	/**
	 * Arguments map one to one onto the fields in declaration order and are not validated, so a
	 * null registerId or name is accepted here and fails only when read. The Date is kept as the
	 * same object the caller passed, not copied.
	 */
	public ListFirstAuditResponse(String registerId,String name,String cardType,String idCard,String mobileNumber,String gender,String registerWay,Date registerTime,String planOrgName,String majorName,String gradation,Integer jobState,String auditState) {
		this.registerId = registerId;
		this.name = name;
		this.cardType = cardType;
		this.idCard = idCard;
		this.mobileNumber = mobileNumber;
		this.gender = gender;
		this.registerWay = registerWay;
		this.registerTime = registerTime;
		this.planOrgName = planOrgName;
		this.majorName = majorName;
		this.gradation = gradation;
		this.jobState = jobState;
		this.auditState = auditState;
	}

	public void setRegisterId(String registerId){
		this.registerId = registerId;
	}

	public String getRegisterId(){
		// The check is on the read side, not in setRegisterId, so storing null succeeds and the
		// failure shows at the first read.
		if(this.registerId == null) {
			throw new RuntimeException("registerId不能为null");
		}
		return registerId;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		if(this.name == null) {
			throw new RuntimeException("name不能为null");
		}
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

	public void setMobileNumber(String mobileNumber){
		this.mobileNumber = mobileNumber;
	}

	public String getMobileNumber(){
		return mobileNumber;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setRegisterWay(String registerWay){
		this.registerWay = registerWay;
	}

	public String getRegisterWay(){
		return registerWay;
	}

	public void setRegisterTime(Date registerTime){
		this.registerTime = registerTime;
	}

	public Date getRegisterTime(){
		return registerTime;
	}

	public void setPlanOrgName(String planOrgName){
		this.planOrgName = planOrgName;
	}

	public String getPlanOrgName(){
		return planOrgName;
	}

	public void setMajorName(String majorName){
		this.majorName = majorName;
	}

	public String getMajorName(){
		return majorName;
	}

	public void setGradation(String gradation){
		this.gradation = gradation;
	}

	public String getGradation(){
		return gradation;
	}

	public void setJobState(Integer jobState){
		this.jobState = jobState;
	}

	/**
	 * jobState is an Integer, so an unset value reads back as null rather than 0.
	 */
	public Integer getJobState(){
		return jobState;
	}

	public void setAuditState(String auditState){
		this.auditState = auditState;
	}

	public String getAuditState(){
		return auditState;
	}


}
