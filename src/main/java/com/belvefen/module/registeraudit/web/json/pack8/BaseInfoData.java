/*
 * Gathers one applicant's base profile for the audit view: prior-education details, contact and
 * plan fields, and personal identity data including a head image and examinee number. It is a
 * plain holder with no validation; every getter returns the stored value, null included, and
 * nothing links one field to another. Values arrive either through the 28-argument constructor or
 * through the no-arg constructor and setters, and studentNum can only be set by its setter.
 */
package com.belvefen.module.registeraudit.web.json.pack8;

import java.util.Date;

public class BaseInfoData{
  /**
   * Prior-education group: certificate, major, gradation, name, school time and school, all stored
   * exactly as the caller passes them.
   */
  private String preGraduateCert;
  private String preGraduateMajor;
  private String preGraduateGradation;
  private String preGraduateName;
  /**
   * Dates are kept by reference: the setter and constructor assign the caller's Date object
   * itself, so later mutating that object changes what this holder returns.
   */
  private Date preGraduateSchoolTime;
  private String preGraduateSchool;
  private String learnType;
  private String gradation;

  /**
   * Contact and plan group; postalAddressCode and postalAddress are separate fields, and neither
   * is derived from the other.
   */
  private String postalAddressCode;
  private String postalAddress;
  private String mobileNumber;
  private String zipCode;
  private String email;
  /**
   * Integer, so an unknown state stays null instead of defaulting to 0.
   */
  private Integer jobState;
  private String majorId;
  private String planId;

  /**
   * Identity group, in the same order the constructor receives these values.
   */
  private String bornPlaceCode;
  private String bornPlace;
  private String nationality;
  private String political;
  private String gender;
  private Date birthday;
  private String idCard;
  private String cardType;
  private String name;
  private String headImage;
  private String examineeNum;
  /**
   * Integer flag stored as given; nothing in this class computes it from idCard or any other
   * field.
   */
  private Integer preIdCardSame;
  /**
   * Not a constructor parameter, so it stays null until setStudentNum is called.
   */
  private String studentNum;


  /**
   * Leaves all 29 fields null, to be filled one by one through the setters.
   */
  public BaseInfoData() {
  }

  /**
   * Takes 28 positional arguments, 24 of them Strings, so swapping two adjacent Strings such as
   * bornPlaceCode and bornPlace still compiles and stores each in the other's field; studentNum is
   * the one field it leaves null.
   */
  public BaseInfoData(String preGraduateCert, String preGraduateMajor, String preGraduateGradation, String preGraduateName, Date preGraduateSchoolTime, String preGraduateSchool
      , String learnType, String gradation, String postalAddressCode, String  postalAddress, String mobileNumber, String zipCode,
                      String email, Integer jobState, String majorId, String planId, String bornPlaceCode, String bornPlace, String nationality, String political,
                      String gender, Date birthday, String idCard, String cardType, String name, String headImage, String examineeNum, Integer preIdCardSame) {
    this.preGraduateCert = preGraduateCert;
    this.preGraduateMajor = preGraduateMajor;
    this.preGraduateGradation = preGraduateGradation;
    this.preGraduateName = preGraduateName;
    this.preGraduateSchoolTime = preGraduateSchoolTime;
    this.preGraduateSchool = preGraduateSchool;
    this.learnType = learnType;
    this.gradation = gradation;
    this.postalAddressCode = postalAddressCode;
    this.postalAddress = postalAddress;
    this.mobileNumber = mobileNumber;
    this.zipCode = zipCode;
    this.email = email;
    this.jobState = jobState;
    this.majorId = majorId;
    this.planId = planId;
    this.bornPlaceCode = bornPlaceCode;
    this.bornPlace = bornPlace;
    this.nationality = nationality;
    this.political = political;
    this.gender = gender;
    this.birthday = birthday;
    this.idCard = idCard;
    this.cardType = cardType;
    this.name = name;
    this.headImage = headImage;
    this.examineeNum = examineeNum;
    this.preIdCardSame = preIdCardSame;
  }

  /**
   * Returns null unless setStudentNum ran, since no constructor fills this field.
   */
  public String getStudentNum() {
    return studentNum;
  }

  public void setStudentNum(String studentNum) {
    this.studentNum = studentNum;
  }

  public void setPreGraduateCert(String preGraduateCert){
    this.preGraduateCert = preGraduateCert;
  }

  public String getPreGraduateCert(){
    return preGraduateCert;
  }

  public void setPreGraduateMajor(String preGraduateMajor){
    this.preGraduateMajor = preGraduateMajor;
  }

  public String getPreGraduateMajor(){
    return preGraduateMajor;
  }

  public void setPreGraduateGradation(String preGraduateGradation){
    this.preGraduateGradation = preGraduateGradation;
  }

  public String getPreGraduateGradation(){
    return preGraduateGradation;
  }

  public void setPreGraduateName(String preGraduateName){
    this.preGraduateName = preGraduateName;
  }

  public String getPreGraduateName(){
    return preGraduateName;
  }


  /**
   * Stores the given Date reference as is; passing null clears the value.
   */
  public void setPreGraduateSchoolTime(Date preGraduateSchoolTime){
    this.preGraduateSchoolTime = preGraduateSchoolTime;
  }

  public Date getPreGraduateSchoolTime(){
    return preGraduateSchoolTime;
  }

  public void setPreGraduateSchool(String preGraduateSchool){
    this.preGraduateSchool = preGraduateSchool;
  }

  public String getPreGraduateSchool(){
    return preGraduateSchool;
  }

  public void setLearnType(String learnType){
    this.learnType = learnType;
  }

  public String getLearnType(){
    return learnType;
  }

  public void setGradation(String gradation){
    this.gradation = gradation;
  }

  public String getGradation(){
    return gradation;
  }

  public void setPostalAddressCode(String postalAddressCode){
    this.postalAddressCode = postalAddressCode;
  }

  public String getPostalAddressCode(){
    return postalAddressCode;
  }

  public void setPostalAddress(String postalAddress){
    this.postalAddress = postalAddress;
  }

  public String getPostalAddress(){
    return postalAddress;
  }

  public void setMobileNumber(String mobileNumber){
    this.mobileNumber = mobileNumber;
  }

  public String getMobileNumber(){
    return mobileNumber;
  }

  public void setZipCode(String zipCode){
    this.zipCode = zipCode;
  }

  public String getZipCode(){
    return zipCode;
  }

  public void setEmail(String email){
    this.email = email;
  }

  public String getEmail(){
    return email;
  }

  public void setJobState(Integer jobState){
    this.jobState = jobState;
  }

  /**
   * May return null; callers unboxing to int must check first, or an exception follows.
   */
  public Integer getJobState(){
    return jobState;
  }

  public void setMajorId(String majorId){
    this.majorId = majorId;
  }

  public String getMajorId(){
    return majorId;
  }

  public void setPlanId(String planId){
    this.planId = planId;
  }

  public String getPlanId(){
    return planId;
  }

  public void setBornPlaceCode(String bornPlaceCode){
    this.bornPlaceCode = bornPlaceCode;
  }

  public String getBornPlaceCode(){
    return bornPlaceCode;
  }

  public void setBornPlace(String bornPlace){
    this.bornPlace = bornPlace;
  }

  public String getBornPlace(){
    return bornPlace;
  }

  public void setNationality(String nationality){
    this.nationality = nationality;
  }

  public String getNationality(){
    return nationality;
  }

  public void setPolitical(String political){
    this.political = political;
  }

  public String getPolitical(){
    return political;
  }

  public void setGender(String gender){
    this.gender = gender;
  }

  public String getGender(){
    return gender;
  }

  /**
   * Like preGraduateSchoolTime, the birthday is held by reference, with no check on its range or
   * on its order relative to any other date.
   */
  public void setBirthday(Date birthday){
    this.birthday = birthday;
  }

  public Date getBirthday(){
    return birthday;
  }

  /**
   * idCard and cardType are independent fields; no format check ties the number to the stated card
   * type.
   */
  public void setIdCard(String idCard){
    this.idCard = idCard;
  }

  public String getIdCard(){
    return idCard;
  }

  public void setCardType(String cardType){
    this.cardType = cardType;
  }

  public String getCardType(){
    return cardType;
  }

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void setHeadImage(String headImage){
    this.headImage = headImage;
  }

  public String getHeadImage(){
    return headImage;
  }

  public void setExamineeNum(String examineeNum){
    this.examineeNum = examineeNum;
  }

  public String getExamineeNum(){
    return examineeNum;
  }

  /**
   * Accepts any Integer, null included; no range is checked here.
   */
  public void setPreIdCardSame(Integer preIdCardSame){
    this.preIdCardSame = preIdCardSame;
  }

  public Integer getPreIdCardSame(){
    return preIdCardSame;
  }
}
