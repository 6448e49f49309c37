/*
 * Holds one student row of a history listing: identity, contact, major, payment, face-sign and
 * call details, plus batch and plan organisation. Only registerId and name are required on read:
 * their getters throw a RuntimeException when null. Every other getter returns its field as it is,
 * null included. Values come either from the fifteen-argument constructor or from setters, and
 * nothing is checked on write.
 */
package com.belvefen.module.student.web.json.pack6;

import java.util.Date;

public class ListHistoryStudentResponse {
	
	private String registerId;
	private String name;
	private String cardType;
	private String idCard;
	private String mobileNumber;
	private String gender;
	private String majorName;
	private String payState;
	/**
	 * faceSignPassTime and lastCallTime are stored by reference, so a caller that later changes
	 * its Date object changes what this response reports.
	 */
	private Date faceSignPassTime;

	private Date lastCallTime;
	/**
	 * An Integer, not an int, so an absent count stays null instead of defaulting to 0.
	 */
	private Integer callNum;
	private String batchId;
	private String batchName;
	private String studentNum;
	private String planOrgName;



	/**
	 * Leaves all fields null; getRegisterId and getName throw until their setters have run.
	 */
	public ListHistoryStudentResponse() {
	}	

    /**
     * Parameters follow field order. Most are Strings, so swapping two of them still compiles and
     * silently misplaces data, for example passing idCard where cardType belongs.
     */
    public ListHistoryStudentResponse(String registerId, String name, String cardType, String idCard, String mobileNumber, String gender, String majorName, String payState, Date faceSignPassTime, Date lastCallTime, Integer callNum, String batchId, String batchName, String studentNum, String planOrgName) {
        this.registerId = registerId; 
        this.name = name; 
        this.cardType = cardType; 
        this.idCard = idCard; 
        this.mobileNumber = mobileNumber; 
        this.gender = gender; 
        this.majorName = majorName; 
        this.payState = payState; 
        this.faceSignPassTime = faceSignPassTime; 
        this.lastCallTime = lastCallTime; 
        this.callNum = callNum; 
        this.batchId = batchId; 
        this.batchName = batchName; 
        this.studentNum = studentNum; 
        this.planOrgName = planOrgName; 
    }
	
	public void setRegisterId(String registerId){
		this.registerId = registerId;
	}
	
	/**
	 * Throws instead of returning null, so code that reads every getter fails on a row that is
	 * missing registerId.
	 */
	public String getRegisterId() {
        if(this.registerId == null){
            
            throw new RuntimeException("registerId不能为null");
        }
		return registerId;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getName() {
        if(this.name == null){
            
            throw new RuntimeException("name不能为null");
        }
		return name;
	}
	public void setCardType(String cardType){
		this.cardType = cardType;
	}
	
	/**
	 * From here on, getters do no null check; cardType and the fields after it may come back null.
	 */
	public String getCardType() {
        
		return cardType;
	}
	public void setIdCard(String idCard){
		this.idCard = idCard;
	}
	
	public String getIdCard() {
        
		return idCard;
	}
	public void setMobileNumber(String mobileNumber){
		this.mobileNumber = mobileNumber;
	}
	
	public String getMobileNumber() {
        
		return mobileNumber;
	}
	public void setGender(String gender){
		this.gender = gender;
	}
	
	public String getGender() {
        
		return gender;
	}
	public void setMajorName(String majorName){
		this.majorName = majorName;
	}
	
	public String getMajorName() {
        
		return majorName;
	}
	public void setPayState(String payState){
		this.payState = payState;
	}
	
	public String getPayState() {
        
		return payState;
	}
	public void setFaceSignPassTime(Date faceSignPassTime){
		this.faceSignPassTime = faceSignPassTime;
	}
	
	public Date getFaceSignPassTime() {
        
		return faceSignPassTime;
	}
	public void setLastCallTime(Date lastCallTime) {
		this.lastCallTime = lastCallTime;
	}

	public Date getLastCallTime() {
		return lastCallTime;
	}

	public void setCallNum(Integer callNum){
		this.callNum = callNum;
	}
	
	public Integer getCallNum() {
        
		return callNum;
	}
	public void setBatchId(String batchId){
		this.batchId = batchId;
	}
	
	public String getBatchId() {
        
		return batchId;
	}
	public void setBatchName(String batchName){
		this.batchName = batchName;
	}
	
	public String getBatchName() {
        
		return batchName;
	}
	public void setStudentNum(String studentNum){
		this.studentNum = studentNum;
	}
	
	public String getStudentNum() {
        
		return studentNum;
	}

	public void setPlanOrgName(String planOrgName) {
		this.planOrgName = planOrgName;
	}

	public String getPlanOrgName() {
		return planOrgName;
	}

}
