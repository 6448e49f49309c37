/*
 * Holds one row of the registration list that is sent back as JSON: the identity, contact,
 * registration and study-unit details of one student record. Values go in through the full
 * constructor or the setters and come out through the getters. The getters for registerId and name
 * throw a RuntimeException when their field is null. Every other getter returns null as it is. So
 * a row must have both of those fields set before any code reads them.
 */
package com.belvefen.module.registerinfo.web.json.pack1;

import java.util.Date;

/**
 * Plain mutable bean with no validation on write; the only checks run when registerId or name is
 * read.
 */
public class ListRegisterInfoResponse{
    /**
     * 学号
     */
    private String registerId;
    /**
     * 名字
     */
    private String name;
    /**
     * 证件类型
     */
    private String cardType;
    /**
     * 证件号码
     */
    private String idCard;
    /**
     * 手机号码
     */
    private String mobileNumber;
    /**
     * 性别
     */
    private String gender;
    /**
     * 注册方式
     */
    private String registerWay;
    /**
     * 注册时间
     */
    private Date registerTime;
    /**
     * 学习单位名称
     */
    private String planOrgName;
    /**
     * 专业名称
     */
    private String majorName;
    /**
     * 层次
     */
    private String gradation;
    /**
     * 学生状态
     */
    private Integer jobState;
    /**
     * 注册状态
     */
    private String registerState;
    /**
     * 人脸认证方式
     */
    private Integer faceSignType;
    /**
     * 院系名称
     */
    private String collegeDepartmentName;

    public ListRegisterInfoResponse() {
    }

    /**
     * Arguments are assigned by position in the same order as the field list. Most of them are
     * Strings in long runs, so swapping two neighbouring String arguments still compiles and
     * quietly stores the values in the wrong fields.
     */
    public ListRegisterInfoResponse(String registerId, String name, String cardType, String idCard, String mobileNumber, String gender, String registerWay, Date registerTime, String planOrgName, String majorName, String gradation, Integer jobState, String registerState, Integer faceSignType, String collegeDepartmentName) {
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
        this.registerState = registerState;
        this.faceSignType = faceSignType;
        this.collegeDepartmentName = collegeDepartmentName;
    }

    public void setRegisterId(String registerId){
        this.registerId = registerId;
    }

    /**
     * Fails fast instead of returning null. A row built with the no-argument constructor and never
     * given a registerId throws here for any code that reads the property through this getter.
     */
    public String getRegisterId(){
        if(registerId==null){
            throw new RuntimeException("registerId不能为null");
        }
        return registerId;
    }



    public void setName(String name){
        this.name = name;
    }

    /**
     * Same rule as registerId: a null name throws RuntimeException on read, so it must be set
     * before the row is read.
     */
    public String getName(){
        if(name==null){
            throw new RuntimeException("name不能为null");
        }
        return name;
    }



    public void setCardType(String cardType){
        this.cardType = cardType;
    }

    /**
     * Unlike registerId and name, this getter and all the ones after it return the stored value
     * unchecked, null included.
     */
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

    /**
     * Returns the same Date object that was stored, so changing it through the returned reference
     * also changes this row.
     */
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
     * Boxed Integer, so null is a possible value, and auto-unboxing a null result into an int
     * throws NullPointerException.
     */
    public Integer getJobState(){
        return jobState;
    }



    public void setRegisterState(String registerState){
        this.registerState = registerState;
    }

    public String getRegisterState(){
        return registerState;
    }



    public void setFaceSignType(Integer faceSignType){
        this.faceSignType = faceSignType;
    }

    public Integer getFaceSignType(){
        return faceSignType;
    }



    public void setCollegeDepartmentName(String collegeDepartmentName){
        this.collegeDepartmentName = collegeDepartmentName;
    }

    public String getCollegeDepartmentName(){
        return collegeDepartmentName;
    }


}
