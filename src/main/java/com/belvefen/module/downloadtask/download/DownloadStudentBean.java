/*
 * Filters of a student-photo download; only batchId has a setter, so the other fields are written
 * by reflective field access.
 */
package com.belvefen.module.downloadtask.download;

/**
 * 学生证件照下载参数
 */
public class DownloadStudentBean extends DownloadBean {

    private String batchId;
    /**
     * The String[] fields receive every value of the request parameter from MapToObject, so
     * several majors or plans can be chosen; the String fields take only the first.
     */
    private String[] majorId;
    private String[] planId;
    private String name;
    private String cardType;
    private String idCard;
    private String mobileNumber;
    private String studentNum;

    public String getBatchId() { return batchId; }
    public void setBatchId(String batchId) { this.batchId = batchId; }
    public String[] getMajorId() { return majorId; }
    public String[] getPlanId() { return planId; }
    public String getName() { return name; }
    public String getCardType() { return cardType; }
    public String getIdCard() { return idCard; }
    public String getMobileNumber() { return mobileNumber; }
    public String getStudentNum() { return studentNum; }
}
