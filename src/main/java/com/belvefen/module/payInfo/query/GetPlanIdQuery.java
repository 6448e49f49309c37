/*
 * Builds the "getPlanIds" query, which returns only the planId column of k_admissions_plan for
 * rows whose org_id is among the "orgIds" parameter values.
 */
package com.belvefen.module.payInfo.query;

import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class GetPlanIdQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "getPlanIds";
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {

        SelectBuilder sqlBuilder = new SelectBuilder(paramMap);
        // includeField keeps only planId from the entity's full field list, so each result row
        // carries that single column.
        sqlBuilder.bindFields("", BeanDefUtils.includeField(beanDefDepository.getEntityDef("k_admissions_plan").getFieldList(),
                "planId"));

        sqlBuilder.from("", beanDefDepository.getEntityDef("k_admissions_plan"));

        // "orgIds" is compared with IN, so one call can collect the plan ids of several
        // organizations at once.
        sqlBuilder.where()
                  .and("org_id", ConditionBuilder.ConditionType.IN, "orgIds");

        return sqlBuilder.build();
    }
}
