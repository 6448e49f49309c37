/*
 * Holds one major's id and name as strings, the same pair of fields as SelectMajorResponse; both
 * start null and are set through the setters.
 */
package com.belvefen.module.selectInfo.web.model;

/**
 * One major of a plan in the selection model.
 */
public class SelectMajorModel {

    private String majorId;
    private String majorName;

    public SelectMajorModel() {
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}
