/*
 * Reports where a student stands in registration: the current step, audit state and opinion, face
 * and payment results, the plan and first-audit flags, the registration id, the admission notice
 * link and the face sign type. Every value is set through the constructor or a setter and returned
 * unchanged, with no checks or derived values.
 */
package com.belvefen.module.register.web.json.pack2;

public class GetStudentRegisterResponse {

    /**
     * The numeric flags and counters here are boxed Integers, so an unset value stays null rather
     * than zero.
     */
    private Integer currentStep;

    private Integer isFirstAudit;

    private String auditState;

    private String auditOpinion;

    /**
     * faceResult and payResult are free-form strings, and no value set here is checked.
     */
    private String faceResult;

    private String payResult;

    private Integer isHasPlan;

    private String registerId;

    /**
     * @notes 录取通知书链接
     */
    private String admissionNotice;

    private String faceSignType;

    public GetStudentRegisterResponse() {
    }

    /**
     * admissionNotice comes first in the argument list, unlike the field order, so callers must
     * pass it before currentStep. faceSignType is not a parameter and stays null until
     * setFaceSignType is called.
     */
    public GetStudentRegisterResponse(String admissionNotice, Integer currentStep, Integer isFirstAudit, String auditState, String auditOpinion, String faceResult, String payResult, Integer isHasPlan, String registerId) {
        this.currentStep = currentStep;
        this.isFirstAudit = isFirstAudit;
        this.auditState = auditState;
        this.auditOpinion = auditOpinion;
        this.faceResult = faceResult;
        this.payResult = payResult;
        this.isHasPlan = isHasPlan;
        this.registerId = registerId;
        this.admissionNotice = admissionNotice;
        this.faceSignType = faceSignType;
    }

    public String getFaceSignType() {
        return faceSignType;
    }

    public void setFaceSignType(String faceSignType) {
        this.faceSignType = faceSignType;
    }

    public String getAdmissionNotice() {
        return admissionNotice;
    }

    public void setAdmissionNotice(String admissionNotice) {
        this.admissionNotice = admissionNotice;
    }

    public void setCurrentStep(Integer currentStep) {
        this.currentStep = currentStep;
    }

    public Integer getCurrentStep() {
        return this.currentStep;
    }

    public void setIsFirstAudit(Integer isFirstAudit) {
        this.isFirstAudit = isFirstAudit;
    }

    public Integer getIsFirstAudit() {
        return this.isFirstAudit;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getAuditState() {
        return this.auditState;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getAuditOpinion() {
        return this.auditOpinion;
    }

    public void setFaceResult(String faceResult) {
        this.faceResult = faceResult;
    }

    public String getFaceResult() {
        return this.faceResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getPayResult() {
        return this.payResult;
    }

    public void setIsHasPlan(Integer isHasPlan) {
        this.isHasPlan = isHasPlan;
    }

    public Integer getIsHasPlan() {
        return this.isHasPlan;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterId() {
        return this.registerId;
    }

}
