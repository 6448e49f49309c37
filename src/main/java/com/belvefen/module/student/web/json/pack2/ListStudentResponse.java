/*
 * A plain data holder for one student row: identifiers, personal and contact details, payment and
 * call figures, and batch and class names. All fields start null and are filled through setters,
 * and the getters return the stored values as they are.
 */
package com.belvefen.module.student.web.json.pack2;

import java.util.Date;

/**
 * One student row of the current listing, with batch and class names.
 */
public class ListStudentResponse {

    /**
     * studentId and registerId are separate identifiers; setting one does not fill the other.
     */
    private String studentId;
    private String registerId;
    private String name;
    private String cardType;
    private String idCard;
    private String mobileNumber;
    private String gender;
    private String majorName;
    private String payState;
    /**
     * faceSignPassTime and lastCallTime hold mutable Date references shared with whoever sets or
     * reads them; no copy is made.
     */
    private Date faceSignPassTime;
    private Date lastCallTime;
    private Integer callNum;
    private String batchId;
    private String batchName;
    private String studentNum;
    private String planOrgName;
    private String className;

    public ListStudentResponse() {
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    /**
     * payState is a String, so any value the caller sets is kept as is; this class does not check
     * it.
     */
    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public Date getFaceSignPassTime() {
        return faceSignPassTime;
    }

    public void setFaceSignPassTime(Date faceSignPassTime) {
        this.faceSignPassTime = faceSignPassTime;
    }

    public Date getLastCallTime() {
        return lastCallTime;
    }

    public void setLastCallTime(Date lastCallTime) {
        this.lastCallTime = lastCallTime;
    }

    /**
     * Returns null when never set; unboxing it to int, for example to add it to a count, throws a
     * NullPointerException.
     */
    public Integer getCallNum() {
        return callNum;
    }

    public void setCallNum(Integer callNum) {
        this.callNum = callNum;
    }

    /**
     * batchId and batchName are set independently, so nothing here keeps them consistent with each
     * other.
     */
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    /**
     * planOrgName and className are plain strings stored as given; this class does not look them
     * up.
     */
    public String getPlanOrgName() {
        return planOrgName;
    }

    public void setPlanOrgName(String planOrgName) {
        this.planOrgName = planOrgName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
