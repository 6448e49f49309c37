/*
 * Carries the count summary for one batch: a name plus total, passed and remaining counts, filled
 * either by the four-argument constructor or by setters after the no-argument one. Every getter
 * throws a RuntimeException when its field is null, so all four fields must be set before any of
 * them is read.
 */
package com.belvefen.module.registeraudit.web.json.pack2;

public class GetFirstAuditNumResponse{

	public GetFirstAuditNumResponse() {
	}

	//批次名称
	private String batchName;

	//总数
	private Integer total;

	//审核总通过数
	private Integer passNum;

	//剩余未审核
	private Integer residueNum;
	
	/**
	 * The three counts are stored as given; nothing checks that passNum plus residueNum equals
	 * total.
	 */
	public GetFirstAuditNumResponse(String batchName,Integer total,Integer passNum,Integer residueNum) {
		this.batchName = batchName;
		this.total = total;
		this.passNum = passNum;
		this.residueNum = residueNum;
	}

	public void setBatchName(String batchName){
		this.batchName = batchName;
	}

	public String getBatchName(){
		if(this.batchName == null) {
			throw new RuntimeException("batchName不能为null");
		}
		return batchName;
	}

	public void setTotal(Integer total){
		this.total = total;
	}

	public Integer getTotal(){
		if(this.total == null) {
			throw new RuntimeException("total不能为null");
		}
		return total;
	}

	public void setPassNum(Integer passNum){
		this.passNum = passNum;
	}

	public Integer getPassNum(){
		if(this.passNum == null) {
			throw new RuntimeException("passNum不能为null");
		}
		return passNum;
	}

	public void setResidueNum(Integer residueNum){
		this.residueNum = residueNum;
	}

	public Integer getResidueNum(){
		if(this.residueNum == null) {
			throw new RuntimeException("residueNum不能为null");
		}
		return residueNum;
	}


}
