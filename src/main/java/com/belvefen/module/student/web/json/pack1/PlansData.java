/*
 * Groups a plan's id and organisation name with the list of MajorsData it offers. The two string
 * getters reject null on read, while the majors list is passed through unchecked.
 */
package com.belvefen.module.student.web.json.pack1;

import java.util.List;

public class PlansData {
	
	private String orgName;
	private String planId;
	/**
	 * Kept by reference rather than copied, so changes to the caller's list show here; it may also
	 * be null or empty.
	 */
	private List<MajorsData> majors;
	

	public PlansData() {
	}	

    public PlansData(String orgName, String planId, List<MajorsData> majors) {
        this.orgName = orgName; 
        this.planId = planId; 
        this.majors = majors; 
    }
	
	public void setOrgName(String orgName){
		this.orgName = orgName;
	}
	
	public String getOrgName() {
        if(this.orgName == null){
            
            throw new RuntimeException("orgName不能为null");
        }
		return orgName;
	}
	public void setPlanId(String planId){
		this.planId = planId;
	}
	
	public String getPlanId() {
        if(this.planId == null){
            
            throw new RuntimeException("planId不能为null");
        }
		return planId;
	}
	public void setMajors(List<MajorsData> majors){
		this.majors = majors;
	}
	
	public List<MajorsData> getMajors() {
	    
		return majors;
	}
}
