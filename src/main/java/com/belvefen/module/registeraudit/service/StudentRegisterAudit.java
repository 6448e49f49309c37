/*
 * Holds one audit record for a student registration as ValueMap entries, with key constants, typed
 * accessors and five string status codes. The record has two parallel stages, first audit and
 * re-audit, and each stage has a user id, user name, time, state, opinion and pass time. The
 * record also carries three Integer flags and the registerId that ties it to a registration
 * record. Getters read through the inherited typed accessors, and setters write through setValue
 * under the same constants.
 */
package com.belvefen.module.registeraudit.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class StudentRegisterAudit extends ValueMap {
	/**
	 * The state getters return String, so these codes are text and must be compared with equals,
	 * as in AUDIT_STATE_PASS.equals(getFirstAuditState()); an Integer 3 would never match "3".
	 */
	public static final String AUDIT_STATE_WAIT = "1";
	public static final String AUDIT_STATE_ING= "2";
	public static final String AUDIT_STATE_PASS= "3";
	public static final String AUDIT_STATE_NO_PASS = "4";
	public static final String AUDIT_STATE_RETURN = "5";
	public static final String AUDIT_ID = "auditId";
	public static final String FIRST_AUDIT_USER_ID = "firstAuditUserId";
	public static final String FIRST_AUDIT_USER_NAME = "firstAuditUserName";
	public static final String FIRST_AUDIT_TIME = "firstAuditTime";
	public static final String FIRST_AUDIT_STATE = "firstAuditState";
	public static final String FIRST_AUDIT_OPINION = "firstAuditOpinion";
	public static final String RE_AUDIT_USER_ID = "reAuditUserId";
	public static final String RE_AUDIT_USER_NAME = "reAuditUserName";
	public static final String RE_AUDIT_STATE = "reAuditState";
	public static final String RE_AUDIT_TIME = "reAuditTime";
	public static final String RE_AUDIT_OPINION = "reAuditOpinion";
	/**
	 * These three flags are read and written as Integer, unlike the String-typed state fields.
	 */
	public static final String IS_HAVE_REGISTER = "isHaveRegister";
	public static final String IS_IN_BEIJING = "isInBeijing";
	public static final String IS_QUALIFIED_PRE_GRADUATE = "isQualifiedPreGraduate";
	/**
	 * This is the same string as the registration record's REGISTER_ID key, so the value set
	 * through setRegisterId names the registration this audit belongs to.
	 */
	public static final String REGISTER_ID = "registerId";
	/**
	 * These keys are private, unlike the others, so code outside this class reaches the two pass
	 * times only through their setters and getters.
	 */
	private static final String FIRST_PASS_TIME = "firstPassTime";
	private static final String RE_PASS_TIME = "rePassTime";
	public StudentRegisterAudit() {}

	/**
	 * Wraps a given map whose keys need to match these constants for the typed getters to reach
	 * them.
	 */
	public StudentRegisterAudit(Map<String, Object> params) {
		super(params);
	}

	public String getAuditId(){
		return super.getValueAsString(AUDIT_ID);
    }
	public String getFirstAuditOpinion(){
		return super.getValueAsString(FIRST_AUDIT_OPINION);
    }
	public String getFirstAuditState(){
		return super.getValueAsString(FIRST_AUDIT_STATE);
    }
	public Date getFirstAuditTime(){
		return super.getValueAsDate(FIRST_AUDIT_TIME);
    }
	public String getFirstAuditUserId(){
		return super.getValueAsString(FIRST_AUDIT_USER_ID);
    }
	public String getFirstAuditUserName(){
		return super.getValueAsString(FIRST_AUDIT_USER_NAME);
    }
    public Integer getIsHaveRegister(){
		return super.getValueAsInteger(IS_HAVE_REGISTER);
    }

	public Integer getIsInBeijing(){
		return super.getValueAsInteger(IS_IN_BEIJING);
    }

	public Integer getIsQualifiedPreGraduate(){
		return super.getValueAsInteger(IS_QUALIFIED_PRE_GRADUATE);
    }
	public String getReAuditOpinion(){
		return super.getValueAsString(RE_AUDIT_OPINION);
    }
	public String getReAuditState(){
		return super.getValueAsString(RE_AUDIT_STATE);
    }
	public Date getReAuditTime(){
		return super.getValueAsDate(RE_AUDIT_TIME);
    }
	public String getReAuditUserId(){
		return super.getValueAsString(RE_AUDIT_USER_ID);
    }
	public String getReAuditUserName(){
		return super.getValueAsString(RE_AUDIT_USER_NAME);
    }
	public String getRegisterId(){
		return super.getValueAsString(REGISTER_ID);
    }
	/**
	 * The first-audit and re-audit setters are independent, so filling one stage leaves the other
	 * stage's entries as they were.
	 */
	public void setAuditId(String auditId){
		super.setValue(AUDIT_ID, auditId);
    }
	public void setFirstAuditOpinion(String firstAuditOpinion){
		super.setValue(FIRST_AUDIT_OPINION, firstAuditOpinion);
    }
	public void setFirstAuditState(String firstAuditState){
		super.setValue(FIRST_AUDIT_STATE, firstAuditState);
    }
	public void setFirstAuditTime(Date firstAuditTime){
		super.setValue(FIRST_AUDIT_TIME, firstAuditTime);
    }
	public void setFirstAuditUserId(String firstAuditUserId){
		super.setValue(FIRST_AUDIT_USER_ID, firstAuditUserId);
    }
	public void setFirstAuditUserName(String firstAuditUserName){
		super.setValue(FIRST_AUDIT_USER_NAME, firstAuditUserName);
    }
    public void setIsHaveRegister(Integer isHaveRegister){
		super.setValue(IS_HAVE_REGISTER, isHaveRegister);
    }
	public void setIsInBeijing(Integer isInBeijing){
		super.setValue(IS_IN_BEIJING, isInBeijing);
    }
	public void setIsQualifiedPreGraduate(Integer isQualifiedPreGraduate){
		super.setValue(IS_QUALIFIED_PRE_GRADUATE, isQualifiedPreGraduate);
    }
	public void setReAuditOpinion(String reAuditOpinion){
		super.setValue(RE_AUDIT_OPINION, reAuditOpinion);
    }
	public void setReAuditState(String reAuditState){
		super.setValue(RE_AUDIT_STATE, reAuditState);
    }
	public void setReAuditTime(Date reAuditTime){
		super.setValue(RE_AUDIT_TIME, reAuditTime);
    }
	public void setReAuditUserId(String reAuditUserId){
		super.setValue(RE_AUDIT_USER_ID, reAuditUserId);
    }
	public void setReAuditUserName(String reAuditUserName){
		super.setValue(RE_AUDIT_USER_NAME, reAuditUserName);
    }
	public void setRegisterId(String registerId){
		super.setValue(REGISTER_ID, registerId);
    }

	/**
	 * Nothing here sets the pass time when a state is set to AUDIT_STATE_PASS, so the caller
	 * stores both values and keeps them consistent.
	 */
	public void setFirstPassTime(Date date) {
		super.setValue(FIRST_PASS_TIME, date);
	}
	public Date getFirstPassTime(){
		return super.getValueAsDate(FIRST_PASS_TIME);
	}
	public void setRePassTime(Date date) {
		super.setValue(RE_PASS_TIME, date);
	}
	public Date getRePassTime(){
		return super.getValueAsDate(RE_PASS_TIME);
	}
}
