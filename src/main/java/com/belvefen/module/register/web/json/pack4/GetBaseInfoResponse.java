/*
 * Holds a student's base information for a JSON response: identity and birth details, contact and
 * address data, the chosen plan, major and level, prior education, the batch, the edit permission,
 * and the department and organisation names. Values come in through a long constructor or the
 * setters and go out through the getters unchanged. The exceptions are getBatchId and getCanEdit,
 * which throw instead of returning null. Any code that reads those two values must therefore fill
 * batchId and canEdit first, however the object is built.
 */
package com.belvefen.module.register.web.json.pack4;

import java.util.Date;

public class GetBaseInfoResponse {


    /**
     * headImage and the other String fields are returned exactly as set, with no trimming or
     * validation.
     */
    private String headImage;       //用户头像
    private String name;            //姓名
    private String cardType;         //证件类型
    private String idCard;          //证件号
    /**
     * birthday and preGraduateSchoolTime keep the caller's Date reference, with no copy made on
     * set or get, so changing the original Date alters this response.
     */
    private Date birthday;       //出生日期
    private String gender;          //性别
    private String political;             //政治面貌
    private String nationality;             //民族
    private String bornPlace;       //出生地
    /**
     * Stored separately from bornPlace, and nothing here keeps the code and the text in step, so
     * callers must set both.
     */
    private String bornPlaceCode;   //出生地编码
    private String planId;          //专业计划ID
    private String majorId;         //专业ID
    /**
     * Not a constructor parameter; it is filled only through setCollegeDepartmentName, so it is
     * null after construction unless that setter runs.
     */
    private String collegeDepartmentName;

    /**
     * 工作状态
     */
    private Integer jobState;

    private String email;           //邮箱
    private String zipCode;         //邮政编码
    private String mobileNumber;    //手机号
    private String postalAddress;   //通讯地址
    /**
     * As with bornPlaceCode, the address text and its code are independent fields that callers
     * must set together.
     */
    private String postalAddressCode;//通讯地址编码
    private String gradation; // 层次
    private String learnType;       //学习形式
    private String preGraduateSchool;   //毕业学校
    private Date preGraduateSchoolTime;//毕业时间
    private String preGraduateName;  //学历文凭名称
    private String preGraduateGradation;  //学历文凭层次
    private String preGraduateMajor; //学历文凭专业
    private String preGraduateCert;  //学历证书编码
    // 与身份证一致
    private Integer preIdCardSame;

    /**
     * Must be set before getBatchId is called, because that getter throws a RuntimeException when
     * this is null instead of returning it.
     */
    private String batchId;

    /**
     * 是否可以编辑
     */
    private Integer canEdit;

    /**
     * Unlike batchId and canEdit, a null orgName is returned as is.
     */
    private String orgName;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Leaves every field null, so getBatchId and getCanEdit throw until setBatchId and setCanEdit
     * have been called.
     */
    public GetBaseInfoResponse() {
    }

    /**
     * Arguments map by name to the fields in the listed order. Many adjacent parameters share the
     * String type, so a swapped pair such as zipCode and mobileNumber still compiles and lands in
     * the wrong field. collegeDepartmentName is not among the parameters and keeps its default
     * null here.
     */
    public GetBaseInfoResponse(String headImage, String name, String cardType, String idCard, Date birthday, String gender, String political, String nationality, String bornPlace, String bornPlaceCode, String planId, String majorId, Integer jobState, String email, String zipCode, String mobileNumber, String postalAddress, String postalAddressCode, String gradation, String learnType, String preGraduateSchool, Date preGraduateSchoolTime, String preGraduateName, String preGraduateGradation, String preGraduateMajor, String preGraduateCert, Integer preIdCardSame, String batchId, Integer canEdit, String orgName) {
        this.headImage = headImage;
        this.name = name;
        this.cardType = cardType;
        this.idCard = idCard;
        this.birthday = birthday;
        this.gender = gender;
        this.political = political;
        this.nationality = nationality;
        this.bornPlace = bornPlace;
        this.bornPlaceCode = bornPlaceCode;
        this.planId = planId;
        this.majorId = majorId;
        this.jobState = jobState;
        this.email = email;
        this.zipCode = zipCode;
        this.mobileNumber = mobileNumber;
        this.postalAddress = postalAddress;
        this.postalAddressCode = postalAddressCode;
        this.gradation = gradation;
        this.learnType = learnType;
        this.preGraduateSchool = preGraduateSchool;
        this.preGraduateSchoolTime = preGraduateSchoolTime;
        this.preGraduateName = preGraduateName;
        this.preGraduateGradation = preGraduateGradation;
        this.preGraduateMajor = preGraduateMajor;
        this.preGraduateCert = preGraduateCert;
        this.preIdCardSame = preIdCardSame;
        this.batchId = batchId;
        this.canEdit = canEdit;
        this.collegeDepartmentName = collegeDepartmentName;
        this.orgName = orgName;
    }

    public String getCollegeDepartmentName() {
        return collegeDepartmentName;
    }

    public void setCollegeDepartmentName(String collegeDepartmentName) {
        this.collegeDepartmentName = collegeDepartmentName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return this.gender;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getPolitical() {
        return this.political;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationality() {
        return this.nationality;
    }

    public void setBornPlace(String bornPlace) {
        this.bornPlace = bornPlace;
    }

    public String getBornPlace() {
        return this.bornPlace;
    }

    public void setBornPlaceCode(String bornPlaceCode) {
        this.bornPlaceCode = bornPlaceCode;
    }

    public String getBornPlaceCode() {
        return this.bornPlaceCode;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return this.planId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorId() {
        return this.majorId;
    }

    /**
     * jobState is boxed, so null means not given; unlike canEdit, its getter returns null without
     * throwing.
     */
    public void setJobState(Integer jobState) {
        this.jobState = jobState;
    }

    public Integer getJobState() {
        return this.jobState;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getPostalAddress() {
        return this.postalAddress;
    }

    public void setPostalAddressCode(String postalAddressCode) {
        this.postalAddressCode = postalAddressCode;
    }

    public String getPostalAddressCode() {
        return this.postalAddressCode;
    }

    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getGradation() {
        return this.gradation;
    }

    public void setLearnType(String learnType) {
        this.learnType = learnType;
    }

    public String getLearnType() {
        return this.learnType;
    }

    public void setPreGraduateSchool(String preGraduateSchool) {
        this.preGraduateSchool = preGraduateSchool;
    }

    public String getPreGraduateSchool() {
        return this.preGraduateSchool;
    }

    public void setPreGraduateSchoolTime(Date preGraduateSchoolTime) {
        this.preGraduateSchoolTime = preGraduateSchoolTime;
    }

    public Date getPreGraduateSchoolTime() {
        return this.preGraduateSchoolTime;
    }

    public void setPreGraduateName(String preGraduateName) {
        this.preGraduateName = preGraduateName;
    }

    public String getPreGraduateName() {
        return this.preGraduateName;
    }

    public void setPreGraduateGradation(String preGraduateGradation) {
        this.preGraduateGradation = preGraduateGradation;
    }

    public String getPreGraduateGradation() {
        return this.preGraduateGradation;
    }

    public void setPreGraduateMajor(String preGraduateMajor) {
        this.preGraduateMajor = preGraduateMajor;
    }

    public String getPreGraduateMajor() {
        return this.preGraduateMajor;
    }

    public void setPreGraduateCert(String preGraduateCert) {
        this.preGraduateCert = preGraduateCert;
    }

    public String getPreGraduateCert() {
        return this.preGraduateCert;
    }

    public void setPreIdCardSame(Integer preIdCardSame) {
        this.preIdCardSame = preIdCardSame;
    }

    public Integer getPreIdCardSame() {
        return this.preIdCardSame;
    }

    /**
     * Accepts null without complaint; the check happens only later, in getBatchId.
     */
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * Fails fast with a RuntimeException when batchId is null, so a caller never receives a null
     * batch; set it through the constructor or setBatchId beforehand. For example, an object built
     * with new GetBaseInfoResponse() and no further setters throws here on the first read.
     */
    public String getBatchId() {
        if (this.batchId == null) {
            throw new RuntimeException("batchId不能为null");
        }
        return this.batchId;
    }

    /**
     * Likewise accepts null; getCanEdit is where a missing value surfaces.
     */
    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Same guard as getBatchId: a null canEdit throws a RuntimeException rather than being
     * returned, while any non-null Integer, including zero, passes through.
     */
    public Integer getCanEdit() {
        if (this.canEdit == null) {
            throw new RuntimeException("canEdit不能为null");
        }
        return this.canEdit;
    }
}
