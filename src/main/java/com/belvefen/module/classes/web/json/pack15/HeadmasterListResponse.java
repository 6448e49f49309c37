/*
 * One headmaster row in a paged search: ID, name, mobile phone, headmaster number and organization
 * name, all plain strings.
 */
package com.belvefen.module.classes.web.json.pack15;

public class HeadmasterListResponse{

	private String headmasterId;
	private String name;
	private String mobilePhone;
	private String headmasterNo;
	/**
	 * Organization name, reported in place of a college even though the search filters by college.
	 */
	private String orgName;


	public HeadmasterListResponse(){
	
	}

	/**
	 * Parameter order matches field order. The no-argument constructor instead leaves every field
	 * null for the setters to fill one at a time.
	 */
	public HeadmasterListResponse(String headmasterId, String name, String mobilePhone, String headmasterNo, String orgName){
		super();
		this.headmasterId = headmasterId;
		this.name = name;
		this.mobilePhone = mobilePhone;
		this.headmasterNo = headmasterNo;
		this.orgName = orgName;
	}
	public void setHeadmasterId(String headmasterId){
		this.headmasterId=headmasterId;
	}
	public String getHeadmasterId(){
		return headmasterId;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	public void setMobilePhone(String mobilePhone){
		this.mobilePhone=mobilePhone;
	}
	public String getMobilePhone(){
		return mobilePhone;
	}
	public void setHeadmasterNo(String headmasterNo){
		this.headmasterNo=headmasterNo;
	}
	public String getHeadmasterNo(){
		return headmasterNo;
	}
	public void setOrgName(String orgName){
		this.orgName=orgName;
	}
	public String getOrgName(){
		return orgName;
	}

}
