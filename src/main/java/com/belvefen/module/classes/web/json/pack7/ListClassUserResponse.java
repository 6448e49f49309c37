/*
 * Holds one row of class-roster data for a JSON response: thirteen private fields covering
 * student, batch, major, organization, ID document and contact values. Each field has a getter and
 * setter that store and return the value unchanged. An instance is built either empty and filled
 * through setters, or in one step through the all-argument constructor. Nothing is validated, so
 * any field may be null.
 */
package com.belvefen.module.classes.web.json.pack7;

public class ListClassUserResponse {
    private String studentNum;
    private String name;
    /**
     * Held as a boxed Integer, so it reads null when never set rather than the 0 a primitive int
     * would give.
     */
    private Integer gender;
    private String batchName;
    private String majorName;
    private String gradation;
    private String orgName;
    //考生编号
    private String examineeNum;
    /**
     * Also a boxed Integer that stays null when unset; this class gives its values no meaning and
     * only stores and returns them.
     */
    private Integer cardType;
    private String idCard;
    private String mobileNumber;
    //报名主键标识
    private String registerId;
    //学员标识
    private String studentId;
    /**
     * Leaves every field null, for setters to fill afterwards.
     */
    public ListClassUserResponse(){}

    /**
     * Arguments map one-to-one onto the fields in declaration order, so callers must pass them in
     * exactly this sequence. Swapping two String arguments, such as name and batchName, still
     * compiles but stores each value in the wrong field.
     */
    public ListClassUserResponse(String studentNum,String name,Integer gender,String batchName,String majorName,String gradation,String orgName,String examineeNum,Integer cardType,String idCard,String mobileNumber,String registerId,String studentId){
        this.studentNum = studentNum;
        this.name = name;
        this.gender = gender;
        this.batchName = batchName;
        this.majorName = majorName;
        this.gradation = gradation;
        this.orgName = orgName;
        this.examineeNum = examineeNum;
        this.cardType = cardType;
        this.idCard = idCard;
        this.mobileNumber = mobileNumber;
        this.registerId = registerId;
        this.studentId = studentId;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getStudentNum() {
        return studentNum;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getGender() {
        return gender;
    }
    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchName() {
        return batchName;
    }
    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajorName() {
        return majorName;
    }
    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getGradation() {
        return gradation;
    }
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }
    public void setExamineeNum(String examineeNum) {
        this.examineeNum = examineeNum;
    }

    public String getExamineeNum() {
        return examineeNum;
    }
    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getCardType() {
        return cardType;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return registerId;
    }
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }
}
