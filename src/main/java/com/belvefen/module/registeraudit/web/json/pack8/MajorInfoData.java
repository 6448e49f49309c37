/*
 * Holds a major's plan, pass and residue counts as three independent nullable Integers.
 */
package com.belvefen.module.registeraudit.web.json.pack8;

public class MajorInfoData {
  private Integer planNum;
  private Integer passNum;
  private Integer residueNum;


  public MajorInfoData() {
  }

  /**
   * Stores each count as given; none is derived from another, and no check keeps them consistent.
   */
  public MajorInfoData(Integer planNum, Integer passNum, Integer residueNum) {
    this.planNum = planNum;
    this.passNum = passNum;
    this.residueNum = residueNum;
  }

  public void setPlanNum(Integer planNum){
    this.planNum = planNum;
  }

  /**
   * May be null; no getter here throws.
   */
  public Integer getPlanNum(){
    return planNum;
  }

  public void setPassNum(Integer passNum){
    this.passNum = passNum;
  }

  public Integer getPassNum(){
    return passNum;
  }

  public void setResidueNum(Integer residueNum){
    this.residueNum = residueNum;
  }

  public Integer getResidueNum(){
    return residueNum;
  }
}
