/*
 * Carries one major's id, name and gradation, filled through the three-argument constructor or the
 * setters. getMajorId and getMajorName throw RuntimeException on a null field, while getGradation
 * returns null freely.
 */
package com.belvefen.module.register.web.json.pack5;

public class MajorsData{
	
	
	
	public MajorsData() {
		
	}
	
	
	/**
	 * Sets all three fields at once; any of them may be passed as null here, and the check only
	 * fires on read.
	 */
	public MajorsData(String majorId, String majorName, String gradation) {
		super();
		this.majorId = majorId;
		this.majorName = majorName;
		this.gradation = gradation;
	}


	private String majorId;

	private String majorName;
	
	private String gradation;

	public String getGradation() {
		return gradation;
	}


	public void setGradation(String gradation) {
		this.gradation = gradation;
	}


	public void setMajorId(String majorId){
		this.majorId = majorId;
	}

	public String getMajorId(){
		if(majorId == null){
			throw new RuntimeException("majorId不能为null");
		}
		return majorId;
	}

	public void setMajorName(String majorName){
		this.majorName = majorName;
	}

	public String getMajorName(){
		if(majorName == null){
			throw new RuntimeException("majorName不能为null");
		}
		return majorName;
	}
}
