/*
 * Holds one registration's step-tracking row as a map-backed record. Each constant below is a key
 * into the inherited ValueMap, and each getter or setter reads or writes the value under one of
 * those keys through ValueMap's typed accessors. The step service reads these records by
 * registration ID and writes them back with an update filtered on the registerId entry. The audit
 * service builds one to send a registration back to step 1.
 */
package com.belvefen.module.registeraudit.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class StudentRegisterStep extends ValueMap {

    /**
     * Key of the step row's own identifier, which getStepId reads back as a string.
     */
    public static final String STEP_ID = "stepId";

    /**
     * Key of the step number; the audit service's return path stores 1 here.
     */
    public static final String CURRENT_STEP = "currentStep";

    /**
     * Start and end keys come in pairs, one pair per stage (base info, online face, online pay,
     * look notice), and each is read back as a Date.
     */
    public static final String BASE_INFO_START_TIME = "baseInfoStartTime";

    public static final String BASE_INFO_END_TIME = "baseInfoEndTime";

    public static final String ONLINE_FACE_START_TIME = "onlineFaceStartTime";

    public static final String ONLINE_FACE_END_TIME = "onlineFaceEndTime";

    public static final String ONLINE_PAY_START_TIME = "onlinePayStartTime";

    public static final String ONLINE_PAY_END_TIME = "onlinePayEndTime";

    public static final String LOOK_NOTICE_START_TIME = "lookNoticeStartTime";

    public static final String LOOK_NOTICE_END_TIME = "lookNoticeEndTime";

    /**
     * Key of the owning registration's ID; the step service's update also uses this name as the
     * parameter its REGISTER_ID filter takes its value from.
     */
    public static final String REGISTER_ID = "registerId";

    public StudentRegisterStep() {
        super();
    }

    /**
     * Wraps an existing map of column values, such as a query result row, so the typed getters
     * read from it.
     */
    public StudentRegisterStep(Map<String, Object> values) {
        super(values);
    }

    public Date getBaseInfoEndTime() {
        return super.getValueAsDate(BASE_INFO_END_TIME);
    }

    public Date getBaseInfoStartTime() {
        return super.getValueAsDate(BASE_INFO_START_TIME);
    }

    public Integer getCurrentStep() {
        return super.getValueAsInteger(CURRENT_STEP);
    }

    public Date getLookNoticeEndTime() {
        return super.getValueAsDate(LOOK_NOTICE_END_TIME);
    }

    public Date getLookNoticeStartTime() {
        return super.getValueAsDate(LOOK_NOTICE_START_TIME);
    }

    public Date getOnlineFaceEndTime() {
        return super.getValueAsDate(ONLINE_FACE_END_TIME);
    }

    public Date getOnlineFaceStartTime() {
        return super.getValueAsDate(ONLINE_FACE_START_TIME);
    }

    public Date getOnlinePayEndTime() {
        return super.getValueAsDate(ONLINE_PAY_END_TIME);
    }

    public Date getOnlinePayStartTime() {
        return super.getValueAsDate(ONLINE_PAY_START_TIME);
    }

    public String getRegisterId() {
        return super.getValueAsString(REGISTER_ID);
    }

    public String getStepId() {
        return super.getValueAsString(STEP_ID);
    }

    public void setBaseInfoEndTime(Date baseInfoEndTime) {
        super.setValue(BASE_INFO_END_TIME, baseInfoEndTime);
    }

    public void setBaseInfoStartTime(Date baseInfoStartTime) {
        super.setValue(BASE_INFO_START_TIME, baseInfoStartTime);
    }

    public void setCurrentStep(Integer currentStep) {
        super.setValue(CURRENT_STEP, currentStep);
    }

    public void setLookNoticeEndTime(Date lookNoticeEndTime) {
        super.setValue(LOOK_NOTICE_END_TIME, lookNoticeEndTime);
    }

    public void setLookNoticeStartTime(Date lookNoticeStartTime) {
        super.setValue(LOOK_NOTICE_START_TIME, lookNoticeStartTime);
    }

    public void setOnlineFaceEndTime(Date onlineFaceEndTime) {
        super.setValue(ONLINE_FACE_END_TIME, onlineFaceEndTime);
    }

    public void setOnlineFaceStartTime(Date onlineFaceStartTime) {
        super.setValue(ONLINE_FACE_START_TIME, onlineFaceStartTime);
    }

    public void setOnlinePayEndTime(Date onlinePayEndTime) {
        super.setValue(ONLINE_PAY_END_TIME, onlinePayEndTime);
    }

    public void setOnlinePayStartTime(Date onlinePayStartTime) {
        super.setValue(ONLINE_PAY_START_TIME, onlinePayStartTime);
    }

    /**
     * updateStepByRegisterId takes its row filter from this entry, so set it before passing the
     * record to that method.
     */
    public void setRegisterId(String registerId) {
        super.setValue(REGISTER_ID, registerId);
    }

    public void setStepId(String stepId) {
        super.setValue(STEP_ID, stepId);
    }

}
