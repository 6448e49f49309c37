/*
 * Plain response bean for one admissions batch, holding its id, year, quarter, name and code. It
 * has a no-argument constructor and a getter and setter for each field, plus a constructor that
 * sets all five fields at once.
 */
package com.belvefen.module.selectInfo.web.json.pack1;

public class SelectBatchResponse {

    private String batchId;
    private Integer year;
    private String quarter;
    private String batchName;
    private String batchCode;

    public SelectBatchResponse(){}

    /**
     * The arguments are assigned in the order batchId, year, quarter, batchName, batchCode.
     * quarter, batchName and batchCode are all Strings, so swapping two of them still compiles.
     */
    public SelectBatchResponse(String batchId,Integer year,String quarter,String batchName,String batchCode){
        this.batchId = batchId;
        this.year = year;
        this.quarter = quarter;
        this.batchName = batchName;
        this.batchCode = batchCode;
    }

    public void setBatchId(String batchId){
        this.batchId = batchId;
    }

    public String getBatchId(){
        return this.batchId;
    }

    public void setYear(Integer year){
        this.year = year;
    }

    public Integer getYear(){
        return this.year;
    }

    public void setQuarter(String quarter){
        this.quarter = quarter;
    }

    public String getQuarter(){
        return this.quarter;
    }

    public void setBatchName(String batchName){
        this.batchName = batchName;
    }

    public String getBatchName(){
        return this.batchName;
    }

    public void setBatchCode(String batchCode){
        this.batchCode = batchCode;
    }

    public String getBatchCode(){
        return this.batchCode;
    }
}
