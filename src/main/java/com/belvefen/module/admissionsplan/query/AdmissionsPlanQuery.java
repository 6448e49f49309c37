/*
 * Builds the query registered under the code listAdmissionsPlan, a single-table select over the
 * admissions plan entity. Each filter compares a plan column with the params value under the named
 * key. orderByDynamic pairs each column with a params key ending in Sort, and the caller uses that
 * key to ask for ordering on the column. Unlike AdmissionsPlanInfoQuery, this query joins no
 * organization data.
 */
package com.belvefen.module.admissionsplan.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AdmissionsPlanQuery implements QueryCreator {

    @Override
    public String queryCode(){
        return "listAdmissionsPlan";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(beanDepository.getEntityDef(AdmissionsPlanService.TABLE_CODE), params);

        sqlBuilder.where()
                .and("PLAN_ID", ConditionBuilder.ConditionType.EQUALS, "planId")
                .and("SIGNUP_START_TIME", ConditionBuilder.ConditionType.EQUALS, "signupStartTime")
                .and("SIGNUP_END_TIME", ConditionBuilder.ConditionType.EQUALS, "signupEndTime")
                .and("SIGNUP_END_TIME", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "signupEndTimeStart")
                .and("FIRST_TRIAL_START_TIME", ConditionBuilder.ConditionType.EQUALS, "firstTrialStartTime")
                .and("FIRST_TRIAL_END_TIME", ConditionBuilder.ConditionType.EQUALS, "firstTrialEndTime")
                .and("STATE", ConditionBuilder.ConditionType.EQUALS, "state")
                .and("MODIFY_STATE", ConditionBuilder.ConditionType.EQUALS, "modifyState")
                .and("BATCH_ID", ConditionBuilder.ConditionType.EQUALS, "batchId")
                .and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .orderByDynamic()
                .mapping("PLAN_ID", "planIdSort")
                .mapping("SIGNUP_START_TIME", "signupStartTimeSort")
                .mapping("SIGNUP_END_TIME", "signupEndTimeSort")
                .mapping("FIRST_TRIAL_START_TIME", "firstTrialStartTimeSort")
                .mapping("FIRST_TRIAL_END_TIME", "firstTrialEndTimeSort")
                .mapping("STATE", "stateSort")
                .mapping("MODIFY_STATE", "modifyStateSort")
                .mapping("BATCH_ID", "batchIdSort")
                .mapping("ORG_ID", "orgIdSort");

        return sqlBuilder.build();
    }
}
