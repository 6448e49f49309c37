/*
 * One major direction as a code and display name, the row type returned when directions are listed
 * for a college.
 */
package com.belvefen.module.classes.web.json.pack14;

public class MajordirectionListResponse{

	// 专业方向code
	private String directionCode;
	// 专业方向名称
	private String directionName;


	public MajordirectionListResponse(){
	
	}

	/**
	 * Takes the code first, then the name; either one may be null.
	 */
	public MajordirectionListResponse(String directionCode, String directionName){
		super();
		this.directionCode = directionCode;
		this.directionName = directionName;
	}
	public void setDirectionCode(String directionCode){
		this.directionCode=directionCode;
	}
	public String getDirectionCode(){
		return directionCode;
	}
	public void setDirectionName(String directionName){
		this.directionName=directionName;
	}
	public String getDirectionName(){
		return directionName;
	}

}
