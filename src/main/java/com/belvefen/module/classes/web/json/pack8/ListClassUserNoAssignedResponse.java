/*
 * Carries one student row for a JSON response in nine private fields. Each field has a getter and
 * setter that pass the value through unchanged, with no checks, so any field may be null. It has
 * no gender, batch, organization or registration fields, and its field order differs from
 * ListClassUserResponse.
 */
package com.belvefen.module.classes.web.json.pack8;

public class ListClassUserNoAssignedResponse {
    private String studentNum;
    //考生编号
    private String examineeNum;
    private String name;
    private String gradation;
    private String majorName;
    /**
     * A boxed Integer, so it reads null when never set rather than 0.
     */
    private Integer cardType;
    private String idCard;
    private String mobileNumber;
    //学员标识
    private String studentId;
    /**
     * Leaves all nine fields null for later setter calls.
     */
    public ListClassUserNoAssignedResponse(){}

    /**
     * Parameters follow this class's field order, which differs from ListClassUserResponse: here
     * examineeNum comes second and name third. Code that fills both classes must not reuse one
     * argument order for the other.
     */
    public ListClassUserNoAssignedResponse(String studentNum,String examineeNum,String name,String gradation,String majorName,Integer cardType,String idCard,String mobileNumber,String studentId){
        this.studentNum = studentNum;
        this.examineeNum = examineeNum;
        this.name = name;
        this.gradation = gradation;
        this.majorName = majorName;
        this.cardType = cardType;
        this.idCard = idCard;
        this.mobileNumber = mobileNumber;
        this.studentId = studentId;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getStudentNum() {
        return studentNum;
    }
    public void setExamineeNum(String examineeNum) {
        this.examineeNum = examineeNum;
    }

    public String getExamineeNum() {
        return examineeNum;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getGradation() {
        return gradation;
    }
    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getMajorName() {
        return majorName;
    }
    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getCardType() {
        return cardType;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }
}
