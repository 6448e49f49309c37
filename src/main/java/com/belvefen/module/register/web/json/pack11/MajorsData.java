/*
 * Pairs a major id with its name for the majors list in UndefinedResponse. Both getters
 * throw RuntimeException when their field is null, so both fields must be set before either is
 * read.
 */
package com.belvefen.module.register.web.json.pack11;

public class MajorsData{
    /**
     * 专业ID
     */
    private String majorId;
    /**
     * 专业名称
     */
    private String majorName;

    public MajorsData() {
    }

    /**
     * Setting both values here keeps both null checks from failing later.
     */
    public MajorsData(String majorId, String majorName) {
        this.majorId = majorId;
        this.majorName = majorName;
    }

    public void setMajorId(String majorId){
        this.majorId = majorId;
    }

    public String getMajorId(){
        if(majorId==null){
            throw new RuntimeException("majorId不能为null");
        }
        return majorId;
    }



    public void setMajorName(String majorName){
        this.majorName = majorName;
    }

    public String getMajorName(){
        if(majorName==null){
            throw new RuntimeException("majorName不能为null");
        }
        return majorName;
    }


}
