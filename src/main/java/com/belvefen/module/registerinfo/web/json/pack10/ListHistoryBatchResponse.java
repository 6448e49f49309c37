/*
 * Holds the id, name and code of one batch as strings, filled through setters.
 */
package com.belvefen.module.registerinfo.web.json.pack10;

/**
 * One closed batch in the history dropdown.
 */
public class ListHistoryBatchResponse {

    private String batchId;
    private String batchName;
    private String batchCode;

    /**
     * Leaves all three fields null, and any field never set stays null.
     */
    public ListHistoryBatchResponse() {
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

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }
}
