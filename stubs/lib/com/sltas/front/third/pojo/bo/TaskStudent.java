/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.pojo.bo;

/** One student as the payment platform takes it. */
public class TaskStudent {

    private Integer merId;
    private int arrayCode;
    private String personnelType;
    private String personnelId;
    private String studentNatureCode;
    private String personnelNo;
    private String personnelName;
    private String englishName;
    private String personnelMobile;
    private String personnelMail;
    private String cardType;
    private String personnelCardNo;
    private String personnelSex;
    private String personnelOrgNo;
    private String personnelStatusNo;
    private String enrollmentDate;
    private String studentStatusType;
    private int delFlag;

    public void setMerId(Integer merId) { this.merId = merId; }
    public void setArrayCode(int arrayCode) { this.arrayCode = arrayCode; }
    public void setPersonnelType(String personnelType) { this.personnelType = personnelType; }
    public void setPersonnelId(String personnelId) { this.personnelId = personnelId; }
    public void setStudentNatureCode(String studentNatureCode) { this.studentNatureCode = studentNatureCode; }
    public void setPersonnelNo(String personnelNo) { this.personnelNo = personnelNo; }
    public void setPersonnelName(String personnelName) { this.personnelName = personnelName; }
    public void setEnglishName(String englishName) { this.englishName = englishName; }
    public void setPersonnelMobile(String personnelMobile) { this.personnelMobile = personnelMobile; }
    public void setPersonnelMail(String personnelMail) { this.personnelMail = personnelMail; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public void setPersonnelCardNo(String personnelCardNo) { this.personnelCardNo = personnelCardNo; }
    public void setPersonnelSex(String personnelSex) { this.personnelSex = personnelSex; }
    public void setPersonnelOrgNo(String personnelOrgNo) { this.personnelOrgNo = personnelOrgNo; }
    public String getPersonnelOrgNo() { return personnelOrgNo; }
    public void setPersonnelStatusNo(String personnelStatusNo) { this.personnelStatusNo = personnelStatusNo; }
    public void setEnrollmentDate(String enrollmentDate) { this.enrollmentDate = enrollmentDate; }
    public void setStudentStatusType(String studentStatusType) { this.studentStatusType = studentStatusType; }
    public void setDelFlag(int delFlag) { this.delFlag = delFlag; }
}
