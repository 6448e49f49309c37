/*
 * Carries the fields of one audit submission: a register id, a state, three Integer flags and an
 * opinion text. The id and state getters throw a RuntimeException while unset, so any code reading
 * them needs both set first, while the flags and the opinion simply come back as null when never
 * set.
 */
package com.belvefen.module.registeraudit.web.model;

public class FirstAuditModel {
    private String registerId;
    private String auditState;
    /**
     * Integer rather than int, so a flag that was never sent stays null instead of reading as
     * zero.
     */
    private Integer isHaveRegister;
    private Integer isInBeijing;
    private Integer isQualifiedPreGraduate;
    private String auditOpinion;

    public void setRegisterId(String registerId){
        this.registerId = registerId;
    }

    /**
     * Fails fast with an unchecked exception instead of passing a null id on to the caller.
     */
    public String getRegisterId(){
        if(registerId == null){
            throw new RuntimeException("registerId不能为null");
        }
        return this.registerId;
    }

    public void setAuditState(String auditState){
        this.auditState = auditState;
    }

    public String getAuditState(){
        if(auditState == null){
            throw new RuntimeException("auditState不能为null");
        }
        return this.auditState;
    }

    public void setIsHaveRegister(Integer isHaveRegister){
        this.isHaveRegister = isHaveRegister;
    }

    public Integer getIsHaveRegister(){
        return this.isHaveRegister;
    }

    public void setIsInBeijing(Integer isInBeijing){
        this.isInBeijing = isInBeijing;
    }

    public Integer getIsInBeijing(){
        return this.isInBeijing;
    }

    public void setIsQualifiedPreGraduate(Integer isQualifiedPreGraduate){
        this.isQualifiedPreGraduate = isQualifiedPreGraduate;
    }

    public Integer getIsQualifiedPreGraduate(){
        return this.isQualifiedPreGraduate;
    }

    public void setAuditOpinion(String auditOpinion){
        this.auditOpinion = auditOpinion;
    }

    public String getAuditOpinion(){
        return this.auditOpinion;
    }
}
