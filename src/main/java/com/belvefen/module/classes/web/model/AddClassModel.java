/*
 * Holds four request values with plain setters. The getters for majorId, gradation and isThisMajor
 * throw a RuntimeException when the value is null, so a missing required value shows up when it is
 * first read, not when it is set. majorDirection alone may be read as null.
 */
package com.belvefen.module.classes.web.model;

public class AddClassModel{
    //专业ID
    private String majorId;
    //专业方向
    private String majorDirection;
    //层次
    private String gradation;
    private Integer isThisMajor;
    public AddClassModel(){}
    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorId() {
        // Setters accept null; the check happens only here, so every call to this getter throws
        // until a non-null value has been set.
        if(majorId == null){
            throw new RuntimeException("majorId不能为null");
        }
        return majorId;
    }
    public void setMajorDirection(String majorDirection) {
        this.majorDirection = majorDirection;
    }

    public String getMajorDirection() {
        return majorDirection;
    }
    public void setGradation(String gradation) {
        this.gradation = gradation;
    }

    public String getGradation() {
        if(gradation == null){
            throw new RuntimeException("gradation不能为null");
        }
        return gradation;
    }
    public void setIsThisMajor(Integer isThisMajor) {
        this.isThisMajor = isThisMajor;
    }

    public Integer getIsThisMajor() {
        if(isThisMajor == null){
            throw new RuntimeException("isThisMajor不能为null");
        }
        return isThisMajor;
    }
}
