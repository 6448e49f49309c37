/*
 * Carries an audit decision that can name one register id or an array of them, together with a
 * state, an opinion and a transition code. Only getAuditState guards against null, so every other
 * getter may return null.
 */
package com.belvefen.module.registeraudit.web.model;

public class ReAuditModel {
    private String registerId;
    private String auditState;
    private String auditOpinion;
    private String[] registerIds;
    private String transitionCode;

    public String getTransitionCode() {
        return transitionCode;
    }

    public void setTransitionCode(String transitionCode) {
        this.transitionCode = transitionCode;
    }

    /**
     * Returns the very array the setter stored, so later changes a caller makes to its elements
     * are seen here too.
     */
    public String[] getRegisterIds() {
        return registerIds;
    }

    public void setRegisterIds(String[] registerIds) {
        this.registerIds = registerIds;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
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

    public void setAuditOpinion(String auditOpinion){
        this.auditOpinion = auditOpinion;
    }

    public String getAuditOpinion(){
        return this.auditOpinion;
    }
}
