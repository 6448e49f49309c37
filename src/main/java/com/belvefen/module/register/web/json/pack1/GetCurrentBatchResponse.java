/*
 * A plain data holder for the current batch: its id, name, signup start and end times, and the
 * history flag. Each field is set through its setter and read back unchanged.
 */
package com.belvefen.module.register.web.json.pack1;

import java.util.Date;

/**
 * The current admissions batch and whether the user registered in another batch before.
 */
public class GetCurrentBatchResponse {

    /**
     * 1 when the user has registrations in other batches, otherwise 0.
     */
    private Integer isHasHistory;

    private String batchId;

    private String batchName;

    /**
     * Both signup times are stored as the given Date references, not copies, so changing a Date
     * after setting it also changes this object.
     */
    private Date signupStartTime;

    private Date signupEndTime;

    public Integer getIsHasHistory() {
        return isHasHistory;
    }

    public void setIsHasHistory(Integer isHasHistory) {
        this.isHasHistory = isHasHistory;
    }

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

    public Date getSignupStartTime() {
        return signupStartTime;
    }

    public void setSignupStartTime(Date signupStartTime) {
        this.signupStartTime = signupStartTime;
    }

    public Date getSignupEndTime() {
        return signupEndTime;
    }

    public void setSignupEndTime(Date signupEndTime) {
        this.signupEndTime = signupEndTime;
    }
}
