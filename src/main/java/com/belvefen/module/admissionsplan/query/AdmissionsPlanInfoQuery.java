/*
 * Builds the select for admissions plans joined with their organization, returning every plan
 * field plus two organization fields. Plan rows are aliased a and organization rows b. The inner
 * join on orgId leaves out plans that have no matching organization row. Each filter compares a
 * plan column with the params value under the named key, and rows are ordered by the
 * organization's parent_id and then order_num.
 */
package com.belvefen.module.admissionsplan.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.belvefen.module.admissionsplan.service.AdmissionsPlanService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AdmissionsPlanInfoQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> params, BeanDefDepository beanDepository) {
        SelectBuilder sqlBuilder = new SelectBuilder(params);
        sqlBuilder.bindFields("a", beanDepository.getFieldDefList(AdmissionsPlanService.TABLE_CODE));
        // Only the listed orgName and orgCode fields are taken from the organization's field
        // definitions, so those are the only b columns bound into the select.
        sqlBuilder.bindFields("b", BeanDefUtils.includeField(beanDepository.getFieldDefList("k_organization"), new String[]{
                "orgName", "orgCode"}));
        sqlBuilder.from("a", beanDepository.getEntityDef(AdmissionsPlanService.TABLE_CODE))
                .innerJoinOn("b", beanDepository.getEntityDef("k_organization"), "orgId");

        sqlBuilder.where()
                .and("a.PLAN_ID", ConditionBuilder.ConditionType.EQUALS, "planId")
                .and("a.SIGNUP_START_TIME", ConditionBuilder.ConditionType.EQUALS, "signupStartTime")
                .and("a.SIGNUP_END_TIME", ConditionBuilder.ConditionType.EQUALS, "signupEndTime")
                .and("a.FIRST_TRIAL_START_TIME", ConditionBuilder.ConditionType.EQUALS, "firstTrialStartTime")
                .and("a.FIRST_TRIAL_END_TIME", ConditionBuilder.ConditionType.EQUALS, "firstTrialEndTime")
                .and("a.STATE", ConditionBuilder.ConditionType.EQUALS, "state")
                .and("a.MODIFY_STATE", ConditionBuilder.ConditionType.EQUALS, "modifyState")
                .and("a.BATCH_ID", ConditionBuilder.ConditionType.IN, "batchId")
                .and("a.ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .and("a.ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
                .orderBy().asc("b.parent_id").asc("b.order_num");

        return sqlBuilder.build();
    }
}
