/*
 * Holds two plain string ids, one for the headmaster and one for the class. Setters and getters
 * store and return them with no checks, so either may be null.
 */
package com.belvefen.module.classes.web.model;

/**
 * 设置班主任
 */
public class SetUpHeadmasterModel{
    //班主任ID
    private String headmasterId;
    //班级ID
    private String classId;
    public SetUpHeadmasterModel(){}
    public void setHeadmasterId(String headmasterId) {
        this.headmasterId = headmasterId;
    }

    public String getHeadmasterId() {
        return headmasterId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }
}
