/*
 * Assignment summary for one batch: how many people are assigned and how many are not, along with
 * the batch's name and ID.
 */
package com.belvefen.module.classes.web.json.pack12;

public class DistributionTotalResponse{

	// 已分配人数
	private Integer assignedNum;
	// 未分配人数
	private Integer noAssignedNum;
	// 批次名称
	private String batchName;
	// 批次Id
	private String batchId;


	public DistributionTotalResponse(){
	
	}

	/**
	 * Leaves batchId null, so a caller that needs the ID must call setBatchId after construction.
	 * The two counts are stored as given, with no check against any total.
	 */
	public DistributionTotalResponse( Integer assignedNum, Integer noAssignedNum, String batchName){
		super();
		this.assignedNum = assignedNum;
		this.noAssignedNum = noAssignedNum;
		this.batchName = batchName;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public void setAssignedNum(Integer assignedNum){
		this.assignedNum=assignedNum;
	}
	public Integer getAssignedNum(){
		return assignedNum;
	}
	public void setNoAssignedNum(Integer noAssignedNum){
		this.noAssignedNum=noAssignedNum;
	}
	public Integer getNoAssignedNum(){
		return noAssignedNum;
	}
	public void setBatchName(String batchName){
		this.batchName=batchName;
	}
	public String getBatchName(){
		return batchName;
	}

}
