/*
 * Carries one row of a current payment listing: a registration's identity, contact and major
 * details, plus its payment state, call history and sync state. It is filled either through the
 * all-arguments constructor or through setters. Most getters simply return the stored field. The
 * registerId and name getters instead throw when their field is null, so any code that reads them,
 * such as a serializer calling getters, needs both set first.
 */
package com.belvefen.module.payInfo.web.json.pack1;

import java.util.Date;

public class ListCurrentPayInfoResponse  { 

	private String registerId;//id
	
	private String name;// 姓名
	
	private String cardType;// 证件类型
	
	private String idCard;// 身份证号
	
	private String mobileNumber;// 手机号码
	
	private String gender;// 性别
	
	private String majorName;// 专业
	
	private String payState;// 缴费状态
	
	private Date onlineFaceEndTime;// 确认时间
	
	private Date lastCallTime;// 最后呼叫时间
	
	private Integer callNum;// 呼叫次数
	
	private Integer syncState;// 同步状态
	
	public ListCurrentPayInfoResponse(){}
	
	/**
	 * Takes syncState as the first argument, ahead of registerId, even though that field is
	 * declared last; positional callers must follow this parameter order, not the field order.
	 */
	public ListCurrentPayInfoResponse(Integer syncState,
			String registerId, String name, String cardType, String idCard, String mobileNumber, String gender,
			String majorName, String payState, Date onlineFaceEndTime, Date lastCallTime, Integer callNum){
		this.registerId=registerId;
		this.name=name;
		this.cardType=cardType;
		this.idCard=idCard;
		this.mobileNumber=mobileNumber;
		this.gender=gender;
		this.majorName=majorName;
		this.payState=payState;
		this.onlineFaceEndTime=onlineFaceEndTime;
		this.lastCallTime=lastCallTime;
		this.callNum=callNum;
		this.syncState=syncState;
	}
	
	public Integer getSyncState() {
		return syncState;
	}
	public void setSyncState(Integer syncState) {
		this.syncState = syncState;
	}
	public void setRegisterId(String registerId){
			 this.registerId=registerId;
	}
	/**
	 * Throws a RuntimeException instead of returning null, so a response built with the
	 * no-argument constructor fails here until setRegisterId is called with a non-null value.
	 */
	public String getRegisterId(){
		if(registerId==null){
			throw new RuntimeException("registerId不能为null");
		}
		return registerId;
	}
	public void setName(String name){
			 this.name=name;
	}
	/**
	 * Same null guard as getRegisterId: name must be set before it is read.
	 */
	public String getName(){
		if(name==null){
			throw new RuntimeException("name不能为null");
		}
		return name;
	}
	public void setCardType(String cardType){
			 this.cardType=cardType;
	}
	public String getCardType(){

		return cardType;
	}
	public void setIdCard(String idCard){
			 this.idCard=idCard;
	}
	public String getIdCard(){

		return idCard;
	}
	public void setMobileNumber(String mobileNumber){
			 this.mobileNumber=mobileNumber;
	}
	public String getMobileNumber(){

		return mobileNumber;
	}
	public void setGender(String gender){
			 this.gender=gender;
	}
	public String getGender(){

		return gender;
	}
	public void setMajorName(String majorName){
			 this.majorName=majorName;
	}
	public String getMajorName(){

		return majorName;
	}
	public void setPayState(String payState){
			 this.payState=payState;
	}
	public String getPayState(){

		return payState;
	}
	public void setOnlineFaceEndTime(Date onlineFaceEndTime){
			 this.onlineFaceEndTime=onlineFaceEndTime;
	}
	public Date getOnlineFaceEndTime(){

		return onlineFaceEndTime;
	}
	public void setLastCallTime(Date lastCallTime){
			 this.lastCallTime=lastCallTime;
	}
	public Date getLastCallTime(){

		return lastCallTime;
	}
	public void setCallNum(Integer callNum){
			 this.callNum=callNum;
	}
	public Integer getCallNum(){

		return callNum;
	}
}
