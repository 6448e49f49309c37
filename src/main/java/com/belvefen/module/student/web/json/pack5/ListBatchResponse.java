/*
 * Holds a batch id and name. Both getters throw a RuntimeException when their field is null, so
 * callers see an exception rather than null.
 */
package com.belvefen.module.student.web.json.pack5;

public class ListBatchResponse {
	
	private String batchId;
	private String batchName;
	

	/**
	 * Leaves both fields null; reading either one before its setter runs throws.
	 */
	public ListBatchResponse() {
	}	

    public ListBatchResponse(String batchId, String batchName) {
        this.batchId = batchId; 
        this.batchName = batchName; 
    }
	
	public void setBatchId(String batchId){
		this.batchId = batchId;
	}
	
	public String getBatchId() {
        if(this.batchId == null){
            
            throw new RuntimeException("batchId不能为null");
        }
		return batchId;
	}
	public void setBatchName(String batchName){
		this.batchName = batchName;
	}
	
	public String getBatchName() {
        if(this.batchName == null){
            
            throw new RuntimeException("batchName不能为null");
        }
		return batchName;
	}
}
