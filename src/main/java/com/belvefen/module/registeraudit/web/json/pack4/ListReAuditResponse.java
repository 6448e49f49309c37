/*
 * Holds one row of a re-audit listing: a registrant's identity, contact, registration and plan
 * details plus audit state. It is filled either through the all-fields constructor or through the
 * no-arg constructor and setters. Only registerId and name are enforced: their getters throw when
 * unset, while every other getter returns whatever was stored, null included.
 */
package com.belvefen.module.registeraudit.web.json.pack4;

import java.util.Date;

public class ListReAuditResponse{
  /**
   * Required on read: getRegisterId throws a RuntimeException while this is null.
   */
  private String registerId;
  private String name;
  private String cardType;
  private String idCard;
  private String mobileNumber;
  private String gender;
  private String registerWay;
  private Date registerTime;
  private String planOrgName;
  private String majorName;
  private String gradation;
  /**
   * Kept as Integer rather than int, so an absent value stays null instead of becoming 0.
   */
  private Integer jobState;
  private String auditState;

  /**
   * Leaves every field null, so setRegisterId and setName must run before their getters are read.
   */
  public ListReAuditResponse(){
  }

  /**
   * Ten of the thirteen parameters are Strings in a fixed order, so swapping two of them, say
   * idCard and mobileNumber, still compiles and silently stores each in the other's field.
   */
  public ListReAuditResponse(String registerId, String name, String cardType, String idCard, String mobileNumber, String gender, String registerWay, Date registerTime, String planOrgName, String majorName, String gradation, Integer jobState,
      String auditState){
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
    // Throws instead of returning null, so a row built without a registerId fails at the first
    // read rather than later.
    if(registerId == null){
      throw new RuntimeException("registerId不能为null");
    }
    return registerId;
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
