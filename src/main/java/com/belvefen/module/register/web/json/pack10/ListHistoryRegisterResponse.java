/*
 * Holds one row of a student's registration history for a JSON response. The row carries the
 * registration and batch identifiers, the student's name, level, major and department, the
 * registration time, the audit opinion and the state. Values arrive through the eight-argument
 * constructor or the setters, and the getters hand them back unchanged. Nothing here validates or
 * derives a value.
 */
package com.belvefen.module.register.web.json.pack10;

import java.util.Date;

public class ListHistoryRegisterResponse {

    private String registerId;

    private String batchName;

    private String name;

    private String gradation;

    private String majorName;

    private String collegeDepartmentName;

    private Date registerTime;

    private String auditOpinion;
    /**
     * registerState and batchId are not constructor parameters, so a row built with the
     * eight-argument constructor keeps them null until their setters are called.
     */
    private String registerState;
    private String batchId;

    public String getRegisterState() {
        return registerState;
    }

    public void setRegisterState(String registerState) {
        this.registerState = registerState;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * Leaves every field null; callers then fill the row through the setters.
     */
    public ListHistoryRegisterResponse(){

    }

    /**
     * Each argument is assigned to the field of the same name. registerTime keeps the caller's
     * Date object rather than a copy, so later changes to that Date show through getRegisterTime.
     */
    public ListHistoryRegisterResponse(String registerId, String batchName, String name, String gradation, String majorName, String collegeDepartmentName, Date registerTime, String auditOpinion) {
        this.registerId = registerId;
        this.batchName = batchName;
        this.name = name;
        this.gradation = gradation;
        this.majorName = majorName;
        this.collegeDepartmentName = collegeDepartmentName;
        this.registerTime = registerTime;
        this.auditOpinion = auditOpinion;
        this.registerState = registerState;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return this.registerId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchName() {
        return this.batchName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getGradation() {
        return this.gradation;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajorName() {
        return this.majorName;
    }

    public void setCollegeDepartmentName(String collegeDepartmentName) {
        this.collegeDepartmentName = collegeDepartmentName;
    }

    public String getCollegeDepartmentName() {
        return this.collegeDepartmentName;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public Date getRegisterTime() {
        return this.registerTime;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getAuditOpinion() {
        return this.auditOpinion;
    }
}
