/*
 * Carries one study unit's name and plan id together with the list of majors under that plan, as
 * MajorsData items. orgName and planId must be set before they are read, because their getters
 * throw on null. majors has no such check and may be null.
 */
package com.belvefen.module.registerinfo.web.json.pack2;

import java.util.List;

public class ListPlanMajorInfoResponse{
    /**
     * 学校名称
     */
    private String orgName;
    /**
     * 计划ID
     */
    private String planId;
    /**
     * 专业
     */
    private List<MajorsData> majors;

    public ListPlanMajorInfoResponse() {
    }

    /**
     * Keeps the given list object itself rather than a copy, so later changes to that list show in
     * this response.
     */
    public ListPlanMajorInfoResponse(String orgName, String planId, List<MajorsData> majors) {
        this.orgName = orgName;
        this.planId = planId;
        this.majors = majors;
    }

    public void setOrgName(String orgName){
        this.orgName = orgName;
    }

    public String getOrgName(){
        if(orgName==null){
            throw new RuntimeException("orgName不能为null");
        }
        return orgName;
    }



    public void setPlanId(String planId){
        this.planId = planId;
    }

    /**
     * Throws instead of returning null, so a response whose planId was never set fails when it is
     * read.
     */
    public String getPlanId(){
        if(planId==null){
            throw new RuntimeException("planId不能为null");
        }
        return planId;
    }



    public void setMajors(List<MajorsData> majors){
        this.majors = majors;
    }

    public List<MajorsData> getMajors(){
        return majors;
    }


}
