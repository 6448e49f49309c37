/*
 * Holds one major's id and name as strings, both null until set. It has the same two fields as
 * SelectMajorModel, so values copy across one to one.
 */
package com.belvefen.module.selectInfo.web.json.pack3;

/**
 * One major in a major dropdown.
 */
public class SelectMajorResponse {

    private String majorId;
    private String majorName;

    public SelectMajorResponse() {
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
