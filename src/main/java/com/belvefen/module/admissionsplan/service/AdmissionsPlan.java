/*
 * Typed view over a ValueMap holding one admissions plan row. Each constant is the map key for one
 * field, and every getter and setter reads or writes that key through the ValueMap helpers. The
 * object therefore stays a plain map underneath and can be passed wherever a ValueMap is expected.
 * The key strings equal the params keys used by the admissions plan queries, such as planId and
 * orgId.
 */
package com.belvefen.module.admissionsplan.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class AdmissionsPlan extends ValueMap {

    /* 招生批 ID */
    public final static String PLAN_ID = "planId";

    /* 报名开始时间 */
    public final static String SIGNUP_START_TIME = "signupStartTime";

    /* 报名结束时间 */
    public final static String SIGNUP_END_TIME = "signupEndTime";

    /* 初审开始时间 */
    public final static String FIRST_TRIAL_START_TIME = "firstTrialStartTime";

    /* 初审结束时间 */
    public final static String FIRST_TRIAL_END_TIME = "firstTrialEndTime";

    /* 审核状态 */
    public final static String STATE = "state";

    /* 修改状态 */
    public final static String MODIFY_STATE = "modifyState";

    /* 招次 */
    public final static String BATCH_ID = "batchId";

    /* 单位 */
    public final static String ORG_ID = "orgId";

    /* 创建人ID */
    public final static String CREATE_USER_ID = "createUserId";

    /* 创建时间 */
    public final static String CREATE_TIME = "createTime";

    /* 最后编辑人ID */
    public final static String LAST_MODIFY_USER_ID = "lastModifyUserId";

    /* 最后编辑时间 */
    public final static String LAST_MODIFY_TIME = "lastModifyTime";

    /*报名人数*/
    public static final String SIGN_NUM = "signNum";

    /**
     * Creates an empty plan; every field stays absent until it is set.
     */
    public AdmissionsPlan(){}

    /**
     * Copies all entries of another ValueMap into this one; a null argument yields an empty plan
     * instead of failing.
     */
    public AdmissionsPlan(ValueMap valueMap){
        if (valueMap != null) {
            super.putAll(valueMap);
        }
    }

    /**
     * Passes the map to the ValueMap constructor unchanged and, unlike the constructor above,
     * makes no null check of its own.
     */
    public AdmissionsPlan(Map map){
        super(map);
    }

    public void setPlanId(String planId){
        super.setValue(PLAN_ID, planId);
    }

    public String getPlanId(){
        return super.getValueAsString(PLAN_ID);
    }

    /**
     * Date fields are stored as given and read back through getValueAsDate.
     */
    public void setSignupStartTime(Date signupStartTime){
        super.setValue(SIGNUP_START_TIME, signupStartTime);
    }

    public Date getSignupStartTime(){
        return super.getValueAsDate(SIGNUP_START_TIME);
    }

    public void setSignupEndTime(Date signupEndTime){
        super.setValue(SIGNUP_END_TIME, signupEndTime);
    }

    public Date getSignupEndTime(){
        return super.getValueAsDate(SIGNUP_END_TIME);
    }

    public void setFirstTrialStartTime(Date firstTrialStartTime){
        super.setValue(FIRST_TRIAL_START_TIME, firstTrialStartTime);
    }

    public Date getFirstTrialStartTime(){
        return super.getValueAsDate(FIRST_TRIAL_START_TIME);
    }

    public void setFirstTrialEndTime(Date firstTrialEndTime){
        super.setValue(FIRST_TRIAL_END_TIME, firstTrialEndTime);
    }

    public Date getFirstTrialEndTime(){
        return super.getValueAsDate(FIRST_TRIAL_END_TIME);
    }

    /**
     * state and modifyState are held as Integer and read back through getValueAsInteger.
     */
    public void setState(Integer state){
        super.setValue(STATE, state);
    }

    public Integer getState(){
        return super.getValueAsInteger(STATE);
    }

    public void setModifyState(Integer modifyState){
        super.setValue(MODIFY_STATE, modifyState);
    }

    public Integer getModifyState(){
        return super.getValueAsInteger(MODIFY_STATE);
    }

    public void setBatchId(String batchId){
        super.setValue(BATCH_ID, batchId);
    }

    public String getBatchId(){
        return super.getValueAsString(BATCH_ID);
    }

    public void setOrgId(String orgId){
        super.setValue(ORG_ID, orgId);
    }

    /**
     * AdmissionsDeptControllerProxyImpl reads this value to fetch the plan's organization from
     * OrganizationService.
     */
    public String getOrgId(){
        return super.getValueAsString(ORG_ID);
    }

    /**
     * The audit fields createUserId, createTime, lastModifyUserId and lastModifyTime follow the
     * same key-backed pattern, but neither plan query filters on them.
     */
    public void setCreateUserId(String createUserId){
        super.setValue(CREATE_USER_ID, createUserId);
    }

    public String getCreateUserId(){
        return super.getValueAsString(CREATE_USER_ID);
    }

    public void setCreateTime(Date createTime){
        super.setValue(CREATE_TIME, createTime);
    }

    public Date getCreateTime(){
        return super.getValueAsDate(CREATE_TIME);
    }

    public void setLastModifyUserId(String lastModifyUserId){
        super.setValue(LAST_MODIFY_USER_ID, lastModifyUserId);
    }

    public String getLastModifyUserId(){
        return super.getValueAsString(LAST_MODIFY_USER_ID);
    }

    public void setLastModifyTime(Date lastModifyTime){
        super.setValue(LAST_MODIFY_TIME, lastModifyTime);
    }

    public Date getLastModifyTime(){
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }

    /**
     * signNum has no filter key or sort key in either admissions plan query.
     */
    public void setSignNum(Integer signNum) {
        super.setValue(SIGN_NUM, signNum);
    }

    public Integer getSignNum() {
        return super.getValueAsInteger(SIGN_NUM);
    }
}
