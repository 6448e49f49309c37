/*
 * Holds one row of the historical registration list. It has the same student, contact,
 * registration and study-unit fields as the current list row, plus batch id, batch name, batch
 * code and major id. The full constructor or the setters can fill the first fifteen fields, but
 * the four batch and major fields can only be filled by their setters. registerId and name must be
 * set before they are read, because their getters throw RuntimeException on null. All other
 * getters return null unchanged.
 */
package com.belvefen.module.registerinfo.web.json.pack8;

import java.util.Date;

/**
 * Mutable bean with no checks on write; the only checks are the two null guards on read.
 */
public class ListHistoryRegisterInfoResponse{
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

    /**
     * The full constructor does not set this field, so rows built that way hold null here until
     * setBatchId is called. The same holds for majorId, batchName and batchCode.
     */
    private String batchId;

    private String majorId;

    private String batchName;

    private String batchCode;

    /**
     * Returns the value unchecked; null is normal for rows that never received batch data.
     */
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public ListHistoryRegisterInfoResponse() {
    }

    /**
     * Parameter order follows the first fifteen fields. Because of the long runs of String
     * parameters, swapped arguments still compile. batchId, majorId, batchName and batchCode stay
     * null after this constructor.
     */
    public ListHistoryRegisterInfoResponse(String registerId, String name, String cardType, String idCard, String mobileNumber, String gender, String registerWay, Date registerTime, String planOrgName, String majorName, String gradation, Integer jobState, String registerState, Integer faceSignType, String collegeDepartmentName) {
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
     * Throws instead of returning null, so any read of registerId on a row that has none fails at
     * this point.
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
     * Same null rule as registerId: reading a null name throws RuntimeException.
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
     * From here on, getters return whatever is stored, null included.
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
     * Returns the stored Date object itself, so changes made through the result change this row.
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
     * Boxed Integer that may be null; auto-unboxing a null result throws NullPointerException.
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
