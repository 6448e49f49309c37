/*
 * Wraps only a batch id; getBatchId throws RuntimeException if the id was never set or was set to
 * null.
 */
package com.belvefen.module.register.web.model;

public class SubmitAuditModel{

	private String batchId;//批次编号

	public void setBatchId(String batchId){
		this.batchId = batchId;
	}

	public String getBatchId(){
		if(batchId == null){
			throw new RuntimeException("batchId不能为null");
		}
		return batchId;
	}
}
