/*
 * A plain data holder for one registration's form fields. It can be filled all at once by the
 * twenty-argument constructor or field by field through the setters, and the getters return the
 * stored values unchanged. Two fields are Date, jobState is Integer, and the rest are String.
 */
package com.belvefen.module.registerinfo.web.json.pack7;

import java.util.Date;

/**
 * The registration-form data of one registration, as JSON.
 */
public class ExportRegisterResponses {

    /**
     * Field order matches the constructor's parameter order, which callers must follow.
     */
    private String name;
    private String gender;
    private String nationality;
    private Date birthday;
    private String political;
    private String cardType;
    private String idCard;
    private Integer jobState;
    private String bornPlace;
    private String mobileNumber;
    private String postalAddress;
    private String zipCode;
    private String email;
    private String headImage;
    private String gradation;
    private String preGraduateSchool;
    private Date preGraduateSchoolTime;
    private String preGraduateCert;
    private String majorGradation;
    private String majorName;

    /**
     * Leaves every field null, so each getter returns null until its setter is called.
     */
    public ExportRegisterResponses() {
    }

    /**
     * Assigns arguments strictly by position in field order. Most are String, so passing two of
     * them in the wrong order still compiles and silently stores values under the wrong fields.
     */
    public ExportRegisterResponses(String name, String gender, String nationality, Date birthday, String political, String cardType, String idCard, Integer jobState, String bornPlace, String mobileNumber, String postalAddress, String zipCode, String email, String headImage, String gradation, String preGraduateSchool, Date preGraduateSchoolTime, String preGraduateCert, String majorGradation, String majorName) {
        this.name = name;
        this.gender = gender;
        this.nationality = nationality;
        this.birthday = birthday;
        this.political = political;
        this.cardType = cardType;
        this.idCard = idCard;
        this.jobState = jobState;
        this.bornPlace = bornPlace;
        this.mobileNumber = mobileNumber;
        this.postalAddress = postalAddress;
        this.zipCode = zipCode;
        this.email = email;
        this.headImage = headImage;
        this.gradation = gradation;
        this.preGraduateSchool = preGraduateSchool;
        this.preGraduateSchoolTime = preGraduateSchoolTime;
        this.preGraduateCert = preGraduateCert;
        this.majorGradation = majorGradation;
        this.majorName = majorName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Returns the stored Date itself; because Date is mutable, a caller that changes it also
     * changes this object's birthday.
     */
    public Date getBirthday() {
        return birthday;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * May return null; unboxing it to int, for example in a comparison with an int using ==,
     * throws a NullPointerException.
     */
    public Integer getJobState() {
        return jobState;
    }

    public void setJobState(Integer jobState) {
        this.jobState = jobState;
    }

    public String getBornPlace() {
        return bornPlace;
    }

    public void setBornPlace(String bornPlace) {
        this.bornPlace = bornPlace;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        // zipCode is a String, so leading zeros are kept exactly as given.
        this.zipCode = zipCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The image is held as a String like the other text fields, and this class does nothing with
     * its content.
     */
    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getGradation() {
        return gradation;
    }

    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getPreGraduateSchool() {
        return preGraduateSchool;
    }

    public void setPreGraduateSchool(String preGraduateSchool) {
        this.preGraduateSchool = preGraduateSchool;
    }

    /**
     * Works like birthday: the returned Date is shared with this object, so changes to it show
     * here.
     */
    public Date getPreGraduateSchoolTime() {
        return preGraduateSchoolTime;
    }

    /**
     * Stores the reference without copying, like setBirthday.
     */
    public void setPreGraduateSchoolTime(Date preGraduateSchoolTime) {
        this.preGraduateSchoolTime = preGraduateSchoolTime;
    }

    public String getPreGraduateCert() {
        return preGraduateCert;
    }

    public void setPreGraduateCert(String preGraduateCert) {
        this.preGraduateCert = preGraduateCert;
    }

    public String getMajorGradation() {
        return majorGradation;
    }

    public void setMajorGradation(String majorGradation) {
        this.majorGradation = majorGradation;
    }

    /**
     * majorName and majorGradation are independent strings; setting one never changes the other.
     */
    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}
