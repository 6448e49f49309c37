/*
 * Holds an organization name, a plan id and a list of MajorsData entries, filled through the
 * three-argument constructor or the setters. The getters for orgName and planId throw
 * RuntimeException when their field is null, so both must be set before they are read.
 */
package com.belvefen.module.register.web.json.pack5;

import java.util.List;

public class ListPlanInfoResponse{
	
	
	
	public ListPlanInfoResponse() {
		
	}
	public ListPlanInfoResponse(String orgName, String planId, List<MajorsData> majors) {
		this.orgName = orgName;
		this.planId = planId;
		this.majors = majors;	
	}

	private String orgName;

	private String planId;

	private List<MajorsData> majors;


	public void setOrgName(String orgName){
		this.orgName = orgName;
	}

	public String getOrgName(){
		if(orgName == null){
			throw new RuntimeException("orgName不能为null");
		}
		return orgName;
	}

	public void setPlanId(String planId){
		this.planId = planId;
	}

	public String getPlanId(){
		if(planId == null){
			throw new RuntimeException("planId不能为null");
		}
		return planId;
	}

	public void setMajors(List<MajorsData> majors){
		this.majors = majors;
	}

	/**
	 * Unlike the other two getters, this has no null check and returns null when no list was set.
	 */
	public List<MajorsData> getMajors(){
		return majors;
	}
}
