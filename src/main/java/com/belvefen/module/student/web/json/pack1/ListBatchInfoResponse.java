/*
 * Holds a batch's id and name together with a list of PlansData entries, all set through setters.
 */
package com.belvefen.module.student.web.json.pack1;

import java.util.List;

/**
 * One batch with its plans and their majors.
 */
public class ListBatchInfoResponse {

    private String batchId;
    private String batchName;
    private List<PlansData> plans;

    public ListBatchInfoResponse() {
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

    public List<PlansData> getPlans() {
        return plans;
    }

    /**
     * Stores the list reference itself, so later changes to that list show through getPlans; plans
     * stays null if it is never set.
     */
    public void setPlans(List<PlansData> plans) {
        this.plans = plans;
    }
}
