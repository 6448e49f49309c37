/*
 * Adds the filters of a registration-information download to DownloadBean; with getters only, its
 * own fields are set by reflective field access as in MapToObject.
 */
package com.belvefen.module.downloadtask.download;

import java.util.List;

/**
 * 报名信息下载参数
 */
public class DownloadRegisterInfoBean extends DownloadBean {

    private String planId;
    private String majorId;
    private String registerWay;
    private String name;
    private String cardType;
    private String idCard;
    private String mobileNumber;
    private String faceSignType;
    /**
     * As a List this field receives every value of the parameter from MapToObject, so several
     * states can be asked for, while each String field takes only the first value.
     */
    private List<String> registerState;

    public String getPlanId() { return planId; }
    public String getMajorId() { return majorId; }
    public String getRegisterWay() { return registerWay; }
    public String getName() { return name; }
    public String getCardType() { return cardType; }
    public String getIdCard() { return idCard; }
    public String getMobileNumber() { return mobileNumber; }
    public String getFaceSignType() { return faceSignType; }
    public List<String> getRegisterState() { return registerState; }
}
