/*
 * Carries a batch's name with its re-audit and not-passed counts, plus a batch id that only the
 * setter fills.
 */
package com.belvefen.module.registeraudit.web.json.pack5;

public class GetReAuditNumResponse{
  private String batchName;
  private Integer reAuditNum;
  private Integer noPassNum;
  private String batchId;

  public GetReAuditNumResponse() {
  }

  /**
   * Leaves batchId null; call setBatchId afterwards when the id is needed.
   */
  public GetReAuditNumResponse(String batchName, Integer reAuditNum, Integer noPassNum) {
    this.batchName = batchName;
    this.reAuditNum = reAuditNum;
    this.noPassNum = noPassNum;
  }

  public String getBatchId() {
    return batchId;
  }

  public void setBatchId(String batchId) {
    this.batchId = batchId;
  }

  public void setBatchName(String batchName){
    this.batchName = batchName;
  }

  public String getBatchName(){
    // batchName, reAuditNum and noPassNum all throw on null when read, unlike getBatchId, which
    // returns null freely.
    if(batchName == null){
      throw new RuntimeException("batchName不能为null");
    }
    return batchName;
  }

  public void setReAuditNum(Integer reAuditNum){
    this.reAuditNum = reAuditNum;
  }

  public Integer getReAuditNum(){
    // A count of 0 passes this check; only an unset value throws.
    if(reAuditNum == null){
      throw new RuntimeException("reAuditNum不能为null");
    }
    return reAuditNum;
  }

  public void setNoPassNum(Integer noPassNum){
    this.noPassNum = noPassNum;
  }

  public Integer getNoPassNum(){
    if(noPassNum == null){
      throw new RuntimeException("noPassNum不能为null");
    }
    return noPassNum;
  }
}
