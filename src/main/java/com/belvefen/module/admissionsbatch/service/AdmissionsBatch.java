/*
 * Wraps an admissions batch record as a ValueMap with typed getters and setters, so the data lives
 * in the map under camelCase keys rather than in fields. Each setter stores through setValue, and
 * each getter reads back through ValueMap's string, integer or date accessor for the same key. The
 * public String constants name those keys and match the condition keys AdmissionsBatchQuery reads,
 * while the Integer constants are the state codes.
 */
package com.belvefen.module.admissionsbatch.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class AdmissionsBatch extends ValueMap{
	/**
	 * Draft is code 5, outside the 1 to 4 range the state accessors document.
	 */
	public static final Integer	STATE_DRAFT	= 5;
	/**准备*/
	public static final Integer	STATE_READY	= 1;
	/**开始*/
	public static final Integer	STATE_START	= 2;
	/**结束*/
	public static final Integer	STATE_END	= 3;
	/**关闭*/
	public static final Integer	STATE_CLOSE	= 4;
	
	/**
	 * These values repeat the literals used in the accessors below, so a key renamed in one place
	 * must be renamed in the other.
	 */
	public static final String BATCH_ID = "batchId";
	
	public static final String YEAR = "year";
	
	public static final String QUARTER = "quarter";
	
	public static final String BATCH_NAME = "batchName";
	
	public static final String BATCH_CODE = "batchCode";
	
	public static final String STATE = "state";
	
	public static final String SIGNUP_START_TIME = "signupStartTime";
	
	public static final String SIGNUP_END_TIME = "signupEndTime";
	
	public static final String FIRST_TRIAL_START_TIME = "firstTrialStartTime";
	
	public static final String FIRST_TRIAL_END_TIME = "firstTrialEndTime";
	
	public static final String CREATE_TIME = "createTime";
	
	public static final String BATCH_CATEGORY = "batchCategory";
	
	public static final String CREATE_USER_ID = "createUserId";
	
	public static final String LAST_MODIFY_USER_ID = "lastModifyUserId";
	
	public static final String LAST_MODIFY_TIME = "lastModifyTime";
	
	public static final String ORDER_NUM = "orderNum";
	
	public static final String SCHOOL_DATE = "schoolDate";
	

	public AdmissionsBatch() {
	}

	/**
	 * A null argument leaves the map empty instead of throwing; otherwise every entry is copied in
	 * with putAll.
	 */
	public AdmissionsBatch(ValueMap valueMap) {
		if(valueMap != null){
			super.putAll(valueMap);
		}
	}
	
	/**
	 * Unlike the ValueMap constructor above, this passes the map straight to the superclass with
	 * no null check.
	 */
	public AdmissionsBatch(Map map) {
		super(map);
	}

	public void setBatchId(String batchId){
		super.setValue("batchId", batchId);
	}

	public String getBatchId(){
		return super.getValueAsString("batchId");
	}

	/**
	 * Year is stored as an Integer, while quarter beside it is a String.
	 */
	public void setYear(Integer year){
		super.setValue("year", year);
	}

	public Integer getYear(){
		return super.getValueAsInteger("year");
	}

	public void setQuarter(String quarter){
		super.setValue("quarter", quarter);
	}

	public String getQuarter(){
		return super.getValueAsString("quarter");
	}

	public void setBatchName(String batchName){
		super.setValue("batchName", batchName);
	}

	public String getBatchName(){
		return super.getValueAsString("batchName");
	}

	public void setBatchCode(String batchCode){
		super.setValue("batchCode", batchCode);
	}

	public String getBatchCode(){
		return super.getValueAsString("batchCode");
	}

	/**1准备；2开始;3结束;4关闭*/
	public void setState(Integer state){
		super.setValue("state", state);
	}

	/**1准备；2开始;3结束;4关闭*/
	public Integer getState(){
		return super.getValueAsInteger("state");
	}

	public void setSignupStartTime(Date signupStartTime){
		super.setValue("signupStartTime", signupStartTime);
	}

	public Date getSignupStartTime(){
		return super.getValueAsDate("signupStartTime");
	}

	public void setSignupEndTime(Date signupEndTime){
		super.setValue("signupEndTime", signupEndTime);
	}

	public Date getSignupEndTime(){
		return super.getValueAsDate("signupEndTime");
	}

	public void setFirstTrialStartTime(Date firstTrialStartTime){
		super.setValue("firstTrialStartTime", firstTrialStartTime);
	}

	public Date getFirstTrialStartTime(){
		return super.getValueAsDate("firstTrialStartTime");
	}

	public void setFirstTrialEndTime(Date firstTrialEndTime){
		super.setValue("firstTrialEndTime", firstTrialEndTime);
	}

	public Date getFirstTrialEndTime(){
		return super.getValueAsDate("firstTrialEndTime");
	}

	public void setCreateTime(Date createTime){
		super.setValue("createTime", createTime);
	}

	public Date getCreateTime(){
		return super.getValueAsDate("createTime");
	}

	/**
	 * schoolDate has a key constant but no condition in AdmissionsBatchQuery, so it cannot be
	 * filtered on there.
	 */
	public void setSchoolDate(Date schoolDate){
		super.setValue("schoolDate", schoolDate);
	}

	public Date getSchoolDate(){
		return super.getValueAsDate("schoolDate");
	}

	/**
	 * Category is numeric here and compared by EQUALS in the query.
	 */
	public void setBatchCategory(Integer batchCategory){
		super.setValue("batchCategory", batchCategory);
	}

	public Integer getBatchCategory(){
		return super.getValueAsInteger("batchCategory");
	}

	/**
	 * The user ids are plain strings stored as given; this class never fills them in.
	 */
	public void setCreateUserId(String createUserId){
		super.setValue("createUserId", createUserId);
	}

	public String getCreateUserId(){
		return super.getValueAsString("createUserId");
	}

	public void setLastModifyUserId(String lastModifyUserId){
		super.setValue("lastModifyUserId", lastModifyUserId);
	}

	public String getLastModifyUserId(){
		return super.getValueAsString("lastModifyUserId");
	}

	/**
	 * copyValueMapBean rewrites a value under this key as yyyy-MM-dd HH:mm:ss text.
	 */
	public void setLastModifyTime(Date lastModifyTime){
		super.setValue("lastModifyTime", lastModifyTime);
	}

	public Date getLastModifyTime(){
		return super.getValueAsDate("lastModifyTime");
	}

	public void setOrderNum(Integer orderNum){
		super.setValue("orderNum", orderNum);
	}

	public Integer getOrderNum(){
		return super.getValueAsInteger("orderNum");
	}
}
