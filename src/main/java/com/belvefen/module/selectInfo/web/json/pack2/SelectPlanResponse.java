/*
 * Response bean for one admissions plan, holding its id and the organisation name shown with it.
 * selectPlanScope's callers read planId back from it to build the plan id filter for majors.
 */
package com.belvefen.module.selectInfo.web.json.pack2;

public class SelectPlanResponse {

    private String planId;
    private String orgName;

    public SelectPlanResponse(){}

    /**
     * The second argument is stored in orgName even though the parameter is called collegeName.
     */
    public SelectPlanResponse(String planId, String collegeName){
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
}
