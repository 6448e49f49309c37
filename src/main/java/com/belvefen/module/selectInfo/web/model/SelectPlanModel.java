/*
 * Model that pairs a plan id and organisation name with the list of majors under that plan, so one
 * object can carry a plan together with its majors.
 */
package com.belvefen.module.selectInfo.web.model;

import java.util.List;

public class SelectPlanModel {
    private String planId;
    private String orgName;
    /**
     * Stays null until setMajors is called, because neither constructor assigns it.
     */
    private List<SelectMajorModel> majors;
    public SelectPlanModel(){}

    /**
     * The collegeName argument is stored in orgName.
     */
    public SelectPlanModel(String planId, String collegeName){
        this.planId = planId;
        this.orgName = collegeName;
    }

    public void setPlanId(String planId){
        this.planId = planId;
    }

    public String getPlanId(){
        return this.planId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }


    public List<SelectMajorModel> getMajors() {
        return majors;
    }

    public void setMajors(List<SelectMajorModel> majors) {
        this.majors = majors;
    }
}
