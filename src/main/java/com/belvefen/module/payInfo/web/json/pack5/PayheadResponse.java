/*
 * Summarizes payment counts for one batch: the number unpaid and paid, with the batch name and id,
 * all held as plain fields with no checks.
 */
package com.belvefen.module.payInfo.web.json.pack5;

public class PayheadResponse  { 

	private Integer unpaid; // 未缴费
	
	private Integer paid; // 已缴费
	
	private String batchName; // 批次名称
	
	private String batchId;
	
	public PayheadResponse(){}
	
	/**
	 * Sets the two counts and the name only; batchId stays null until setBatchId is called.
	 */
	public PayheadResponse(Integer unpaid, Integer paid, String batchName) {
		this.unpaid=unpaid;
		this.paid=paid;
		this.batchName=batchName;
	}
	
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public void setUnpaid(Integer unpaid){
			 this.unpaid=unpaid;
	}
	public Integer getUnpaid(){

		return unpaid;
	}
	public void setPaid(Integer paid){
			 this.paid=paid;
	}
	public Integer getPaid(){

		return paid;
	}
	public void setBatchName(String batchName){
			 this.batchName=batchName;
	}
	public String getBatchName(){

		return batchName;
	}
}
