/*
 * Holds one major as an id and a name, checked only on read.
 */
package com.belvefen.module.student.web.json.pack1;

public class MajorsData {
	
	private String majorId;
	private String majorName;
	

	/**
	 * Leaves both fields null, so getters throw until the setters or the two-argument constructor
	 * fill them.
	 */
	public MajorsData() {
	}	

    public MajorsData(String majorId, String majorName) {
        this.majorId = majorId; 
        this.majorName = majorName; 
    }
	
	public void setMajorId(String majorId){
		this.majorId = majorId;
	}
	
	/**
	 * Throws RuntimeException rather than returning null; the setter itself accepts null.
	 */
	public String getMajorId() {
        if(this.majorId == null){
            
            throw new RuntimeException("majorId不能为null");
        }
		return majorId;
	}
	public void setMajorName(String majorName){
		this.majorName = majorName;
	}
	
	public String getMajorName() {
        if(this.majorName == null){
            
            throw new RuntimeException("majorName不能为null");
        }
		return majorName;
	}
}
