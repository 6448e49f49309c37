/*
 * Builds the query registered as "professionalUse", which finds the admission-plan major rows that
 * use a given major within one organisation's plans. An inner select collects planId values from
 * k_admissions_plan for orgId. The outer select returns k_admissions_plan_major rows whose plan_id
 * is among them and whose major_id equals majorId. The result can be used to tell whether a major
 * is still referenced.
 */
package com.belvefen.module.orgprofessional.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ProfessionalUseQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "professionalUse";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {


        // Both builders receive the same paramMap, so orgId and majorId are read from one map.
        SelectBuilder planBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_admissions_plan"),paramMap);
        // Only planId is bound, so the subquery yields a single column that can be used with IN.
        planBuilder.bindFields("", BeanDefUtils.includeField(beanDefDepository.getEntityDef("k_admissions_plan").getFieldList(),"planId"));
        planBuilder.from("", beanDefDepository.getEntityDef("k_admissions_plan"));
        planBuilder.where().and("org_id",ConditionBuilder.ConditionType.EQUALS,"orgId");

        SelectBuilder sqlBuilder = new SelectBuilder(beanDefDepository.getEntityDef("k_admissions_plan_major"),paramMap);
        sqlBuilder.bindFields("", beanDefDepository.getEntityDef("k_admissions_plan_major").getFieldList());
        sqlBuilder.from("", beanDefDepository.getEntityDef("k_admissions_plan_major"));
        // A built QuerySupport is passed here instead of a parameter name, so the plan subquery is
        // embedded in the outer condition.
        sqlBuilder.where().and("plan_id",ConditionBuilder.ConditionType.IN,planBuilder.build())
        .and("major_id",ConditionBuilder.ConditionType.EQUALS,"majorId");

        return sqlBuilder.build();
    }
}
